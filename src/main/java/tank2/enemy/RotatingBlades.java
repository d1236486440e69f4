/*
 * Draws and turns a wheel of 14 flame spikes around a disc, linked to a RotatingBladeBoss that may
 * paint its own blades under it. Fill and outline transparency are changed from outside through
 * stepFireAlpha and addStrokeAlpha, both clamped to 0..255. Shooting begins only after
 * clearOutline turns the outline off.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class RotatingBlades extends SpawnOnDeathEnemy
{
	private double angle;
	private RotatingBladeBoss boss;
	private int strokeAlpha;
	private int fireAlpha;
	private boolean outlined; 

	public RotatingBlades(int pType, RotatingBladeBoss boss)
	{
		super(110, 304, 304, 204);
		mSizeH = 120;
		mSizeW = 120;
		mMaxH = 112;
		mMaxW = 112;
		mDamage = 30;
		mPowerRate = 1.0;
		mBrakeRate = 30;
		mBulletType = 37;
		mShotType = 2;
		setShotInfo(30, 220);
		this.boss = boss;
		outlined = true;
	}

	public void stepFireAlpha(int inStep) {
		fireAlpha += inStep;
		if (fireAlpha < 0) {
			fireAlpha = 0;
		} else if (255 < fireAlpha) {
			fireAlpha = 255;
		}
	}

	public void addStrokeAlpha(int inStep) {
		strokeAlpha += inStep;
		if (strokeAlpha < 0) {
			strokeAlpha = 0;
		} else if (255 < strokeAlpha) {
			strokeAlpha = 255;
		}
	}

	public int getStrokeAlpha() { return strokeAlpha; }

	public void clearOutline(boolean inOption) { outlined = false; }

	protected void myMove()
	{
		// Turns one degree per frame, expressed in radians.
		angle += Math.PI / 180;
		if (!outlined) { shot(); }
	}

	protected void myPaint(SKMGraphics g)
	{
		// When the boss angle is above PI, its blades are painted first, so they end up beneath
		// this wheel.
		if (Math.PI < boss.getAngle()) { boss.paintBlades(g); }
		// Spike shape pointing along +x: the tip is at mSizeW/2 + h and the base is at radius
		// mSizeW/2 - 3 with half-width h/3. h is 5/16 of the width, 37.5 for 120 before toInt.
		int h = SKMUtil.toInt(mSizeW * 5d / 16);
		int[][] p = { { mSizeW / 2 + h, mSizeW / 2 - 3, mSizeW / 2 - 3 },
				{ 0, h / 3, -h / 3 } };
		int[][] pp = new int[2][3];
		setStateColor(g, 255, 80, 0, fireAlpha);
		for (int i = 0; i < 14; i++) {
			for (int j = 0; j < 3; j++) {
				// Spike i is turned by angle + i*2PI/14, which spaces the 14 spikes evenly.
				double sin = Math.sin(angle + (i << 1) * Math.PI / 14);
				double cos = Math.cos(angle + (i << 1) * Math.PI / 14);
				pp[0][j] = mDrawX + SKMUtil.toInt(p[0][j] * cos + p[1][j] * sin);
				pp[1][j] = mDrawY + SKMUtil.toInt(p[0][j] * sin - p[1][j] * cos);
			}
			g.fillPolygon(pp[0], pp[1]);
			if (outlined) {
				g.setColor(new SKMColor(255, 255, 255, strokeAlpha));
				g.drawPolygon(pp[0], pp[1]);
				// Restores the fill colour, because the outline colour replaced it.
				setStateColor(g, 255, 80, 0, fireAlpha);
			}
		}
		h = mSizeW / 2;
		setStateColor(g, 255, 240, 120, fireAlpha);
		g.fillOval(mDrawX - h, mDrawY - h, 2 * h, 2 * h);
	}

	protected void deadAction() {}

}
