/*
 * Defines a bomb that shows a countdown and explodes after 200 ticks, or as soon as its energy
 * falls below the maximum. It moves through two phases. In phase 0 it waits and draws a fuse, a
 * shaded body and the seconds left. On detonation it restarts mCount, raises damage to 70, widens
 * its reach to 140 and plays the burst sound. It then plays its burst animation, stops dealing
 * damage on the second-to-last frame, and removes itself after the last one. The getDamageSpeed
 * methods push a hit character along the direction from the bomb to that character.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

//時限爆弾　一定時間後か衝撃を受けると爆発する
public final class FuseBomb extends Enemy {

	//爆発までの時間
	private final int fuseTime = 200;
	private final SKMFont fuseFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.BOLD, 24);

	//コンストラクタ
	public FuseBomb(final int x, final int y, final int type) {
		super(10000, x, y, type);
		mMaxH = 36;
		mMaxW = 36;
		mSizeH = 40;
		mSizeW = 40;
		mDamage = 0;
		mBurstType = 5;
		mIsThroughBlock = true;
		mBurstSound = "";
	}

	protected final void myMove() {
		//一定時間後か衝撃で破裂
		if (mPhase == 0 && (mCount == fuseTime || mEnergy < mMaxEnergy)) {
			mPhase = 1;
			mDamage = 70;
			// mCount is reset so the burst animation below is timed from zero at two ticks per
			// frame.
			mCount = 0;
			mMaxH = 140;
			mMaxW = 140;
			SKM.getManager().playSound("burst");
			mIsThroughDamage = true;
		} else if (mPhase == 1) {
			if (SKMUtil.toInt(mCount / 2) == burstImages[mBurstType].length - 2) {
				// Setting the width to zero on the second-to-last frame ends the damage reach
				// before the animation finishes.
				mMaxW = 0;
			}
			if (burstImages[mBurstType].length <= SKMUtil.toInt(mCount / 2)) {
				kill();
			}
		}

	}

	public final double getDamageSpeedX(final GameCharacter ch) {
		// The push is 6 times the cosine of the bomb-to-character angle, passed through
		// SKMUtil.toInt.
		return SKMUtil.toInt(6 * Math.cos(getRad(mX, mY, ch.getX(), ch.getY())));
	}

	public final double getDamageSpeedY(final GameCharacter ch) {
		return SKMUtil.toInt(6 * Math.sin(getRad(mX, mY, ch.getX(), ch.getY())));
	}

	//描画
	protected final void myPaint(final SKMGraphics g) {
		if (mPhase == 0) {
			//時限爆弾
			//導火線
			setStateColor(g, 120, 160, 120, 255);
			int x0 = mSizeW / 2 - 3;
			int y0 = mDrawY - mSizeH / 2 + 2;
			final int[][] xy = {
					{mDrawX - x0, mDrawX, mDrawX + x0, mDrawX + x0, mDrawX, mDrawX - x0},
					{y0 - 10, y0 - 6, y0 - 10, y0 - 4, y0, y0 - 4}
			};
			g.fillPolygon(xy[0], xy[1]);
			//爆弾本体
			int c = 140;
			// Five ovals, each 1 pixel further in and 4 pixels smaller, with green rising from 140
			// to 188, give the body its shading.
			for (int i = 0; i < 5; i++) {
				setStateColor(g, c - 40, c, c - 40, 255);
				g.fillOval(mDrawX - mSizeW / 2 + i, mDrawY - mSizeH / 2 + i, mSizeW - 4 * i, mSizeH - 4 * i);
				c += 12;
			}
			//カウントダウン
			setStateColor(g, 225, 100, 0, 255);
			g.setFont(fuseFont);
			// Shows 6 at mCount 0, and 1 from mCount 160 to 199.
			g.drawCenteringString(((fuseTime - mCount) / 40 + 1) + "", mDrawX, mDrawY);

		} else {
			burst(g);
		}
	}
}
