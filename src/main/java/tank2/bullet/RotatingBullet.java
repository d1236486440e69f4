/*
 * Defines a player bullet that flies straight while spinning 0.2 radians per frame and disappears
 * silently after 300 frames. It is drawn as three pentagon outlines in yellow or blue.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 回転弾
 */
public final class RotatingBullet extends PlayerBullet {

	/**
	 * 回転角
	 */
	private double spin;

	private final int colorIndex;

	private int[][][] trailPoints;

	/**
	 * 回転弾のコンストラクタ. colorIndex 0=黄, それ以外=青
	 */
	public RotatingBullet(int x, int y, double rad, double speed,
			int type, int power, GameCharacter shooter, int colorIndex) {
		super(x, y, rad, speed, type, power, shooter);
		this.mSizeH = 24;
		this.mSizeW = 24;
		this.mMaxH = 18;
		this.mMaxW = 18;

		this.mIsThroughBlock = true;
		this.mIsNotDieOut = true;
		this.mBurstType = 6;
		// Holds three pentagons, each an x array and a y array of five corners. The buffer is
		// allocated once and overwritten on every paint.
		this.trailPoints = new int[3][2][5];
		this.colorIndex = colorIndex;
	}

	protected final void myMove() {
		double rotation = 0.2;
		this.spin += rotation;

		if (300 < this.mCount) {
			// Nulling mBurstSound keeps the timed expiry silent.
			this.mBurstSound = null;
			this.die();
		}
	}

	protected final void myPaint(SKMGraphics g) {
		int cnt = 5;
		// The outer pentagon has radius mSizeW (24) at the draw position. The middle one, radius
		// 12, sits four frames of velocity behind it, and the inner one, radius 6, sits eight
		// frames behind, so the shape trails along its path.
		for (int i = 0; i < cnt; i++) {
			int ax, bx, cx;
			int ay, by, cy;
			double dx = Math.cos(this.spin + (Math.PI * 2 / cnt) * i);
			double dy = Math.sin(this.spin + (Math.PI * 2 / cnt) * i);

			ax = SKMUtil.toInt(this.mSizeW * dx);
			ay = SKMUtil.toInt(this.mSizeW * dy);
			this.trailPoints[0][0][i] = this.mDrawX + ax;
			this.trailPoints[0][1][i] = this.mDrawY + ay;

			bx = SKMUtil.toInt((this.mSizeW / 2) * dx);
			by = SKMUtil.toInt((this.mSizeW / 2) * dy);
			this.trailPoints[1][0][i] = SKMUtil.toInt(this.mDrawX + bx - this.mSpeedX * 4);
			this.trailPoints[1][1][i] = SKMUtil.toInt(this.mDrawY + by - this.mSpeedY * 4);

			cx = SKMUtil.toInt((this.mSizeW / 4) * dx);
			cy = SKMUtil.toInt((this.mSizeW / 4) * dy);
			this.trailPoints[2][0][i] = SKMUtil.toInt(this.mDrawX + cx - this.mSpeedX * 8);
			this.trailPoints[2][1][i] = SKMUtil.toInt(this.mDrawY + cy - this.mSpeedY * 8);
		}
		g.setColor((this.colorIndex == 0) ? SKMColor.YELLOW : SKMColor.BLUE);
		g.drawPolygon(this.trailPoints[0][0], this.trailPoints[0][1]);
		g.drawPolygon(this.trailPoints[1][0], this.trailPoints[1][1]);
		g.drawPolygon(this.trailPoints[2][0], this.trailPoints[2][1]);
	}
}
