// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMPoint (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

/** An int point. */
public class SKMPoint
{
    private final int mX;
    private final int mY;

    public SKMPoint(int x, int y) {
        mX = x;
        mY = y;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
