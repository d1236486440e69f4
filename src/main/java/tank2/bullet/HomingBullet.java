/*
 * Defines a purple oval player bullet that turns a few degrees at a time toward the direction
 * returned by getRadToMine. Its outline pulses between wide and tall, and it removes itself at
 * frame 400.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 追尾弾
 */
public final class HomingBullet extends PlayerBullet {

	private final int fullWidth = 20;
	private final int fullHeight = 10;

	/**
	 * 現在の移動方向
	 */
	private double heading;

	/**
	 * 自機追尾間隔
	 */
	private int period;

	/**
	 * 徐々に楕円から丸になっていくもの
	 */
	private boolean growing;
	
	private final SKMColor color = new SKMColor(160, 0, 240);

	/**
	 * 追尾弾 コンストラクタ
	 */
	public HomingBullet(int x, int y, double rad, double speed,
			int type, int power, GameCharacter shooter, int period) {
		super(x, y, rad, speed, type, power, shooter);
		this.mSizeW = this.fullWidth;
		this.mSizeH = this.fullHeight;
		this.mMaxW = this.fullWidth - 2;
		this.mMaxH = this.fullHeight - 2;

		// Wraps the start angle into the range -π to π before it becomes the heading.
		while (rad < -Math.PI) {
			rad += Math.PI * 2;
		}
		while (Math.PI < rad) {
			rad -= Math.PI * 2;
		}
		this.heading = rad;
		//0にはさせない
		this.period = (period == 0) ? 10 : period;
	}

	protected final void myMove() {
		// Steers once per period, on counts period-1, 2·period-1 and so on, by π/45 (4 degrees)
		// toward the target angle. When the raw difference exceeds π, the shorter turn is the
		// other way. For example, heading 3.0 with target -3.0 gives a difference of -6.0, so the
		// heading grows toward π instead of shrinking.
		if (this.mCount % this.period == this.period - 1) {
			double nextRad = this.getRadToMine(this.mX, this.mY);
			double def = nextRad - this.heading;
			double ds = Math.PI / 45;
			if (Math.PI < Math.abs(def)) {
				//反対方向に近い
				if (0 < def) {
					this.heading -= ds;
				} else {
					this.heading += ds;
				}
			} else {
				if (0 < def) {
					this.heading += ds;
				} else {
					this.heading -= ds;
				}
			}
			this.setSpeedByRadian(this.heading, this.mSpeed);
		}

		//見た目変化
		if (this.mCount % 2 == 0) {
			if (this.growing) {
				this.mSizeW++;
				this.mMaxW++;
				this.mSizeH--;
				this.mMaxH--;
				if (this.mSizeW == this.fullWidth) {
					this.growing = !this.growing;
				}
			} else {
				this.mSizeH++;
				this.mMaxH++;
				this.mSizeW--;
				this.mMaxW--;
				if (this.mSizeW == this.fullHeight) {
					this.growing = !this.growing;
				}
			}
		}
		if (this.mCount == 400) {
			this.die();
		}
	}

	protected final void myPaint(SKMGraphics g) {
		g.setColor(this.color);
		int x = this.mDrawX - this.mSizeW / 2;
		int y = this.mDrawY - this.mSizeH / 2;
		g.fillOval(x, y, this.mSizeW, this.mSizeH);
	}
}
