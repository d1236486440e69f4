/*
 * An enemy drawn as four spinning red blades. It rests, then rolls toward a point near the player.
 * Phase 0 waits a random rest time, then targets a point within 20 px of the player and moves at
 * 3.5. Phase 1 stops when within one step of that point or when it leaves the 32..576 square, then
 * draws a new rest time. The spin counter turns 7 degrees per frame at rest and 12 while moving,
 * and only myPaint uses it.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public final class SpinningChaser extends Enemy {
	private int spin;
	private int targetX;
	private int targetY;
	private int restTime;

	public SpinningChaser(int x, int y, int imageId) {
		super(60, x, y, imageId);
		mMaxW = (mMaxH = 40);
		mSizeW = (mSizeH = 48);
		mDeadCount = 1;
		mDamage = 40;
		mSpeed = 3.5D;
		mIsThroughBlock = true;
		restTime = SKM.getRandom().nextInt(140, 200);
	}

	protected final void myMove() {
		if (mPhase == 0) {
			if (restTime < mCount) {
				mPhase = 1;
				GameCharacter mine = SKM.getManager().getMine();
				targetX = (mine.getX() + SKM.getRandom().nextSignInt(20));
				targetY = (mine.getY() + SKM.getRandom().nextSignInt(20));
				double radian = getRad(mX, mY, targetX, targetY);
				setSpeedByRadian(radian, mSpeed);
			}
			spin += 7;
		} else {
			// Squared distance against squared speed (12.25) means it has arrived once it is
			// closer than 3.5 px.
			if ((targetX - mX) * (targetX - mX) + (targetY - mY) * (targetY - mY) < mSpeed * mSpeed) {
				mPhase = 0;
				mCount = 0;
				mSpeedY = 0.0D;
				mSpeedX = 0.0D;
				restTime = SKM.getRandom().nextInt(140, 200);
			} else if ((mX < 32) || (576 < mX)
					|| (mY < 32) || (576 < mY)) {
				mPhase = 0;
				mCount = 0;
				// Backs off one step from the exact position in mRealX and mRealY so it stops just
				// inside the bounds.
				setXY(mRealX - mSpeedX, mRealY - mSpeedY);
				mSpeedY = 0.0D;
				mSpeedX = 0.0D;
				restTime = SKM.getRandom().nextInt(140, 200);
			}
			spin += 12;
		}
	}

	protected final void myPaint(SKMGraphics g) {
		// Each blade is a half-disc of radius mSizeW/4, which is 12 px at the default size. Its
		// centre sits 12 px from the middle at 90-degree steps, turned by spin.
		int size = mSizeW / 4;
		for (int i = 3; i >= 0; i--) {
			setStateColor(g, 180, 120, 120, 255);
			double radian = (-i * 90 + spin) * 0.017453292519943295D;
			int sx = mDrawX + SKMUtil.toInt(size * Math.cos(radian));
			int sy = mDrawY + SKMUtil.toInt(size * Math.sin(radian));
			// The arc start angle runs opposite to the centre angle, so each half-disc's flat side
			// turns with the rotation.
			g.fillArc(sx - size, sy - size, size * 2, size * 2, i * 90 - spin + 180, 180);
			setStateColor(g, 170, 80, 80, 255);
			// The same arc inset by 4 px in a darker red gives each blade a rim.
			g.fillArc(sx - size + 4, sy - size + 4, (size - 4) * 2, (size - 4) * 2, i * 90 - spin + 180, 180);
		}
		setStateColor(g, 220, 0, 0, 255);
		g.fillOval(mDrawX - 4, mDrawY - 4, 8, 8);
		setStateColor(g, 255, 255, 255, 255);
		g.fillOval(mDrawX - 2, mDrawY - 2, 2, 2);
	}
}
