/*
 * Round player bullet whose type code sets its hit size, reach, colours, burst type and whether it
 * sets mIsAvoidDamageCount. The constructor fixes these once. myPaint reads the same type to
 * choose the drawn radius and highlight. The damage-speed overrides give type 0 its own
 * knock-back.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 丸い弾
 *
 */
public final class ColorBullet extends PlayerBullet {
	/**
	 * Fill colour of the disc; lightColor is the small highlight painted over it.
	 */
	private final SKMColor mainColor;
	private final SKMColor lightColor;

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
	public ColorBullet(int x, int y, double angle, double speed, int type, int power, GameCharacter parent) {
		super(x, y, angle, speed, type, power, parent);
		// Default hit size for every type; only types 43 and 44 raise it below.
		mSizeH = mSizeW = 4;

		if ((type == 0) || (type == 20) || (type == 16)) {
			mMaxH = mMaxW = 8;
			mainColor = SKMColor.BLACK;
			lightColor = SKMColor.LIGHT_GRAY;
			if (type == 16) {
				mIsAvoidDamageCount = true;
			}
		} else if (type == 21) {
			mMaxH = mMaxW = 8;
			mainColor = new SKMColor(200, 20, 0);
			lightColor = mainColor.brighter();
			mIsAvoidDamageCount = true;
		} else if (type == 28) {
            mMaxH = mMaxW = 8;
            mainColor = new SKMColor(0, 0, 150);
            lightColor = mainColor.brighter();
        } else {
			boolean isBoss = ((type == 43) || (type == 44));
			if (isBoss) {
				mSizeH = mSizeW = 20;
			}
			// Example: type 46 gives mMaxH and mMaxW of 100, type 44 gives 18, and any other large
			// type gives 24.
			mMaxH = ((type == 44) ? 18 : ((type == 46) ? 100 : 24));
			mMaxW = mMaxH;

			if (type == 44) {
				mainColor = new SKMColor(200, 200, 0);
			} else if (type == 46) {
				mainColor = new SKMColor(200, 20, 0);
			} else {
				mainColor = new SKMColor(150, 60, 0);
				mIsAvoidDamageCount = true;
			}
			lightColor = mainColor.brighter();

			if (type == 46) {
				mBurstType = 5;
			} else {
				mBurstType = 1;
			}
		}
	}

	public final double getDamageSpeedX(GameCharacter enemy) {
		if (getBulletType() == 0) {
			// Returns half the movement from mTmpX to mX, truncated by integer division, so a
			// 7-pixel move gives 3.
			return SKMUtil.toInt(mX - mTmpX) / 2;
		} else {
			return super.getDamageSpeedX(enemy);
		}
	}

	public final double getDamageSpeedY(GameCharacter enemy) {
		if (getBulletType() == 0) {
			return SKMUtil.toInt(mY - mTmpY) / 2;
		} else {
			return super.getDamageSpeedY(enemy);
		}
	}

	/**
	 * Lists the same five types as the small branches of the constructor, so the two lists must
	 * stay in step.
	 */
	private final boolean isSmallType() {
		int type = getBulletType();
		if ((type == 0) || (type == 20) || (type == 16) || (type == 21) || (type == 28)) {
			return true;
		} else {
			return false;
		}
	}

	protected final void myPaint(SKMGraphics g) {
		int type = getBulletType();
		// Radius in pixels is 5 for small types, 12 for type 44, 60 for type 46 and 15 otherwise;
		// the disc spans twice that.
		int size = isSmallType() ? 5 : ((type == 44) ? 12 : ((type == 46) ? 60 : 15));
		g.setColor(mainColor);
		g.fillOval(mDrawX - size, mDrawY - size, size << 1, size << 1);
		// On stage 3 the four listed small types get a white ring one pixel outside the disc; type
		// 28 does not.
		if (SKM.getManager().getStage() == 3) {
			if ((type == 0) || (type == 16) || (type == 20) || (type == 21)) {
				g.setColor(SKMColor.WHITE);
				g.drawOval(mDrawX - size - 1, mDrawY - size - 1, (size << 1) + 2, (size << 1) + 2);
			}
		}

		g.setColor(lightColor);
		if (isSmallType()) {
			// Each highlight sits toward the upper left; a small bullet gets a 3-pixel dot
			// starting 2 pixels inside the disc's bounding box.
			g.fillOval(mDrawX - size + 2, mDrawY - size + 2, 3, 3);
		} else if (type == 46) {
			g.fillOval(mDrawX - size + 24, mDrawY - size + 24, 26, 26);
		} else {
			g.fillOval(mDrawX - size + 5, mDrawY - size + 5, 8, 8);
		}
	}
}
