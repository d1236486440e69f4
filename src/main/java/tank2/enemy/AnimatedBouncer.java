/*
 * Drives a bouncing enemy that moves diagonally at a constant speed and is drawn from an
 * eight-frame animation that it shares with the player bullet images. The constructor picks a
 * diagonal heading and copies the resulting velocity into the stored speeds. isAttackBlocks uses
 * those stored speeds to step the enemy back after a block hit and to restart, reversed, any axis
 * found at zero. myPaint picks a frame from mCount.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;
import tank2.PlayerBullet;
import tank2.bullet.OrbitBullet3;

public final class AnimatedBouncer extends Enemy
{
    private double angle;
    /**
     * Last velocity on each axis, kept so an axis left at zero after a block hit can be restarted
     * in the opposite direction.
     */
    private double storedSpeedX;
    private double storedSpeedY;

    public AnimatedBouncer(int px, int py, int type)
    {
        super(1, px, py, type);
        mMaxH = 34;
        mMaxW = 34;
        mSizeH = 40;
        mSizeW = 40;
        mDamage = 42;
        mSpeed = 2.6D;
        // Converts 45, 135, 225 or 315 degrees to radians, so the enemy always starts on a
        // diagonal.
        angle = (SKM.getRandom().nextInt(4) * 90 + 45) * 0.017453292519943295;
        setSpeedByRadian(angle, mSpeed);
        storedSpeedX = mSpeedX;
        storedSpeedY = mSpeedY;
        // the animation frames are shared with the bullet images; load them on first use
        if (PlayerBullet.bulletImages[17] == null)
            OrbitBullet3.loadImages();
    }

    @Override
    public final int isAttackBlocks(SKMArray blocks)
    {
        if (super.isAttackBlocks(blocks) != -1) {
            setXY(SKMUtil.toInt(mX - storedSpeedX), SKMUtil.toInt(mY - storedSpeedY));
            if (mSpeedX == 0.0D) {
            	storedSpeedX = -storedSpeedX;
            	mSpeedX = storedSpeedX;
            }
            if (mSpeedY == 0.0D) {
            	storedSpeedY = -storedSpeedY;
            	mSpeedY = storedSpeedY;
            }
        } else {
            // With mSizeW 40 the margin is 32 + 20 = 52, so an X below 52 or above 556 reverses X
            // and records the new value.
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
        // Steps through frames 7 down to 0 and holds each for three ticks; mCount 10 gives 10 / 3
        // = 3, so frame 4 is drawn.
        int di = 7 - SKMUtil.toInt(mCount / 3) % 8;
        g.drawImage(PlayerBullet.bulletImages[17][di], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }
}
