/*
 * A 32x32 enemy that loops through three phases keyed on mPhase and the tick counter mCount, which
 * this class only resets: it waits 120 ticks, then jitters in place while firing randomly aimed
 * gap shots, then drifts in a random direction. The drift stops after 140 ticks or when it leaves
 * the field bounds. myPaint animates from the same counter.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class WanderEnemy extends Enemy {
    
    /**
     * 生成
     * @param x 表示するX座標
     * @param y 表示するY座標
     * @param type 種類
     */
    public WanderEnemy(int x, int y, int type) {
        super(22, x, y, type);
        mSizeH = 32;
        mMaxH = mSizeH - 2;
        mSizeW = 32;
        mMaxW = mSizeW - 2;
        mDamage = 10;

        setGuardRate(10, 0.6);
        setGuardRate(2, 1.6);
        setGuardRate(0, 1.5);
        mBrakeRate = 0.6;

        mSpeed = 1.7;
        mBulletSpeed = 3;
        mBulletType = 26;
        setShotInfo(30 / 3, 18);

        mImages = new SKMImage[2][3];
        SKMImageLoader.getInstance().loadImages("enemy" + type + ".png", 0, 0, 32, 32, mImages);
        // Row 1 holds getDamagedImage copies of row 0, shown by myPaint while isDamaging().
        mImages[1] = getDamagedImage(mImages[0]);
    }
    
    @Override
    protected final void myMove() {

        if (mPhase == 0) {
            if (mCount == 120) {
                mPhase = 1;
                mCount = 0;
            }
        } else if (mPhase == 1) { // shot
            // Gyro
            setXY(mX + ((mCount % 2 == 0) ? 4 : -4), mY); // roll
            if (80 < mCount && mCount < 150) {
                mBulletOption = SKM.getRandom().nextSignInt(180);
                gapShot(20);
            }
            if (mCount == 180) {
                mPhase = 2;
                mCount = 0;
                setSpeedByDegree(SKM.getRandom().nextSignInt(180), mSpeed);
            }
        } else if (mPhase == 2) { // goInside
            // Bounds are 64..544; stepping back by the speed undoes the last move, and setting 140
            // ends the drift below.
            if ((mX < 4 * 16) || (34 * 16 < mX)) {
                setXY(SKMUtil.toInt(mX - mSpeedX), mY);
                mCount = 140;
            }
            if ((mY < 4 * 16) || (34 * 16 < mY)) {
                setXY(mX, SKMUtil.toInt(mY - mSpeedY));
                mCount = 140;
            }
            if (mCount == 140) {
                mSpeedX = mSpeedY = 0;
                mPhase = 0;
                mCount = 0;
            }
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // The frame column advances every 12 ticks, e.g. mCount 30 gives 30/12 = 2, column 2.
        g.drawImage(mImages[(isDamaging()) ? 1 : 0][(SKMUtil.toInt(mCount / 12)) % 3],
                mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }
}
