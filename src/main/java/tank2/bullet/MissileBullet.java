/*
 * Missile-shaped bullet drawn from fixed local outlines rotated to its launch angle. The
 * constructor stores the angle and sets large hit sizes and mIsAvoidDamageCount. myPaint turns
 * each outline into screen points around the draw position, then fills or strokes them.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * ミサイルっぽい弾
 *
 */
public final class MissileBullet extends PlayerBullet {
	/**
	 * 弾の角度
	 */
	private double angle;

	/**
	 * 色
	 */
	private final SKMColor bodyColor = new SKMColor(185, 120, 0);
	private final SKMColor tipColor = SKMColor.WHITE;
	private final SKMColor lineColor = new SKMColor(192, 192, 192);

	/**
	 * 配置場所を指定してのコンストラクタ
	 *
	 * @param x
	 * @param y
	 * @param angle
	 * @param speed
	 * @param type
	 * @param power
	 * @param parent
	 */
	public MissileBullet(int x, int y, double angle, double speed, int type, int power, GameCharacter parent) {
		super(x, y, angle, speed, type, power, parent);
		mIsAvoidDamageCount = true;
		mSizeH = mSizeW = 30;
		mMaxH = mMaxW = 34;
		// Kept because myPaint needs the same angle every frame.
		this.angle = angle;
	}

	protected final void myPaint(SKMGraphics g) {
		final double cos = Math.cos(angle);
		final double sin = Math.sin(angle);

		int[][] corebody = {{-10, 14, 14, -10}, {-1, -1, 1, 1}};
		int[][] body = new int[2][4];
		for (int i = 0; i < 4; i++) {
			// A local point (u, v) maps to (u cos + v sin, u sin - v cos) around the draw
			// position. At angle 0 that is (u, -v), so the body is a 24 by 2 pixel bar from u =
			// -10 to 14.
			body[0][i] = mDrawX + SKMUtil.toInt(corebody[0][i] * cos + corebody[1][i] * sin);
			body[1][i] = mDrawY + SKMUtil.toInt(corebody[0][i] * sin - corebody[1][i] * cos);
		}
		g.setColor(bodyColor);
		g.fillPolygon(body[0], body[1]);

		// Six-point outline on the negative-u side; tip1 and tip2 use opposite signs for v,
		// mirroring it across the missile's axis.
		int[][] coretip = {{-20, -20, -11, 0, 0, -8}, {-6, -5, -1, -1, -3, -6}};
		int[][] tip1 = new int[2][6];
		int[][] tip2 = new int[2][6];
		for (int i = 0; i < 6; i++) {
			tip1[0][i] = mDrawX + SKMUtil.toInt(coretip[0][i] * cos + coretip[1][i] * sin);
			tip1[1][i] = mDrawY + SKMUtil.toInt(coretip[0][i] * sin - coretip[1][i] * cos);
			tip2[0][i] = mDrawX + SKMUtil.toInt(coretip[0][i] * cos - coretip[1][i] * sin);
			tip2[1][i] = mDrawY + SKMUtil.toInt(coretip[0][i] * sin + coretip[1][i] * cos);
		}
		g.setColor(tipColor);
		g.fillPolygon(tip1[0], tip1[1]);
		g.fillPolygon(tip2[0], tip2[1]);
		g.setColor(lineColor);
		// Grey lines trace two edges of each white shape, from point 0 to 5 and from point 4 to 5.
		g.drawLine(tip1[0][0], tip1[1][0], tip1[0][5], tip1[1][5]);
		g.drawLine(tip1[0][4], tip1[1][4], tip1[0][5], tip1[1][5]);
		g.drawLine(tip2[0][0], tip2[1][0], tip2[0][5], tip2[1][5]);
		g.drawLine(tip2[0][4], tip2[1][4], tip2[0][5], tip2[1][5]);

		// Diamond from u = 9 to 20 on the positive-u side; it is filled in the grey set for the
		// lines, because the colour is not changed again.
		int[][] coretail = {{9, 14, 9, 20}, {-6, 0, 6, 0}};
		int[][] tail = new int[2][4];
		for (int i = 0; i < 4; i++) {
			tail[0][i] = mDrawX + SKMUtil.toInt(coretail[0][i] * cos + coretail[1][i] * sin);
			tail[1][i] = mDrawY + SKMUtil.toInt(coretail[0][i] * sin - coretail[1][i] * cos);
		}
		g.fillPolygon(tail[0], tail[1]);
	}
}
