/*
 * Bullet that keeps its launch direction and gains speed each tick, drawn with one of eight images
 * matching that direction. The constructor rounds the angle to a frame index, loads the shared
 * image sets 2 and 3 on first use, and sets sizes and burst type. For type 51 it also builds a
 * recoloured private copy in mImages. myMove reapplies the rising speed along the stored
 * direction, myPaint draws the chosen frame, and cleanUp forwards to the parent only for type 51.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMSwapFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 加速しながら直進する弾
 *
 */
public final class SpinBullet extends PlayerBullet {
	/**
	 * 画像番号
	 */
	private int imageSet;

	/**
	 * フレーム番号
	 */
	private int frameIndex;
	/**
	 * 進行方向(コサイン)
	 */
	private double dirCos;
	/**
	 * 進行方向(サイン)
	 */
	private double dirSin;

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
	public SpinBullet(int x, int y, double angle, double speed, int type, int power, GameCharacter parent) {
		super(x, y, angle, speed, type, power, parent);
		int deg = SKMUtil.toInt(angle * (180 / Math.PI));
		// Java's remainder keeps the sign, so negative angles are lifted into 0 to 359 here.
		deg = deg % 360;
		while (deg < 0) {
			deg += 360;
		}
		// 45度ごとの8方向に丸める
		frameIndex = SKMUtil.toInt((deg + 1 + 22.5) / 45) % 8;
		dirCos = Math.cos(angle);
		dirSin = Math.sin(angle);

		// Sets 2 and 3 are built the same way with eight frames each, and only set 2 is then
		// shrunk to 20 by 20 pixels.
		if (bulletImages[2] == null) {
			SKMImage image = new SKMImage("bullet3.png");
			for (int index = 2; index < 4; index++) {
				bulletImages[index] = new SKMImage[8];
				bulletImages[index][0] = new SKMImage("bullet3.png");
				bulletImages[index][1] = SKMImageFuncs.getRotatedImageByRadian(image, Math.PI / 4, SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
				for (int i = 0; i < 3; i++) {
					bulletImages[index][(i << 1) + 2] = SKMImageFuncs.getRotatedImage(bulletImages[index][i << 1], 2);
					bulletImages[index][(i << 1) + 3] = SKMImageFuncs.getRotatedImage(bulletImages[index][(i << 1) + 1], 2);
				}
			}
			image.release();

			for (int i = 0; i < bulletImages[2].length; i++) {
				bulletImages[2][i].resize(20, 20);
			}
		}

		// Types 2, 22 and 51 are the small kind using image set 2. The rest use set 3, with type 3
		// getting a reach of 56 instead of 42.
		if ((type == 2) || (type == 22) || (type == 51)) {
			mSizeH = 5;
			mSizeW = 5;
			mMaxH = 18;
			mMaxW = 18;
			mBurstType = 2;
			imageSet = 2;
		} else {
			mSizeH = mSizeW = 15;
			if (type == 3) {
				mMaxW = mMaxH = 56;
			} else {
				mMaxW = mMaxH = 42;
			}
			mBurstType = 3;
			imageSet = 3;
			mIsAvoidDamageCount = true;
		}
		if (type == 51) {
			mImages = new SKMImage[1][];
			// Swaps colour channels, then scales them; the intermediate frames are released once
			// the final copy exists.
			SKMImage[] dmy = SKMImageFuncs.getFilteredImage(bulletImages[imageSet], new SKMSwapFilter(2, 1, 0));
			mImages[0] = SKMImageFuncs.getFilteredImage(dmy, new SKMRateFilter(1.3, 0.7, 0.7));
			for (int i = 0; i < dmy.length; i++) {
				dmy[i].release();
			}
		}
	}

	protected final void myMove() {
		super.myMove();
		// Speed grows by 0.2 per tick, from 3 to 5 after ten ticks. Velocity is recomputed along
		// the fixed direction after the parent's move.
		mSpeed = mSpeed + 0.2;
		mSpeedX = mSpeed * dirCos;
		mSpeedY = mSpeed * dirSin;
	}

	public final double getDamageSpeedX(GameCharacter enemy) {
		if (getBulletType() == 2) {
			return SKMUtil.toInt(mX - mTmpX) / 2;
		} else {
			return super.getDamageSpeedX(enemy);
		}
	}

	public final double getDamageSpeedY(GameCharacter enemy) {
		if (getBulletType() == 2) {
			return SKMUtil.toInt(mY - mTmpY) / 2;
		} else {
			return super.getDamageSpeedY(enemy);
		}
	}

	protected final void myPaint(SKMGraphics g) {
		SKMImage image;
		if (getBulletType() == 51) {
			image = mImages[0][frameIndex];
		} else {
			image = bulletImages[imageSet][frameIndex];
		}
		// The draw offset is twice the hit size, 10 pixels for small bullets and 30 for large
		// ones.
		g.drawImage(image, mDrawX - (mSizeW << 1), mDrawY - (mSizeH << 1));
	}

	public final void cleanUp() {
		// Only type 51, the one type that builds its own mImages, forwards to super.cleanUp; other
		// types do nothing here.
		if (getBulletType() == 51) {
			super.cleanUp();
		}
	}
}
