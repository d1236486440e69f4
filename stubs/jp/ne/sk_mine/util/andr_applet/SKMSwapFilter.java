// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMSwapFilter (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

/**
 * Rebuilds R, G and B from source channels (0 = R, 1 = G, 2 = B): (0, 0, 0) makes grey from
 * red, (2, 1, 0) swaps red and blue. Alpha stays.
 */
public class SKMSwapFilter extends SKMFilter
{
    private final int mSrcR;
    private final int mSrcG;
    private final int mSrcB;

    public SKMSwapFilter(int srcForR, int srcForG, int srcForB) {
        mSrcR = srcForR;
        mSrcG = srcForG;
        mSrcB = srcForB;
    }

    public int filterRGB(int argb) {
        int[] ch = { (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF };
        return (argb & 0xFF000000) | (ch[mSrcR] << 16) | (ch[mSrcG] << 8) | ch[mSrcB];
    }
}
