/*
 * Implements an eye enemy that moves by circling a centre it picks again every 150 frames, spins
 * two rings of red wedges in opposite directions, and fires one shot when it dies. innerAngle and
 * outerAngle are degrees used only for painting, while targetX, targetY and moveAngle define the
 * circle that myMove follows.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;
import tank2.MainView;

public final class OrbitEye extends Enemy
{
	private int innerAngle, outerAngle;
	private int targetX, targetY;
	private double moveAngle;
	private final int orbitRadius = 80;

	public OrbitEye(int pX, int pY, int pType)
	{
		// Spawns halfway between the given point and (304,304), so pX = 100 gives x = 202.
		super(12, (pX + 304) / 2, (pY + 304) / 2, pType);
		mMaxH = 44;
		mMaxW = 44;
		mSizeH = 50;
		mSizeW = 50;
		mBulletSpeed = 3.0;
		mBulletType = 24;
		setShotInfo(8, 1);
		mShotType = 4;
		mDamage = 50;
		mIsThroughBlock = true;
		SKMRandomTool random = SKM.getRandom();
		innerAngle = random.nextInt(360);
		outerAngle = random.nextInt(360);
		moveAngle = random.nextSignInt(180);
	}

	protected void myMove()
	{
		innerAngle += 3;
		outerAngle -= 1;
		// Places the new centre 80 away in a random direction and starts moveAngle on the opposite
		// side. The first point computed is therefore the current position, so the eye does not
		// jump.
		if (mCount % 150 == 0) {
			double degree = SKM.getRandom().nextSignInt(180);
			targetX = SKMUtil.toInt(mX + (orbitRadius * Math.cos(degree * (Math.PI / 180))));
			targetY = SKMUtil.toInt(mY + (orbitRadius * Math.sin(degree * (Math.PI / 180))));
			moveAngle = degree + 180;
		}
		int tx = SKMUtil.toInt(targetX
				+ (orbitRadius * Math.cos(moveAngle * (Math.PI / 180))));
		int ty = SKMUtil.toInt(targetY
				+ (orbitRadius * Math.sin(moveAngle * (Math.PI / 180))));
		// An axis whose circle point falls outside 32..576 keeps its current coordinate for this
		// frame.
		if ((tx < 32) || (576 < tx)) { tx = mX; }
		if ((ty < 32) || (576 < ty)) { ty = mY; }
		setXY(tx, ty);
		moveAngle += 2;
	}

	protected void deadAction()
	{
		((MainView)SKM.getManager()).addKill();
		double radian = Math.PI / 8;
		shotByRadian(radian);
	}

	protected void myPaint(SKMGraphics g)
	{
		setStateColor(g, SKMColor.BLACK);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		setStateColor(g, SKMColor.RED);
		// Four 45-degree wedges, 90 degrees apart, turned by outerAngle. The inner ring below uses
		// innerAngle at half the size.
		for (int i = 3; i >= 0; i--) {
			g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH,
					outerAngle + i * 90, 45);
		}
		setStateColor(g, SKMColor.BLACK);
		g.fillOval(mDrawX - mSizeW / 4, mDrawY - mSizeH / 4, mSizeW / 2, mSizeH / 2);
		setStateColor(g, SKMColor.RED);
		for (int i = 3; i >= 0; i--) {
			g.fillArc(mDrawX - mSizeW / 4, mDrawY - mSizeH / 4, mSizeW / 2, mSizeH / 2,
					innerAngle + i * 90, 45);
		}
		setStateColor(g, SKMColor.GREEN);
		g.fillOval(mDrawX - mSizeW / 8, mDrawY - mSizeH / 8, mSizeW / 4, mSizeH / 4);
		setStateColor(g, SKMColor.WHITE);
		g.fillOval(mDrawX - mSizeW / 8 + 2, mDrawY - mSizeH / 8 + 2, 5, 5);
	}

}
