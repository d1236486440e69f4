/*
 * Moves a player bullet around a circle of radius 40 whose center drifts at the launch velocity.
 * The constructor copies the velocity PlayerBullet computed into baseDX/baseDY and zeroes
 * mSpeedX/mSpeedY. myMove then shifts mRealX/mRealY directly, and t gives the starting angle in
 * degrees.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

public final class OrbitingBullet extends PlayerBullet {

    private int tick;
    private double cx;
    private double cy;
    private double baseDX;
    private double baseDY;

    public OrbitingBullet(int inX,int inY,double inRad,double inSpeed,int num,int inPower,GameCharacter player,int t) {
        super(inX,inY,inRad,inSpeed,num,inPower,player);
        mSizeW = mSizeH = 16;
        mMaxW = mMaxH =  mSizeW - 4;
        mIsAvoidDamageCount = true;

        tick = t;
        baseDX = mSpeedX;
        baseDY = mSpeedY;
        mSpeedX = mSpeedY = 0;

        mImages = SKMImageLoader.getInstance().loadImages(
                "bullet" + num + ".png",0,0,mSizeW,mSizeH
                );
        mBurstType = 4;
    }

    @Override
    protected final void myMove() {
        // Only the change in circle offset is added, plus the drift. cx/cy start at 0, so with t =
        // 0 the first call adds about (39.8, 3.5) and jumps the bullet from the circle's center
        // onto its rim.
        double oldCX = cx;
        double oldCY = cy;

        // The angle advances 5 degrees per call, so one orbit takes 72 calls.
        tick += 5;

        cx = 40 * Math.cos(tick * (Math.PI / 180));
        cy = 40 * Math.sin(tick * (Math.PI / 180));

        mRealX += (cx - oldCX + baseDX);
        mRealY += (cy - oldCY + baseDY);

    }

    protected final void myPaint(SKMGraphics g) {
        // Each image frame is shown for 10 counts, and the modulo wraps the index to the loaded
        // frame count.
        g.drawImage(mImages[0][SKMUtil.toInt(mCount / 10) % mImages[0].length],
                mDrawX - mSizeW / 2,
                mDrawY - mSizeH / 2
                );
    }
}
