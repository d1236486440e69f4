/*
 * Moves a bullet along a rotated figure-eight around its launch point, computing each position
 * directly instead of from a velocity. The constructor fixes the origin, the heading and a winding
 * chosen by alternating static counters. myMove maps mCount to a point on the curve and calls
 * die() once a full period has passed. myPaint cycles through eight frames loaded once into
 * bulletImages[17], and the bullet never applies knockback.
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

public final class OrbitBullet3 extends PlayerBullet
{
	/**
	 * These counters are shared by all instances: type 17 and every other type alternate
	 * separately, the first shot getting -1 and the next +1.
	 */
	private static int leftCount, rightCount; // 種類ごとの発射数
	private final int direction;
	private final int originX, originY;
	private double angle;
	
	/**
	 * OrbitBullet3
	 * 
	 * @param x 表示位置
	 * @param y 表示位置
	 * @param angle 角度
	 * @param speed スピード
	 * @param type 種類
	 * @param damage ダメージ
	 * 
	 */
	public OrbitBullet3(int x, int y, double angle, double speed, int type, int damage, GameCharacter shooter)
	{
		// The parent gets speed 0 so it adds no velocity; mSpeed only sets the size and period of
		// the orbit.
		super(x, y, angle, 0, type, damage, shooter);
        mSpeed = speed;
        originX = x;
        originY = y;
        mMaxEnergy = mEnergy = 10000;
        mIsContDamage = true;

        this.angle = angle;
		mSizeW = mSizeH = 15;
        mMaxW = mMaxH = 34;
    	mBurstType = 6;
    	mDeadCount = 30;
    	if (bulletImages[17] == null)
    	{
    		loadImages();
    	}
    	if (type == 17)
    	{
    		direction = (leftCount % 2 == 0) ? -1 : 1;
    		leftCount++;
    	}
    	else
    	{
    		direction = (rightCount % 2 == 0) ? -1 : 1;
    		rightCount++;
    	}
	}

	public static void loadImages()
	{
		if (bulletImages[17] == null)
		{
			SKMImage basic = new SKMImage("bullet17.png");
			bulletImages[17] = new SKMImage[8];
			bulletImages[17][0] = basic;
			bulletImages[17][1] = SKMImageFuncs.getRotatedImageByRadian(basic, Math.PI / 4, SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
			// Frames 2 to 7 are each built from the frame two places before it, giving eight
			// frames from the plain and 45-degree images.
			for (int i = 0; i < 3; i++)
			{
				bulletImages[17][(i << 1) + 2] = SKMImageFuncs.getRotatedImage(bulletImages[17][(i << 1)], 2);
				bulletImages[17][(i << 1) + 3] = SKMImageFuncs.getRotatedImage(bulletImages[17][(i << 1) + 1], 2);
			}
		}
	}
	
	@Override
	protected final void myMove()
	{
		// The period is measured in counts: speed 2 gives 80 counts for one loop.
		double period = SKMUtil.toInt(160 / mSpeed);
		
		if (period <= mCount)
		{
			mBurstSound = null;
			die();
		}

		double rad = (Math.PI * 2 * mCount) / period;
		
		// A long axis of 200/speed and a cross axis of 50/speed at twice the frequency trace a
		// figure-eight; at speed 2 that is ±100 by ±25 pixels, and direction mirrors the lobes.
		double rx = (200 / mSpeed) * Math.sin(rad);
		double ry = direction * (50 / mSpeed) * Math.sin(rad * 2);

		// The curve is rotated so its long axis lies along the launch angle, and it returns to the
		// origin when rad reaches 2π.
		int x = SKMUtil.toInt(rx * Math.cos(angle) + ry * Math.sin(angle));
		int y = SKMUtil.toInt(rx * Math.sin(angle) - ry * Math.cos(angle));

		setXY(originX + x, originY + y);
	}

    // アタックのXの強さは常に0
    @Override
    public final double getDamageSpeedX(GameCharacter target)
    {
    	return 0;
    }
    
    // アタックのYの強さは常に0
    @Override
    public final double getDamageSpeedY(GameCharacter target)
    {
    	return 0;
    }

	// 描画
	protected final void myPaint(SKMGraphics g)
	{
		// The frame advances every 3 counts; a winding of -1 plays the frames backwards, so index
		// 0 becomes 7.
		int i = SKMUtil.toInt(mCount / 3) % 8;
		if (direction == -1)
		{
			i = 8 - i - 1;
		}
		g.drawImage(bulletImages[17][i], mDrawX - 20, mDrawY - 20);
	}

}
