// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMFont (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Font;

/** A font: family, style bits and pixel size. */
public class SKMFont
{
    public static final int PLAIN = Font.PLAIN;
    public static final int BOLD = Font.BOLD;
    public static final int ITALIC = Font.ITALIC;
    public static final String SERIF = Font.SERIF;
    public static final String MONOSPACED = Font.MONOSPACED;

    private final Font mFont;

    public SKMFont(String family, int style, int size) {
        mFont = new Font(family, style, size);
    }

    public int getSize() {
        return mFont.getSize();
    }

    Font getFont() {
        return mFont;
    }
}
