/*
 * Fires a wedge that slows along its launch heading until its speed runs out, then turns once
 * toward the angle from getRadToMine and flies at its launch speed until mCount reaches 400. It is
 * drawn as a diamond split into two triangles of close shades.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

public final class TwinWedgeBullet extends PlayerBullet {

    private double mAimRad;
    private double mAimSpeed;
    private boolean isMove;
    private final SKMColor mC1;
    private final SKMColor mC2;

    public TwinWedgeBullet(int inX,int inY,double inRad,double inSpeed,int num,int inPower,GameCharacter e) {
        super(inX,inY,inRad,inSpeed,num,inPower,e);
        mSizeW = 16;
        mSizeH = 22;
        mMaxW = mSizeW - 4;
        mMaxH = mSizeH - 4;
        mAimRad = inRad;
        mAimSpeed = inSpeed;
        isMove = true;
        mBurstType = 6;
        // Kind 36 is drawn in yellow shades and every other kind in red.
        if (num == 36) {
            mC1 = new SKMColor(220,220,100);
            mC2 = new SKMColor(210,210,90);
        } else {
            mC1 = new SKMColor(240,0,0);
            mC2 = new SKMColor(230,0,0);
        }
    }

    @Override
    protected final void myMove() {
        if (isMove) {
            // Losing 0.1 a frame, a launch speed of 5 reaches zero after 50 frames, and then the
            // retarget happens only once because isMove is cleared.
            mSpeed -= 0.1;
            if (mSpeed <= 0) {
                isMove = false;
                double rad = getRadToMine(mX,mY);
                setSpeedByRadian(rad,mAimSpeed);
            } else {
                setSpeedByRadian(mAimRad,mSpeed);
            }
        }

        if (mCount == 400) {
            die();
        }
    }

    protected final void myPaint(SKMGraphics g) {

        // Five points: top, left, bottom, top again and right, so points 0 to 2 form the left half
        // and points 2 to 4 the right half.
        int[][] shape = {{0,-mSizeW / 2,0,0,mSizeW / 2},{-mSizeH / 2,0,mSizeH / 2,-mSizeH / 2,0}};

        int[][] ps1 = new int[2][3];
        int[][] ps2 = new int[2][3];

        for (int i = ps1[0].length - 1; i >= 0; i--) {
            ps1[0][i] = mDrawX + shape[0][i];
            ps1[1][i] = mDrawY + shape[1][i];
            // Shifting by 2 reuses the bottom point, so both triangles share the vertical centre
            // edge.
            ps2[0][i] = mDrawX + shape[0][i + 2];
            ps2[1][i] = mDrawY + shape[1][i + 2];
        }

        g.setColor(mC1);
        g.fillPolygon(ps1[0],ps1[1]);
        g.setColor(mC2);
        g.fillPolygon(ps2[0],ps2[1]);
    }

}
