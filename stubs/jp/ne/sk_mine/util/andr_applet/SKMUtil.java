// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMUtil (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Static helpers: int truncation, sleeping and date formatting. */
public class SKMUtil
{
    /** Truncates toward zero exactly as an (int) cast does. */
    public static int toInt(double value) {
        return (int)value;
    }

    /** Blocks the calling thread (the game loop) for the given milliseconds. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        }
        catch(InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Formats epoch milliseconds with a SimpleDateFormat pattern. */
    public static String formatDate(String pattern, long millis) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
