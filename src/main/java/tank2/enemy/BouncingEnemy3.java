/*
 * Runs an enemy that moves diagonally at a fixed speed and bounces off blocks and the edges of the
 * play area. The constructor picks one of four diagonal directions and keeps a copy of the
 * velocity in storedSpeedX and storedSpeedY. isAttackBlocks uses that copy to step back after a
 * block hit and to reverse an axis with a new random speed. myPaint draws the normal or the
 * damaged image.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class BouncingEnemy3 extends Enemy
{
	/**
	 * Copy of the last velocity set here, used to undo a step and to choose the bounce direction
	 * when mSpeedX or mSpeedY reads zero.
	 */
	private double storedSpeedX, storedSpeedY;
	public BouncingEnemy3(int x, int y, int type)
	{
		super(32, x, y, type);
		mSizeW = 32;
		mSizeH = 60;
		mMaxW = mSizeW - 2;
		mMaxH = mSizeH - 4;
		mDamage = 65;
		mSpeed = 4.1;
		int radianIdx = SKM.getRandom().nextInt(4);
		// radianIdx 0 to 3 gives 45, 135, 225 or 315 degrees, converted to radians, so speed 4.1
		// splits evenly across both axes.
		setSpeedByRadian((radianIdx * 90 + 45) * 0.017453292519943295, mSpeed);
		storedSpeedX = mSpeedX;
		storedSpeedY = mSpeedY;
		
		setGuardRate(6, 0.3);
		setGuardRate(4, 2.0);
		setGuardRate(17, 1.8);

		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy"+type+".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	// ブロックに当たっているかを調べ、当たっていれば位置を戻して跳ね返る
	// 画面端でも跳ね返る。常に-1を返す
	public final int isAttackBlocks(SKMArray blocks)
	{
		final int crash = super.isAttackBlocks(blocks);
		if(crash != -1) {
			// 元に戻す
			setXY(SKMUtil.toInt(mX-storedSpeedX), SKMUtil.toInt(mY-storedSpeedY));

			SKMRandomTool r = SKM.getRandom();

			// Only an axis whose speed is zero is reversed; for example, storedSpeedX 2.9 gives
			// sign 1, then -37/10 = -3.7.
			if(mSpeedX == 0.0) {
				int sign = (0.0 < storedSpeedX) ? 1 : -1;
				storedSpeedX = -sign*r.nextInt(30, 50)/10.0;
				mSpeedX = storedSpeedX;
			}
			if(mSpeedY == 0.0) {
				int sign = (0.0 < storedSpeedY) ? 1 : -1;
				storedSpeedY = -sign*r.nextInt(30, 50)/10.0;
				mSpeedY = storedSpeedY;
			}
		}
		else {
			SKMRandomTool r = SKM.getRandom();
			// Horizontal limits are 32+16 = 48 and 608-48 = 560. With height 60, the vertical
			// limits are 62 and 546.
			if( mX < 32 + mSizeW/2 || 608-(32 + mSizeW/2) < mX ) {
				double sign = (0.0 < storedSpeedX) ? 1 : -1;
				storedSpeedX = -sign*r.nextInt(30, 50)/10.0;
				mSpeedX = storedSpeedX;
			}
			if( mY < 32 + mSizeH/2 || 608-(32 + mSizeH/2) < mY ) {
				double sign = (0.0 < storedSpeedY) ? 1 : -1;
				storedSpeedY = -sign*r.nextInt(30, 50)/10.0;
				mSpeedY = storedSpeedY;
			}
		}
		return -1;
	}

	protected final void myPaint(SKMGraphics g)
	{
		int idx = (isDamaging() ? 1 : 0);
		g.drawImage(mImages[idx][0], mDrawX - mSizeW/2,
				mDrawY - mSizeH/2);
	}
}
