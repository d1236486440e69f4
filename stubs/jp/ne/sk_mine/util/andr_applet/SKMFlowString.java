// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMFlowString (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

/**
 * A text whose colour steps toward a target colour each move() (while gradOK) and which
 * moves by a speed, for a number of frames or without end. rainbowOK makes the colour
 * run round the rainbow. A new text is black, still and not moving.
 */
public class SKMFlowString
{
    /** Red, yellow, green, cyan, blue, magenta. */
    private static final int[][] RAINBOW = {
        { 255, 0, 0 }, { 255, 255, 0 }, { 0, 255, 0 }, { 0, 255, 255 }, { 0, 0, 255 }, { 255, 0, 255 } };

    private SKMFont mFont;
    private String mText;
    private boolean mIsCentering;
    private double mX;
    private double mY;
    private double mSpeedX;
    private double mSpeedY;
    /** Frames left to move; -1 = without end. */
    private int mSpeedCount;
    private final int[] mRGB = new int[3];
    private final int[] mRGBLim = new int[3];
    private final int[] mRGBGrad = new int[3];
    private boolean mIsGradOK = true;
    private boolean mIsRainbowOK;
    private int mRainbowIndex;

    /** A text-less instance (a colour generator). */
    public SKMFlowString() {
    }

    /** centering: x is the text's centre instead of its left; y is the baseline. */
    public SKMFlowString(SKMFont font, String text, boolean centering, int x, int y) {
        mFont = font;
        mText = text;
        mIsCentering = centering;
        mX = x;
        mY = y;
    }

    /** Current colour now. */
    public void setRGB(int r, int g, int b) {
        set(mRGB, r, g, b);
    }

    /** Target colour. */
    public void setRGBLim(int r, int g, int b) {
        set(mRGBLim, r, g, b);
    }

    /** Colour step per frame. */
    public void setRGBGrad(int r, int g, int b) {
        mRGBGrad[0] = Math.abs(r);
        mRGBGrad[1] = Math.abs(g);
        mRGBGrad[2] = Math.abs(b);
    }

    /** Current colour, target colour and step at once. */
    public void setRGBs(int r, int g, int b, int limR, int limG, int limB, int gradR, int gradG, int gradB) {
        setRGB(r, g, b);
        setRGBLim(limR, limG, limB);
        setRGBGrad(gradR, gradG, gradB);
    }

    private static void set(int[] rgb, int r, int g, int b) {
        rgb[0] = SKMFilter.clamp(r);
        rgb[1] = SKMFilter.clamp(g);
        rgb[2] = SKMFilter.clamp(b);
    }

    /** Whether the colour steps toward the target. */
    public void gradOK(boolean ok) {
        mIsGradOK = ok;
    }

    /** Whether the colour runs round the rainbow (from red). */
    public void rainbowOK(boolean ok) {
        mIsRainbowOK = ok;
        if(ok) {
            mRainbowIndex = 0;
            set(mRGB, RAINBOW[0][0], RAINBOW[0][1], RAINBOW[0][2]);
            set(mRGBLim, RAINBOW[1][0], RAINBOW[1][1], RAINBOW[1][2]);
        }
    }

    public SKMColor getColor() {
        return new SKMColor(mRGB[0], mRGB[1], mRGB[2]);
    }

    /** Moves by (sx, sy) each frame without end. */
    public void setSpeedXY(double sx, double sy) {
        setSpeedXY(sx, sy, -1);
    }

    /** Moves by (sx, sy) each frame for the given number of frames. */
    public void setSpeedXY(double sx, double sy, int frames) {
        mSpeedX = sx;
        mSpeedY = sy;
        mSpeedCount = frames;
    }

    /** Places the text centred on (cx, cy), both ways. */
    public void setCenterXY(int cx, int cy) {
        SKMGraphics g = SKM.getGraphics();
        g.setFont(mFont);
        mIsCentering = true;
        mX = cx;
        mY = cy - g.stringHeight() / 2 + g.getAscent();
    }

    /** One frame: position by speed, colour one step toward the target. */
    public void move() {
        if(mSpeedCount != 0) {
            mX += mSpeedX;
            mY += mSpeedY;
            if(0 < mSpeedCount) {
                mSpeedCount--;
            }
        }
        if(!mIsGradOK) {
            return;
        }
        boolean reached = true;
        for(int i = 0; i < 3; i++) {
            if(mRGB[i] < mRGBLim[i]) {
                mRGB[i] = Math.min(mRGB[i] + mRGBGrad[i], mRGBLim[i]);
            }
            else if(mRGBLim[i] < mRGB[i]) {
                mRGB[i] = Math.max(mRGB[i] - mRGBGrad[i], mRGBLim[i]);
            }
            reached &= mRGB[i] == mRGBLim[i];
        }
        if(mIsRainbowOK && reached) {
            mRainbowIndex = (mRainbowIndex + 1) % RAINBOW.length;
            int[] next = RAINBOW[(mRainbowIndex + 1) % RAINBOW.length];
            set(mRGBLim, next[0], next[1], next[2]);
        }
    }

    public void paint(SKMGraphics g) {
        if(mText == null) {
            return;
        }
        g.setFont(mFont);
        g.setColor(getColor());
        int x = (int)mX;
        if(mIsCentering) {
            x -= g.stringWidth(mText) / 2;
        }
        g.drawString(mText, x, (int)mY);
    }
}
