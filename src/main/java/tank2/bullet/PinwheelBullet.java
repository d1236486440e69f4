/*
 * Defines a player bullet that leaves 45 degrees off its firing angle, alternating sides between
 * shots through a static counter. At frame 30 it turns back to travel parallel to the firing
 * angle. It is drawn as three stacked, shrinking kite shapes.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 風車弾ミサイル
 */
public final class PinwheelBullet extends PlayerBullet {

	/**
	 * これまで発射された個数. 発射毎に異なる回転方向とするために使用
	 */
	private static int count = 0;
	
	/**
	 * 現在の弾の角度
	 */
	private double angle;
	
	/**
	 * 回転方向. 0 or 1
	 */
	private int dir;
	
	public PinwheelBullet(int x, int y, double rad, double speed,
			int type, int power, GameCharacter shooter) {
		super(x, y, rad, speed, type, power, shooter);
		this.mSizeH = 40;
		this.mSizeW = 40;
		this.mMaxH = 20;
		this.mMaxW = 20;
		this.mBurstType = 4;
		this.dir = count++ % 2;
		if (this.dir == 0) {
			rad += Math.PI / 4;
		} else {
			rad -= Math.PI / 4;
		}
		this.setSpeedByRadian(rad, this.mSpeed);
		this.angle = rad;
	}
	
	protected final void myMove() {
		if (this.mCount == 30) {
			if (this.dir == 0) {
				this.angle -= (Math.PI / 4);
			} else {
				this.angle += (Math.PI / 4);
			}
			this.setSpeedByRadian(this.angle, this.mSpeed);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		g.setColor(new SKMColor(255, 255, 180, 80));
		// For size 40 the kite spans -20 to 20 along its axis and -13 to 13 across it. Each pass
		// scales it by (4 - i) / 4 in integer arithmetic, so 10 becomes 7 at three quarters.
		int[][] shape = {
				{-this.mSizeW / 2, this.mSizeW / 2 / 2, this.mSizeW / 2, this.mSizeW / 2 / 2},
				{0, -this.mSizeH / 3, 0, this.mSizeH / 3},
		};
		double cos = Math.cos(this.angle);
		double sin = Math.sin(this.angle);
		int[][] points = {
				new int[4], 
				new int[4], 
		};
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 4; j++) {
				double x0 = shape[0][j] * (4 - i) / 4;
				double y0 = shape[1][j] * (4 - i) / 4;
				points[0][j] = this.mX + SKMUtil.toInt(x0 * cos + y0 * sin);
				points[1][j] = this.mY + SKMUtil.toInt(x0 * sin - y0 * cos);				
			}
			g.fillPolygon(points[0], points[1]);
		}
	}
}
