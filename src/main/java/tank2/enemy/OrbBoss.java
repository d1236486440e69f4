/*
 * Three-orb boss in a capsule-shaped wall whose active orb shows which phase is running. myMove
 * moves through phases 0→1→2→0 with setPhase, based on mCount. mySetPhase sets the bullet type and
 * the shot interval for each phase. Phase 0 only waits, phase 1 fires a four-way burst from the
 * centre orb, and phase 2 fires a six-way burst from the lower orb. myPaint lights the orb of the
 * current phase and darkens the other two.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import tank2.Enemy;

public final class OrbBoss extends Enemy
{
    /**
     * Orb radius: 15 gives mSizeW = 36, and mSizeH = 108 fits three orb slots stacked vertically.
     */
    private int			radius;
    private final SKMColor wallColor = new SKMColor(160, 160, 160, 120);
    private final SKMColor phase0Color = new SKMColor(  0,220,190);
    private final SKMColor phase0DarkColor = new SKMColor(  0,60,40);
    private final SKMColor phase1Color = new SKMColor(240,240, 70);
    private final SKMColor phase1DarkColor = new SKMColor(  60, 60, 0);
    private final SKMColor phase2Color = new SKMColor(240, 20,  0);
    private final SKMColor phase2DarkColor = new SKMColor(  60,  0, 0);
    
    public OrbBoss(int x, int y, int type)
    {
        // The spawn point is pulled halfway toward (304, 304): x = 100 gives 202.
        super(150, (x+304)/2, (y+304)/2, type);
        radius = 15;
        mSizeW = (radius<<1) + 6;
        mMaxW = mSizeW;
        mSizeH = 3*mSizeW;
        mMaxH = mSizeH;
        mBulletSpeed = 7.0;
        mBulletOption = 5;
        setShotInfo(30, 0);
        mDamage = 90;
        mBrakeRate = 1.0;
        setPhase(0);
        setGuardRate(6, 0.6);
        setGuardRate(14, 0.5);
        setGuardRate(12, 2.0);
        setGuardRate(15, 2.0);
    }

    protected final void mySetPhase(int n)
    {
        switch(n)
        {
            case 0:
                // Phase 0 fires nothing. Its 0 interval is never used as a divisor, because myMove
                // only takes the modulo in phases 1 and 2.
                mShotFreq = 0;
                break;
            case 1:
                mBulletType = 36;
                mShotFreq = 70;
                break;
            case 2:
                mBulletType = 37;
                mShotFreq = 50;
                break;
            default:
                break;
        }
    }
    protected final void myMove()
    {
        if(mPhase == 0)
        {
            if(250 < mCount)
            {
                setPhase(1);
            }
        }
        else if(mPhase == 1)
        {// 4-way shot
            // With mShotFreq 70 this is true when mCount % 70 == 69, for example at 69 and 139,
            // before the phase ends once mCount passes 150.
            if((mCount % mShotFreq) == mShotFreq - 1)
            {
                // The burst comes from the centre: four bullets starting at π/4 and stepping π/2.
                nWay(mX, mY, Math.PI/4, 4, Math.PI/2);
            }
            if(150 < mCount)
            {
                setPhase(2);
            }
        }
        else if(mPhase == 2)
        {// 6-way shot from the lower orb
            if((mCount % mShotFreq) == mShotFreq - 1)
            {
                // The origin is one orb slot (mSizeW = 36 px) below the centre. The burst is six
                // bullets from angle 0 in π/3 steps, at mCount 49, 99 and 149 with an interval of
                // 50.
                nWay(mX, mY+mSizeW, 0.0, 6, Math.PI/3);
            }
            if(150 < mCount)
            {
                setPhase(0);
            }
        }
    }
    @Override
    protected final void myPaint(SKMGraphics g)
    {
        setStateColor(g,wallColor);
        // The capsule wall is a rectangle between two half-disc caps. The rectangle is inset by
        // mSizeW/2 at each end so that the caps of diameter mSizeW close it off.
        g.fillRect(mDrawX-mSizeW/2, mDrawY-mSizeH/2+mSizeW/2, mSizeW, mSizeH-mSizeW);
        g.fillArc(mDrawX-mSizeW/2,mDrawY-mSizeH/2,mSizeW,mSizeW, 0,180);
        g.fillArc(mDrawX-mSizeW/2,mDrawY+mSizeH/2-mSizeW,mSizeW,mSizeW, 180,180);
        setStateColor(g, (mPhase == 0) ? phase0Color : phase0DarkColor);
        // The top, middle and bottom orbs sit at -mSizeW, 0 and +mSizeW. Each one uses its bright
        // colour only in its own phase.
        g.fillOval(mDrawX-radius, mDrawY-mSizeW-radius, radius<<1, radius<<1);
        setStateColor(g, (mPhase == 1) ? phase1Color : phase1DarkColor);
        g.fillOval(mDrawX-radius, mDrawY-radius, radius<<1, radius<<1);
        setStateColor(g, (mPhase == 2) ? phase2Color : phase2DarkColor);
        g.fillOval(mDrawX-radius, mDrawY+mSizeW-radius, radius<<1, radius<<1);
    }
}
