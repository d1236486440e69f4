/*
 * Energy orb that keeps flying after hits and leaves a burst animation at each spot where it was
 * struck. It starts with 10000 energy. myMove treats any loss as a hit, refills the energy and
 * records the position in a table of at most 20 entries, each with an age counter. myMove and
 * deadMove age those counters, and myPaint draws the matching frame from Character.burstImages.
 * isOut and isDead keep the bullet alive while a recorded burst still has frames to show, and a
 * pulse value swinging between 0 and 255 cycles the orb's colours.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.Character;
import tank2.PlayerBullet;

/**
 * 当たった位置に爆発を残すエネルギー弾
 *
 */
public final class EnergyBullet extends PlayerBullet {
	/**
	 * Colour phase from 0 to 255, moved by 10 each tick in the direction set by growing.
	 */
	private int pulse;
	private boolean growing;
	private final SKMColor glowColor = new SKMColor(255, 255, 0, 160);
	/**
	 * Each row holds x, y and an age counter; only the first trailCount rows are in use.
	 */
	private final int[][] trailPoints;
	private int trailCount;
	/**
	 * Side of the burst image in pixels, used to centre it on the recorded point.
	 */
	private final int burstSize;

	/**
	 * 配置場所を指定してのコンストラクタ
	 *
	 * @param x
	 * @param y
	 * @param angle
	 * @param speed
	 * @param type
	 * @param power
	 * @param parent
	 */
	public EnergyBullet(int x, int y, double angle, double speed, int type, int power, GameCharacter parent) {
		super(x, y, angle, speed, type, power, parent);
		mEnergy = mMaxEnergy = 10000;
		if (isSpecialType()) {
			mSizeH = mSizeW = 10;
			mMaxH = mMaxW = 18;
			mBurstType = 0;
			burstSize = 42;
		} else {
			mSizeH = mSizeW = 20;
			mMaxH = mMaxW = 36;
			mBurstType = 1;
			// The larger kinds set mIsContDamage and use burst type 1 with a 64-pixel burst.
			mIsContDamage = true;
			burstSize = 64;
		}
		trailPoints = new int[20][3];
	}

	public final void myMove() {
		// Entries still at (0, 0) are skipped and never age.
		for (int i = 0; i < trailCount; i++) {
			if ((trailPoints[i][0] == 0) && (trailPoints[i][1] == 0)) {
				continue;
			}
			trailPoints[i][2]++;
		}

		// ダメージを受けたらエネルギーを戻し、その位置に爆発を記録する
		if ((mEnergy < mMaxEnergy) && (mEnergy != 0)) {
			mEnergy = mMaxEnergy;
			// After 20 hits are stored, later hits still refill energy but add no burst.
			if (trailCount < trailPoints.length) {
				trailPoints[trailCount][0] = mX;
				trailPoints[trailCount][1] = mY;
				trailCount++;
			}
		}

		// While growing is true the phase falls, otherwise it rises; from 250 rising it reaches
		// 260, is clamped to 255 and then starts falling.
		if (growing) {
			pulse = pulse - 10;
		} else {
			pulse += 10;
		}
		if (255 < pulse) {
			pulse = 255;
			growing = true;
		} else if (pulse < 0) {
			pulse = 0;
			growing = false;
		}
	}

	private final boolean isSpecialType() {
		int type = getBulletType();
		if ((type == 8) || (type == 38)) {
			return true;
		} else {
			return false;
		}
	}

	public final double getDamageSpeedX(GameCharacter enemy) {
		if (isSpecialType()) {
			return SKMUtil.toInt(mX - mTmpX) / 2;
		} else {
			return super.getDamageSpeedX(enemy);
		}
	}

	public final double getDamageSpeedY(GameCharacter enemy) {
		if (isSpecialType()) {
			return SKMUtil.toInt(mY - mTmpY) / 2;
		} else {
			return super.getDamageSpeedY(enemy);
		}
	}
    
    @Override
	public final boolean isOut() {
		boolean result = super.isOut();
		if (result) {
			for (int i = 0; i < trailCount; i++) {
				// Each burst frame lasts two ticks, so an age of 7 shows frame 3; any entry with
				// frames left stops the bullet from being reported out.
				int index = SKMUtil.toInt(trailPoints[i][2] / 2);
				if (index < Character.burstImages[mBurstType].length) {
					return false;
				}
			}
		}
		return result;
	}
    
    protected final void deadMove() {
		super.deadMove();
		for (int i = 0; i < trailCount; i++) {
			if ((trailPoints[i][0] == 0) && (trailPoints[i][1] == 0)) {
				continue;
			}
			trailPoints[i][2]++;
		}
	}
	
	/**
	 * Same check as isOut, applied to the death flag so the bullet stays until its bursts have
	 * played.
	 */
	public final boolean isDead() {
		boolean result = super.isDead();
		if (result) {
			for (int i = 0; i < trailCount; i++) {
				int index = SKMUtil.toInt(trailPoints[i][2] / 2);
				if (index < Character.burstImages[mBurstType].length) {
					return false;
                }
            }
        }
		return result;
    }

	protected final void myPaint(SKMGraphics g) {
		// The two glow points run 90 degrees apart around the orb and advance 10 degrees a tick. A
		// point counts as in front while its angle is strictly between 90 and 270; mCount 12 gives
		// 120 and 210, both in front.
		int degree1 = (10 * mCount) % 360;
		int degree2 = (10 * mCount + 90) % 360;
		boolean front1 = ((90 < degree1) && (degree1 < 270)) ? true : false;
		boolean front2 = ((90 < degree2) && (degree2 < 270)) ? true : false;
		// mSizeW / 2 is integer division before the sine, so a 20-pixel size gives a 10-pixel
		// swing.
		int plusX1 = mDrawX + SKMUtil.toInt(mSizeW / 2 * Math.sin(degree1 * (Math.PI / 180)));
		int minusY1 = mDrawY - SKMUtil.toInt(mSizeH / 2 * Math.sin(degree1 * (Math.PI / 180)));
		int minusX2 = mDrawX - SKMUtil.toInt(mSizeW / 2 * Math.sin(degree2 * (Math.PI / 180)));
		int minusY2 = mDrawY - SKMUtil.toInt(mSizeH / 2 * Math.sin(degree2 * (Math.PI / 180)));
		int type = getBulletType();

		// The outer ring and the core use opposite mixes of the same pulse, so as one turns red
		// the other turns blue.
		g.setColor(new SKMColor(pulse, 0, 255 - pulse, 160));
		g.drawOval(mDrawX - mSizeW, mDrawY - mSizeH, mSizeW << 1, mSizeH << 1);
		if (SKM.getManager().getStage() == 3) {
			g.setColor(SKMColor.WHITE);
			g.drawOval(mDrawX - mSizeW - 1, mDrawY - mSizeH - 1, (mSizeW << 1) + 2, (mSizeH << 1) + 2);
		}

		// For type 9, glow points behind the orb are drawn before the core so it covers them;
		// points in front are drawn after it.
		if (type == 9) {
			if (!front1) {
				g.setColor(glowColor);
				g.fillOval(plusX1 - 6, minusY1 - 6, 12, 12);
			}
			if (!front2) {
				g.setColor(glowColor);
				g.fillOval(minusX2 - 6, minusY2 - 6, 12, 12);
			}
		}
		g.setColor(new SKMColor(255 - pulse, 0, pulse, 160));
		g.fillOval(mDrawX - 2 * mSizeW / 3, mDrawY - 2 * mSizeH / 3, 4 * mSizeW / 3, 4 * mSizeH / 3);
		if (type == 9) {
			if (front1) {
				g.setColor(glowColor);
				g.fillOval(plusX1 - 6, minusY1 - 6, 12, 12);
			}
			if (front2) {
				g.setColor(glowColor);
				g.fillOval(minusX2 - 6, minusY2 - 6, 12, 12);
			}
		}

		for (int i = 0; i < trailCount; i++) {
			if ((trailPoints[i][0] == 0) && (trailPoints[i][1] == 0)) {
				continue;
			}
			int index = SKMUtil.toInt(trailPoints[i][2] / 2);
			if (index >= Character.burstImages[mBurstType].length) {
				continue;
			}
			// Draws the burst frame centred on the hit position recorded in myMove.
			g.drawImage(Character.burstImages[mBurstType][index], trailPoints[i][0] - burstSize / 2, trailPoints[i][1] - burstSize / 2);
		}
	}
}
