// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

/**
 * Sets the alpha of the pixels of one RGB colour (or of all pixels when rgb is -1):
 * their alpha is scaled by alpha/255, so (rgb) alone makes that colour fully transparent
 * and (-1, a) fades a whole image.
 */
public class SKMAlphaFilter extends SKMFilter
{
    private final int mRGB;
    private final int mAlpha;

    public SKMAlphaFilter(int rgb) {
        this(rgb, 0);
    }

    public SKMAlphaFilter(int rgb, int alpha) {
        mRGB = rgb;
        mAlpha = clamp(alpha);
    }

    public int filterRGB(int argb) {
        if(mRGB != -1 && (argb & 0xFFFFFF) != (mRGB & 0xFFFFFF)) {
            return argb;
        }
        int a = (argb >>> 24) * mAlpha / 255;
        return (a << 24) | (argb & 0xFFFFFF);
    }
}
