// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMI18N (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/** Localized texts from a UTF-8 properties bundle in the language of SKMEnvUtil.getLanguage(). */
public class SKMI18N
{
    private final ResourceBundle mBundle;

    /** baseName e.g. "tank2.resource.message.tank2_message" (reads tank2_message_ja / _en.properties). */
    public SKMI18N(String baseName) {
        mBundle = ResourceBundle.getBundle(baseName, new Locale(SKMEnvUtil.getLanguage()),
                SKMI18N.class.getClassLoader(), new Utf8Control());
    }

    /** The text for key, or the key itself when the bundle lacks it. */
    public String getString(String key) {
        try {
            return mBundle.getString(key);
        }
        catch(MissingResourceException e) {
            return key;
        }
    }

    /** Reads .properties files as UTF-8 and never falls back to the default locale. */
    private static class Utf8Control extends ResourceBundle.Control
    {
        public List<String> getFormats(String baseName) {
            return FORMAT_PROPERTIES;
        }

        public Locale getFallbackLocale(String baseName, Locale locale) {
            return null;
        }

        public ResourceBundle newBundle(String baseName, Locale locale, String format,
                ClassLoader loader, boolean reload) throws IOException {
            String name = toResourceName(toBundleName(baseName, locale), "properties");
            InputStream in = loader.getResourceAsStream(name);
            if(in == null) {
                return null;
            }
            try(InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new PropertyResourceBundle(reader);
            }
        }
    }
}
