/*
 * Base for game characters that adds a spawn grace period and a bullet factory to the library
 * character. setAppearCount makes the character pass through attacks for a number of frames.
 * updateWhenAlive counts that down before the inherited update and restores hits at zero. damaged
 * gives subclasses a sound hook when damage is blocked, then defers to the library. createBullet
 * maps a bullet type number to a concrete bullet class, passing this character as shooter and, for
 * some classes, mBulletOption.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.bullet.BouncingBullet;
import tank2.bullet.BurstCircles;
import tank2.bullet.BurstShot;
import tank2.bullet.ColorBullet;
import tank2.bullet.CurvedBullet;
import tank2.bullet.EnergyBullet;
import tank2.bullet.ExplosionBullet;
import tank2.bullet.GravityShot;
import tank2.bullet.HomingBullet;
import tank2.bullet.HomingBullet2;
import tank2.bullet.HomingOrbitBullet;
import tank2.bullet.HomingShot;
import tank2.bullet.ImageBullet;
import tank2.bullet.ImageBullet2;
import tank2.bullet.ImageShot;
import tank2.bullet.MissileBullet;
import tank2.bullet.OrbitBullet;
import tank2.bullet.OrbitBullet2;
import tank2.bullet.OrbitBullet3;
import tank2.bullet.OrbitShot;
import tank2.bullet.OrbitingBullet;
import tank2.bullet.PinwheelBullet;
import tank2.bullet.RingBullet;
import tank2.bullet.RotatingBullet;
import tank2.bullet.RotatingBullet2;
import tank2.bullet.ScatterBullet;
import tank2.bullet.SpeedBullet;
import tank2.bullet.SpinBullet;
import tank2.bullet.SpinningDots;
import tank2.bullet.SpiralShot;
import tank2.bullet.SpriteShot;
import tank2.bullet.TriangleShot;
import tank2.bullet.TwinWedgeBullet;
import tank2.bullet.WobblingBullet;

/**
 * ゲームのキャラクタの基底クラス.
 */
public abstract class Character extends GameCharacter {
	// 爆発などの共通画像 (burstImages と同じ表. CharacterImages.load() で読み込む)
	public static SKMImage[][] images;

	// 出現してから当たり判定が始まるまでのフレーム数
	private int mAppearCount;

	public Character(int x, int y, int type) {
		super(x, y, type);
	}

	// 出現中は当たらない
	public void setAppearCount(int count) {
		mAppearCount = count;
		// A count of zero or less turns hits on at once; a positive count keeps attacks passing
		// through until updateWhenAlive runs it down.
		mIsThroughAttack = (0 < count);
	}

	// 火花(ダメージ画像)の大きさの種類
	public void setKind(int kind) {
		// Passes kind straight to the inherited createDamageImages, so the spark images are
		// rebuilt each time this is called.
		createDamageImages(kind);
	}

	@Override
	protected void updateWhenAlive() {
		// The count only decrements while positive, so the flag is cleared on exactly one frame;
		// e.g. a count of 3 reaches zero on the third update and is cleared before that update's
		// inherited logic runs.
		if (0 < mAppearCount) {
			mAppearCount--;
			if (mAppearCount == 0) {
				mIsThroughAttack = false;
			}
		}
		super.updateWhenAlive();
	}

	@Override
	public void damaged(int power, GameCharacter chara) {
		// The sound hook runs before the inherited damage handling, and only when mIsNoDamage is
		// set; the base hook does nothing, so only overriding subclasses make a sound.
		if (mIsNoDamage) {
			playNoDamageSound(chara);
		}
		super.damaged(power, chara);
	}

	// ダメージを受けないときの音 (Enemy が鳴らす)
	protected void playNoDamageSound(GameCharacter c) {
	}

	// 弾の種類から弾を作る
	@Override
	protected GameCharacter createBullet(int x, int y, double rad, double speed, int type, int power) {
		// Several type numbers share one class, which receives the type and can vary by it. Any
		// type without a case, including negatives and numbers above 57, falls to the default and
		// yields null.
		switch (type) {
		case 0: case 1: case 16: case 20: case 21: case 28: case 43: case 44: case 46:
			return new ColorBullet(x, y, rad, speed, type, power, this);
		case 2: case 3: case 22: case 51:
			return new SpinBullet(x, y, rad, speed, type, power, this);
		case 4: case 5: case 32:
			return new ImageBullet2(x, y, rad, speed, type, power, this);
		case 6: case 7:
			return new BurstShot(x, y, rad, speed, type, power, this);
		case 8: case 9: case 38:
			return new EnergyBullet(x, y, rad, speed, type, power, this);
		case 10: case 11:
			return new ImageBullet(x, y, rad, speed, type, power, this);
		case 12: case 13:
			return new ExplosionBullet(x, y, rad, speed, type, power, this);
		case 14: case 31:
			return new BurstCircles(x, y, rad, speed, type, power, this);
		case 15:
			return new HomingShot(x, y, rad, speed, type, power, this);
		case 17: case 23:
			return new OrbitBullet3(x, y, rad, speed, type, power, this);
		case 18: case 45:
			return new OrbitBullet(x, y, rad, speed, type, power, this);
		case 19:
			return new TriangleShot(x, y, rad, speed, type, power, this);
		case 24:
			return new SpinningDots(x, y, rad, speed, type, power, this);
		case 25:
			return new SpiralShot(x, y, rad, speed, type, power, this);
		case 26:
			// Bullets built with mBulletOption get its value as it stands at the moment of firing,
			// so it must be set before the shot.
			return new OrbitingBullet(x, y, rad, speed, type, power, this, mBulletOption);
		case 27:
			return new MissileBullet(x, y, rad, speed, type, power, this);
		case 29: case 49:
			return new HomingBullet(x, y, rad, speed, type, power, this, mBulletOption);
		case 30:
			return new OrbitBullet2(x, y, rad, speed, type, power, this, mBulletOption);
		case 33: case 34:
			return new GravityShot(x, y, rad, speed, type, power, this);
		case 35:
			return new SpriteShot(x, y, rad, speed, type, power, this);
		case 36: case 37:
			return new TwinWedgeBullet(x, y, rad, speed, type, power, this);
		case 39:
			return new RotatingBullet(x, y, rad, speed, type, power, this, mBulletOption);
		case 40:
			return new CurvedBullet(x, y, rad, speed, type, power, this, mBulletOption);
		case 41:
			return new WobblingBullet(x, y, rad, speed, type, power, this);
		case 42:
			return new HomingBullet2(x, y, rad, speed, type, power, this, mBulletOption);
		case 47:
			return new BouncingBullet(x, y, rad, speed, type, power, this, mBulletOption);
		case 48:
			return new SpeedBullet(x, y, rad, speed, type, power, this, mBulletOption);
		case 50:
			return new RotatingBullet2(x, y, rad, speed, type, power, this, mBulletOption);
		case 52:
			return new ImageShot(x, y, rad, speed, type, power, this, mBulletOption);
		case 53:
			return new OrbitShot(x, y, rad, speed, type, power, this, mBulletOption);
		case 54:
			return new ScatterBullet(x, y, rad, speed, type, power, this, mBulletOption);
		case 55:
			return new RingBullet(x, y, rad, speed, type, power, this);
		case 56:
			return new PinwheelBullet(x, y, rad, speed, type, power, this);
		case 57:
			return new HomingOrbitBullet(x, y, rad, speed, type, power, this);
		// Type numbers missing from every case, such as any above 57, give no bullet.
		default:
			return null;
		}
	}
}
