/*
 * Runs a boss whose body wanders in 45° steps while a separately rotated turret follows the angle
 * from getRadToMine. myMove is a phase machine. Phase 0 waits, then launches. Phase 1 roams and,
 * at random turn points, may stop and enter phase 2, a sweeping volley, or phase 3, a charged shot
 * with recoil; both return to phase 1. myPaint draws the body rotated by headingAngle and the
 * turret rotated by aimAngle. deadAction stops the charge sound that phase 3 starts.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class RotatingMineBoss extends SpawnOnDeathEnemy
{

    /**
     * Count at which phase 3 fires. Until then the turret keeps tracking and myPaint shows the
     * charge effect.
     */
    private final int holdFrames = 180;

    private double headingAngle;

    private double aimAngle;

    private double swayOffset;
    private double swayStep;

    private double baseAngle;

    private int turnInterval;

    public RotatingMineBoss(int imageNo)
    {
        super(780, 304, 152, imageNo);
        mMaxH = 38;
        mMaxW = 38;
        mSizeH = 48;
        mSizeW = 48;
        mDamage = 30;
        mBrakeRate = 2;
        mSpeed = 2.0;
        headingAngle = Math.PI / 2;
        aimAngle = Math.PI / 2;
        // bullet
        mPowerRate = 1.2;
        mBulletType = 43;
        setShotInfo(15, 1);
        pickTurnInterval();
        mIsOutReflect = true;
        setGuardRate(10, 0.6);
        setGuardRate(2, 2.0);
        setGuardRate(15, 1.8);
        spawnType = 507;
        mImages = new SKMImage[4][1];
        // Row 3 becomes the damaged form of row 0. The loop below then replaces every image with
        // its filtered copy and releases the original.
        SKMImageLoader.getInstance().loadImages("mine2.png", 0, 0, 48, 48, 1, 3, mImages);
        mImages[3] = getDamagedImage(mImages[0]);
        for (int j = mImages.length - 1; j >= 0; --j)
        {
            SKMImage[] filtered = SKMImageFuncs.getFilteredImage(mImages[j], new SKMRateFilter());
            for (int i = mImages[0].length - 1; i >= 0; --i)
            {
                mImages[j][i].release();
                mImages[j][i] = filtered[i];
            }
        }
        setKind(16);
    }

    @Override
    protected final void myMove()
    {
        if (mPhase == 0)
        {
            if (20 < mCount)
            {
                mCount = 0;
                mPhase = 1;
                // A draw k from 0 to 9 gives 12 + 45·(k−2) degrees, that is, from −78° to 327°.
                headingAngle = Math.PI / 180 * (12 + 45 * (SKM.getRandom().nextInt(10) - 2));
                setSpeedByRadian(headingAngle, mSpeed);
            }
        }
        else if (mPhase == 1)
        {
            //進行方向変える
            if (mCount % turnInterval == turnInterval - 1)
            {
                // i runs from −4 to 5. The four negative values stop the boss and pick phase 2 or
                // 3 with equal chance. Values 0 to 5 turn it to 12°, 57°, and so on up to 237°.
                int i = SKM.getRandom().nextInt(10) - 4;
                if (i < 0)
                {
                    mSpeedY = 0;
                    mSpeedX = 0;
                    mPhase = 2 + SKM.getRandom().nextInt(2);
                    mCount = 0;
                    swayStep = Math.PI / 180;
                    if (mPhase == 2)
                    {
                        mBulletType = 43;
                        mBulletSpeed = 7.2;
                    }
                    else
                    {
                        mBulletType = 46;
                        mBulletSpeed = 9.0;
                    }
                    swayOffset = 0.04;
                }
                else
                {
                    headingAngle = Math.PI / 180 * (12 + 45 * i);
                    setSpeedByRadian(headingAngle, mSpeed);
                }
                pickTurnInterval();
            }
        }
        else if (mPhase == 2)
        {
            // For the first 30 counts the turret tracks, and baseAngle fixes the centre of the
            // sweep that follows.
            if (mCount < 30)
            {
                aimAngle = getRadToMine(mX, mY);
                baseAngle = aimAngle;
                return;
            }
            // The sweep starts at 0.04 and moves 1° per count, reversing once it passes ±PI/2.
            // This gives about 180° around baseAngle.
            swayOffset += swayStep;
            if (Math.PI / 2 < swayOffset || swayOffset < -Math.PI / 2)
            {
                swayStep = -swayStep;
            }
            aimAngle = baseAngle + swayOffset;
            if (mCount % 10 == 9)
            {
                // Every 10th count a bullet leaves from 40 px along aimAngle, at the turret tip.
                int shotX = mX + SKMUtil.toInt(40 * Math.cos(aimAngle));
                int shotY = mY + SKMUtil.toInt(40 * Math.sin(aimAngle));
                SKM.getManager().playSound("fire");
                shotByRadian(shotX, shotY, aimAngle);
            }
            if (mCount == 60 * 6)
            {
                mCount = 0;
                mPhase = 1;
            }
        }
        else if (mPhase == 3)
        {
            if (mCount == 20 * 2)
            {
                SKM.getManager().playSound("tame");
            }
            if (mCount < holdFrames)
            {
                aimAngle = getRadToMine(mX, mY);
            }
            if (mCount == holdFrames)
            {
                SKM.getManager().stopSound("tame");
                SKM.getManager().playSound("rocket");
                shot();
                // The recoil speed of 4, opposite the aim, is passed to setAddSpeedXY and the
                // boss's own speed is zeroed, so the push comes only through the added speed.
                setSpeedByRadian(aimAngle + Math.PI, 4);
                setAddSpeedXY(mSpeedX, mSpeedY);
                mSpeedY = 0;
                mSpeedX = 0;
            }
            if (mCount == 200)
            {
                mCount = 0;
                mPhase = 1;
            }
        }
        // This also runs when phase 2 or 3 has just returned to phase 1 in this call.
        if (mPhase == 1)
        {
            aimAngle = getRadToMine(mX, mY);
        }
    }

    private final void pickTurnInterval()
    {
        turnInterval = SKM.getRandom().nextInt(60, 150);
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        // While moving, mCount % 4 of 0 or 1 picks row 1 and 2 or 3 picks row 2. While stopped, it
        // always picks row 1.
        int imageIndex = (mSpeedX == 0 && mSpeedY == 0) ? 0 : SKMUtil.toInt((mCount % 4) / 2);
        g.saveTransform();
        g.rotate(headingAngle, mDrawX, mDrawY);
        g.drawImage(mImages[imageIndex + 1][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();

        g.saveTransform();
        g.rotate(aimAngle, mDrawX, mDrawY);
        g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        // The charge effect appears between count 40, when the charge sound starts, and
        // holdFrames. It is drawn 20 px along the rotated turret axis.
        if (mPhase == 3 && 20 * 2 < mCount && mCount < holdFrames)
        {
            paintDamage(g, mDrawX + 20, mDrawY);
        }
        g.restoreTransform();
    }

    @Override
    protected final void deadAction()
    {
        super.deadAction();
        // Stops the charge sound if the boss dies during phase 3.
        SKM.getManager().stopSound("tame");
    }
}
