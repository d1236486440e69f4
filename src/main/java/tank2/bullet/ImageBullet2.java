/*
 * Player bullet drawn from a static image table. Types 4 and 32 use a single small image from set
 * 4, and every other type uses a large eight-frame animation from set 5. The constructor loads the
 * images on first use and sets hit sizes, burst type and the flag for large types. myPaint picks
 * the frame from mCount.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 画像を使うPlayerBullet
 *
 */
public final class ImageBullet2 extends PlayerBullet {
	private final int imageSet;

	/**
	 * 配置場所を指定してのコンストラクタ
	 *
	 * @param x
	 * @param y
	 * @param angle
	 * @param speed
	 * @param power
	 * @param type
	 * @param parent
	 */
	public ImageBullet2(int x, int y, double angle, double speed, int type, int power, GameCharacter parent) {
		super(x, y, angle, speed, type, power, parent);
		// The table is static and shared, so only the first bullet loads it; loadImages repeats
		// the check, so calling it again loads nothing.
		if (bulletImages[4] == null) {
			loadImages();
		}

		if ((type == 4) || (type == 32)) {
			mSizeH = 5;
			mSizeW = 5;
			mMaxH = 18;
			mMaxW = 18;
			mBurstType = 0;
			imageSet = 4;
		} else {
			mSizeH = mSizeW = 15;
			mMaxW = mMaxH = 74;
			mBurstType = 1;
			mIsAvoidDamageCount = true;
			imageSet = 5;
		}
	}

	public static void loadImages() {
		if (bulletImages[4] == null) {
			bulletImages[4] = new SKMImage[1];
			bulletImages[4][0] = new SKMImage("bullet4.png");

			SKMImage image = new SKMImage("bullet5.png");
			bulletImages[5] = new SKMImage[8];
			bulletImages[5][0] = image;
			bulletImages[5][1] = SKMImageFuncs.getRotatedImageByRadian(image, Math.PI / 4, SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
			// Frames 2 to 7 come in pairs, each made by applying getRotatedImage with argument 2
			// to the pair two slots earlier. Even frames therefore derive from the upright image,
			// and odd frames from the 45-degree one.
			for (int i = 0; i < 3; i++) {
				bulletImages[5][(i << 1) + 2] = SKMImageFuncs.getRotatedImage(bulletImages[5][i << 1], 2);
				bulletImages[5][(i << 1) + 3] = SKMImageFuncs.getRotatedImage(bulletImages[5][(i << 1) + 1], 2);
			}
		}
	}

	public final double getDamageSpeedX(GameCharacter enemy) {
		// Only type 4 uses half its last move as knock-back; type 32 falls back to the parent's
		// value.
		if (getBulletType() == 4) {
			return SKMUtil.toInt(mX - mTmpX) / 2;
		} else {
			return super.getDamageSpeedX(enemy);
		}
	}

	public final double getDamageSpeedY(GameCharacter enemy) {
		if (getBulletType() == 4) {
			return SKMUtil.toInt(mY - mTmpY) / 2;
		} else {
			return super.getDamageSpeedY(enemy);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		// Offsets of 10 and 40 pixels put the image's centre on the draw position.
		int imagesize = (imageSet == 4) ? 10 : 40;
		// Each frame shows for four ticks and the cycle repeats every 32 ticks, so mCount 37 gives
		// frame 1.
		int frameIndex = (imageSet == 4) ? 0 : SKMUtil.toInt(mCount / 4) % 8;
		g.drawImage(bulletImages[imageSet][frameIndex], mDrawX - imagesize, mDrawY - imagesize);
	}
}
