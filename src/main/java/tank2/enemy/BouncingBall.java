/*
 * Implements a ball enemy that flies on a diagonal, bounces off blocks and the field edges with a
 * new random speed, and shoots at intervals. Any loss of energy moves it to phase 1, where it
 * stops, removes its own bullets, enlarges mMaxW and mMaxH, and plays its burst frames until it is
 * killed.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public final class BouncingBall extends Enemy
{
	/**
	 * Last speed set on each axis. Its sign decides which way the next bounce goes, and it is the
	 * step taken back after a block hit.
	 */
	private double bounceSpeedX, bounceSpeedY;
	private int width, height;

	public BouncingBall(int pX, int pY, int pType)
	{
		super(10000, pX, pY, pType);
		mSizeW = 36;
		mSizeH = 20;
		mMaxW = 52;
		mMaxH = 36;
		mDamage = 26;
		mPowerRate = 2.0;
		mBurstType = 5;
		mBurstSound = null;

		mSpeed = 3.8;
		// If nextInt(4) returns 2, the angle is 2*90+45 = 225 degrees, one of four diagonals.
		double r = (SKM.getRandom().nextInt(4) * 90 + 45) * (Math.PI / 180);
		setSpeedByRadian(r, mSpeed);
		bounceSpeedX = mSpeedX;
		bounceSpeedY = mSpeedY;

		mBulletSpeed = 5.2;
		mBulletType = 39;
		mBulletOption = 1;
		setShotInfo(15, SKM.getRandom().nextInt(80, 120));

		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("enemy" + pType + ".png");
	}

	protected final void myMove()
	{
		gapShot(20);
		if ((mPhase == 0) && (mEnergy < mMaxEnergy)) {
			mPhase = 1;
			mDamage = 100;
			mCount = 0;
			mMaxH = 140;
			mMaxW = 140;
			SKM.getManager().playSound("glass");
			mIsThroughDamage = true;
			mSpeedY =0.0;
			mSpeedX =0.0;
			mAddSpeedY =0.0;
			mAddSpeedX =0.0;
			mBrakeRate = 20;
			// 弾消し
			for (int i = mBullets.size() - 1; i >= 0; i--) {
				((GameCharacter)mBullets.get(i)).die();
			}
		} else if ((mPhase == 1) && (burstImages[mBurstType].length <= SKMUtil.toInt(mCount / 2))) {
			// Phase 1 ends once mCount/2 reaches the number of burst frames for mBurstType.
			kill();
		}
	}

	public final int isAttackBlocks(SKMArray p)
	{
		int r = super.isAttackBlocks(p);
		if (r != -1) {
			// Moves back by one stored step, then reverses each axis whose speed is now zero with
			// a size of nextInt(20, 40)/10. For example, bounceSpeedX 2.7 with a draw of 30
			// becomes -3.0.
			setXY(SKMUtil.toInt(mX - bounceSpeedX), SKMUtil.toInt(mY - bounceSpeedY));
			SKMRandomTool random = SKM.getRandom();
			if (mSpeedX == 0.0) {
				r = (0 < bounceSpeedX) ? 1 : -1;
				bounceSpeedX = -r * random.nextInt(20, 40) / 10.0;
				mSpeedX = bounceSpeedX;
			}
			if (mSpeedY == 0.0) {
				r = (0 < bounceSpeedY) ? 1 : -1;
				bounceSpeedY = -r * random.nextInt(20, 40) / 10.0;
				mSpeedY = bounceSpeedY;
			}
		} else {
			SKMRandomTool random = SKM.getRandom();
			// With no block hit, the field edges cause the bounce instead. Width 36 gives x limits
			// of 32+18 = 50 and 640-64-18 = 558.
			if ((mX < (32 + mSizeW / 2)) || (640 - 32 - 32 - mSizeW / 2 < mX)) {
				r = (0 < bounceSpeedX) ? 1 : -1;
				bounceSpeedX = -r * random.nextInt(20, 40) / 10.0;
				mSpeedX = bounceSpeedX;
			}
			if ((mY < (32 + mSizeH / 2)) || (640 - 32 - 32 - mSizeH / 2 < mY)) {
				r = (0 < bounceSpeedY) ? 1 : -1;
				bounceSpeedY = -r * random.nextInt(20, 40) / 10.0;
				mSpeedY = bounceSpeedY;
			}
		}
		// Always reports no block hit, since the bounce has already been applied here.
		return -1;
	}

	public final double getDamageSpeedX(GameCharacter pC)
	{
		// Knockback of size 6 pointing from the ball toward pC. If pC is straight to the right,
		// this gives 6 and the y version gives 0.
		return SKMUtil.toInt(6 * Math.cos(getRad(mX, mY, pC.getX(), pC.getY())));
	}

	public final double getDamageSpeedY(GameCharacter pC)
	{
		return SKMUtil.toInt(6 * Math.sin(getRad(mX, mY, pC.getX(), pC.getY())));
	}

	protected final void myPaint(SKMGraphics g)
	{
		if (mPhase == 0) {
			g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		} else {
			burst(g);
		}
	}

}
