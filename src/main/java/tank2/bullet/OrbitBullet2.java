/*
 * Disc that circles around a moving centre. Each tick myMove takes back the previous circular
 * offset, computes a new one and adds it to mRealX and mRealY, so any other change to those values
 * carries the circle along. myMove also keeps the last four positions. updateDrawPosition copies
 * the oldest one to the tail, where myPaint draws a faded copy.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 周りを飛ぶ円盤
 *
 */
public final class OrbitBullet2 extends PlayerBullet {
	/**
	 * 周回による位置のずれ
	 */
	private double orbitVelX, orbitVelY;

	/**
	 * 残像表示用位置
	 */
	private int[][] trailPos;

	private double offsetAngle;
	private int radius;
	/**
	 * 残像の末尾の表示位置
	 */
	private int tailX, tailY;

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
	 * @param r
	 */
	public OrbitBullet2(int x, int y, double angle, double speed, int type, int power, GameCharacter parent, int r) {
		super(x, y, angle, speed, type, power, parent);
		mMaxH = mMaxW = 20;
		mSizeH = mSizeW = 24;

		// The offset is turned a quarter turn from the launch angle before it is stored.
		angle += Math.PI / 2;
		offsetAngle = angle;
		// An r of 0 selects the default radius of 15.
		radius = (r == 0) ? 15 : r;
		trailPos = new int[2][4];
		// Filling the trail with the spawn point means the first draws never read unset entries.
		for (int i = trailPos[0].length - 1; i >= 0; i--) {
			trailPos[0][i] = x;
			trailPos[1][i] = y;
		}
	}

	protected final void myMove() {
		mRealX -= orbitVelX;
		mRealY -= orbitVelY;
		// The offset turns 20 degrees per tick, a full circle every 18 ticks. Example: mCount 0
		// and launch angle 0 give dx = 15 and dy = 0, then orbitVelX of about 0 and orbitVelY of
		// 15.
		double dx = radius * Math.cos(mCount * 20 * (Math.PI / 180));
		double dy = radius * Math.sin(mCount * 20 * (Math.PI / 180));

		orbitVelX = dx * Math.cos(offsetAngle) + dy * Math.sin(offsetAngle);
		orbitVelY = dx * Math.sin(offsetAngle) - dy * Math.cos(offsetAngle);
		mRealX += orbitVelX;
		mRealY += orbitVelY;

		// Shifts the trail one step back, leaving the newest position at index 0.
		for (int i = trailPos[0].length - 1; i > 0; i--) {
			trailPos[0][i] = trailPos[0][i - 1];
			trailPos[1][i] = trailPos[1][i - 1];
		}
		trailPos[0][0] = mX;
		trailPos[1][0] = mY;
	}

	protected final void updateDrawPosition() {
		mDrawX = mX;
		mDrawY = mY;
		tailX = trailPos[0][trailPos[0].length - 1];
		tailY = trailPos[1][trailPos[1].length - 1];
	}

	protected final void myPaint(SKMGraphics g) {
		// The afterimage appears only once mCount exceeds 4, after myMove has filled the trail
		// with real positions.
		if ((trailPos[0].length < mCount)) {
			int tailSize = mSizeW / 3;
			g.setColor(new SKMColor(80, 240, 80));
			g.fillOval(tailX - tailSize, tailY - tailSize, 2 * tailSize, 2 * tailSize);
			tailSize = 2 * tailSize / 3;
			g.setColor(new SKMColor(100, 240, 100));
			g.fillOval(tailX - tailSize - 2, tailY - tailSize - 2, 2 * tailSize, 2 * tailSize);
		}
		int drawSize = mSizeW / 2;
		g.setColor(new SKMColor(120, 240, 120));
		g.fillOval(mDrawX - drawSize, mDrawY - drawSize, 2 * drawSize, 2 * drawSize);
		// The highlight is two thirds of the radius, 8 for size 24, shifted 3 pixels up and left.
		drawSize = 2 * drawSize / 3;
		g.setColor(new SKMColor(150, 240, 150));
		g.fillOval(mDrawX - drawSize - 3, mDrawY - drawSize - 3, 2 * drawSize, 2 * drawSize);
	}
}
