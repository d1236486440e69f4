/*
 * Enemy that repeats a four-phase cycle driven by mCount and chargeLevel. It walks toward the
 * player, stops and slowly opens while tracking the player, fires a jittered stream from a fixed
 * gun, then closes and starts again. chargeLevel is shared by myMove and myPaint: it decides when
 * mIsNoDamage flips in phases 1 and 3, and it sets the width of the gap drawn in the body.
 * aimAngle only changes in phase 1, so the gun stays still while firing.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;

public final class ChargeEnemy extends Enemy
{
    private double aimAngle;
    private int gunLength;
    /**
     * Grows by 0.008 per call in phase 1 and shrinks by 0.010 in phase 3; it is compared with
     * radian thresholds and drawn in degrees.
     */
    private double chargeLevel;

    public ChargeEnemy(int x, int y, int type)
    {
        super(140, x, y, type);
        mMaxH = 38;
        mMaxW = 38;
        mSizeH = 40;
        mSizeW = 40;
        mBulletSpeed = 7.5;
        mBulletType = 21;
        setShotInfo(20, 4);
        // 4*40/10 = 16 px: the length of the centre barrel and the distance from the centre to the
        // muzzle.
        gunLength = 4*mSizeW/10;
        mSpeed = 0.8;
        mIsNoDamage = true;
        mDamage = 20;
        setGuardRate(10, 0.4);
        setGuardRate(17, 0.8);
        setGuardRate(6, 20.0);
        setGuardRate(18, 1.3);
    }

    protected final void myMove()
    {
        if(mPhase == 0)
        {
            if(mCount < 210)
            {// approach the player
                setSpeedByRadian(getRadToMine(mX, mY), mSpeed);
            }
            else
            {
                mCount = 0;
                mPhase = 1;
                // The speed is zeroed so the enemy stands still for phases 1 to 3, which never set
                // a speed.
                mSpeedX = mSpeedY = 0;
            }
            return;
        }
        if(mPhase == 1)
        {// open up and aim
            chargeLevel += 0.008;
            aimAngle = getRadToMine(mX, mY);
            // 20° is about 0.349 rad, so mIsNoDamage is cleared after about 44 calls; 70° (about
            // 1.222 rad) ends the phase after about 153 calls.
            if((20*Math.PI)/180 < chargeLevel)
            {
                mIsNoDamage = false;
            }
            if((70*Math.PI)/180 < chargeLevel)
            {
                mCount = 0;
                mPhase = 2;
            }
        }
        else if(mPhase == 2)
        {
            SKMRandomTool rnd = SKM.getRandom();
            // Each shot starts from the muzzle, shifted by random offsets, and its angle is
            // shifted by nextSignInt(10)/90 radians.
            shotByRadian(mX + rnd.nextSignInt(10) + SKMUtil.toInt(gunLength*Math.cos(aimAngle)),
                         mY + rnd.nextSignInt(10) + SKMUtil.toInt(gunLength*Math.sin(aimAngle)),
                         aimAngle+rnd.nextSignInt(10)/90.0);
            // mCount was zeroed on entry, so firing lasts until mCount equals exactly 56.
            if(mCount == 56)
            {
                mCount = 0;
                mPhase = 3;
            }
        }
        else if(mPhase == 3)
        {
            chargeLevel -= 0.010;
            // Starting near 1.224, a drop of 0.010 per call sets mIsNoDamage again after about 88
            // calls and reaches 0 after about 123.
            if(chargeLevel < (20*Math.PI)/180)
            {
                mIsNoDamage = true;
            }
            if(chargeLevel <= 0)
            {
                // The value is clamped because the last subtraction can go below zero.
                chargeLevel = 0;
                mCount = 0;
                mPhase = 0;
            }
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        if(mPhase > 0)
        {
            int[][][] gun = {{{0, gunLength-2, gunLength-2, 0}, {-7, -7, -4, -4}},
                             {{0, gunLength,   gunLength,   0}, {-2, -2,  1,  1}},
                             {{0, gunLength-2, gunLength-2, 0}, { 6,  6,  3,  3}}};
            for(int i=0; i<3; i++)
            {
                for(int j=0; j< 4; j++)
                {
                    // Each gun corner (px, py) is rotated by aimAngle with the y axis mirrored: x
                    // = px·cos + py·sin, y = px·sin − py·cos. The two side barrels are 2 px
                    // shorter than the centre one.
                    int x = SKMUtil.toInt(gun[i][0][j]*Math.cos(aimAngle) + gun[i][1][j]*Math.sin(aimAngle));
                    int y = SKMUtil.toInt(gun[i][0][j]*Math.sin(aimAngle) - gun[i][1][j]*Math.cos(aimAngle));
                    gun[i][0][j] = mDrawX + x;
                    gun[i][1][j] = mDrawY + y;
                }
            }
            setStateColor(g, 0, 70, 0, 255);
            g.fillPolygon(gun[0][0], gun[0][1]);
            g.fillPolygon(gun[1][0], gun[1][1]);
            g.fillPolygon(gun[2][0], gun[2][1]);
        }
        
        int c = 140;
        // Eight nested rings, each inset by 2 px per side and 5 levels brighter in colour, give a
        // shaded body (green 140 to 175).
        for(int i=0; i<8; i++)
        {
            setStateColor(g, c/2, c, c/2, 255);
            if(mPhase == 0)
            {
                g.fillOval(mDrawX-mSizeW/2+(i<<1), mDrawY-mSizeH/2+(i<<1), mSizeW-4*i, mSizeH-4*i);
            }
            else
            {
                int angle = SKMUtil.toInt(chargeLevel*(180/Math.PI));
                int arc = SKMUtil.toInt(aimAngle*(180/Math.PI));
                // The arc starts at -arc+angle/2 and spans 360-angle degrees, which leaves a gap
                // of angle degrees centred at -arc. At the end of phase 1 the gap is about 70°.
                g.fillArc(mDrawX-mSizeW/2+(i<<1), mDrawY-mSizeH/2+(i<<1), mSizeW-4*i, mSizeH-4*i, -arc+angle/2, 360-angle);
            }
            c += 5;
        }
    }
}
