// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMColor (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.awt.Color;

/** RGBA colour; components out of 0..255 are clamped, not rejected. */
public class SKMColor
{
    public static final SKMColor BLACK = new SKMColor(0, 0, 0);
    public static final SKMColor BLUE = new SKMColor(0, 0, 255);
    public static final SKMColor DARK_GRAY = new SKMColor(64, 64, 64);
    public static final SKMColor GRAY = new SKMColor(128, 128, 128);
    public static final SKMColor GREEN = new SKMColor(0, 255, 0);
    public static final SKMColor LIGHT_GRAY = new SKMColor(192, 192, 192);
    public static final SKMColor ORANGE = new SKMColor(255, 200, 0);
    public static final SKMColor RED = new SKMColor(255, 0, 0);
    public static final SKMColor WHITE = new SKMColor(255, 255, 255);
    public static final SKMColor YELLOW = new SKMColor(255, 255, 0);

    private final Color mColor;

    public SKMColor(int r, int g, int b) {
        this(r, g, b, 255);
    }

    public SKMColor(int r, int g, int b, int alpha) {
        mColor = new Color(SKMFilter.clamp(r), SKMFilter.clamp(g), SKMFilter.clamp(b), SKMFilter.clamp(alpha));
    }

    public int getRed() {
        return mColor.getRed();
    }

    public int getGreen() {
        return mColor.getGreen();
    }

    public int getBlue() {
        return mColor.getBlue();
    }

    /** A brighter colour of the same alpha (java.awt.Color's rule). */
    public SKMColor brighter() {
        Color c = mColor.brighter();
        return new SKMColor(c.getRed(), c.getGreen(), c.getBlue(), mColor.getAlpha());
    }

    /** A darker colour of the same alpha (java.awt.Color's rule). */
    public SKMColor darker() {
        Color c = mColor.darker();
        return new SKMColor(c.getRed(), c.getGreen(), c.getBlue(), mColor.getAlpha());
    }

    Color getColor() {
        return mColor;
    }
}
