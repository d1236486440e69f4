// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMEnvUtil (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.util.Locale;

/** Environment queries. */
public class SKMEnvUtil
{
    /** The UI language: "ja" when the default locale is Japanese, else "en". */
    public static String getLanguage() {
        return "ja".equals(Locale.getDefault().getLanguage()) ? "ja" : "en";
    }
}
