/*
 * Keeps the turret group's shared energy and timing, and orders group volleys. It builds and
 * registers eight GroupTurrets, holds them in phase -1 through forceRetreat until the intro wait
 * ends, then alternates between an idle phase and volley commands. A command goes out through
 * GroupTurret's static fields, and the group waits until each living turret reports ready.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank2.BossCharacter;

//回転砲台軍団管理者
public final class TurretGroup extends BossCharacter {

	private final int groupSize = 8;

	public TurretGroup(final int type) {
		super(1928, 1, 1, type);
		mSizeW = 72;
		mSizeH = 41;
		mMaxW = 0;
		mMaxH = 36;
		mIsThroughBlock = true;
		mIsThroughHoming = true;
		mIsThroughDamage = true;
		mIsThroughAttack = true;
		// Length of the first idle phase; later ones are drawn at random in mySetPhase.
		idleFrames = 1000;

		turrets = new GroupTurret[groupSize];
		for (int i = 0; i < groupSize; i++) {
			// Each turret gets an equal share of the group's energy and reports its losses back
			// through reduceEnergy.
			turrets[i] = new GroupTurret(mEnergy / groupSize, i, this);
			SKM.getManager().addEnemy(turrets[i]);

		}

		GroupTurret.initCounts(groupSize);
		// Turrets that finish emerging drop to phase -1 until myMove clears this flag.
		GroupTurret.forceRetreat = true;
	}

	protected final void mySetPhase(final int newPhase) {
		if (newPhase == 0) {
			//次の一斉攻撃までの待ち時間
			idleFrames = SKM.getRandom().nextInt(600, 1200);
		} else if (newPhase == 1 || newPhase == 2) {
			//一斉攻撃の指令を出す
			GroupTurret.groupCommand = newPhase + 5;
			// Phases 1 and 2 become turret commands 6 and 7; clearing groupReady and every ready
			// flag holds the turrets until they all report again.
			GroupTurret.groupReady = false;
			for (int i = 0; i < groupSize; i++) {
				turrets[i].resetAttackReady(false);
			}
		}
	}

	protected final void myMove() {
		if (waiting) {
			if (variant == 1 && mCount == 250) {
				show();
				setPhase(0);
				GroupTurret.forceRetreat = false;
			}
		} else if (mPhase == 0) {
			if (idleFrames <= mCount) {
				setPhase(mPhase != 0 ? 0 : SKM.getRandom().nextInt(1, 3));
			}
		} else if (mPhase == 1 || mPhase == 2) {
			//準備
			boolean ready = true;
			// Turrets with zero energy count as dead and are not waited for.
			int deadCount = 0;
			for (int i = 0; i < groupSize; i++) {
				if (turrets[i].getEnergy() == 0) {
					deadCount++;
				} else if (!turrets[i].isAttackReady()) {
					ready = false;
				}
			}
			if (ready) {
				GroupTurret.groupReady = true;
				// Sets how many turrets must take the command before the next volley.
				GroupTurret.groupCount = groupSize - deadCount;
				setPhase(3); //攻撃中　待機
			}
		} else if (mPhase == 3) {
			if (GroupTurret.groupCount == 0) {
				if (300 <= mCount) {
					setPhase(0); //終了
				}
			}
		}

	}

	/**
	 * Boxes overlap when both distances are under the other turret's size, e.g. with a size of 34
	 * by 40, offsets of 30 and 20 collide.
	 */
	final boolean isPositionFree(final int x, final int y, final int i) {
		for (int j = 0; j < groupSize; j++) {
			if (j == i) {
				continue;
			}
			if (Math.abs(x - turrets[j].getX()) < turrets[j].getSizeW()
					&& Math.abs(y - turrets[j].getY()) < turrets[j].getSizeH()) {
				return false;
			}
		}
		return true;
	}

	final void reduceEnergy(final int e) {
		mEnergy -= e;
	}

	protected final void burst(final SKMGraphics g) {

	}

	//変数
	private GroupTurret[] turrets;
	private int idleFrames;
}
