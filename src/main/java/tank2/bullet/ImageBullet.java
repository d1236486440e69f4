/*
 * Defines a bitmap player bullet that flies straight and vanishes silently after 25 frames. Images
 * for types 10 and 11 are built once into the shared bulletImages table, eight frames each. Angles
 * that are multiples of 45 degrees pick a frame from that table, while other angles get a private
 * rotated copy in mImages. Type 10 also passes on a knock-back speed derived from its own
 * movement.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 画像を表示し、25 フレームを過ぎると消える弾のクラス
 */
public final class ImageBullet extends PlayerBullet {

	private int frame;
	public ImageBullet(int x, int y, double rad, double speed,
			int type, int power, GameCharacter shooter) {
		super(x, y, rad, speed, type, power, shooter);
		if (bulletImages[type] == null) {
			loadBulletImages();
		}
		int deg = SKMUtil.toInt(rad * (180 / Math.PI));
		// A multiple of 45 degrees maps to a frame index: 90 gives (90+361)/45 = 10, and 10 % 8 =
		// 2; -45 gives 316/45 = 7.
		if (deg % 45 == 0) {
			this.frame = SKMUtil.toInt((deg + 360 + 1) / 45) % 8;
		} else {
			this.mImages = new SKMImage[1][1];
			this.mImages[0][0] = SKMImageFuncs.getRotatedImageByRadian(
					bulletImages[type][0], rad,
					SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
		}
		// 大きさ
		this.mSizeH = 10;
		this.mSizeW = 10;
		this.mMaxH = 16 + 10;
		this.mMaxW = 16 + 10;
		if (type != 10) {
			this.mIsAvoidDamageCount = true;
		}
		this.mDeadCount = 20;
		this.mBurstType = 6;
	}

	/**
	 * Both types are filled in one pass, so checking index 10 guards both. Frame 0 is the cell
	 * itself and frame 1 is that cell turned by π/4. Each later frame is made from the frame two
	 * places earlier through getRotatedImage with argument 2.
	 */
	public static void loadBulletImages() {
		if (bulletImages[10] == null) {
			SKMImage[][] images = SKMImageLoader.getInstance().loadImages(
					"bullet10.png", 0, 0, 40, 40);
			bulletImages[10] = new SKMImage[8];
			bulletImages[10][0] = images[0][0];
			bulletImages[10][1] = SKMImageFuncs.getRotatedImageByRadian(
					images[0][0], Math.PI / 4,
					SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
			for (int i = 0; i < 3; i++) {
				bulletImages[10][2 + (i << 1)] = SKMImageFuncs.getRotatedImage(
						bulletImages[10][0 + (i << 1)], 2);
				bulletImages[10][3 + (i << 1)] = SKMImageFuncs.getRotatedImage(
						bulletImages[10][1 + (i << 1)], 2);
			}
			bulletImages[11] = new SKMImage[8];
			bulletImages[11][0] = images[1][0];
			bulletImages[11][1] = SKMImageFuncs.getRotatedImageByRadian(
					images[1][0], Math.PI / 4,
					SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
			for (int i = 0; i < 3; i++) {
				bulletImages[11][2 + (i << 1)] = SKMImageFuncs.getRotatedImage(
						bulletImages[11][0 + (i << 1)], 2);
				bulletImages[11][3 + (i << 1)] = SKMImageFuncs.getRotatedImage(
						bulletImages[11][1 + (i << 1)], 2);
			}
		}
	}

	protected final void myMove() {
		//移動し 25 フレーム後に消える
		if (20 + 5 < this.mCount) {		//25
			this.mBurstSound = null;
			this.die();
		}
		super.myMove();
	}

	/**
	 * ダメージ時の X 方向速度を返す。
	 */
	public final double getDamageSpeedX(GameCharacter target) {
		// Uses the distance moved since mTmpX, truncated and then halved with integer division, so
		// a move of 7.6 gives 7 and then 3.
		if (this.getBulletType() == 10) {
			return SKMUtil.toInt(this.mX - this.mTmpX) / 2;
		} else {
			return super.getDamageSpeedX(target);
		}
	}

	public final double getDamageSpeedY(GameCharacter target) {
		if (this.getBulletType() == 10) {
			return SKMUtil.toInt(this.mY - this.mTmpY) / 2;
		} else {
			return super.getDamageSpeedY(target);
		}
	}

	/**
	 * 画像表示する。
	 */
	protected final void myPaint(SKMGraphics g) {
		SKMImage img;
		if (this.mImages == null) {
			int type = this.getBulletType();
			img = bulletImages[type][this.frame];
		} else {
			img = this.mImages[0][0];
		}
		// Offsetting by twice mSizeW and mSizeH (20 pixels each) centres a 40x40 image on the draw
		// position.
		g.drawImage(img, this.mDrawX - 2 * this.mSizeW, this.mDrawY - 2 * this.mSizeH);
	}
} // end class
