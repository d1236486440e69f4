// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMRuntimeFuncs (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/** Calls into the desktop around the game. */
public class SKMRuntimeFuncs
{
    /** Opens the URL in the desktop browser; prints it when there is no desktop browser. */
    public static void openBrowser(String url) {
        if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(new URI(url));
                return;
            }
            catch(IOException | URISyntaxException e) {
                System.err.println("cannot open browser: " + e);
            }
        }
        System.out.println(url);
    }
}
