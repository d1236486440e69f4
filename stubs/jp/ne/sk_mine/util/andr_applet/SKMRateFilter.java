// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMRateFilter (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

/** Multiplies R, G and B by their rates, clamped to 0..255; alpha stays. */
public class SKMRateFilter extends SKMFilter
{
    private final double mRateR;
    private final double mRateG;
    private final double mRateB;

    /** The default rates turn the player's tank sprites into an enemy's (reddish). */
    public SKMRateFilter() {
        this(1.2, 0.6, 0.6);
    }

    public SKMRateFilter(double rateR, double rateG, double rateB) {
        mRateR = rateR;
        mRateG = rateG;
        mRateB = rateB;
    }

    public int filterRGB(int argb) {
        int r = clamp(((argb >> 16) & 0xFF) * mRateR);
        int g = clamp(((argb >> 8) & 0xFF) * mRateG);
        int b = clamp((argb & 0xFF) * mRateB);
        return (argb & 0xFF000000) | (r << 16) | (g << 8) | b;
    }
}
