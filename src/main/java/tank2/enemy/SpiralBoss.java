/*
 * Boss that bounces around an arena clamped to 72..536 and fires on a timed cycle. It waits a
 * random time, opens a spiral shell, fires three fans at the player, holds, then closes. While the
 * shell is closed, mMaxW/mMaxH are 74 and mIsNoDamage is set. While it is open past halfway they
 * are 44 and the flag is cleared. Every call it also changes speed between 0 and 5.1, bounces off
 * the bounds and turns to face the player. spiralTimer links the phase logic to the drawn shell
 * opening.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class SpiralBoss extends SpawnOnDeathEnemy
{
    private final double maxSpeed = 5.1;
    private final int spiralDuration = 60;
    private final int fireStep = 2;
    private double aimAngle;
    private double moveAngle;
    private int spiralTimer;
    private int phaseTimer;
    /**
     * When true, mSpeed rises by 0.07 per call up to maxSpeed; when false, it falls to 0. The boss
     * starts with false, so it first slows down from 2.0 over about 29 calls.
     */
    private boolean accelerating;

    public SpiralBoss(int type)
    {
        super(390, 304, 456, type);
        mMaxH = 74;
        mMaxW = 74;
        mSizeH = 80;
        mSizeW = 80;
        mDamage = 30;
        mBrakeRate = 1.0;
        mSpeed = 2.0;
        aimAngle = Math.PI*3/2;
        randomizeMoveAngle();
        mBulletSpeed = 7.2;
        mBulletType = 45;
        setShotInfo(18, 1);
        resetPhaseTimer();
        mIsThroughBlock = true;
        mIsNoDamage = true;
        // Every guard rate is set to 1.5 first, so the three setGuardRate calls after it override
        // only their own slots.
        for(int i=mGuardRate.length-1; i>=0; i--)
            mGuardRate[i] = 1.5;

        setGuardRate(2, 1.1);
        setGuardRate(19, 1.2);
        setGuardRate(6, 20.0);
        spawnType = 504;
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy"+type+".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    protected final void myMove()
    {
        if(mPhase == 0)
        {
            // phaseTimer is drawn again only when phase 0 ends. When phase 3 returns to phase 0,
            // the wait uses the value drawn at the previous 0→1 change.
            if(phaseTimer <= mCount)
            {
                mCount = 0;
                mPhase = 1;
                resetPhaseTimer();
            }
        }
        else if(mPhase == 1)
        {
            // spiralTimer rises by 2 per call: it reaches 30 (half) after 15 calls and 60 after
            // 30.
            spiralTimer += fireStep;
            if(spiralDuration/2 <= spiralTimer)
            {
                mMaxH = 44;
                mMaxW = 44;
                mIsNoDamage = false;
            }
            if(spiralDuration <= spiralTimer)
            {
                SKM.getManager().playSound("spiral");
                mCount = 0;
                mPhase = 2;
                // The timer is clamped to the full value so that phase 3 counts down from exactly
                // 60 and the shell is drawn fully open in phase 2.
                spiralTimer = spiralDuration;
                int length = 30;
                // The three fans come from a point 30 px ahead along aimAngle, aimed straight on
                // and at ±26°, with six shotByRadian calls for each direction.
                int x = mX + SKMUtil.toInt(length*Math.cos(aimAngle));
                int y = mY + SKMUtil.toInt(length*Math.sin(aimAngle));
                for(int i=5; i>=0; i--)
                    shotByRadian(x,y,aimAngle);
                double sideAngle = aimAngle + 26.0*Math.PI/180.0;
                for(int i=5; i>=0; i--)
                    shotByRadian(x,y,sideAngle);
                sideAngle = aimAngle - 26.0*Math.PI/180.0;
                for(int i=5; i>=0; i--)
                    shotByRadian(x,y,sideAngle);
            }
        }
        else if(mPhase == 2)
        {
            if(mCount == spiralDuration)
            {
                mCount = 0;
                mPhase = 3;
            }
        }
        else if(mPhase == 3)
        {
            spiralTimer -= fireStep;
            if(spiralTimer <= spiralDuration/2)
            {
                mMaxH = 74;
                mMaxW = 74;
                mIsNoDamage = true;
            }
            if(spiralTimer <= 0)
            {
                mCount = 0;
                mPhase = 0;
                spiralTimer = 0;
            }
        }
        // Out-of-bounds positions are clamped and the matching speed component is flipped.
        // moveAngle is recomputed from the reflected velocity so that the setSpeedByRadian call
        // below keeps the bounce.
        if(mX < 72 || 536 < mX)
        {
            if(mX < 72)
                mX = 72;
            else
                mX = 536;
            setXY(mX, mY);
            mSpeedX = -mSpeedX;
            moveAngle = Math.atan2(mSpeedY, mSpeedX);
        }
        if(mY < 72 || 536 < mY)
        {
            if(mY < 72)
                mY = 72;
            else
                mY = 536;
            setXY(mX, mY);
            mSpeedY = -mSpeedY;
            moveAngle = Math.atan2(mSpeedY, mSpeedX);
        }
        // At 0.07 per call, going from 0 to 5.1 takes about 73 calls. Each stop picks a new
        // heading.
        if(accelerating)
        {
            mSpeed += 0.07;
            if(maxSpeed <= mSpeed)
            {
                mSpeed = maxSpeed;
                accelerating = !accelerating;
            }
            setSpeedByRadian(moveAngle, mSpeed);
        }
        else
        {
            mSpeed -= 0.07;
            if(mSpeed <= 0)
            {
                mSpeed = 0;
                accelerating = !accelerating;
                randomizeMoveAngle();
            }
            setSpeedByRadian(moveAngle, mSpeed);
        }
        // The aim is updated after the move every call, in every phase, so the fans and the
        // drawing follow the player.
        aimAngle = getRadToMine(mX, mY);
    }
    
    private final void resetPhaseTimer()
    {
        phaseTimer = SKM.getRandom().nextInt(100, 300);
    }
    
    private final void randomizeMoveAngle()
    {
        // One of 24 headings, 15° apart, turned into radians.
        moveAngle = SKM.getRandom().nextInt(24)*15.0*(Math.PI/180); 
    }
    
    @Override
    protected final void myPaint(SKMGraphics g)
    {
        g.saveTransform();
        // The body and shell are drawn in a frame rotated by aimAngle around the draw centre. The
        // white dot is drawn after restoreTransform, so its position is computed by hand in screen
        // coordinates.
        g.rotate(aimAngle, mDrawX, mDrawY);
        int n = isDamaging() ? 1 : 0;
        g.drawImage(mImages[n][0], mDrawX-30, mDrawY-30);
        g.setColor(new SKMColor(255, 255, 0, 60));
        if(spiralTimer > 0)
        {
            // The gap is 2·angle degrees centred on the aim axis: a full spiralTimer of 60 gives
            // angle 30, drawn from 30° through 300° of arc.
            int angle = spiralTimer/2;
            g.fillArc(mDrawX-mSizeW/2, mDrawY-mSizeH/2, mSizeW, mSizeH, angle, 360-2*angle);
        }
        else
            g.fillOval(mDrawX-mSizeW/2, mDrawY-mSizeH/2, mSizeW, mSizeH);
        g.restoreTransform();
        setStateColor(g, SKMColor.WHITE);
        // A 3x3 marker 25 px from the centre along aimAngle.
        g.fillOval(mDrawX + SKMUtil.toInt(25*Math.cos(aimAngle)) - 2,
                   mDrawY + SKMUtil.toInt(25*Math.sin(aimAngle)) - 2,
                   3, 3);
    }
}
