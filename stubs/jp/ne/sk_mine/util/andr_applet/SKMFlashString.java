// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.SKMFlashString (the original can't be had).
package jp.ne.sk_mine.util.andr_applet;

/**
 * A caption centred on (x, y), with an optional shadow, and a flash copy of it that starts
 * at the flash offset, drifts by the flash speed, grows by dFontSize and fades by
 * dFadeoutAlpha each frame until it is gone.
 */
public class SKMFlashString
{
    private static final int SHADOW_OFFSET = 3;

    private final String mText;
    private final int mX;
    private final int mY;
    private final SKMFont mFont;
    private final SKMColor mColor;
    private double mFlashSpeedX;
    private double mFlashSpeedY;
    private int mFlashOffsetX;
    private int mFlashOffsetY;
    private int mDFontSize;
    private int mDFadeoutAlpha;
    private boolean mIsShadow;
    private SKMColor mShadowColor = SKMColor.BLACK;
    private int mCount;

    public SKMFlashString(String text, int x, int y, SKMFont font, SKMColor color) {
        mText = text;
        mX = x;
        mY = y;
        mFont = font;
        mColor = color;
    }

    /** Drift of the flash copy per frame. */
    public void setFlashMoveSpeed(double dx, double dy) {
        mFlashSpeedX = dx;
        mFlashSpeedY = dy;
    }

    /** Where the flash copy starts, from the caption. */
    public void setFlashOffset(int dx, int dy) {
        mFlashOffsetX = dx;
        mFlashOffsetY = dy;
    }

    /** Font size growth of the flash copy per frame. */
    public void setDFontSize(int d) {
        mDFontSize = d;
    }

    /** Alpha the flash copy loses per frame (from 255). */
    public void setDFadeoutAlpha(int d) {
        mDFadeoutAlpha = d;
    }

    public void setShadow(boolean shadow) {
        mIsShadow = shadow;
    }

    public void setShadowColor(SKMColor color) {
        mShadowColor = color;
    }

    public void move() {
        mCount++;
    }

    public void paint(SKMGraphics g) {
        g.setFont(mFont);
        if(mIsShadow) {
            g.drawCenteringShadowString(mText, mX, mY, mColor, mShadowColor, SHADOW_OFFSET);
        }
        else {
            g.setColor(mColor);
            g.drawCenteringString(mText, mX, mY);
        }
        int alpha = 255 - mDFadeoutAlpha * mCount;
        if(0 < alpha) {
            g.setFont(new SKMFont(mFont.getFont().getName(), mFont.getFont().getStyle(),
                    mFont.getSize() + mDFontSize * mCount));
            g.setColor(new SKMColor(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), alpha));
            g.drawCenteringString(mText, (int)(mX + mFlashOffsetX + mFlashSpeedX * mCount),
                    (int)(mY + mFlashOffsetY + mFlashSpeedY * mCount));
        }
    }
}
