// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMRandomTool (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

import java.util.Random;

/** Seeded random numbers: the same seed gives the same sequence. */
public class SKMRandomTool
{
    private final Random mRandom;

    public SKMRandomTool(long seed) {
        mRandom = new Random(seed);
    }

    /** A random int in [0, n). */
    public int nextInt(int n) {
        return mRandom.nextInt(n);
    }

    /** A random int in [min, max). */
    public int nextInt(int min, int max) {
        return min + mRandom.nextInt(max - min);
    }

    /** A random int in [-n, n]. */
    public int nextSignInt(int n) {
        return mRandom.nextInt(2 * n + 1) - n;
    }
}
