/*
 * Runs an enemy that hops under its own gravity, stretches its height in a sine wave and cycles
 * its colours while firing. myMove updates the size, the glow level and the velocity each frame.
 * mShotSpan, re-drawn at random on each hop, sets when the next timed hop happens. myPaint draws
 * two coloured triangles, two dots and a black outline, all scaled by the current size and tinted
 * by mGlowLevel.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class PulsingEnemy extends Enemy
{
	/**
	 * Frames between timed hops, drawn from nextInt(100, 160).
	 */
	private int mShotSpan;
	private int mGlowLevel;
	private boolean mGlowUp;
	
	public PulsingEnemy(int x, int y, int type)
	{
		super(90, x, y, type);
		mSizeW = 36;
		mMaxW = 36;
		mSizeH = 84;
		mMaxH = 84;
		mDamage = 10;

		mPowerRate = 1.2;
		mBrakeRate = 0.4;
		mBulletSpeed = 3.0;
		mBulletType = 25;

		setShotInfo(24, SKM.getRandom().nextInt(100, 120));
		mShotType = 2;

		setShotSpan();
		mIsThroughBlock = true;
		mGlowUp = true;
		mIsNotGoOut = false;

		setGuardRate(2, 0.6);
		setGuardRate(12, 0.3);
		setGuardRate(10, 1.5);
		setGuardRate(17, 1.7);
	}

	protected final void myMove()
	{
		// 高さを周期的に伸縮させる
		mMaxH = mSizeH = 42+SKMUtil.toInt(10.0*Math.sin(5*mCount*0.017453292519943295));

		// The second test is not an else, so on the call that reaches 255 the level also drops
		// back to 250; 255 never lasts past one call.
		if(mGlowUp) {
			mGlowLevel += 5;
			if(255 < mGlowLevel) {
				mGlowLevel = 255;
			}
			if(mGlowLevel == 255) {
				mGlowUp = !mGlowUp;
			}
		}
		if(!mGlowUp) {
			mGlowLevel -= 5;
			if(mGlowLevel < 0) {
				mGlowLevel = 0;
			}
			if(mGlowLevel == 0) {
				mGlowUp = !mGlowUp;
			}
		}

		gapShot(20);

		// Gravity adds 0.1 per frame; y is clamped at 560 and mRealY is kept equal to it.
		mSpeedY += 0.1;
		if(560 < mY) {
			mY = 560;
			mRealY = mY;
		}
		// A new hop starts near a side wall, on the floor, or when mCount is a multiple of
		// mShotSpan. Horizontal speed is up to ±2 and is flipped to point inward at a wall.
		if(mX < 48 || 560 < mX
				|| mY == 560 || mCount % mShotSpan == 0) {
			setShotSpan();
			mSpeedX = SKM.getRandom().nextSignInt(200)/100.0;
			if((mX < 48 && mSpeedX < 0)
					|| (560 < mX && 0 < mSpeedX) ) {
				mSpeedX = -mSpeedX;
			}
			double speedY = 4.0;
			// Vertical speed is -4 plus up to ±2, so mostly upward. Above y 128, any speed larger
			// than 2 is capped at -2.
			mSpeedY = -speedY + SKM.getRandom().nextSignInt(200)/100.0;
			if(mY < 128 && 2.0 < Math.abs(mSpeedY)) {
				mSpeedY = -2.0;
			}
		}

	}

	private final void setShotSpan()
	{
		mShotSpan = SKM.getRandom().nextInt(100, 160);
	}

	protected final void myPaint(SKMGraphics g)
	{
		int[][] p = new int[2][mSizeW / 2 + 1 + mSizeW / 2 + 1 + 2+2];
		// Ten outline vertices; vertices 0 to 2 form the upper triangle and 4 to 6 the lower one.
		// At width 36 and height 44, vertex 0 is (-18,-22).
		p[0] = new int[] {
				-mSizeW/2, mSizeW/2, 0,
				-mSizeW/2, 0, mSizeW/2,
				-mSizeW/2, 0, mSizeW/2, 0
		};
		p[1] = new int[] {
				-mSizeH/2, -mSizeH/2, -mSizeH/4,
				0, mSizeH/4, mSizeH/2,
				mSizeH/2, mSizeH/4, 0, -mSizeH/4
		};
		// Two dot centres on the vertical axis, at ±mSizeH/8.
		int[][] p2 = new int[][] {
				{0, 0},
				{-mSizeH/8, mSizeH/8}
		};


		for(int i=p[0].length - 1; i>=0;i--) {
			p[0][i] += mDrawX;
			p[1][i] += mDrawY;
		}
		for(int i=p2[0].length-1;i>=0;i--) {
			p2[0][i] += mDrawX;
			p2[1][i] += mDrawY;
		}

		int[][] left = new int[2][3];
		int[][] right = new int[2][3];
		for(int i=0;i<3;i++) {
			left[0][i] = p[0][i];
			left[1][i] = p[1][i];
			right[0][i] = p[0][i+4];
			right[1][i] = p[1][i+4];
		}
		// The two colours swap their red and blue parts: at glow 0 blue is (0,80,255) and red is
		// (255,80,0); at 255 they are reversed.
		SKMColor blue = new SKMColor(mGlowLevel,80,255-mGlowLevel);
		SKMColor red = new SKMColor(255-mGlowLevel,80,mGlowLevel);
		setStateColor(g, blue);
		g.fillPolygon(left[0], left[1]);
		setStateColor(g, red);
		g.fillPolygon(right[0], right[1]);

		int size = 6;
		// The upper dot is still drawn in red from the lower triangle; the lower dot is switched
		// to blue.
		g.fillOval((p2[0][0] - size/2), (p2[1][0] - size/2), size, size);
		setStateColor(g, blue);
		g.fillOval((p2[0][1] - size/2), (p2[1][1] - size/2), size, size);

		setStateColor(g, SKMColor.BLACK);
		g.drawPolygon(p[0], p[1]);

	}

}
