/*
 * Implements a boss that cycles through vanishing (phase 0), reappearing at a random corner (phase
 * 1) and one attack pattern (phases 2 to 5). myMove checks mCount thresholds and advancePhase
 * makes each transition. Before that, while waiting, variant 1 plays an intro of afterimages at
 * changing positions, and variant 2 moves the boss to the centre and shows it. angleLeft and
 * angleRight are fixed at each reappearance, and drawAfterimage paints the half-transparent ghosts
 * for vanishing and appearing.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;
import tank2.bullet.HomingBullet2;

//タンクのボスキャラ
public final class TankBoss extends BossCharacter
{
	private final int fadeFrames = 30;
	private double angleLeft, angleRight;

	public TankBoss(int pType)
	{
		super(850, -100, -100, pType);
		mSizeW = 54;
		mSizeH = 100;
		mMaxW = 52;
		mMaxH = 100;
		mDamage = 40;
		mBrakeRate = 20;

		mBulletType = 42;
		setShotInfo(50, 1);
		mIsThroughBlock = true;

		// Starts in an attack phase, so the first advancePhase after the intro leads to phase 0.
		mPhase = 2;

		setGuardRate(12, 0.5);
		setGuardRate(19, 0.5);
		setGuardRate(10, 2);
		setGuardRate(2, 2);
		setGuardRate(18, 2);

		mImages = new SKMImage[3][1]; // [0][0]:1枚目 [1]:2枚目
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	private void advancePhase()
	{
		// From an attack phase it vanishes with mMaxH at 0 and launchFlag reset. Phase 0 jumps to
		// a corner. Phase 1 restores mMaxH and aims two directions 45 degrees either side of the
		// line to the centre, then picks an attack.
		if (1 < mPhase) {
			mMaxH = 0;
			HomingBullet2.launchFlag = 0;
			setPhase(0);
		} else if (mPhase == 0) {
			int[][] p = { { 70, 70 }, { 538, 70 }, { 70, 538 }, { 538, 538 } };
			int r = SKM.getRandom().nextInt(4);
			setXY(p[r][0], p[r][1]);
			setPhase(1);
		} else if (mPhase == 1) {
			mMaxH = 100;
			int p = SKM.getRandom().nextInt(2, 6);
			double r = getRad(mX, mY, 304.0, 304.0);
			angleLeft = r + Math.PI / 4;
			angleRight = r - Math.PI / 4;
			setPhase(p);
		}
	}

	protected final void myMove()
	{
		if (waiting) {
			if (variant == 1) {
				// During the intro the vanish sound plays every 150 frames. At 540 the boss
				// changes to variant 2 at the centre, and 80 frames later it appears and enters
				// phase 0.
				int ss = mCount % 150;
				if (ss == 0) {
					SKM.getManager().playSound("vanish");
				}
				if (540 <= mCount) {
					setVariant(2);
					setXY(304.0, 304.0);
				}
			} else if (variant == 2) {
				if (mCount == 80) {
					show();
					advancePhase();
				}
			}
		} else if (mPhase == 0) {
			if (mCount == 2) {
				SKM.getManager().playSound("vanish");
			}
			if (150 <= mCount) {
				advancePhase();
			}
		} else if (mPhase == 1) {
			if (mCount == 2) {
				SKM.getManager().playSound("vanish");
			}
			if (30 <= mCount) {
				advancePhase();
			}
		} else if (mPhase == 2) {
			// Every 40 frames it fires one shot along each direction, with option 0 on a
			// one-in-six draw and 1 otherwise. Every 25 frames it adds a gapShot with option -1.
			if (mCount % 40 == 39) {
				mBulletOption = (SKM.getRandom().nextInt(6) == 0) ? 0
						: 1;
				mBulletSpeed = 7.0;
				shotByRadian(angleLeft);
				shotByRadian(angleRight);
			}
			if (mCount % 25 == 24) {
				mBulletOption = -1;
				mBulletSpeed = 7.0;
				gapShot(50);
			}
			if (500 <= mCount) {
				advancePhase();
			}
		} else if ((mPhase == 3) || (mPhase == 4)) {
			if (mCount < 60) {
				int span = 100;
				if (mPhase == 3) { span = 70; }
				// Integer division sets the bullets per line: span 70 gives 468/70 = 6, so 7
				// bullets, and span 100 gives 5.
				int max = SKMUtil.toInt(468 / span) + 1;
				mBulletSpeed = 6.0;
				if (mCount == 29) {
					for (int i = max - 1; i >= 0; i--) {
						int dx = SKMUtil.toInt(i * span * Math.cos(angleLeft));
						int dy = SKMUtil.toInt(i * span * Math.sin(angleLeft));
						int dx2 = SKMUtil.toInt(i * span * Math.cos(angleRight));
						int dy2 = SKMUtil.toInt(i * span * Math.sin(angleRight));
						// 種別と座標を一つの値に詰める
						mBulletOption = ((mPhase == 3) ? 2 : 3) * 1000000 + 1000 * (mX + dx) + (mY + dy);
						shotByDegree(mX, mY, 0);
						mBulletOption = ((mPhase == 3) ? 2 : 3) * 1000000 + 1000 * (mX + dx2) + (mY + dy2);
						shotByDegree(mX, mY, 0);
					}
				}
				if (mCount == 59) {
					for (int i = max - 1; i >= 0; i--) {
						// At count 59 the second volley starts 468 out along each direction and
						// aims at points spread across that line.
						int sx = SKMUtil.toInt(468.0 * Math.cos(angleLeft));
						int sy = SKMUtil.toInt(468.0 * Math.sin(angleLeft));
						int sx2 = SKMUtil.toInt(468.0 * Math.cos(angleRight));
						int sy2 = SKMUtil.toInt(468.0 * Math.sin(angleRight));
						int dx = SKMUtil.toInt(i * span * Math.cos(angleLeft - Math.PI / 2));
						int dy = SKMUtil.toInt(i * span * Math.sin(angleLeft - Math.PI / 2));
						int dx2 = SKMUtil.toInt(i * span * Math.cos(angleRight + Math.PI / 2));
						int dy2 = SKMUtil.toInt(i * span * Math.sin(angleRight + Math.PI / 2));
						mBulletOption = ((mPhase == 3) ? 2 : 3) * 1000000 + 1000 * (mX + dx + sx) + (mY + dy + sy);
						shotByDegree(mX + sx, mY + sy, 0);
						mBulletOption = ((mPhase == 3) ? 2 : 3) * 1000000 + 1000 * (mX + dx2 + sx2) + (mY + dy2 + sy2);
						shotByDegree(mX + sx2, mY + sy2, 0);
					}
				}
			}
			// launchFlag is raised after both volleys, and the phase ends 5 frames later.
			if (mCount == 120) { HomingBullet2.launchFlag = 1; }
			if (mCount == 125) { advancePhase(); }
		} else if (mPhase == 5) {
			if (mCount < 180) {
				if (mCount % 7 == 6) {
					// Swings the aim up to 30 degrees either side of the middle direction,
					// following the sine of 4*mCount degrees. It fires every 7 frames during the
					// first 180.
					double r = (angleLeft + angleRight) / 2 + Math.PI / 6
							* Math.sin(4 * mCount * (Math.PI / 180));
					mBulletOption = -1;
					mBulletSpeed = 7.0;
					shotByRadian(mX, mY, r);
				}
			}
			if (mCount == 260) { advancePhase(); }
		}
	}

	protected final void myPaint(SKMGraphics g)
	{
		if (waiting && (variant == 1)) {
			// Each 150-frame intro step uses the next set of positions. The variant changes at
			// 540, so seq stays within 0..3. The first 120 frames of a step draw ghosts moving
			// together and the rest draw them moving apart.
			int seq = mCount / 150;
			int[][][] points = { { { 304, 70 }, { 70, 304 }, { 538, 304 } },
					{ { 70, 70 }, { 538, 70 }, { 70, 538 }, { 538, 538 } },
					{ { 187, 187 }, { 421, 187 }, { 187, 421 }, { 421, 421 } },
					{ { 304, 304 } } };
			for (int i = points[seq].length - 1; i >= 0; i--) {
				int count = mCount % 150;
				if (count < 4 * 30) {
					drawAfterimage(g, count, points[seq][i][0], points[seq][i][1], true);
				} else {
					drawAfterimage(g, count - 4 * 30, points[seq][i][0], points[seq][i][1], false);
				}
			}
		} else {
			if (mPhase < 2) {
				// Phase 0 shows ghosts moving apart, and phase 1 shows them coming together and
				// then the solid image.
				drawAfterimage(g, mCount, mDrawX, mDrawY, mPhase == 1);
			} else {
				g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX
						- mSizeW / 2, mDrawY - mSizeH / 2);
			}
		}
	}

	private void drawAfterimage(SKMGraphics g, int count, int x, int y, boolean reverse)
	{
		// After fadeFrames, only the reverse (appearing) case draws the tank. During the intro
		// before count 450 it draws two copies at alpha 50 instead of one solid image.
		if (fadeFrames <= count) {
			if (reverse) {
				if (waiting && (variant == 1) && mCount < 450) {
					mImages[0][0].setAlpha(50);
					g.drawImage(mImages[0][0], x - mSizeW / 2, y - mSizeH / 2);
					g.drawImage(mImages[0][0], x - mSizeW / 2, y - mSizeH / 2);
					mImages[0][0].setAlpha(255);
				} else {
					g.drawImage(mImages[0][0], x - mSizeW / 2, y - mSizeH / 2);
				}
			}
			return;
		}
		int dx = 0;
		if (reverse) {
			// In reverse the ghosts start 0.8*30 = 24 pixels apart and close to 0. Otherwise the
			// gap grows from 0.
			dx = SKMUtil.toInt(0.8 * (fadeFrames - count));
		} else {
			dx = SKMUtil.toInt(0.8 * count);
		}
		// Alpha goes back to 255 afterwards, because normal painting uses the same image.
		mImages[0][0].setAlpha(50);
		g.drawImage(mImages[0][0], x - mSizeW / 2 - dx, y - mSizeH / 2);
		g.drawImage(mImages[0][0], x - mSizeW / 2 + dx, y - mSizeH / 2);
		mImages[0][0].setAlpha(255);
	}
}
