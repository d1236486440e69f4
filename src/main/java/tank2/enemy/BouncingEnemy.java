/*
 * Defines an enemy that drifts diagonally in a random horizontal direction and turns back at a
 * fixed play-area rectangle. Below a set height it also does two quick hops every 160 ticks. The
 * constructor fixes its size, speed, damage and guard rates, and prepares a normal and a damaged
 * image set. myMove steers it each tick, and myPaint picks a frame from those sets and draws two
 * eyes on top.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

//跳ね回るだけの敵
public final class BouncingEnemy extends Enemy {
	
	public BouncingEnemy(final int x, final int y, final int type) {
		super(10, x, y, type);
		mMaxH = 22;
		mMaxW = 22;
		mSizeH = 25;
		mSizeW = 25;
		mSpeed = 1.7;
		mDamage = 20;
		mIsThroughBlock = true;
		
		// Picks 1 or 0 with equal chance, so the sign of mSpeedX decides which way it first
		// travels.
		final int dir = SKM.getRandom().nextInt(2) == 0 ? 1 : 0; //左右どちらに跳ねるか
		mSpeedX = mSpeed * (dir != 0 ? 1 : -1);
		mSpeedY = mSpeed / 5;
		mBurstType = 1;
		setGuardRate(2, 0.3);
		setGuardRate(6, 30);
		setGuardRate(4, 20);
		setGuardRate(12, 20);
		//画像
		this.mImages = new SKMImage[2][];
		mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + type + ".png", 0, 0, 25, 25)[0];
		mImages[1] = getDamagedImage(mImages[0]);
	}		
	
	protected final void myMove() {
		//画面の端にぶつかったら跳ね返る
		if (mX < 32 + mSizeW / 2 || 12 * 48 - mSizeW / 2
				< mX) {
			mSpeedX = -mSpeedX;
			// Steps one tick back inside right after reversing, so the next tick does not see it
			// outside again and flip back. With mSizeW 25 (half is 12 by int division), X flips
			// below 44 or above 564.
			mRealX += mSpeedX;
		}
		if (mY < 32 + mSizeH / 2 || 12 * 48 - mSizeH / 2 < mY) {
			mSpeedY = -mSpeedY;
			mRealY += mSpeedY;
		}
		
		if (12 * 8 < mY) {
			//上下に飛び跳ねる
			final int t = mCount % 160;
			if (130 <= t && t < 140) {
				mRealY += -0.1 * (((t - 140) * (t - 140)));
			} else if (140 <= t && t < 150) {
				mRealY += 0.1 * (((t - 140) * (t - 140)));
			}
			if (110 <= t && t < 120) {
				mRealY += -0.1 * (((t - 120) * (t - 120)));
			} else if (120 <= t && t < 130) {
				mRealY += 0.1 * (((t - 120) * (t - 120)));
			}
		}
	}
	
	protected final void myPaint(final SKMGraphics g) {
		// Row 1 is the damaged image set. The frame advances every 3 ticks and cycles through
		// indices 0–2, so each row needs at least three frames.
		g.drawImage(mImages[isDamaging() ? 1 : 0][SKMUtil.toInt(mCount / 3) % 3], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		//目
		setStateColor(g, SKMColor.BLACK);
		g.fillOval(mDrawX - 4 - 3, mDrawY - 2, 6, 6);
		g.fillOval(mDrawX + 6 - 3, mDrawY - 2, 6, 6);
	}	
}
