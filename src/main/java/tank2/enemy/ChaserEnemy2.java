/*
 * An enemy that waits in place while its sprite spins, then dashes at a point near the player.
 * During the wait, phase 0 turns angle by -0.08 rad per frame. Once the random wait is over, it
 * picks a target within 20 px of the player, points angle at it, and moves at 7.2. The dash ends
 * when it reaches the target or leaves the 32..576 square. Either way it stops, resets mCount and
 * draws a new wait time.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public final class ChaserEnemy2 extends Enemy {
	private int targetX;
	private int targetY;
	private int waitTime;
	private double angle;

	public ChaserEnemy2(int x, int y, int imageId) {
		super(20, x, y, imageId);
		mSizeW = 50;
		mSizeH = 30;
		mMaxW = (mMaxH = 20);
		mDeadCount = 1;
		mDamage = 40;
		mSpeed = 7.2D;
		mIsThroughBlock = true;
		waitTime = SKM.getRandom().nextInt(180, 300);
		// Row 0 holds the normal sprite and row 1 its damaged version, and myPaint chooses between
		// them with isDamaging.
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + imageId + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	protected final void myMove() {
		if (mPhase == 0) {
			if (waitTime < mCount) {
				mPhase = 1;
				GameCharacter mine = SKM.getManager().getMine();
				targetX = (mine.getX() + SKM.getRandom().nextSignInt(20));
				targetY = (mine.getY() + SKM.getRandom().nextSignInt(20));
				angle = getRad(mX, mY, targetX, targetY);
				setSpeedByRadian(angle, mSpeed);
			} else {
				angle -= 0.08D;
			}
		} else if ((targetX - mX) * (targetX - mX) + (targetY - mY) * (targetY - mY) < mSpeed * mSpeed) {
			mPhase = 0;
			mCount = 0;
			mSpeedY = 0.0D;
			mSpeedX = 0.0D;
			waitTime = SKM.getRandom().nextInt(180, 300);
		} else if ((mX < 32) || (576 < mX)
				|| (mY < 32) || (576 < mY)) {
			mPhase = 0;
			mCount = 0;
			// Steps back by one speed step so the enemy ends just inside the bounds before it
			// stops.
			setXY(mX - mSpeedX, mY - mSpeedY);
			mSpeedY = 0.0D;
			mSpeedX = 0.0D;
			waitTime = SKM.getRandom().nextInt(180, 300);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		g.saveTransform();
		// angle is the spin angle while waiting and the travel direction while dashing, so the
		// sprite faces where it flies.
		g.rotate(angle, mDrawX, mDrawY);
		int image = isDamaging() ? 1 : 0;
		g.drawImage(mImages[image][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		g.restoreTransform();
	}
}
