/*
 * The turret enemy starts at (304, 152) and spawns the enemy of type 509 when it dies, through
 * SpawnOnDeathEnemy. Its body and barrel are drawn separately and rotate separately. myMove runs
 * three phases. Phase 0 holds for 31 frames. Phase 1 wanders for 160 frames and picks a new move
 * every moveInterval frames. Phase 2 stays put for 360 frames and fires during the first 60 of
 * every 120, then goes back to phase 1. From phase 1 on, the barrel tracks the player. The
 * constructor loads three sheet frames plus a damaged frame, runs each through SKMRateFilter, and
 * releases the unfiltered images.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class MineTurret extends SpawnOnDeathEnemy {
    private double bodyAngle;
	private double aimAngle;
	private int moveInterval;

	public MineTurret(int imageId) {
		super(650, 304, 152, imageId);
		mMaxW = (mMaxH = 38);
		mSizeW = (mSizeH = 48);
		mDamage = 30;
		mPowerRate = 1.5D;
		mBrakeRate = 1.0D;
		mSpeed = 2.0D;
		bodyAngle = (Math.PI / 2);
		aimAngle = (Math.PI / 2);
		mBulletSpeed = 8.0D;
		mBulletType = 27;
		setShotInfo(15, 15);
		moveInterval = SKM.getRandom().nextInt(30, 90);
		mIsOutReflect = true;
		setGuardRate(4, 0.3);
		setGuardRate(17, 0.7);
		setGuardRate(10, 2.0);
		setGuardRate(18, 2.0);
		spawnType = 509;
		mImages = new SKMImage[4][1];
		// Rows 0 to 2 come from the sprite sheet: row 0 is the barrel, and rows 1 and 2 are the
		// body frames. Row 3 is the damaged barrel.
		SKMImageLoader.getInstance().loadImages("mine4.png", 0, 0, 48, 48, 1, 3, mImages);
		mImages[3] = getDamagedImage(mImages[0]);
		for (int j = mImages.length - 1; 0 <= j; j--) {
			SKMImage[] filtered = SKMImageFuncs.getFilteredImage(mImages[j], new SKMRateFilter());
			// The inner bound uses the length of row 0. Every row here holds one frame, so each
			// row is fully replaced.
			for (int k = mImages[0].length - 1; 0 <= k; k--) {
				mImages[j][k].release();
				mImages[j][k] = filtered[k];
			}
		}
	}

	protected final void myMove() {
		if (mPhase == 0) {
			if (30 < mCount) {
				mCount = 0;
				mPhase = 1;
			}
		} else if (mPhase == 1) {
			if (mCount % moveInterval == moveInterval - 1) {
				// A value of -2 heads toward (304, 304) with up to 15 degrees of jitter. A value
				// of -1 stops the turret. Any other value picks a direction in 22.5-degree steps,
				// so 4 means 90 degrees.
				int next = SKM.getRandom().nextInt(18) - 2;
				if (next == -2) {
					bodyAngle = (getRad(mX, mY, 304.0, 304.0) + SKM
							.getRandom().nextSignInt(15) * 0.017453292519943295D);
					setSpeedByRadian(bodyAngle, mSpeed);
				} else if (next == -1) {
					mSpeedY = 0.0D;
					mSpeedX = 0.0D;
				} else {
					bodyAngle = (next * 22.5D * 0.017453292519943295D);
					setSpeedByRadian(bodyAngle, mSpeed);
				}
				// Draws a new interval each time, so the moves come at irregular times.
				moveInterval = SKM.getRandom().nextInt(30, 90);
			}
			if (mCount == 160) {
				mCount = 0;
				mPhase = 2;
			}
		} else if (mPhase == 2) {
			// Firing window: frames 0 to 59 of every 120 call shot. The fire sound plays on the
			// last frame of each mShotFreq period.
			if (mCount % 120 < 60) {
				if (mCount % mShotFreq == mShotFreq - 1) {
					SKM.getManager().playSound("fire");
				}
				shot();
			}
			if (mCount == 360) {
				mCount = 0;
				mPhase = 1;
				moveInterval = SKM.getRandom().nextInt(30, 90);
			}
		}
		if (mPhase != 0)
			aimAngle = getRadToMine(mX, mY);
	}

	protected final void myPaint(SKMGraphics g) {
		int image = 1;
		if ((mSpeedX != 0.0D) || (mSpeedY != 0.0D)) {
			// While moving, the body alternates between frames 1 and 2 every two frames, since
			// mCount % 4 / 2 gives 0, 0, 1, 1. A stationary body stays on frame 1.
			image += SKMUtil.toInt(mCount % 4 / 2);
		}
		g.saveTransform();
		g.rotate(bodyAngle, mDrawX, mDrawY);
		g.drawImage(mImages[image][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		g.restoreTransform();
		g.saveTransform();
		g.rotate(aimAngle, mDrawX, mDrawY);
		// The barrel is drawn over the body and rotated to aimAngle, using the damaged frame 3
		// while isDamaging is true.
		image = isDamaging() ? 3 : 0;
		g.drawImage(mImages[image][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		g.restoreTransform();
	}
}
