/*
 * Base for enemies that, on death, run the inherited death handling and then add a Boss of
 * spawnType where they died.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;

import tank2.Boss;
import tank2.Enemy;

//死ぬとBossを生成する敵
public abstract class SpawnOnDeathEnemy extends Enemy {

	protected int spawnType;

	//コンストラクタ
	public SpawnOnDeathEnemy(final int e, final int x, final int y, final int type) {
		super(e, x, y, type);
		mMaxDamageCount = 120;
		mIsNotDieOut = true;
		mBurstType = 4;

	}

	//死亡時
	protected void deadAction() {
		super.deadAction();
		// spawnType is never set here, so subclasses must set it.
		SKM.getManager().addEnemy(new Boss(mX, mY, spawnType));
	}

}
