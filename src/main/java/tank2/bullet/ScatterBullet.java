/*
 * Defines a glowing player bullet with a spark overlay that waits and then flies toward the
 * direction from getRadToMine, with a small random error. Mode 0 keeps zero velocity until a
 * random delay, then aims. Any other mode first spreads outward in one of eight directions while
 * slowing, then restarts its frame count, aims after a second random delay and keeps accelerating.
 * The spark images come from PlayerShip, so the manager's mine must be a PlayerShip.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;
import tank2.PlayerShip;

/**
 * 一定時間後に自機を狙って進む弾
 */
public final class ScatterBullet extends PlayerBullet {

	private final int mode;

	/**
	 * ある程度進んで止まるまでの時間.
	 * (この時間を過ぎると一気に加速する)
	 */
	private final int delay;

	/**
	 * 現在の角度
	 */
	private double angle;
	/**
	 * 最初の発射速度. コンストラクタで速度設定する
	 */
	private double baseSpeed;

	/**
	 * 移動距離. 最初に使用する
	 */
	private double distance;

	private int startX;
	private int startY;

	private boolean launched;

	/** 自機から取得した火花の画像配列 */
	private SKMImage[] sparkImages;
	private int sparkIndex;
	private int sparkX;
	private int sparkY;

	/**
	 * これまで発射された個数. 発射毎に角度を変化させるために使用
	 */
	private static int count = 0;

	/**
	 * 一定時間後に自機を狙って進む弾 コンストラクタ
	 */
	public ScatterBullet(int x, int y, double rad, double speed,
			int type, int power, GameCharacter shooter, int mode) {
		super(x, y, rad, speed, type, power, shooter);
		this.mSizeH = 10;
		this.mSizeW = 10;
		this.mMaxH = 32;
		this.mMaxW = 32;
		this.mBurstType = 6;

		this.mode = mode;
		this.mSpeedX = this.mSpeedY = 0;
		this.baseSpeed = speed;
		if (mode == 0) {
			this.delay = SKM.getRandom().nextInt(80, 200);
		} else {
			this.delay = SKM.getRandom().nextInt(20, 90);
			this.mIsThroughBlock = true;
			this.mIsNotDieOut = true;
			// Consecutive shots in these modes take directions 45 degrees apart, cycling through
			// eight.
			this.angle = Math.PI * (count++ % 8) / 4;
			this.startX = this.mX;
			this.startY = this.mY;
		}

		// Builds a 40x40 pale yellow disc of radius 20 whose alpha falls from 210 at the centre to
		// 0 at the rim.
		int size = this.mSizeW << 2;
		int[] pixels = new int[size * size];
		double max2 = size * size / 4;
		int max1 = SKMUtil.toInt(size / 2);
		for (int i = pixels.length - 1; i >= 0; i--) {
			int u = i % size - max1;
			int v = SKMUtil.toInt(i / size) - max1;
			double rr = u * u + v * v;
			if (max2 < rr) {
				pixels[i] = 0;
			} else {
				int alpha = SKMUtil.toInt((1.0 - rr / max2) * 210.0);
				pixels[i] = (alpha << 24) + 0x00ffff77;
			}
		}
		this.mImages = new SKMImage[1][1];
		this.mImages[0][0] = new SKMImage(pixels, size, size);
		//ここで使う画像を用意する
		this.sparkImages = ((PlayerShip) SKM.getManager().getMine()).getChargeImages();
	}

	protected final void myMove() {
		if (this.mode == 0) {
			if (this.mCount == this.delay) {
				double rad = this.getRadToMine(this.mX, this.mY);
				rad += SKM.getRandom().nextSignInt(22) * 0.017453292519943295;
				this.setSpeedByRadian(rad, this.mSpeed);
			}
		} else {
			// In the outward phase the speed drops 0.04 per frame, the angle bends 0.1 degree per
			// frame, and the position is set from the start point. From a base speed of 4, this
			// runs out after roughly 100 frames and 198 units. The relaunch resets mCount to 0, so
			// the second delay counts from that moment.
			if (!this.launched) {
				this.mSpeed -= 0.04;
				this.distance += this.mSpeed;
				this.angle += 0.0017453292519943296;
				int x = SKMUtil.toInt(this.distance * Math.cos(this.angle));
				int y = SKMUtil.toInt(this.distance * Math.sin(this.angle));
				this.setXY(this.startX + x, this.startY + y);
				if (this.mSpeed <= 0) {
					this.mSpeed = this.baseSpeed * 1.2;
					this.mCount = 0;
					this.launched = true;
				}
			} else {
				if (this.mCount == this.delay) {
					double rad = this.getRadToMine(this.mX, this.mY);
					rad += SKM.getRandom().nextSignInt(26) * 0.017453292519943295;
					this.angle = rad;
					this.setSpeedByRadian(rad, this.mSpeed);
				} else {
					if (this.delay < this.mCount) {
						this.mSpeed += 0.04;
						this.setSpeedByRadian(this.angle, this.mSpeed);
					}
				}
				if (200 < this.mCount) {
					this.mIsNotDieOut = false;
				}
			}
		}
		//火花画像の変化
		if (this.mCount % 2 == 0) {
			SKMRandomTool ran = SKM.getRandom();
			this.sparkIndex = ran.nextInt(8);
			this.sparkX = ran.nextSignInt(3);
			this.sparkY = ran.nextSignInt(3);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		g.drawImage(this.mImages[0][0],
				this.mDrawX - (this.mSizeW << 1),
				this.mDrawY - (this.mSizeH << 1));
		g.drawImage(this.sparkImages[this.sparkIndex],
				this.mDrawX + this.sparkX - 18,
				this.mDrawY + this.sparkY - 18);
	}
}
