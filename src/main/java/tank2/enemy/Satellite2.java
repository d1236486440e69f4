/*
 * Defines the orb enemy that OrbBoss2 creates eight of and positions every tick. It is a 32-pixel,
 * three-frame animated sprite. OrbBoss2 can make it fly toward the player or stop it through
 * setMoving.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class Satellite2 extends Enemy {

    public Satellite2(int x, int y, int variant) {
        super(1, -50, -50, 203);
        mMaxH = 26;
        mMaxW = 26;
        mSizeH = 32;
        mSizeW = 32;
        mDamage = 20;
        mBrakeRate = 10.0;
        mIsThroughBlock = true;
        mIsThroughAttack = true;
        mIsThroughHoming = true;
        mIsNotDieOut = true;
        mIsNotGoOut = false;
        mIsNoDamage = true;
        // A random start count between 0 and 29 puts the orbs at different animation frames.
        mCount = SKM.getRandom().nextInt(30);

        if (mImages == null) {
            mImages = new SKMImage[1][];
            mImages[0] = SKMImageLoader.getInstance().loadImages("enemy109.png", 0, 0, 25, 25)[0];
            for (int i = mImages[0].length - 1; i >= 0; i--) {
                mImages[0][i].resize(mSizeW, mSizeH);
            }
        }
    }

    public final void setMoving(boolean moving) {
        if (moving) {
            // Aims at the player plus a random offset in degrees from nextSignInt(30), at a speed
            // from 4.0 to 6.3 (40 plus nextInt(24), divided by 10).
            double rand = SKM.getRandom().nextSignInt(30) * 0.017453292519943295;
            double radian = getRadToMine(mX, mY) + rand;
            double speed = 40 + (SKM.getRandom().nextInt(24));
            speed /= 10.0;
            setSpeedByRadian(radian, speed);
        } else {
            mSpeedY = mSpeedX = 0;
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // Each frame shows for 3 ticks, and the three frames repeat.
        g.drawImage(mImages[0][SKMUtil.toInt(mCount / 3) % 3], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }
}
