/*
 * Runs a small enemy of one of six kinds (its type minus 131), spawned by `Boss` or standing alone
 * when `boss` is null. The constructor sets bullet and guard values for each kind and builds a
 * 10-frame fade-in set from the sheet, plus a generated yellow glow and a round shadow. `myMove`
 * does nothing for the first 130 ticks and then runs the firing or movement pattern for its kind
 * on a repeating period. Boss-owned satellites are `quiet` and die at period + 130 ticks, and any
 * satellite with an owner dies when the owner's energy reaches 0. `myPaint` shows the glow
 * spiralling in for 80 ticks, then the shadow and the frames growing more opaque.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public final class Satellite extends Enemy
{
	private int kind;
	private double aimRad;
	/**
	 * Kind 5 only: true while speeding up, false while slowing down.
	 */
	private boolean reversing;
	private int turnPeriod;
	/**
	 * Kind 5 heading, in radians.
	 */
	private double angle;
	private SKMImage glowImage;
	private SKMImage shadowImage;
	private GameCharacter owner;

	public Satellite(int x, final int y, final int type, final Boss boss)
	{
		super(1, x, y, type);
		// Each satellite rolls its own energy, roughly 50 to 150.
		mMaxEnergy = mEnergy = SKM.getRandom().nextInt(50, 150);
		mSizeW = mSizeH = 32;
		mMaxW = 0;
		mMaxH = 28;
		mBrakeRate = 0.3;
		kind = type - 131;
		mBulletType = 52;
		mBulletOption = kind;
		mBulletSpeed = 3.4;
		setShotInfo(30, 10);
		mBurstType = 4;
		if (kind == 0)
		{
			mShotFreq = 6;
			mBulletSpeed = 5.5;
		}
		else if (kind == 1)
		{
			mShotFreq = 6;
			mBulletSpeed = 0;
		}
		else if (kind == 2)
		{
			mBulletType = 49;
			mBulletSpeed = 2.2;
			mShotFreq = 1;
			mPowerRate = 1.6;
		}
		else if (kind == 3)
		{
			mBulletType = 47;
			mBulletOption = 1;
			mBulletSpeed = 5.8;
			mShotFreq = 1;
			mPowerRate = 1.2;
		}
		else if (kind == 4)
		{
			mBulletType = 53;
			mBulletSpeed = 4.2;
			mBulletOption = 1;
			mShotFreq = 1;
			mBurstType = 7;
		}
		if (kind == 4)
		{
			mBurstSound = null;
		}
		else if (kind == 5)
		{
			mIsNoDamage = true;
			mBurstSound = null;
			mSpeed = 0;
			// Integer arithmetic 360·n/24 gives a multiple of 15°, which is then converted to
			// radians.
			angle = 360 * SKM.getRandom().nextInt(24) / 24 * (Math.PI / 180);
			mBurstType = 6;
			turnPeriod = SKM.getRandom().nextInt(600, 1400);
		}
		//防御率設定（大きい程攻撃が当たらない）
		if (kind == 0)
		{
			setGuardRate(2, 0.3);
			setGuardRate(6, 20);
			setGuardRate(12, 1.8);
		}
		else if (kind == 1)
		{
			setGuardRate(6, 0.3);
			setGuardRate(12, 0.4);
			setGuardRate(10, 1.9);
		}
		else if (kind == 2)
		{
			setGuardRate(10, 0.3);
			setGuardRate(6, 20);
			setGuardRate(17, 1.8);
			setGuardRate(2, 2.0);
		}
		else if (kind == 3)
		{
			setGuardRate(8, 0.3);
			setGuardRate(6, 20);
			setGuardRate(12, 2.0);
		}
		else if (kind == 4)
		{
			setGuardRate(6, 0.3);
			setGuardRate(8, 0.4);
			setGuardRate(4, 1.7);
		}
		mDamage = 36;

		if (boss == null)
		{
			// Standalone satellites start at a random negative count so their appearances are
			// staggered; painting skips negative counts.
			mCount = -SKM.getRandom().nextInt(100);
		}
		quiet = (boss != null);
		owner = boss;

		mImages = new SKMImage[2][];
		final int div = 10;
		mImages[0] = new SKMImage[div];
		// The last frame is the unfiltered sprite, cut at x = kind·32 from the shared sheet.
		mImages[0][div - 1] = SKMImageLoader.getInstance().loadImage("enemy131.png", kind * 32, 0, 32, 32);
		final int alphaOfs = SKMUtil.toInt(23.0);
		for (int i = 0; i < div - 1; i++)
		{
			// Frame i uses filter value 23·(i+1), from 23 up to 207.
			mImages[0][i] = SKMImageFuncs.getFilteredImage(mImages[0][div - 1], new SKMAlphaFilter(0xffFFffFF, alphaOfs * (i + 1)));
		}
		mImages[1] = getDamagedImage(mImages[0]);
		//光る塊
		final int w = 20;
		final int h = 20;
		final int alpha = 210;
		final int yellow = 0xffff00;
		final int[] glowPixels = new int[w * h];
		int radius = w / 2;
		final int centerX = SKMUtil.toInt(w / 2.0);
		int idx = w * h - 1;
		while (idx >= 0)
		{
			final int px = (idx % w) - centerX;
			final int py = SKMUtil.toInt(idx / w) - centerX;
			// Uses a 20×20 grid with radius 10; `centerX` also serves as the vertical centre
			// because the grid is square.
			if (radius * radius < px * px + py * py)
			{
				glowPixels[idx] = 0;
			}
			else
			{
				final double rate = 1.0d - (px * px + py * py) / (double) (radius * radius);
				// Inside the circle, rate = 1 − d²/r²; the top byte holds 210·rate and blue is
				// 255·rate over the fixed red and green. At the centre this is alpha 210 and
				// white, while at d² = 50 it is alpha 105 and blue about 127.
				glowPixels[idx] = yellow + (SKMUtil.toInt(alpha * rate) << 24) + SKMUtil.toInt(0xff * rate);
			}
			idx--;
		}
		glowImage = new SKMImage(glowPixels, w, h);
		//影
		final int[] shadowPixels = new int[mSizeW * mSizeH];
		final int shadowPixNum = mSizeW * mSizeH;
		final int alpha2 = 210;
		radius = mSizeW;
		// radius2 is 32·32/4 = 256, so the shadow is a 16-pixel-radius black disc fading outward
		// from alpha 210.
		final int radius2 = radius * radius / 4;
		final int centerX2 = SKMUtil.toInt(mSizeW / 2);
		for (int i = shadowPixNum - 1; i >= 0; i--)
		{
			final int px = (i % mSizeW) - centerX2;
			final int py = SKMUtil.toInt(i / mSizeW) - centerX2;
			if (radius2 < px * px + py * py)
			{
				shadowPixels[i] = 0;
			}
			else
			{
				final double rate = 1.0d - (px * px + py * py) / (double) radius2;
				shadowPixels[i] = (SKMUtil.toInt(alpha2 * rate) << 24);
			}
		}
		shadowImage = new SKMImage(shadowPixels, mSizeW, mSizeH);
	}

	protected final void myMove()
	{
		if (mCount == 105)
		{
			// At tick 105 `mMaxW` is raised from 0 to `mMaxH` (28).
			mMaxW = mMaxH;
		}
		if (mCount < 130)
		{
			return;
		}
		int period = 0;
		int dx, dy;
		//追従型
		if (kind == 0)
		{
			period = 200;
			int sub = mCount % period;
			// Aim is resampled at ticks 0 and 30 of each 200-tick cycle, and for the first 60
			// ticks `aimRad` moves 0.5 rad toward the current direction.
			if (sub == 0 || sub == 30)
			{
				aimRad = getRadToMine(mX, mY);
			}
			if (sub < 60)
			{
				double newRad = getRadToMine(mX, mY);
				double diff = newRad - aimRad;
				if (Math.abs(aimRad - newRad) < Math.abs(diff))
				{
					diff = aimRad - newRad;
				}
				double add = 0;
				if (0 < diff)
				{
					add = 0.5;
				}
				else if (diff < 0)
				{
					add = -0.5;
				}
				aimRad += add;
				if (mCount % mShotFreq == mShotFreq - 1)
				{
					SKM.getManager().playSound("fire");
				}
				// `gapShot` is called on every tick of the 60-tick window; the sound plays only on
				// `mShotFreq` ticks.
				gapShot(mX, mY, 20);
			}
		}
		//移動型
		else if (kind == 1)
		{
			period = 250;
			int sub = mCount % period;
			if (sub == 0 || sub == 30)
			{
				aimRad = getRadToMine(mX, mY);
				if (sub == 0)
				{
					SKM.getManager().playSound("ice");
				}
			}
			if (sub < 60)
			{
				double angle = SKM.getRandom().nextSignInt(10) * (Math.PI / 180);
				final double vx = 5.1 * Math.cos(aimRad + angle);
				final double vy = 5.1 * Math.sin(aimRad + angle);
				// Target points march out along the aim line at 5.1·(sub+1) pixels with a random
				// degree offset; sub 9 gives about 51 pixels. Any point outside 72–536 on either
				// axis skips the shot for that tick.
				dx = mX + SKMUtil.toInt(vx * (sub + 1));
				dy = mY + SKMUtil.toInt(vy * (sub + 1));
				if (dx < 72 || 536 < dx || dy < 72 || 536 < dy)
				{
					return;
				}
				shot(dx, dy);
			}
		}
		//拡散型
		else if (kind == 2)
		{
			period = 220;
			int sub = mCount % period;
			if (sub == 0)
			{
				aimRad = getRadToMine(mX, mY);
			}
			if (sub < 61)
			{
				if (sub == 20)
				{
					// Three volleys 20 ticks apart: straight at the aim, then π/5 (36°) to one
					// side, then π/5 to the other.
					gapShot(mX, mY, aimRad, 10);
					SKM.getManager().playSound("wind");
				}
				if (sub == 40)
				{
					gapShot(mX, mY, aimRad + Math.PI / 5, 10);
					SKM.getManager().playSound("wind");
				}
				if (sub == 60)
				{
					gapShot(mX, mY, aimRad - Math.PI / 5, 10);
					SKM.getManager().playSound("wind");
				}
			}
		}
		//高速拡散型
		else if (kind == 3)
		{
			period = 200;
			int sub = mCount % period;
			if (sub == 0)
			{
				aimRad = getRadToMine(mX, mY);
				// Two shots at ±π/7 (about 25.7°) around the aim, each given a random degree
				// offset.
				shotByRadian(mX, mY, aimRad + Math.PI / 7 + SKM.getRandom().nextSignInt(14) * (Math.PI / 180));
				shotByRadian(mX, mY, aimRad - Math.PI / 7 + SKM.getRandom().nextSignInt(14) * (Math.PI / 180));
			}
		}
		else if (kind == 4)
		{
			// Kind 4 fires once at tick 280; its period only sets the quiet death at 430.
			period = 300;
			if (mCount == 280)
			{
				SKM.getManager().playSound("dark");
				shot();
			}
		}
		//ロートル型
		else if (kind == 5)
		{
			period = turnPeriod;
			// On leaving the 48–560 band on either axis, the last step is undone and the heading
			// flips by π.
			if (mX < 32 + mSizeW / 2 || 576 - mSizeW / 2 < mX)
			{
				setXY(SKMUtil.toInt(mX - mSpeedX), mY);
				angle += Math.PI;
			}
			else if (mY < 32 + mSizeH / 2 || 576 - mSizeH / 2 < mY)
			{
				setXY(mX, SKMUtil.toInt(mY - mSpeedY));
				angle += Math.PI;
			}
			if (reversing)
			{
				// At 0.05 per tick, speeding up to above 3.2 and slowing back to 0 take about 65
				// ticks each.
				mSpeed += 0.05;
				if (3.2 < mSpeed)
				{
					reversing = false;
				}
			}
			else
			{
				mSpeed -= 0.05;
				if (mSpeed <= 0)
				{
					mSpeed = 0;
					reversing = true;
					//角度決め
					final int rand = SKM.getRandom().nextInt(5);
					if (rand == 0)
					{
						final int cx = 304;
						final int cy = 304;
						angle = getRad(mX, mY, cx, cy);
					}
					else if (rand == 1 && owner != null)
					{
						final int mx = owner.getX();
						final int my = owner.getY();
						angle = getRad(mX, mY, mx, my);
					}
					else
					{
						angle = 360 * SKM.getRandom().nextInt(24) / 24 * (Math.PI / 180);
					}
				}
			}
			setSpeedByRadian(angle, mSpeed);
		}
		// For example, a quiet kind 0 satellite dies at tick 330, and kind 5 uses its 600–1400
		// `turnPeriod` instead.
		if (quiet && mCount == (period + 130))
		{
			mBurstSound = null;
			die();
		}
		if (owner != null && owner.getEnergy() == 0)
		{
			mBurstSound = null;
			die();
		}

	}

	@Override
	protected final void myPaint(final SKMGraphics g)
	{
		if (mCount < 0)
		{
			return;
		}
		if (80 < mCount)
		{
			// 影
			g.drawImage(shadowImage, mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
			// 本体
			int frame = SKMUtil.toInt((mCount - 80) / (50 / mImages[0].length));
			if (mImages[0].length <= frame)
			{
				frame = mImages[0].length - 1;
			}
			g.drawImage(mImages[(isDamaging() ? 1 : 0)][frame], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		}
		if (mCount < 80)
		{
			// 光
			final double rate = 1 - (mCount / (double) 80);
			// Starting at 90°, the glow makes one full turn over 80 ticks while its radius shrinks
			// from 16 to 0; the −10 offset centres the 20×20 image.
			final double rad = (90.0 + mCount * 360.0 / 80.0) * (Math.PI / 180);
			final int glowX = mDrawX + SKMUtil.toInt(mSizeW / 2 * rate * Math.cos(rad));
			final int glowY = mDrawY + SKMUtil.toInt(mSizeH / 2 * rate * Math.sin(rad));
			g.drawImage(glowImage, glowX - 10, glowY - 10);
		}
	}

	@Override
	public final void cleanUp()
	{
		super.cleanUp();
		// Releases the two images built in the constructor, after the superclass cleanup.
		glowImage.release();
		shadowImage.release();
	}
}
