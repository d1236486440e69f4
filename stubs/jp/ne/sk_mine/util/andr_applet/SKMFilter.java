// Stand-in for the common base of the maker's framework filters SKMAlphaFilter, SKMRateFilter, SKMSwapFilter (its real name can't be had).
package jp.ne.sk_mine.util.andr_applet;

/** A per-pixel filter over ARGB values, used by SKMImageFuncs.getFilteredImage. */
public abstract class SKMFilter
{
    /** The new ARGB value of one pixel. */
    public abstract int filterRGB(int argb);

    static int clamp(double v) {
        return v < 0 ? 0 : (255 < v ? 255 : (int)v);
    }
}
