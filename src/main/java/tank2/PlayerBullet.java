/*
 * Common bullet base: the constructor sets velocity from an angle and speed and records type,
 * power and shooter, and isBullet reports true; bulletImages has room for types 0–57.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

/**
 * 弾の基底クラス (自機の弾も敵の弾もこれを使う).
 */
public class PlayerBullet extends Character {
	// 弾の種類ごとの画像 (各弾クラスが初めて使うときに作る)
	public static SKMImage[][] bulletImages = new SKMImage[58][];

	public PlayerBullet(int x, int y, double rad, double speed, int type, int power, GameCharacter shooter) {
		super(x, y, type);
		mSpeed = speed;
		setSpeedByRadian(rad, speed);
		mBulletType = type;
		mDamage = power;
		mShooter = shooter;
	}

	@Override
	public boolean isBullet() {
		return true;
	}

	public void setBurstSound(String sound) {
		mBurstSound = sound;
	}
}
