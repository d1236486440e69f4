// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMTimer (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

/** Wall-clock time. */
public class SKMTimer
{
    /** Current time in epoch milliseconds. */
    public static long getTime() {
        return System.currentTimeMillis();
    }
}
