/*
 * Defines a player bullet that advances along its firing angle while swinging side to side. Its
 * position is recomputed each frame from the frame count rather than from a velocity. Static
 * counters give consecutive shots positions 0 to 5, one counter for type 18 and one for other
 * types. The position sets the turn direction, swing width, start delay and which of three shared
 * disc images is drawn.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 左右に揺れながら進む弾
 */
public final class OrbitBullet extends PlayerBullet {

	private static int count18 = 0;
	private static int count45 = 0;

	/**
	 * 自機の弾の進行方向
	 */
	private double angle;

	/**
	 * 回転方向. 1 or -1
	 */
	private int sign;

	/**
	 * 本当の発射地点
	 */
	private int orgX;
	private int orgY;

	/**
	 * 何番目の回転弾か 0～5
	 */
	private int pos;

	/**
	 * 発射されてからこの値フレームは回転しない.
	 * pos=0=>10, 1=>10, 2=>20, 3=>20, 4=>30, 5=>30とするため(pos+2)/2*10とする.
	 */
	private int delay;

	/**
	 * 左右に揺れながら進む弾 コンストラクタ
	 */
	public OrbitBullet(int x, int y, double rad, double speed,
			int type, int power, GameCharacter shooter) {
		super(x, y, rad, speed, type, power, shooter);
		// Velocity is zeroed because myMove places the bullet directly, as an offset from orgX and
		// orgY.
		this.mSpeedX = this.mSpeedY = 0;
		this.orgX = x;
		this.orgY = y;
		this.mIsAvoidDamageCount = true;

		this.angle = rad;

		final int sizeCount = 3;
		final int max = 6;
		//30フレーム有効
		this.mDeadCount = 30;

		//画像の作成
		if (bulletImages[18] == null) {
			// Builds a 30x30 disc with alpha 0xcc and full red. Pixels outside radius 15 are
			// transparent. Inside, green falls from 255 at the centre to 35 at the rim, and blue
			// is half of green. Copies resized to 25 and 20 pixels serve the later positions.
			bulletImages[18] = new SKMImage[sizeCount];
			int len = 30;
			int pixels[] = new int[len * len];
			int a = 220;
			int max1 = SKMUtil.toInt(len / 2.0);
			double max2 = max1 * max1;
			for (int i = pixels.length - 1; i >= 0; i--) {
				int u = i % len - max1;
				int v = SKMUtil.toInt(i / len) - max1;
				double rr = u * u + v * v;
				if (max2 < rr) {
					pixels[i] = 0x00000000;
				} else {
					int shade = SKMUtil.toInt(255 - a * (rr / max2));
					pixels[i] = 0xccff0000 + (shade << 8) + SKMUtil.toInt(shade / 2);
				}
			}
			bulletImages[18][0] = new SKMImage(pixels, len, len);
			bulletImages[18][1] = new SKMImage(pixels, len, len);
			bulletImages[18][1].resize(len - 5, len - 5);
			bulletImages[18][2] = new SKMImage(pixels, len, len);
			bulletImages[18][2].resize(len - 10, len - 10);
		}

		this.pos = (type == 18) ?
				count18++ % max : count45++ % max;
		//偶数は逆回転
		this.sign = (this.pos % 2 == 0) ? -1 : 1;

		//個数によって大きさを変化させる
		int size = (30 - this.pos / 2 * 5);
		// Positions shrink in pairs by 5: positions 0-1 use size 30, 2-3 use 25, and 4-5 use 20.
		this.mSizeW = this.mSizeH = size / 2;
		this.mMaxW = this.mMaxH = 26 - this.pos / 2 * 5;
		this.delay = SKMUtil.toInt((this.pos + 2) / 2) * 10;
	}

	protected final void myMove() {
		int ver9 = 2;
		int ver11 = ver9 * 5;
		int max = 20;
		int tmpCount = this.mCount;
		if (tmpCount < this.delay) {
			return;
		}
		tmpCount -= this.delay;
		// The swing phase advances 10 degrees per frame, a 36-frame cycle, with amplitude 20, 14
		// or 8 for the three position pairs. Rotating (tx, ty) by angle keeps tx along the firing
		// line and ty across it.
		double ran = tmpCount * ver11 * 0.017453292519943295;
		double tx = tmpCount * this.mSpeed;
		double ty = this.sign * (max - 6 * SKMUtil.toInt(this.pos / 2)) * Math.sin(ran);
		int x = SKMUtil.toInt(tx * Math.cos(this.angle) + ty * Math.sin(this.angle));
		int y = SKMUtil.toInt(tx * Math.sin(this.angle) - ty * Math.cos(this.angle));
		this.setXY(x, y);
	}

	/**
	 * X 座標、Y 座標を設定します。
	 */
	public final void setXY(double x, double y) {
		// Skips the move while energy is zero or the offset is (0, 0), which happens on the first
		// frame after the delay.
		if (this.mEnergy == 0 || (x == 0 && y == 0)) {
			return;
		}
		super.setXY(this.orgX + x, this.orgY + y);
	}

	/**
	 * Half the drawn image size (15, 12 or 10), used to centre it.
	 */
	private final int getHalfSize() {
		return (30 - 5 * SKMUtil.toInt(this.pos / 2)) / 2;
	}

	protected final void myPaint(SKMGraphics g) {
		if (this.mCount < this.delay) {
			return;
		}
		int size = SKMUtil.toInt(this.pos / 2);
		g.drawImage(bulletImages[18][size],
				this.mDrawX - this.getHalfSize(),
				this.mDrawY - this.getHalfSize());
	}
}
