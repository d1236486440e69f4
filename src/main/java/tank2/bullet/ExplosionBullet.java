/*
 * Fires a slowing projectile that turns into a damaging blast once it stops. In phase 0 it travels
 * with zero damage and passes through targets, losing 0.1 speed per move. When speed reaches zero,
 * die() switches to phase 1: it restores the stored damage, enlarges the blast extent and plays a
 * sound. myMove then runs the burst animation until kill() removes the bullet. Knockback pushes
 * each target away from the blast centre.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.Character;
import tank2.PlayerBullet;

public final class ExplosionBullet extends PlayerBullet
{
	/**
	 * Holds the constructor's damage so the flight deals none; die() puts it back for the blast.
	 */
	private int savedDamage;
	private double initialSpeed;
	private final double cosAngle, sinAngle;
	
	/**
	 * ExplosionBullet
	 * 
	 * @param x 表示位置
	 * @param y 表示位置
	 * @param angle 角度
	 * @param speed スピード
	 * @param type 種類
	 * @param damage ダメージ
	 * 
	 */
	public ExplosionBullet(int x, int y, double angle, double speed, int type, int damage, GameCharacter shooter)
	{
		super(x, y, angle, speed, type, damage, shooter);
		
        mEnergy = 10000;
        mMaxEnergy = 10000;
        savedDamage = mDamage;
        mDamage = 0;
        mIsContDamage = true;
        mIsThroughAttack = true;
        initialSpeed = speed;

        // The heading is fixed at launch; myMove rebuilds the velocity from these values as speed
        // falls.
        cosAngle = Math.cos(angle);
        sinAngle = Math.sin(angle);
        
        // The extent stays zero in flight; die() sets it to 64 for type 12 and 142 otherwise.
        mMaxH = mMaxW = 0;
        // Type 12 is the small variant, with a smaller body and burst image set 4 instead of 5.
        if (type == 12)
        {
        	mSizeH = mSizeW = 5;
        	mBurstType = 4;
        }
        else
        {
        	mSizeH = mSizeW = 15;
        	mBurstType = 5;
        }
        mBurstSound = "";
	}

	// 移動
    @Override
    protected final void myMove()
    {
        if (mPhase == 1)
    	{        	
            // Burst frames advance every two counts, so mCount 0,1,2,3 gives frame 0,0,1,1.
            int count = SKMUtil.toInt(mCount / 2);
            // Four frames before the end the width extent is cleared, and two frames before the
            // end the bullet is removed, so the last two frames are never shown.
            if (count == Character.burstImages[mBurstType].length - 4)
            {
            	// 爆発の消え方を調整
                mMaxW = 0;
            }
            if ((Character.burstImages[mBurstType].length - 2) <= count)
            {
                kill();
            }
    	}
    	// Once die() has set speed to exactly 0.0, the bullet stops moving for good.
    	if (mSpeed == 0)
        {
            return;
        }
    	super.myMove();
        // The slowdown is linear: a launch speed of 3.0 reaches zero after about 30 moves.
        mSpeed -= 0.1;
        if (mSpeed <= 0.0)
        {
            mSpeed = 0.0;
            die();
        }
        // The velocity is recomputed so the next move uses the reduced speed.
        mSpeedX = mSpeed * cosAngle;
        mSpeedY = mSpeed * sinAngle;
    }

    // 生きている状態での動き
    @Override
    protected final void updateWhenAlive()
    {
    	// During the blast the parent's alive update is skipped.
    	if (mPhase == 1)
    	{
    		return;
    	}
    	super.updateWhenAlive();
    }
    
    // 敵と当ったら・弾と接触したときなどに弾が消える
    @Override
	public final void die()
    {
    	// This guard means a hit during the blast, or the stop in myMove, starts the blast only
    	// once.
    	if (mPhase == 1)
    	{
    		return;
    	}
        mPhase = 1;
        mMaxH = mMaxW = (getBulletType() == 12) ? 64 : 142;
        mDamage = savedDamage;
        // Resetting mCount starts the burst animation from frame 0.
        mCount = 0;
        mIsThroughAttack = false;
        mSpeed = 0.0;
        SKM.getManager().playSound("burst");
    }
    @Override
    public final void kill()
    {
        mEnergy = 0;
        mIsDeading = true;
        mCount = mDeadCount;
        cleanUp();
    }
    
    // 互いのキャラクタの位置関係からアタックのXの強さを求める
    @Override
    public final double getDamageSpeedX(GameCharacter target)
    {
        // Knockback points from the blast centre to the target: a target straight to the right
        // gets cos 0 = 1, so full mDamageSpeed in X and 0 in Y, truncated to int.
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
            // The radius shrinks with speed: type 12 (size 5) at half its launch speed gives r =
            // 2*5*0.5 = 5.
            int r = SKMUtil.toInt((2 * mSizeW * mSpeed) / initialSpeed);
            // Four circles 90 degrees apart orbit by one degree per count; i counts down, so the
            // darkest circle (red 60) is drawn last, on top.
            for (int i = 3; i >= 0; i--)
            {
                double radian = (i * 90 + mCount) * (Math.PI / 180.0);
                int x = mDrawX + SKMUtil.toInt(r * Math.cos(radian));
                int y = mDrawY + SKMUtil.toInt(r * Math.sin(radian));
                SKMColor color = new SKMColor(60 + i * 30, 0, 0, 150);
                g.setColor(color);
                g.fillOval(x - r, y - r, (r << 1), (r << 1));
                // Stage 3 adds a white outline one pixel outside each circle.
                if (SKM.getManager().getStage() == 3)
                {
                    g.setColor(SKMColor.WHITE);
                	g.drawOval(x - r - 1, y - r - 1, (r << 1) + 2, (r << 1) + 2);
                }
            }
        }
        else
        {
        	burst(g);
        }
	}


}
