/*
 * A large winged boss with a grow-in intro and three timed attack phases. While waiting, variant 1
 * grows the body from 8 to 120 px wide. Variant 2 waits until mCount is 100, then shows the boss
 * and enters phase 0. Each phase lasts a random 800 to 1500 frames, then switches to a different
 * random phase. Phase 0 wanders at a random speed and heading. Phase 1 pulls the player toward the
 * boss and phase 2 pushes it away, both through setAddSpeedXY. All three fire aimed bursts. The
 * wobble value drives both the wing flap and the mouth height, and ticks drives the side-to-side
 * sway of the face.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;

public final class WingedBoss extends BossCharacter {
	private final int cycleLength = 120;
	private int pauseLength;
	private int phaseDuration;
	private int pauseCounter;
	private double angle;
	private int wobble;
	private int wobbleStep;
	private boolean wobbleDown;
	private int ticks;

	public WingedBoss(int imageId) {
		super(1100, 304, 304, imageId);
		// The boss starts tiny because the intro grows mSizeW. The hit sizes set here are replaced
		// every frame in myMove.
		mSizeW = 8;
		mSizeH = mSizeW * 4 / 5;
		mMaxW = mSizeW / 2;
		mMaxH = mSizeH / 2;
		mDamage = 30;
		mBrakeRate = 0.3;
		mSpeed = 0.0;
		setShotInfo(40, 0);
		mBulletType = 48;
		mBulletSpeed = 5.0;
		mIsThroughBlock = true;
		randomizeDuration();
		updateShotFreq();
		wobbleStep = 1;
		setGuardRate(10, 0.7);
		setGuardRate(17, 0.7);
		setGuardRate(4, 2.5);
		setGuardRate(14, 2.5);
	}

	/**
	 * The looping wing sound starts only when leaving phase 0 and stops only when returning, so
	 * switching between phases 1 and 2 does not restart it. Phases 1 and 2 stand still and flap
	 * fastest.
	 */
	protected final void mySetPhase(int phase) {
		if (phase == 0) {
			if (mPhase != 0) {
				SKM.getManager().stopSound("wing");
			}
			resetPause();
		} else {
			if (mPhase == 0) {
				SKM.getManager().playSound("wing", true);
			}
			mSpeed = 0.0;
			wobbleStep = 3;
		}
	}

	protected final void myMove() {
		if (waiting) {
			if (variant == 1) {
				if (mCount % 2 == 0) {
					// Grows 1 px every other frame, so 8 to 120 px takes about 224 frames.
					mSizeW += 1;
				}
				if (mSizeW >= 120) {
					mSizeW = 120;
					setVariant(2);
				}
			} else if (variant == 2) {
				if (mCount == 100) {
					show();
					setPhase(0);
				}
			}
		} else {
			if (mPhase == 0) {
				if (mCount > 100) {
					pauseCounter += 1;
					if (pauseLength < pauseCounter) {
						resetPause();
						pauseCounter = 0;
					}
					// Once past the first 100 frames, phase 0 calls shootBurst every frame. Every
					// pauseLength frames it also re-picks its speed and heading.
					shootBurst();
				}
			} else if ((mPhase == 1) || (mPhase == 2)) {
				// Phase 1 draws the player toward the boss, phase 2 pushes it away
				int mine_x = mX - SKM.getManager().getMine().getX();
				// The offset is measured from a point a quarter-height below centre, which is
				// where shootBurst fires from.
				int mine_y = mY + mSizeH / 4 - SKM.getManager().getMine().getY();

				int abs_x = Math.abs(mine_x);
				int abs_y = Math.abs(mine_y);
				// Integer division of the offset by its absolute value gives -1, 0 or 1. This is
				// the direction from the player toward the boss.
				double speed_x = abs_x == 0 ? 0 : SKMUtil.toInt(mine_x / abs_x);
				double speed_y = abs_y == 0 ? 0 : SKMUtil.toInt(mine_y / abs_y);
				if (mPhase == 2) {
					speed_x = -speed_x;
					speed_y = -speed_y;
				}
				// Strength falls off linearly with distance: 2.0 at 0 px, 1.5 at 150 px, 0 at 600
				// px, and reversed beyond that. For example, a player 150 px to the left in phase
				// 1 gets +1.5 added x speed toward the boss.
				SKM.getManager().getMine().setAddSpeedXY((600 - abs_x) / 300.0 * speed_x, (600 - abs_y) / 300.0 * speed_y);
				// Phase 1 stops firing in its last 100 frames. Phase 2 fires for the whole phase.
				if ((mPhase == 2) || (mCount < phaseDuration - 100)) {
					shootBurst();
				}
			}
			if (phaseDuration < mCount) {
				int target = SKM.getRandom().nextInt(3);
				while (mPhase == target) {
					target = SKM.getRandom().nextInt(3);
				}
				setPhase(target);
				// updateShotFreq runs after setPhase, so it uses the new phase.
				randomizeDuration();
				updateShotFreq();
			}
		}
		// Height and hit box follow the width. At 120 wide the body is 96 high and the hit box 100
		// by 80.
		mSizeH = mSizeW * 4 / 5;
		mMaxW = mSizeW * 5 / 6;
		mMaxH = mSizeH * 5 / 6;
		// Keeps the body inside 32..576 inset by half its size and bounces it. angle is rebuilt
		// from the reflected speed so setSpeedByRadian carries on with the bounce.
		if ((mX < 32 + mSizeW / 2) || (608 - (32 + mSizeW / 2)) < mX) {
			if (mX < 32 + mSizeW / 2) {
				mX = (32 + mSizeW / 2);
			} else {
				mX = (608 - (32 + mSizeW / 2));
			}
			setXY(mX, mY);
			mSpeedX = -mSpeedX;
			mAddSpeedX = -mAddSpeedX;
			angle = Math.atan2(mSpeedY, mSpeedX);
		}
		if ((mY < 32 + mSizeH / 2) || (608 - (32 + mSizeH / 2)) < mY) {
			if (mY < 32 + mSizeH / 2) {
				mY = 32 + mSizeH / 2;
			} else {
				mY = 608 - (32 + mSizeH / 2);
			}
			setXY(mX, mY);
			mSpeedY = -mSpeedY;
			mAddSpeedY = -mAddSpeedY;
			angle = Math.atan2(mSpeedY, mSpeedX);
		}
		setSpeedByRadian(angle, mSpeed);
		if (wobbleDown)
			wobble -= wobbleStep;
		else {
			wobble += wobbleStep;
		}
		// wobble swings between just past -22 and just past 22. A larger wobbleStep makes it swing
		// faster.
		if ((wobble < -22) || (22 < wobble)) {
			wobbleDown = (!wobbleDown);
		}
		// ticks counts only once the intro growth is over, so the face starts swaying from rest.
		if (!waiting || 1 < variant)
			ticks += 1;
	}

	private final void shootBurst() {
		SKMRandomTool rand = SKM.getRandom();
		int num = rand.nextInt(3);
		// The bullet option combines phase and a random value: phase times 10, plus the value.
		mBulletOption = (mPhase * 10 + num);
		int shots = rand.nextInt(1, 4);
		if (mPhase == 0) {
			mBulletSpeed = 5.0D;
		} else if (mPhase == 1) {
			mBulletSpeed = 1.0D;
		} else if (mPhase == 2) {
			mBulletSpeed = 9.0D;
		}
		for (int i = shots - 1; i >= 0; i--) {
			double rad = getRadToMine(mX, mY + mSizeH / 4);
			double aim = rad + (rand.nextSignInt(50) * 0.017453292519943295D);
			if (mPhase == 1) {
				// Phase 1 bullets start 810 px out along the aim line and fly back at the boss at
				// speed 1, so they close in on the player from afar.
				shotByRadian(mX + SKMUtil.toInt(810 * Math.cos(aim)),
						mY + mSizeH / 4 + SKMUtil.toInt(810 * Math.sin(aim)), aim + 3.141592653589793D);
			} else {
				shotByRadian(mX, mY + mSizeH / 2, aim);
			}
		}
	}

	private final void randomizeDuration() {
		SKMRandomTool rand = SKM.getRandom();
		phaseDuration = rand.nextInt(800, 1500);
	}

	private final void resetPause() {
		SKMRandomTool rand = SKM.getRandom();
		pauseLength = rand.nextInt(40, 250);
		// Speed is a multiple of 0.1 from 0.0 to 1.3. Slower moves get a slower flap.
		mSpeed = rand.nextInt(14) / 10.0D;
		if (mSpeed < 0.7D) {
			wobbleStep = 1;
		} else {
			wobbleStep = 2;
		}
		// Heading is a multiple of 10 degrees, since 360 / 36 is 10.
		angle = rand.nextInt(36) * 360.0D / 36.0D * 0.017453292519943295D;
	}

	private final void updateShotFreq() {
		if (mPhase == 1) {
			// Phase 1 fires less often than the other phases.
			mShotFreq = SKM.getRandom().nextInt(30, 50);
		} else {
			mShotFreq = SKM.getRandom().nextInt(20, 40);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		if ((waiting) && (variant == 0)) {
			return;
		}
		int dx;
		if ((waiting) && (variant == 1)) {
			// During growth the sway follows the current width. Afterwards it follows ticks, with
			// amplitude mSizeW/7 and a 120-tick period at 3 degrees per tick.
			dx = SKMUtil.toInt(mSizeW / 6 * Math.sin(6 * mSizeW * 0.017453292519943295D));
		} else {
			dx = SKMUtil.toInt((mSizeW / 7) * Math.sin((3 * ticks) * 0.017453292519943295D));
		}
		setStateColor(g, 215, 155, 155, 255);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		setStateColor(g, 220, 160, 160, 255);
		int paddingX = mSizeW / 20;
		int paddingY = mSizeH / 20;
		// The same top-left corner with a smaller size puts the lighter inner oval toward the
		// upper left.
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW - paddingX * 2, mSizeH - paddingY * 2);

		g.setColor(SKMColor.BLACK);

		int roh = mSizeH / 6;
		int row = 2 * mSizeW / 5;
		int rox = 9 * mSizeW / 28;
		int roy = mDrawY - mSizeH / 6;
		// The brow arcs sit higher in phase 1 and lower in phase 2.
		if (mPhase == 1) {
			roy = mDrawY - mSizeH / 5;
		} else if (mPhase == 2) {
			roy = mDrawY - mSizeH / 7;
		}
		g.drawArc(mDrawX - rox - row / 2 + dx, roy - roh / 2, row, roh, 0, 100);
		g.drawArc(mDrawX + rox - row / 2 + dx, roy - roh / 2, row, roh, 80, 100);

		int ex = mDrawX + dx;
		int ey = mDrawY + mSizeH / 5;
		int ew = mSizeW / 3;
		int eh = mSizeH / 3;
		// The mouth height moves with wobble in phase 0. Phase 1 gives a tall, low mouth and phase
		// 2 a flat, lower slit.
		if (mPhase == 0)
			eh -= wobble / 3;
		else if (mPhase == 1) {
			eh = mSizeH / 2;
			ey = mDrawY + mSizeH / 4;
		} else if (mPhase == 2) {
			eh = mSizeH / 5;
			ey = mDrawY + mSizeH / 3;
		}
		setStateColor(g, SKMColor.BLACK);
		g.fillOval(ex - ew / 2, ey - eh / 2, ew, eh);
		// Each wing is a triangle hanging from the body's side. Its tip swings with wobble, which
		// animates the flap.
		int[][] wing = { {mDrawX - 3 * mSizeW / 8, mDrawX - 3 * mSizeW / 8, mDrawX - 3 * mSizeW / 4 + wobble / 2},
				{mDrawY, mDrawY + mSizeH / 7, mDrawY + mSizeH / 3 + wobble} };

		setStateColor(g, 210, 150, 150, 255);
		g.fillPolygon(wing[0], wing[1]);
		int[][] wing2 = { {mDrawX + 3 * mSizeW / 8, mDrawX + 3 * mSizeW / 8, mDrawX + 3 * mSizeW / 4 - wobble / 2},
				{mDrawY, mDrawY + mSizeH / 7, mDrawY + mSizeH / 3 + wobble} };
		g.fillPolygon(wing2[0], wing2[1]);
	}

	protected final void deadAction() {
		super.deadAction();
		// The wing loop may still be playing from phase 1 or 2 when the boss dies.
		SKM.getManager().stopSound("wing");
	}
}
