/*
 * Player bullet that flies while bouncing off fixed bounds, then bursts in place: mode 0 bursts
 * after a random frame count, and mode 1 bursts once steady deceleration brings its speed to zero.
 * myMove keeps a two-step state in mPhase. Phase 0 moves and bounces; entering phase 1 stops the
 * bullet, triples its damage and widens its hit area; phase 1 runs the burst frames until kill.
 * myPaint draws the flying shape in phase 0 and the burst otherwise.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.Character;
import tank2.PlayerBullet;

public final class BouncingBullet extends PlayerBullet
{
	/**
	 * Only 0 and 1 lead to a burst in myMove; any other code keeps the bullet in phase 0.
	 */
	private final int mode;
	private final int lifetime;
	private double angle;

	/** 
	 * 壁を跳ね返る弾
	 * 
	 * @param x x
	 * @param y y
	 * @param angle angle
	 * @param speed speed
	 * @param type type
	 * @param damage damage
	 * @param code 0なら時間終了で爆発、1なら速度ゼロで爆発
	 */
	public BouncingBullet(int x, int y, double angle, double speed, int type, int damage, GameCharacter shooter, int code)
	{
		super(x, y, angle, speed, type, damage, shooter);
        mSizeW = mSizeH = 40;
        mMaxW = mMaxH = 36;
        this.angle = angle;
        mIsContDamage = true;
        mIsThroughBlock = true;
        mBurstSound = null;
        mode = code;
        // Drawn once per bullet and compared by equality with mCount, so a mode 0 bullet bursts on
        // exactly that frame.
        lifetime = SKM.getRandom().nextInt(100, 130);
        mBurstType = 5;
	}
	
	// 移動
    @Override
    protected final void myMove()
    {
    	// Each axis is tested on its own, so a corner flips both components. The angle is
    	// recomputed because mode 1 rebuilds velocity from angle below, which would otherwise undo
    	// the bounce.
    	if (mX < (32 + mSizeW / 3) || 608 - (32 + mSizeW / 3) < mX)
        {
            mSpeedX = -mSpeedX;
            angle = Math.atan2(mSpeedY, mSpeedX);
            SKM.getManager().playSound("bowann");
        }
        if (mY < (32 + mSizeH / 3) || 608 - (32 + mSizeH / 3) < mY)
        {
            mSpeedY = -mSpeedY;
            angle = Math.atan2(mSpeedY, mSpeedX);
            SKM.getManager().playSound("bowann");
        }
		// Speed drops by 0.04 per frame and is clamped to exactly 0.0, so the equality test below
		// can match. For example, a speed of 4 reaches zero after about 100 frames.
		if (mode == 1 && 0 < mSpeed)
		{
			mSpeed -= 0.04;
			if (mSpeed < 0.0)
			{
				mSpeed = 0.0;
			}
			setSpeedByRadian(angle, mSpeed);
		}
		if (mPhase == 0 && (((mode == 0 && mCount == lifetime) || (mode == 1 && mSpeed == 0))))
		{
			mPhase = 1;
			mDamage *= 3;
			mCount = 0;
	        mMaxH = mMaxW = 140;
			mSpeedX = 0;
			mSpeedY = 0;
			SKM.getManager().playSound("burst");
			return;
		}
		else if (mPhase == 1)
		{        	
            // Burst frames advance every two counts. With 8 images, mMaxW becomes 0 at count 6
            // (mCount 12) and kill happens at count 9 (mCount 18).
            int count = SKMUtil.toInt(mCount / 2);
            if (count == Character.burstImages[mBurstType].length - 2)
            {
            	// 爆発の消え方を調整
                mMaxW = 0;
            }
            if (Character.burstImages[mBurstType].length < count)
            {
                kill();
            }
		}
    }
    
    // 互いのキャラクタの位置関係からアタックのXの強さを求める
    @Override
    public final double getDamageSpeedX(GameCharacter target)
    {
        // Knockback points from the bullet toward the target and is truncated to an int on each
        // axis.
        double direction = getRad(mX, mY, target.getX(), target.getY());
        return SKMUtil.toInt(mDamageSpeed * Math.cos(direction));
    }
    // 互いのキャラクタの位置関係からアタックのYの強さを求める
    @Override
    public final double getDamageSpeedY(GameCharacter target)
    {
        double direction = getRad(mX, mY, target.getX(), target.getY());
        return SKMUtil.toInt(mDamageSpeed * Math.sin(direction));
    }

	// 描画
	protected final void myPaint(SKMGraphics g)
	{
        if (mPhase == 0)
        {
        	setStateColor(g, 120, 160, 120, 255);
        	// With mSizeW 40, blade is 17 and the six points form a band above the body's top
        	// edge.
        	int blade = mSizeW / 2 - 3;
        	int back = mDrawY - mSizeH / 2 + 2;
        	int[][] arr = new int[2][6];
        	arr[0][0] = mDrawX - blade;
        	arr[1][0] = back - 10;
        	arr[0][1] = mDrawX;
        	arr[1][1] = back - 6;
        	arr[0][2] = mDrawX + blade;
        	arr[1][2] = back - 10;
        	arr[0][3] = mDrawX + blade;
        	arr[1][3] = back - 4;
        	arr[0][4] = mDrawX;
        	arr[1][4] = back;
        	arr[0][5] = mDrawX - blade;
        	arr[1][5] = back - 4;
        	g.fillPolygon(arr[0], arr[1]);
        	int rgb = 140;
        	// Five ovals get lighter by 12 each step (green 140 to 188, red and blue 40 lower).
        	// Each starts i px further in but shrinks by 4i.
        	for (int i = 0; i < 5; i++)
        	{
        		setStateColor(g, rgb - 40, rgb, rgb - 40, 255);
        		g.fillOval(mDrawX - mSizeW / 2 + i, mDrawY - mSizeH / 2 + i, mSizeW - 2 * 2 * i, mSizeH - 2 * 2 * i);
        		rgb += 12;
        	}
        }
        else
        {
        	burst(g);
        }
	}

}
