/*
 * Enemy-style bullet with four movement modes chosen by the constructor code. -1 stays still. 0
 * flies straight and turns once toward the mine when it crosses the mine's line. 1 passes through
 * blocks and turns once at an edge margin, dying on the next edge. A code above 1 packs a mode and
 * a target point. The bullet slides to that point over 30 frames, waits for the shared launchFlag,
 * then fires: mode 2 fires at a point near where the mine was at construction, and mode 3 fires
 * along a facing chosen from which edge the target is near. The single image is re-rotated
 * whenever the angle changes.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

public final class HomingBullet2 extends PlayerBullet
{
	private int mode;
	private double angle;
	private int stage;
	private int originX, originY;
	private int targetX, targetY;
	private int mineX, mineY;
	private final int imageIndex;
	/**
	 * Static, so one flag releases every waiting mode 2/3 bullet at once.
	 */
	public static int launchFlag = 0; // 0:指定位置に移動中 1:発射

	public HomingBullet2(int x, int y, double angle, double speed, int type, int damage, GameCharacter shooter, int code)
	{
		super(x, y, angle, speed, type, damage, shooter);
		this.angle = angle;
        if (bulletImages[10] == null)
        {
        	ImageBullet.loadBulletImages();
        }
        mSizeW = mSizeH = 10;
        mMaxW = mMaxH = 22;
        if (code == 0)
        {
        	imageIndex = 11;
        }
        else
        {
        	imageIndex = 10;
        }
        if (code == -1)
        {
        	mode = -1;
        }
        else if (code == 0)
        {
        	mIsAvoidDamageCount = true;
        	mode = 0; // 横方向に移動して敵を見つけると向き変わる
        }
        else if (code == 1)
        {
        	mIsThroughBlock = true;
        	mode = 1; // ブロックがあるとすり抜け画面端へ行く
        }
        else if (1 < code) // 弾の指定位置
        {
        	originX = mX;
        	originY = mY;
        	// Packed as mode*1000000 + x*1000 + y. For example, 2150300 gives mode 2, target (150,
        	// 300).
        	targetX = SKMUtil.toInt((code % 1000000) / 1000);
        	targetY = (code % 1000000) % 1000;
        	mode = SKMUtil.toInt(code / 1000000);
        	// Checks run in order, so a target near a left or right edge wins over one near the
        	// top.
        	if (targetX < 90)
        	{
        		this.angle = 0.0;
        	}
        	else if (608 - 90 < targetX)
        	{
        		this.angle = Math.PI;
        	}
        	else if (targetY < 90)
        	{
        		this.angle = Math.PI / 2;
        	}
        	else
        	{
        		this.angle = Math.PI * 3 / 2;
        	}
        	// Speed zero so that only setXY moves the bullet until launch.
        	setSpeedByRadian(this.angle, 0);
        	if (mode == 2)
        	{
        		mineX = SKM.getManager().getMine().getX();
        		mineY = SKM.getManager().getMine().getY();
        		// The aim point is shifted 80 px at random across the facing: along x when facing
        		// vertically, along y when facing horizontally.
        		if (this.angle != 0.0 && this.angle != Math.PI)
        		{
            		mineX += (SKM.getRandom().nextInt(2) == 0 ? 1 : -1) * 80;
        		}
        		else
        		{
        			mineY += (SKM.getRandom().nextInt(2) == 0 ? 1 : -1) * 80;
        		}
        	}
        }
        mDeadCount = 20;
        mBurstType = 6;
        mBurstSound = null;
    	mImages = new SKMImage[1][1];
    	rotateImage(this.angle);
	}
	
	private final void rotateImage(double angle)
	{
		SKMImage img = SKMImageFuncs.getRotatedImageByRadian(bulletImages[imageIndex][0], angle, SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
		// The previous rotated image is released before being replaced. It is null on the first
		// call because mImages was just created.
		if (mImages[0][0] != null)
		{
			mImages[0][0].release();
		}
		mImages[0][0] = img;
	}

	@Override
	protected final void myMove()
	{
		if (mode == -1)
		{
			return;
		}
		double oldAngle = angle;
		if (mode == 0) // 横に移動して、敵を見つけると向き変わる
		{
			// stage makes the turn happen only once.
			if (stage != 0)
			{
				return;
			}
			int sx = SKM.getManager().getMine().getX();
			int sy = SKM.getManager().getMine().getY();
			// Matches when the mine's coordinate lies within the last two steps of travel behind
			// the bullet on its moving axis. The bullet then turns toward the mine on the other
			// axis.
			if (((0 < mSpeedX && (mX - (mSpeedX * 2) <= sx && sx <= mX)) || (mSpeedX < 0 && mX <= sx && sx <= (mX - (mSpeedX * 2)))))
			{
				stage++;
				if (sy < mY)
				{
					angle = Math.PI * 3 / 2;
				}
				else
				{
					angle = Math.PI / 2;
				}
				setSpeedByRadian(angle, mSpeed);
			}
			else if ((0 < mSpeedY && (mY - (mSpeedY * 2) <= sy && sy <= mY)) || (mSpeedY < 0 && mY <= sy && sy <= (mY - (mSpeedY * 2))))
			{
				stage++;
				if (sx < mX)
				{
					angle = Math.PI;
				}
				else
				{
					angle = 0;
				}
				setSpeedByRadian(angle, mSpeed);
			}
		}
		else if (mode == 1) // ブロック避けながら画面端に行く
		{
        	if (mX < 64 || 608 - 64 < mX)
        	{
        		// stage 0 turns and becomes 1; a second edge contact dies. Stepping back by one
        		// speed keeps the bullet from re-triggering on the next frame.
        		if (stage++ == 1)
        		{
        			die();
        			return;
        		}
        		setXY(SKMUtil.toInt(mX - mSpeedX), mY);
                if (304 < mY)
                {
                    angle = Math.PI + Math.PI / 2;
                }
                else
                {
                    angle = Math.PI / 2;
                }
    			setSpeedByRadian(angle, mSpeed);
        	}
        	else if (mY < 64 || 608 - 64 < mY)
        	{
    			if (stage++ == 1)
    			{
    				die();
    				return;
    			}
    			setXY(mX, SKMUtil.toInt(mY - mSpeedY));
                if (304 < mX)
                {
                    angle = Math.PI;
                }
                else
                {
                    angle = 0;
                }
    			setSpeedByRadian(angle, mSpeed);
        	}
		}
		else if (mode == 2 || mode == 3) // 指定位置に移動し、発射の合図で動き出す
		{
			if (mShooter.getEnergy() == 0)
			{
				die();
				return;
			}
			if (launchFlag == 0 && stage == 0)
			{
				// Integer interpolation from origin to target. For example, origin x 300, target
				// 150, mCount 15 gives 225. The bullet arrives at mCount 30, where stage becomes
				// 1.
				int x = originX + SKMUtil.toInt(mCount * (targetX - originX) / 30);
				int y = originY + SKMUtil.toInt(mCount * (targetY - originY) / 30);
				setXY(x, y);
				if (mCount == 30)
				{
					stage = 1;
				}
			}
			// Fires once: stage 2 blocks both branches afterward.
			if (launchFlag != 0 && stage == 1)
			{
				if (mode == 2)
				{
					angle = getRad(mX, mY, mineX, mineY);
				}
    			setSpeedByRadian(angle, mSpeed);
				stage = 2;
			}
			
		}
		// Rotation only when the angle actually changed avoids rebuilding the image every frame.
		if (angle != oldAngle)
		{
			rotateImage(angle);
		}
	}

	protected final void myPaint(SKMGraphics g)
	{
    	g.drawImage(mImages[0][0], mDrawX - mSizeW * 2, mDrawY - mSizeH * 2);
	}

}
