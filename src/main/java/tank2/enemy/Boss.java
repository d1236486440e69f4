/*
 * Runs a boss whose body is drawn as a top half and a bottom half that can be pulled apart by
 * `spread` and rotated by `spinAngle`. While `waiting`, variants 1 to 3 close the halves, pause,
 * then fade in a glow and hand over to phase 0. After that, phases loop: 0 fades out and spreads,
 * 1 hides, 2 closes at one of six points on a radius-183 circle around (304,304), and 3 to 5 are
 * attack patterns that end in phase 0 when `mCount` reaches `phaseDuration`. Attack phases spawn
 * `Satellite` enemies, and the latest one is kept in `child` and pinned to the boss each tick.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;

public final class Boss extends BossCharacter
{
	/**
	 * Distance of each half from the anchor point; painting draws the halves apart only while it
	 * is above zero.
	 */
	private int spread;
	private double spinAngle;
	private double spinSpeed;
	/**
	 * Glow strength in the range 0 to 180; when it is exactly 0 the painter also switches to the
	 * filtered half images.
	 */
	private int alpha;
	/**
	 * Tick count at which an attack phase falls back to phase 0.
	 */
	private int phaseDuration;
	private int waitTime;
	/**
	 * Most recently spawned satellite; it is dropped once its energy is 0 or its count passes
	 * `childLifeLimit` (130).
	 */
	private Satellite child;
	private int childLifeLimit;

	/**
	 * Position on the orbit circle, in radians; x and y are derived as 304 plus 183 times the
	 * cosine and sine of this angle.
	 */
	private double orbitAngle;
	private double targetAngle;
	private int targetX, targetY;
	private int startX, startY;
	/**
	 * True while phase 4 is still accelerating toward `targetX`/`targetY`, and false while it
	 * brakes.
	 */
	private boolean returning;
	private int attackPeriod;
	/**
	 * Phase picked on the previous convergence; a 5 forces the next choice to be 3.
	 */
	private int lastPhase;
	private int counter;


	public Boss(final int type)
	{
		super(1192, 304, 202, type);
		mSizeW = 50;
		mSizeH = 68;
		mMaxH = 24;
		mDamage = 20;

		mIsThroughBlock = true;
		randomizeDuration();
		randomizeShotFreq();
		spread = 608;
		spinSpeed = 0.2;
		childLifeLimit = 100 + 30;

		//防御率設定（大きい程攻撃が当たらない）
		setGuardRate(4, 0.7);
		setGuardRate(19, 0.7);
		setGuardRate(8, 2.5);
		setGuardRate(6, 20);
		setGuardRate(18, 2.5);


		mImages = new SKMImage[2][];
		mImages[0] = new SKMImage[4];

		// Row 0 holds the top half (rows 0–61 of the sheet) and the bottom half (rows 62–129),
		// plus alpha-filtered copies at slots 2 and 3; row 1 holds the damaged versions of all
		// four.
		mImages[0][0] = SKMImageLoader.getInstance().loadImage("enemy" + mType + ".png", 0, 0, 50, 62);
		mImages[0][1] = SKMImageLoader.getInstance().loadImage("enemy" + mType + ".png", 0, 62, 50, 68);
		SKMAlphaFilter filter = new SKMAlphaFilter(0xffFFffFF, 80);
		mImages[0][2] = SKMImageFuncs.getFilteredImage(mImages[0][0], filter);
		mImages[0][3] = SKMImageFuncs.getFilteredImage(mImages[0][1], filter);
		mImages[1] = getDamagedImage(mImages[0]);
	}

	/**
	 * Each phase change rerolls the duration and shot frequency and stops all motion before the
	 * phase-specific setup runs.
	 */
	protected final void mySetPhase(final int phase)
	{
		randomizeDuration();
		randomizeShotFreq();
		mSpeedY = 0;
		mSpeedX = 0;

		if (phase == 0)
		{
			// Phase 0 sets `mMaxW` to 0 and closes the halves so the fade-out starts from a single
			// body.
			setVulnerable(true);
			spread = 0;
			spinSpeed = 0.1;
			child = null;
		}
		else if (phase == 1)
		{
			waitTime = SKM.getRandom().nextInt(20, 50);
		}
		else if (phase == 2)
		{
			// `spread` restarts at 608 so phase 2 visibly closes in from far apart; 3 per tick
			// takes about 203 ticks to reach 0.
			spread = 608;
			spinSpeed = 0.2;
			spinAngle = 0;
			// Picks 90 + 60·k degrees with k from nextInt(6); for example k = 1 gives 150°, which
			// places the boss at about (146, 396).
			orbitAngle = (90 + 60 * SKM.getRandom().nextInt(6)) * (Math.PI / 180);
			setXY(304 + SKMUtil.toInt(183 * Math.cos(orbitAngle)), 304 + SKMUtil.toInt(183 * Math.sin(orbitAngle)));
		}
		else if (phase == 3)
		{
			chooseTargetAngle();
		}
		else if (phase == 4)
		{
			pickNewTarget();
			mShotFreq = SKM.getRandom().nextInt(150, 200);
			// Phase 4 runs 200 ticks shorter, so the roll of roughly 800–1200 becomes about
			// 600–1000.
			phaseDuration -= 200;
		}
		else if (phase == 5)
		{
			attackPeriod = SKM.getRandom().nextInt(80, 140);
		}
	}

	private void randomizeDuration()
	{
		phaseDuration = SKM.getRandom().nextInt(800, 1200);
	}

	private void randomizeShotFreq()
	{
		mShotFreq = SKM.getRandom().nextInt(100, 160);
	}

	private void chooseTargetAngle()
	{
		final int offset = 3;
		// Target is the current orbit angle plus π/3 when nextInt(3) returns 0, and minus π/3
		// otherwise.
		final boolean clockwise = SKM.getRandom().nextInt(offset) == 0;
		targetAngle = orbitAngle + ((clockwise) ? 1 : -1) * (Math.PI / offset);
	}

	private void pickNewTarget()
	{
		startX = mX;
		startY = mY;
		final int offset = 5;
		// Picks one of five angles from 90° to 330° in 60° steps; an exact match with the current
		// angle is swapped for an equivalent angle so the boss still has a different point to
		// travel to.
		double newAngle = (90 + 60 * SKM.getRandom().nextInt(offset)) * (Math.PI / 180);
		if (newAngle == orbitAngle)
		{
			// 390 degrees
			newAngle = 6.806784082777885;
		}
		orbitAngle = newAngle;
		targetX = 304 + SKMUtil.toInt(183 * Math.cos(orbitAngle));
		targetY = 304 + SKMUtil.toInt(183 * Math.sin(orbitAngle));
		mSpeed = 0;
		returning = true;
	}

	private void setVulnerable(final boolean vulnerable)
	{
		// Only `mMaxW` changes here: 0 when the argument is true, and 24 otherwise.
		mMaxW = vulnerable ? 0 : 24;
	}

	protected final void myMove()
	{
		if (waiting)
		{
			if (variant == 1)
			{
				spinAngle += spinSpeed;
				spinSpeed -= 0.0011;
				// Starting from 608 at 2 per tick, the halves meet after 304 ticks, while
				// `spinSpeed` keeps decreasing by 0.0011 each tick.
				spread -= 2;
				if (spread <= 0)
				{
					// phase 2へ
					spread = 0;
					setVariant(2);
					return;
				}
			}
			else if (variant == 2)
			{
				// 待ち
				if (mCount == 30)
				{
					setVariant(3);
					return;
				}
			}
			else if (variant == 3)
			{
				// Integer ramp of 180·mCount/100; for example mCount 50 gives 90, and it caps at
				// 180 after tick 100.
				alpha = (100 < mCount) ? 180 : SKMUtil.toInt(180 * mCount / 100);
				if (mCount == 150)
				{
					show();
					setPhase(0);
					return;
				}
			}
		}
		else
		{
			if (mPhase == 0)
			{
				// 点滅して出現
				if (mCount < 80)
				{
					// Fades from 180 down to 0 over 80 ticks; at mCount 40 the value is 90.
					alpha = SKMUtil.toInt(180 * (1 - mCount / (double) 80));
				}
				else
				{
					alpha = 0;
					// 外に広がる
					spread += 3;
					spinSpeed -= 0.0011;
					spinAngle += spinSpeed;

					// Spreading stops once `spread` passes 608, which takes 203 steps of 3 from
					// zero.
					if (608 < spread)
					{
						setPhase(1);
					}
				}
			}
			else if (mPhase == 1)
			{
				// しばし待つ
				if (mCount == waitTime)
				{
					setPhase(2);
				}
			}
			else if (mPhase == 2)
			{
				// 核に収束
				if (0 < spread)
				{
					spread -= 3;
					spinSpeed -= 0.0011;
					spinAngle += spinSpeed;
					// 核
					if (spread < 0)
					{
						// Clamping to 0 also restarts `counter`, which drives the glow ramp in the
						// else branch.
						spread = 0;
						counter = 0;
					}
				}
				else
				{
					// 中心に居る
					alpha = SKMUtil.toInt(180 * (counter++) / 80);
					if (180 <= alpha)
					{
						setVulnerable(false);
						alpha = 180;
						{
							int nextPhase = 3;
							if (lastPhase != 5)
							{
								// Adds 0 to 3, so the result is 3 to 6, and 6 folds back to 3;
								// phase 3 therefore has twice the weight of 4 and 5.
								nextPhase += SKM.getRandom().nextInt(4);
								if (5 < nextPhase)
								{
									nextPhase = 3;
								}
							}
							setPhase(nextPhase);
							lastPhase = nextPhase;
						}
					}
				}
			}
			else if (mPhase == 3)
			{
				// クルクル回る
				final double diff = targetAngle - orbitAngle;
				if (Math.abs(diff) < 0.05)
				{
					chooseTargetAngle();
				}
				else
				{
					// Step size is 0.015·(sin(2·mCount°)+1.2), which varies between about 0.003
					// and 0.033 rad per tick; within 0.05 rad of the target a new target is chosen
					// instead.
					orbitAngle += (0.0 < diff ? 1 : -1) * (0.015 * (Math.sin((mCount << 1) * (Math.PI / 180)) + 1.2));
				}
				setXY(304 + SKMUtil.toInt(183 * Math.cos(orbitAngle)), 304 + SKMUtil.toInt(183 * Math.sin(orbitAngle)));
				if (mCount % mShotFreq == mShotFreq - 1)
				{
					spawnChild(SKM.getRandom().nextInt(4));
				}
				if (mCount == phaseDuration)
				{
					setPhase(0);
				}

			}
			else if (mPhase == 4)
			{
				// 動き回る
				int dist2 = (targetX - mX) * (targetX - mX) + (targetY - mY) * (targetY - mY);
				if (dist2 < 5 * 5)
				{
					pickNewTarget();
				}
				if (returning)
				{
					// Acceleration switches to braking once the boss is within half of the
					// starting gap on both axes.
					if (Math.abs(targetX - mX) < Math.abs(targetX - startX) / 2 && Math.abs(targetY - mY) < Math.abs(targetY - startY) / 2)
					{
						returning = false;
					}
					else
					{
						mSpeed += 0.05;
					}
				}
				else
				{
					mSpeed -= 0.05;
					if (mSpeed <= 0)
					{
						// If braking stops the boss before it reaches the 5-pixel radius, a new
						// trip starts from where it stands.
						pickNewTarget();
					}
				}

				setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
				if (mCount % mShotFreq == mShotFreq - 1)
				{
					spawnChild(4);
				}
				if (mCount == phaseDuration)
				{
					setPhase(0);
				}
			}
			else if (mPhase == 5)
			{
				// 点滅
				int time = mCount % attackPeriod;
				if (time == 30)
				{
					setVulnerable(false);
					alpha = 180;
				}
				if (time == attackPeriod - 30)
				{
					setVulnerable(true);
					alpha = 0;
				}
				if (time == attackPeriod - 1)
				{
					pickNewTarget();
					setXY(targetX, targetY);
				}
				// Called every tick, but `spawnChild` repeats the shot-frequency test, so a
				// satellite still appears only once per `mShotFreq` ticks.
				spawnChild(5);
				if (mCount == phaseDuration)
				{
					alpha = 180;
					setPhase(0);
				}
			}

			if (child != null)
			{
				if (child.getEnergy() == 0 || childLifeLimit < child.getCount())
				{
					child = null;
				}
				else
				{
					child.setXY(mX, mY);
				}
			}
		}
	}

	private void spawnChild(final int type)
	{
		if (mCount % mShotFreq == mShotFreq - 1)
		{
			// The satellite type is the offset plus 131, and `Satellite` subtracts 131 to recover
			// its kind.
			child = new Satellite(mX, mY, type + 131, this);
			SKM.getManager().addEnemy(child);
		}
	}

	@Override
	protected final void myPaint(final SKMGraphics g)
	{
		// Phase 1 draws nothing, so the boss is hidden during the pause.
		if (!waiting && mPhase == 1)
		{
			return;
		}

		if (0 < spread)
		{
			int spreadX = 0;
			int spreadY = 0;
			spreadX = mX + SKMUtil.toInt(spread * Math.cos(spinAngle + Math.PI));
			spreadY = mY - 60 + SKMUtil.toInt(spread * Math.sin(spinAngle + Math.PI));
			// The top half is placed on the opposite side (`spinAngle` + π) and 60 pixels higher,
			// so the halves appear to orbit each other.
			g.drawImage(mImages[(isDamaging() ? 1 : 0)][alpha == 0 ? 2 : 0], spreadX - mSizeW / 2, spreadY - 31);

			spreadX = mX + SKMUtil.toInt(spread * Math.cos(spinAngle));
			spreadY = mY + SKMUtil.toInt(spread * Math.sin(spinAngle));
			g.drawImage(mImages[(isDamaging() ? 1 : 0)][alpha == 0 ? 3 : 1], spreadX - mSizeW / 2, spreadY - 34);

			// The bottom half's position is stored in `mDrawX`/`mDrawY`.
			mDrawX = spreadX;
			mDrawY = spreadY;
			return;
		}

		if (waiting)
		{
			if (variant <= 1)
			{
				return;
			}
			if (variant == 3)
			{
				g.setColor(new SKMColor(0xFF, 0xff, 150, alpha));
				g.fillOval(mDrawX - 10, mDrawY - 30 - 12, 18, 24);
			}
			//本体
			g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - 60 - 31);
			g.drawImage(mImages[0][1], mDrawX - mSizeW / 2, mDrawY - 34);
		}
		else
		{
			//かがやくキパ
			if (alpha > 0)
			{
				setStateColor(g, 0xff, 0xff, 150, alpha);
				g.fillOval(mDrawX - 10, mDrawY - 30 - 12, 18, 24);
			}
			//本体
			g.drawImage(mImages[(isDamaging() ? 1 : 0)][0], mDrawX - mSizeW / 2, mDrawY - 60 - 31);
			g.drawImage(mImages[(isDamaging() ? 1 : 0)][1], mDrawX - mSizeW / 2, mDrawY - 34);
		}
	}

}//end of class
