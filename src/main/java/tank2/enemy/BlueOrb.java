/*
 * An enemy that drifts in straight runs and is drawn as a blue orb with two yellow satellites.
 * myMove speeds up by 0.03 per frame until the speed passes 5, then brakes by 0.05 per frame to a
 * stop and picks a fresh random heading, so the orb surges and settles again and again. Every
 * frame it calls gapShot and advances orbitAngle, which myPaint uses to swing the satellites.
 * isAttackBlocks turns a block hit into a reversal and never reports the hit.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class BlueOrb extends Enemy {
	private double heading;
	private boolean boosting;
	private double orbitAngle;

	public BlueOrb(int x, int y, int imageId) {
		super(80, x, y, imageId);
		mMaxW = (mMaxH = 36);
		mSizeW = (mSizeH = 40);
		mDamage = 40;
		SKMRandomTool rand = SKM.getRandom();
		// Start with a random whole-degree heading, converted to radians.
		heading = (rand.nextInt(360) * 0.017453292519943295D);
		mIsOutReflect = true;
		mBulletType = 30;
		mBulletSpeed = 5.0D;
		setShotInfo(24, rand.nextInt(140, 220));
		mShotType = 4;
		orbitAngle = (rand.nextInt(180) * 0.017453292519943295D);
	}

	protected final void myMove() {
		// Speed cycle: from 0 it takes about 167 frames to exceed 5, then about 100 frames to
		// brake back to 0.
		if (boosting) {
			mSpeed -= 0.05D;
			if (mSpeed <= 0.0D) {
				boosting = false;
				heading = (SKM.getRandom().nextInt(360) * 0.017453292519943295D);
				mSpeed = 0.0D;
			}
		} else {
			mSpeed += 0.03D;
			if (5.0D < mSpeed) {
				boosting = true;
			}
		}
		setSpeedByRadian(heading, mSpeed);
		gapShot(20);
		// Advance the satellites one degree per frame and keep the angle within (0, pi].
		orbitAngle += 0.017453292519943295D;
		if (3.141592653589793D < orbitAngle)
			orbitAngle -= 3.141592653589793D;
	}

	/**
	 * When a block is hit, the orb turns by pi and undoes its last step so it is not left inside
	 * the block. It always returns -1, so callers never get a block index.
	 */
	public final int isAttackBlocks(SKMArray blocks) {
		int index = super.isAttackBlocks(blocks);
		if (index != -1) {
			heading += 3.141592653589793D;
			mRealX -= mSpeedX;
			mRealY -= mSpeedY;
		}
		return -1;
	}

	protected final void myPaint(SKMGraphics g) {
		// Ranges from -30 to 30 and sets the satellite brightness. The outer satellite gets 225 +
		// floatY and the inner one gets 225 - floatY, so one brightens while the other dims.
		int floatY = SKMUtil.toInt(30.0D * Math.sin(mCount * 0.017453292519943295D));
		// Both satellites use the cosine of angles pi apart, so they slide in opposite directions
		// along one tilted line. With the default sizes they reach 52 px sideways and 20 px up or
		// down.
		int outerX = mDrawX + SKMUtil.toInt((mSizeW + mMaxW / 3) * Math.cos(orbitAngle));
		int outerY = mDrawY - SKMUtil.toInt(mSizeW / 2 * Math.cos(orbitAngle));
		int innerX = mDrawX + SKMUtil.toInt((mSizeW + mMaxW / 3) * Math.cos(orbitAngle + 3.141592653589793D));
		int innerY = mDrawY - SKMUtil.toInt(mSizeW / 2 * Math.cos(orbitAngle + 3.141592653589793D));
		setStateColor(g, floatY + 225, floatY + 225, 0, 255);
		// The outer satellite is drawn before the body so it passes behind it. The inner one is
		// drawn last so it passes in front.
		g.fillOval(outerX - 7, outerY - 7, 14, 14);
		setStateColor(g, 160, 200, 235, 255);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		setStateColor(g, 170, 210, 255, 255);
		int padding = 3;
		// The inset is 3 px on the top-left but the size shrinks by 12, so the lighter highlight
		// sits toward the upper left.
		g.fillOval(mDrawX - mSizeW / 2 + padding, mDrawY - mSizeH / 2 + padding, mSizeW - padding * 4,
				mSizeH - padding * 4);
		setStateColor(g, 140, 180, 215, 255);
		g.fillOval(mDrawX - mSizeW / 2 + 6, mDrawY + mSizeH / 2 - 18, 15, 11);
		g.fillOval(mDrawX + mSizeW / 2 - 14, mDrawY - mSizeH / 2 + 15, 12, 11);
		g.fillOval(mDrawX - mSizeW / 2 + 10, mDrawY - mSizeH / 2 + 2, 12, 10);
		setStateColor(g, 225 - floatY, 225 - floatY, 0, 255);
		g.fillOval(innerX - 7, innerY - 7, 14, 14);
	}
}
