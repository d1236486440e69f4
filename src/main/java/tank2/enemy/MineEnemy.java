/*
 * Runs an enemy that waits, then wanders on random compass headings, sidesteps when the player
 * fires straight at it, and shoots in timed bursts. angle drives both its velocity and the body
 * rotation in myPaint. aimAngle is re-aimed at the player each tick and rotates a separate turret
 * image drawn over the body. The constructor loads and darkens every sprite once. mCount is reset
 * on entering phase 1 and on every dodge, and that restarts both the heading-change timer and the
 * burst timer.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.PlayerShip;

public final class MineEnemy extends SpawnOnDeathEnemy
{
    private double angle;
    private double aimAngle;
    /**
     * Ticks between random heading changes; re-rolled between 60 and 180 after each change.
     */
    private int changeInterval;

    public MineEnemy(int type)
    {
        super(480, 456, 304, type);
        mMaxH = 28;
        mMaxW = 28;
        mSizeH = 48;
        mSizeW = 48;
        mDamage = 30;
        mPowerRate = 0.5D;
        mBrakeRate = 1.0D;
        mSpeed = 3D;
        angle = Math.PI;
        aimAngle = Math.PI;
        mBulletSpeed = 5D;
        mBulletType = 21;
        setShotInfo(20, 30);
        mShotType = 1;
        changeInterval = SKM.getRandom().nextInt(60, 180);
        setGuardRate(12, 0.6D);
        setGuardRate(18, 0.7D);
        setGuardRate(4, 1.87D);
        setGuardRate(19, 1.45D);
        mIsOutReflect = true;
        spawnType = 508;

        mImages = new SKMImage[4][1];
        SKMImageLoader loader = SKMImageLoader.getInstance();
        // Fills image rows 0 to 2 from the sheet. myPaint draws row 0 as the turret and rows 1 and
        // 2 as the two body frames.
        loader.loadImages("mine3.png", 0, 0, 48, 48, 1, 3, mImages);
        mImages[3] = getDamagedImage(mImages[0]);
        
        SKMImage fimg[];
        SKMRateFilter filter = new SKMRateFilter(0.7, 0.7, 0.7);
        // Darkens every sprite to 70 percent per channel, including the damaged copy made just
        // above, and releases each original it replaces.
        for (int i = mImages.length - 1; i >= 0; i--) {
            fimg = SKMImageFuncs.getFilteredImage(mImages[i], filter);

            for (int ii = mImages[0].length - 1; ii >= 0; ii--) {
                mImages[i][ii].release();
                mImages[i][ii] = fimg[ii];
            }

        }
    }

    protected final void myMove()
    {
        if (mPhase == 0) {
            // Waits 80 ticks before moving, then resets mCount so phase 1 timing starts from zero.
            if (80 < mCount) {
                mCount = 0;
                mPhase = 1;
            }
        }
        else if (mPhase == 1)
        {
            PlayerShip mine = (PlayerShip) SKM.getManager().getMine();
            if (mine.isShotFired()) {
                int x = mine.getX();
                int y = mine.getY();
                // Player facing is a count of 45-degree steps. The shot counts as aimed at this
                // enemy when that facing is within 20 degrees of the player-to-enemy angle. The
                // dodge then turns 90 degrees left or right of that line.
                double facing = mine.getFacing() * 45D * 0.017453292519943295;
                double relativeA = getRad(x, y, mX, mY);
                if (Math.abs(facing - relativeA) < 20D * 0.017453292519943295)
                {
                    // dodge sideways
                    int sign = SKM.getRandom().nextInt(2) == 0 ? 1 : -1;
                    angle = relativeA + sign * Math.PI / 2D;
                    setSpeedByRadian(angle, mSpeed);
                    // Resetting mCount also restarts the burst window below, so a dodge starts a
                    // fresh burst and delays the next heading change.
                    mCount = 0;
                }
            }
            if (mCount % changeInterval == changeInterval - 1) {
                SKMRandomTool random = SKM.getRandom();
                // i runs from -2 to 15. A value of -2 heads for the point (304, 304) with some
                // jitter, and -1 stops the enemy. Values 0 to 15 pick one of 16 headings 22.5
                // degrees apart; for example, i = 4 gives 90 degrees.
                int i = random.nextInt(18) - 2;
                if (i == -2) {
                    angle = getRad(mX, mY, 304D, 304D);
                    angle += random.nextSignInt(15) * 0.017453292519943295;
                    setSpeedByRadian(angle, mSpeed);
                }
                else
                if (i == -1)
                {
                    mSpeedY = 0.0D;
                    mSpeedX = 0.0D;
                }
                else
                {
                    angle = i * 22.5D * 0.017453292519943295;
                    setSpeedByRadian(angle, mSpeed);
                }

                changeInterval = random.nextInt(60, 180);
            }
            aimAngle = getRadToMine(mX, mY);
            // Fires during the first 121 ticks of every 280-tick cycle.
            if (mCount % 280 < 121)
                shot();
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        int r = 0;
        // The body alternates between frames 1 and 2 every two ticks, but only while moving; when
        // standing still it shows frame 1.
        if (mSpeedX != 0.0D || mSpeedY != 0.0D)
            r = SKMUtil.toInt(mCount % 4 / 2);
        int di = 1 + r;
        g.saveTransform();
        g.rotate(angle, mDrawX, mDrawY);
        g.drawImage(mImages[di][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();
        // The turret layer is drawn second, on top of the body, with its own rotation about the
        // same centre.
        di = isDamaging() ? 3 : 0;
        g.saveTransform();
        g.rotate(aimAngle, mDrawX, mDrawY);
        g.drawImage(mImages[di][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();
    }
}
