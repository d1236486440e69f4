/*
 * Image bullet whose code picks a look and size (ones digit) and a motion (tens digit). Mode 1
 * passes through blocks, speeds up each frame and is killed near its shooter or after 800 frames.
 * Mode 2 slows to a floor of 1. Any mode dies once the shooter's energy reaches zero.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

public final class SpeedBullet extends PlayerBullet
{
	private final int variant;
	private double minDistance;
	private double angle;
	private final int mode;

    public SpeedBullet(int x, int y, double angle, double speed, int type, int damage, GameCharacter shooter, int code)
    {
    	super(x, y, angle, speed, type, damage, shooter);
    	// For example, code 12 gives mode 1 and variant 2.
    	mode = SKMUtil.toInt(code / 10);
    	variant = code % 10;
        this.angle = angle;
        String f = null;
    	if (this.variant == 0)
    	{
            mSizeH = 10;
            mSizeW = 12;
            mMaxH = 32;
            mMaxW = 40;
    		f = "bullet48.png";
    	}
    	else if (this.variant == 1)
    	{
            mSizeH = 10; // 大きい弾
            mSizeW = 14;
            mMaxH = 36;
            mMaxW = 48;
    		f = "enemy127.png";
        	mBurstType = 4;
    	}
    	else
    	{
            mSizeH = 15;
            mSizeW = 8;
            mMaxH = 50;
            mMaxW = 26;
    		f = "enemy126.png";
        	mBurstType = 6;
        	minDistance = 1000000.0;
    	}
    	if (mode == 1)
    	{
            mIsThroughBlock = true;
	        mIsNotDieOut = true;
    	}
    	
    	mImages = new SKMImage[1][1];
    	mImages[0][0] = new SKMImage(f);
    }

	@Override
	protected final void myMove()
	{
		if (mode == 1)
		{
			// Acceleration of 0.04 per frame. minDistance tracks the closest Manhattan distance to
			// the shooter; when d is not a new minimum and under 100, the bullet is killed.
			mSpeed += 0.04;
			setSpeedByRadian(angle, mSpeed);
    		double d = Math.abs(mX - mShooter.getX()) + Math.abs(mY - mShooter.getY());
    		if (d < minDistance)
    		{
    			minDistance = d;
    		}
    		else if (d < 100)
    		{
    			kill();
    		}
    		if (800 < mCount)
    		{
    			kill();
    		}
		}
		else if (mode == 2)
		{
			// Deceleration of 0.05 per frame. A speed of 3 reaches the floor of 1 after 40 frames
			// and keeps moving at that speed.
			mSpeed -= 0.05;
			if (mSpeed < 1)
			{
				mSpeed = 1;
			}
			setSpeedByRadian(angle, mSpeed);
		}
		// Checked every frame in every mode, so bullets vanish along with their shooter.
		if (mShooter.getEnergy() == 0)
		{
			die();
		}
	}

	protected final void myPaint(SKMGraphics g)
	{
        g.drawImage(mImages[0][0], mDrawX - mSizeW * 2, mDrawY - mSizeH * 2);
	}

}
