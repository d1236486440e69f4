/*
 * Controls a boss that cycles between a pause, a wobbling chase and a sweeping dash, and aims a
 * gap shot at the player in every phase except the pause. mySetPhase sets speed, shot frequency
 * and shot type for each phase number, and myMove calls setPhase to switch phases. The angle field
 * is the heading that the wobble is built around, and it is also the rotation myPaint draws with.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class SeekerBoss extends SpawnOnDeathEnemy
{
    private double angle;
    private int phaseEnd;
    private double wobbleX;
    private double wobbleY;
    private double wobblePhase;

    public SeekerBoss(int type)
    {
        super(3987, 304, 456, type);
        mMaxH = 38;
        mMaxW = 38;
        mSizeH = 48;
        mSizeW = 48;
        mDamage = 20;
        mBrakeRate = 0.1D;
        mSpeed = 2D;
        // 3π/2 radians, which is 270 degrees.
        angle = 4.7123889803846897D;
        mBulletSpeed = 5D;
        mBulletType = 32;
        setShotInfo(15, 25);
        mIsOutReflect = true;
        // Gives every guard index a base rate of 0.14 before the specific overrides below.
        for (int i = mGuardRate.length - 1; i >= 0; i--)
            mGuardRate[i] = 0.14D;

        setGuardRate(2, 0.05D);
        setGuardRate(4, 0.06D);
        setGuardRate(8, 0.6D);
        setGuardRate(17, 0.7D);
        spawnType = 511;
    }

    protected final void mySetPhase(int p)
    {
        if (p == 0) {
            mSpeedY = 0.0D;
            mSpeedX = 0.0D;
        } else
        if (p == 1) {
            SKMRandomTool random = SKM.getRandom();
            // One time in five the chase heads straight at the player; otherwise it takes a random
            // heading within ±180 degrees.
            if (random.nextInt(5) == 0)
                angle = getRadToMine(mX, mY);
            else
                angle = random.nextSignInt(180) * 0.017453292519943295;
            // Speed in tenths, from about 1.0 to 3.2.
            mSpeed = random.nextInt(10, 32) / 10D;
            setSpeedByRadian(angle, mSpeed);
            // Tick at which myMove leaves phase 1. The wobble state is zeroed so the first
            // subtraction removes nothing stale.
            phaseEnd = random.nextInt(150, 400);
            mShotFreq = 150;
            wobbleY = 0.0D;
            wobbleX = 0.0D;
            wobblePhase = 0.0D;
            mShotType = 2;
        } else
        if (p == 2) {
            mSpeedX = 0.0D;
            // The dash starts moving vertically at the current mSpeed.
            mSpeedY = mSpeed;
            mShotFreq = 75;
            mShotType = 3;
        }
    }

    protected final void myMove()
    {
        if (mPhase == 0) {
            if (40 < mCount)
                setPhase(1);
        } else
        if (mPhase == 1) {
            // This is an exact match, so the phase ends only on the tick where mCount equals
            // phaseEnd.
            if (mCount == phaseEnd)
                setPhase(SKM.getRandom().nextInt(1, 3));
            else {
                // replace last frame's sideways wobble with the new one
                mSpeedX -= wobbleX;
                mSpeedY -= wobbleY;
                // The offset runs perpendicular to angle with amplitude 2·sin(wobblePhase). The
                // phase falls 4 degrees per tick, so one full sway takes 90 ticks.
                double r = 2D * Math.sin(wobblePhase);
                wobblePhase -= 0.017453292519943295 * 4D;
                wobbleX = r * Math.sin(angle);
                wobbleY = -r * Math.cos(angle);
                mSpeedX += wobbleX;
                mSpeedY += wobbleY;
                // The heading is re-aimed after the offset is applied. The next tick's
                // perpendicular therefore uses the new heading, while the subtraction still
                // removes exactly the stored old offset.
                angle = getRadToMine(mX, mY);
            }
        } else
        if (mPhase == 2) {
            // Any added speed from outside ends the dash and drops back to the stopped phase 0.
            if (mAddSpeedX != 0.0D || mAddSpeedY != 0.0D)
                setPhase(0);
            else {
                if (mY < 64 || 544 < mY)
                    mSpeedY = -mSpeedY;
                // X speed grows by 0.15 per tick. Once X passes 544 it is set to -10 with a sound,
                // so the dash drifts right and then snaps back left.
                if (544 < mX) {
                    mSpeedX = -10D;
                    SKM.getManager().playSound("bowann");
                } else
                {
                    mSpeedX += 0.15D;
                }
                // Spins the drawn body while dashing.
                angle -= 0.025D;
            }
        }
        if (mPhase != 0)
            gapShot(mX, mY, getRadToMine(mX, mY), 50);
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        setStateColor(g, 90, 90, 90, 255);
        // The rear hull corners flex by up to ±2 px in opposite directions. One full cycle takes
        // 18 ticks, since each tick adds 20 degrees.
        int jmax = SKMUtil.toInt(2D * Math.sin((mCount * 20) * 0.017453292519943295));
        // Outline in local coordinates: points 0 to 3 form the red hull, 4 to 12 the line details,
        // and 13 is the centre of the disc.
        int pp[][] = {
            { 
                10, 10, jmax - 16, -16 - jmax, -20, -9, 19, 6, 6, 14, 
                30, -9, -20, 14 }, 
        { 
            -8, 8, 18, -18, -6, -6, 14, 14, -8, -11, 
            -13, 6, 6, 0 }
        };
        double sinA = Math.sin(angle);
        double cosA = Math.cos(angle);
        // Uses the same mirrored rotation as the turret enemies, centred on mX and mY.
        for (int i = pp[0].length - 1; i >= 0; i--) {
            int px = SKMUtil.toInt(pp[0][i] * cosA + pp[1][i] * sinA);
            int py = SKMUtil.toInt(pp[0][i] * sinA - pp[1][i] * cosA);
            pp[0][i] = mX + px;
            pp[1][i] = mY + py;
        }

        g.drawLine(pp[0][4], pp[1][4], pp[0][5], pp[1][5]);
        g.drawLine(pp[0][6], pp[1][6], pp[0][7], pp[1][7]);
        g.drawLine(pp[0][7], pp[1][7], pp[0][8], pp[1][8]);
        g.drawLine(pp[0][8], pp[1][8], pp[0][9], pp[1][9]);
        g.drawLine(pp[0][9], pp[1][9], pp[0][10], pp[1][10]);
        g.drawLine(pp[0][11], pp[1][11], pp[0][12], pp[1][12]);
        g.fillOval(pp[0][13] - 5, pp[1][13] - 5, 10, 10);
        setStateColor(g, 180, 20, 0, 255);
        int rx[][] = new int[2][4];
        for (int i = 0; i < 4; i++) {
            rx[0][i] = pp[0][i];
            rx[1][i] = pp[1][i];
        }

        g.fillPolygon(rx[0], rx[1]);
    }
}
