/*
 * Boss that fires up to three independent bullet patterns, each switched on by one bit of the
 * current phase value. mySetPhase reads those bits into patternEnabled, zeroes every per-pattern
 * frame counter and draws a new patternTimer. myMove rerolls the phase when mCount equals that
 * timer, then ticks each enabled pattern's counter and fires that pattern when an interval
 * completes. myPaint draws a translucent ellipse and then the normal or damaged image.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;

public final class TriPatternBoss extends SpawnOnDeathEnemy
{

    /**
     * Frames between shots for patterns 0, 1 and 2; a pattern fires on the last frame of each
     * interval, e.g. the 140th, then the 280th frame after its counter was reset.
     */
    private final int[] shotIntervals = {
        140, 220, 155
    };

    /**
     * Black at alpha 50, so the ellipse drawn under the sprite in myPaint is translucent.
     */
    private final SKMColor ringColor = new SKMColor(0x00, 0x00, 0x00, 50);

    private int[] shotCounters;
    private boolean[] patternEnabled;

    private int patternTimer;

    public TriPatternBoss(int type)
    {
        super(400, 304, 304, type);
        mMaxH = 80;
        mMaxW = 80;
        mSizeH = 100;
        mSizeW = 100;
        mBulletType = 40;
        setShotInfo(80, 1);
        mDamage = 50;
        mBrakeRate = 20;

        shotCounters = new int[3];
        patternEnabled = new boolean[3];
        setPhase(1);
        setGuardRate(10, 0.56);
        setGuardRate(14, 0.7);
        setGuardRate(8, 1.4);
        setGuardRate(19, 1.9);
        spawnType = 501;
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    @Override
    protected final void mySetPhase(int phase)
    {
        // The frame count at which myMove picks the next phase.
        patternTimer = SKM.getRandom().nextInt(200, 300);
        for (int i = shotCounters.length - 1; i >= 0; --i)
        {
            shotCounters[i] = 0;
        }
        // Bit 0 enables the random single shot, bit 1 the three-way spread and bit 2 the aimed
        // six-way burst; e.g. phase 5 (binary 101) enables patterns 0 and 2.
        patternEnabled[0] = (phase & 0x001) != 0;
        patternEnabled[1] = (phase & 0x002) != 0;
        patternEnabled[2] = (phase & 0x004) != 0;
    }

    @Override
    protected final void myMove()
    {
        if (mCount == patternTimer)
        {
            // Starting at 2 forces the loop to run; it rerolls 1..7 until the value is neither 2
            // nor 4, so the next phase is 1, 3, 5, 6 or 7, and every choice except 1 turns on at
            // least two patterns.
            int p = 2;
            while (p == 2 || p == 4)
            {
                p = SKM.getRandom().nextInt(7) + 1;
            }
            setPhase(p);
        }
        if (patternEnabled[0])
        {
            // The post-increment compares the old count, so with interval 140 the shot happens as
            // the counter goes from 139 to 140, then every 140 frames after that.
            if (shotCounters[0]++ % shotIntervals[0] == shotIntervals[0] - 1)
            {
                mBulletOption = 0;
                mShotType = 5;
                mBulletSpeed = 2.8;
                shotByDegree(mX, mY, SKM.getRandom().nextInt(360));
            }
        }
        if (patternEnabled[1])
        {// ランダムな角度から120度ずつ3方向
            if (shotCounters[1]++ % shotIntervals[1] == shotIntervals[1] - 1)
            {
                mBulletOption = 1;
                mShotType = 0;
                mBulletSpeed = 7.0;
                int angle = SKM.getRandom().nextInt(360);
                shotByDegree(mX, mY, angle);
                shotByDegree(mX, mY, angle + 120);
                shotByDegree(mX, mY, angle + 240);
            }
        }
        if (patternEnabled[2])
        {
            if (shotCounters[2]++ % shotIntervals[2] == shotIntervals[2] - 1)
            {
                mBulletOption = 2;
                mShotType = 0;
                mBulletSpeed = 3.2;
                // Six bullets 60 degrees apart cover the full circle, with the angle toward the
                // player as the reference.
                nWay(mX, mY, getRadToMine(mX, mY), 6, Math.PI / 3.0);
            }
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        g.setColor(ringColor);
        // A 20-pixel-high ellipse as wide as the sprite, centered on the sprite's bottom edge.
        g.fillOval(mDrawX - mSizeW / 2, mDrawY + mSizeH / 2 - 10, mSizeW, 20);
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }
}
