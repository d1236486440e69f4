/*
 * An unseen controller that ties two TwinWheelEnemy pods together. It splits its 700 energy
 * between them, 350 each, and sets the through-attack, through-homing and through-block flags on
 * itself. It does not draw itself, since burst and myPaint are empty. myMove watches the pods. The
 * first one to reach zero energy is dropped, and once the other also reaches zero, the controller
 * dies. deadAction then spawns a type-502 Boss at the last pod's position and counts a kill.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank2.Boss;
import tank2.Enemy;
import tank2.MainView;

public final class TwinBoss extends Enemy {
    private TwinWheelEnemy leftPod;
	private TwinWheelEnemy rightPod;
	private boolean podDestroyed;

	public TwinBoss(int imageId) {
		super(700, 1, 1, imageId);
		mIsThroughAttack = true;
		mIsThroughHoming = true;
		mIsThroughBlock = true;
		leftPod = new TwinWheelEnemy(mEnergy / 2, 202);
		rightPod = new TwinWheelEnemy(mEnergy / 2, 202);
		SKM.getManager().addEnemy(leftPod);
		SKM.getManager().addEnemy(rightPod);
	}

	protected final void deadAction() {
		// By the time of death, one pod reference is null and the other points to the last pod
		// destroyed, so the Boss appears where that pod fell.
		if (leftPod != null) {
			SKM.getManager().addEnemy(new Boss(leftPod.getX(), leftPod.getY(), 502));
		} else if (rightPod != null) {
			SKM.getManager().addEnemy(new Boss(rightPod.getX(), rightPod.getY(), 502));
		}
		((MainView) SKM.getManager()).addKill();
	}

	protected final void myMove() {
		// The podDestroyed latch means only one pod is ever nulled. This keeps the die check below
		// from reading both references as null.
		if (!podDestroyed)
			if (leftPod.getEnergy() == 0) {
				leftPod = null;
				podDestroyed = true;
			} else if (rightPod.getEnergy() == 0) {
				rightPod = null;
				podDestroyed = true;
			}
		if (((leftPod == null) && (rightPod.getEnergy() == 0))
				|| ((rightPod == null) && (leftPod.getEnergy() == 0)))
			die();
	}

	protected final void burst(SKMGraphics g) {
	}

	protected final void myPaint(SKMGraphics g) {
	}
}
