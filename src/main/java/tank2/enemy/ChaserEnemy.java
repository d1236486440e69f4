/*
 * Defines a heavily guarded enemy that moves in straight dashes toward the player's current
 * position. At the start of each dash it stores the start point, the target and the angle. It
 * speeds up over the first half of the distance and slows down over the rest. When its speed
 * reaches zero, or every 200 ticks, it aims again from wherever it is. myPaint draws a brown block
 * with brows and a barred mouth.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

//追跡型の敵
public final class ChaserEnemy extends Enemy {

	public ChaserEnemy(final int x, final int y, final int type) {
		super(1800, x, y, type);
		mMaxH = 48;
		mMaxW = 48;
		mSizeH = 50;
		mSizeW = 50;
		mDamage = 30;
		mBrakeRate = 0.1;
		mBurstType = 1;
		// Every guard rate is first set to 0.1, and the three setGuardRate calls after the loop
		// then override single entries.
		for (int i = mGuardRate.length - 1; i >= 0; i--) {
			mGuardRate[i] = 0.1;
		}
		setGuardRate(12, 0.01);
		setGuardRate(18, 0.04);
		setGuardRate(4, 0.5);
	}

	protected final void myMove() {
		// Zero speed means the last dash has braked to a halt, so it aims again at once instead of
		// waiting for the 200-tick cycle.
		if (mSpeed == 0 || mCount % 200 == 0) {
			targetX = SKM.getManager().getMine().getX();
			targetY = SKM.getManager().getMine().getY();
			startX = mX;
			startY = mY;
			mSpeed = 0;
			aimRadian = getRad(mX, mY, targetX, targetY);
		}

		//目的地と出発地点との距離の2乗
		final int d = ((targetX - startX) * (targetX - startX) + (targetY - startY)
				* (targetY - startY));
		// d/4 is the square of half the trip length, so it accelerates while more than half the
		// trip remains. For a 100-pixel trip, d is 10000 and it speeds up until it is within 50
		// pixels.
		if (d / 4 < (targetX - mX) * (targetX - mX) + (targetY - mY) * (targetY - mY)) {
			mSpeed += 0.03;
		} else if (0 < mSpeed) {
			// Speed drops by the same 0.03 per tick it was gained, and it is clamped at zero so
			// the retarget check above fires.
			mSpeed -= 0.03;
			if (mSpeed < 0) {
				mSpeed = 0;
			}
		}
		setSpeedByRadian(aimRadian, mSpeed);
	}

	protected final void myPaint(final SKMGraphics g) {
		//描画
		setStateColor(g, 170, 90, 0, 255);
		g.fillRoundRect(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, 8, 8);
		setStateColor(g, SKMColor.BLACK);
		g.drawLine(mDrawX - mSizeW / 2 + 5, mDrawY - mSizeH / 4, mDrawX - 6, mDrawY - mSizeH / 4);
		g.drawLine(mDrawX + mSizeW / 2 - 5, mDrawY - mSizeH / 4, mDrawX + 6, mDrawY - mSizeH / 4);
		int w = mSizeW - 20;
		int x = mDrawX - w / 2;
		int y = mDrawY + 5;
		g.drawRect(x, y, w, 15);
		// With mSizeW 50, w is 30 and step is 3, so ten bars at offsets 0–27 split the mouth
		// rectangle.
		final int step = SKMUtil.toInt((mSizeW - 20) / 10);
		for (int i = 9; i >= 0; i--) {
			g.drawLine(x + i * step, y, x + i * step, y + 15);
		}
	}

	//変数値
	private double aimRadian; //目的地への角度
	private int targetX, targetY, startX, startY;
}
