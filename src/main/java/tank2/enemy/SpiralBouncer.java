/*
 * Defines a bouncing enemy with the same diagonal start and the same block and wall rebound rules
 * as the animated bouncer, but it calls shot() every tick and is drawn from shapes. The stored
 * speeds hold the last velocity on each axis, so after a block hit an axis found at zero can be
 * restored with its sign reversed.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;

public final class SpiralBouncer extends Enemy
{
    private double storedSpeedX;
    private double storedSpeedY;

    public SpiralBouncer(int px, int py, int type)
    {
        super(78, px, py, type);
        mMaxH = 46;
        mMaxW = 46;
        mSizeH = 50;
        mSizeW = 50;
        mDamage = 55;
        mSpeed = 3.3D;
        // Starts on a diagonal of 45, 135, 225 or 315 degrees at speed 3.3.
        setSpeedByRadian((SKM.getRandom().nextInt(4) * 90 + 45) * 0.017453292519943295, mSpeed);
        mBulletSpeed = 4.2D;
        mBulletType = 44;
        // The second shot value is a random number from 80 to 120. myMove calls shot() every tick
        // and leaves the timing to it.
        setShotInfo(5, SKM.getRandom().nextInt(80, 120));
        storedSpeedX = mSpeedX;
        storedSpeedY = mSpeedY;
        setGuardRate(12, 0.6D);
        setGuardRate(10, 1.4D);
        setGuardRate(18, 1.8D);
    }

    protected final void myMove()
    {
        shot();
    }

    @Override
    public final int isAttackBlocks(SKMArray blocks)
    {
        if (super.isAttackBlocks(blocks) != -1) {
            // step back and bounce off the block
            setXY(SKMUtil.toInt(mX - storedSpeedX), SKMUtil.toInt(mY - storedSpeedY));
            // An axis still at zero after the block check gets its stored speed back, reversed.
            if (mSpeedX == 0.0D) {
            	storedSpeedX = -storedSpeedX;
            	mSpeedX = storedSpeedX;
            }
            if (mSpeedY == 0.0D) {
            	storedSpeedY = -storedSpeedY;
            	mSpeedY = storedSpeedY;
            }
        } else {
            // With mSizeW 50 the margin is 57, so an X below 57 or above 551 reverses X.
            if (mX < 32 + mSizeW / 2 || 608 - (32 + mSizeW / 2) < mX) {
            	mSpeedX = -mSpeedX;
            	storedSpeedX = mSpeedX;
            }
            if (mY < 32 + mSizeH / 2 || 608 - (32 + mSizeH / 2) < mY) {
            	mSpeedY = -mSpeedY;
            	storedSpeedY = mSpeedY;
            }
        }
        return -1;
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        setStateColor(g, 150, 200, 140, 255);
        // Draws four quarter discs of radius 23, each shifted 2 px outward into its own quadrant,
        // leaving a cross-shaped gap between them.
        int w = mSizeW / 2 - 2;
        g.fillArc(mDrawX - w + 2, mDrawY - w - 2, 2 * w, 2 * w, 0, 90);
        g.fillArc(mDrawX - w - 2, mDrawY - w - 2, 2 * w, 2 * w, 90, 90);
        g.fillArc(mDrawX - w - 2, mDrawY - w + 2, 2 * w, 2 * w, 180, 90);
        g.fillArc(mDrawX - w + 2, mDrawY - w + 2, 2 * w, 2 * w, 270, 90);
        setStateColor(g, 250, 100, 0, 255);
        // Orange core with a small white highlight near its upper left.
        g.fillOval(mDrawX - 10, mDrawY - 10, 20, 20);
        setStateColor(g, SKMColor.WHITE);
        g.fillOval(mDrawX - 10 + 3, mDrawY - 10 + 3, 5, 5);
    }
}
