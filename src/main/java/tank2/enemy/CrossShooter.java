/*
 * Drives a square enemy that slowly spins, reverses its spin after random delays, and fires four
 * bullets at right angles to each other on every shot tick. It also draws the sprite turned to
 * match, with recoil lines. myMove advances the shared `angle` and firing rhythm; myPaint reads
 * the same `angle` and `mCount` so the picture stays in step with the shots.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class CrossShooter extends SpawnOnDeathEnemy {
    /**
     * Number of calls to count before the spin direction flips; it is re-rolled at each flip.
     */
    private int flipInterval;
    private double angle;
    private int timer;
    private boolean reversed;

    public CrossShooter(int pType) {
        super(550, 304, 304, pType);
        
        mMaxW = 80;
        mMaxH = 80;
        mSizeW = 100;
        mSizeH = 100;
        
        mBulletSpeed = 5.5;
        mBulletType = 31;
        setShotInfo(80, 10);
        mDamage = 50;
        
        mBrakeRate = 10;
        
        flipInterval = SKM.getRandom().nextInt(250, 580);
        angle = Math.PI / 4;

        setGuardRate(12, 0.7);
        setGuardRate(17, 0.5);
        setGuardRate(4, 1.8);
        spawnType = 500;

        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + pType + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    @Override
    protected void myMove() {
        // The post-increment compares the old value, so the flip happens on the call after `timer`
        // reaches `flipInterval`, and `timer` then restarts from 0.
        if (timer++ == flipInterval) {
            reversed = !reversed;
            flipInterval = SKM.getRandom().nextInt(150, 380);
            timer = 0;
        }

        angle += (reversed ? -1 : 1) * 0.0105;

        if (mCount % mShotFreq == mShotFreq - 1) {
            for (int a = 0; a < 4; a++) {
                // Adds quarter turns to aim the four bullets along the arms of a cross.
                double radian = angle + Math.PI * a / 2;
                double cos = Math.cos(radian);
                double sin = Math.sin(radian);

                // The spawn point is 50 pixels out along the bullet direction and shifted sideways
                // by X_OFFSET; for example, at radian 0 it is (mX + 50, mY + 12).
                int bulletX = mX + SKMUtil.toInt(cos * 50 + sin * CrossShooter.X_OFFSET);
                int bulletY = mY + SKMUtil.toInt(sin * 50 - cos * CrossShooter.X_OFFSET);
                shotByRadian(bulletX, bulletY, radian);
            }
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        g.saveTransform();
        g.rotate(angle, 304, 304);
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);

        final int sw = 3;
        // Shrinks by 3 pixels per call after each shot, from 34 at the start of the cycle, so the
        // apex of each V pulls inward until the next shot.
        int move = -sw * (mCount % mShotFreq) + 34;
        g.setColor(SKMColor.BLACK);
        // Each pair of lines forms a V whose apex follows `move`, with one V per arm.
        g.drawLine(mDrawX + 34, mDrawY - 24, mDrawX + move, mDrawY + 16);
        g.drawLine(mDrawX + 34, mDrawY + 46, mDrawX + move, mDrawY + 16);
        g.drawLine(mDrawX + 24, mDrawY + 34, mDrawX - 16, mDrawY + move);
        g.drawLine(mDrawX - 46, mDrawY + 34, mDrawX - 16, mDrawY + move);
        g.drawLine(mDrawX - 34, mDrawY + 24, mDrawX - move, mDrawY - 16);
        g.drawLine(mDrawX - 34, mDrawY - 46, mDrawX - move, mDrawY - 16);
        g.drawLine(mDrawX - 24, mDrawY - 34, mDrawX + 16, mDrawY - move);
        g.drawLine(mDrawX + 46, mDrawY - 34, mDrawX + 16, mDrawY - move);
        g.restoreTransform();
    }
    private static final int X_OFFSET = -12;
}
