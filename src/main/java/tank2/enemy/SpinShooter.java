/*
 * Defines a small enemy that travels in straight lines and picks a new random heading after a
 * random number of ticks. It calls shotByRadian every tick with an aim that turns 3 degrees per
 * tick. It draws four arms and three nested orange fans at that same angle, so the picture turns
 * with the aim.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class SpinShooter extends Enemy {

    private int turnInterval;
    private int angle;
    private int turnCount;

    public SpinShooter(int x, int y, int variant) {
        super(28, x, y, variant);
        
        mMaxH = 46;
        mMaxW = 46;
        mSizeH = 50;
        mSizeW = 50;
        mBulletSpeed = 3.0;
        mBulletType = 28;
        setShotInfo(24, 40);

        mShotType = 5;
        mPowerRate = 1.2;
        mDamage = 15;
        mSpeed = 0.6;
        mBrakeRate = 0.4;
        mIsOutReflect = true;

        SKMRandomTool rand = SKM.getRandom();
        double radian = rand.nextSignInt(180) * 0.017453292519943295;
        setSpeedByRadian(radian, mSpeed);
        // The first turn comes after 20 to 220 ticks; later turns use 100 to 300.
        turnInterval = rand.nextInt(20, 220);

        // Random starting aim in degrees, which also sets the drawing angle.
        angle = rand.nextInt(90);

        // 武器への耐性を設定
        setGuardRate(8, 0.6);
        setGuardRate(19, 0.4);
        setGuardRate(0, 1.7);

    }

    @Override
    protected final void myMove() {
        // The post-increment compares the value before counting, so the turn fires on the tick
        // where turnCount equals turnInterval, and then the count restarts from 0.
        if (turnCount++ == turnInterval) {
            turnInterval = SKM.getRandom().nextInt(100, 300);
            double radian = SKM.getRandom().nextSignInt(180) * 0.017453292519943295;
            setSpeedByRadian(radian, mSpeed);
            turnCount = 0;
        }
        // At 3 degrees per tick, the aim makes a full turn every 120 ticks.
        angle += 3;
        double rad = angle * 0.017453292519943295;
        shotByRadian(mX, mY, rad);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        // One arm is a bar 16 pixels long (mSizeW / 3) and 4 pixels thick, pointing out from the
        // centre. Each of the four copies is rotated a further 90 degrees.
        int[][] poly = new int[][]{{0, 0, mSizeW / 3, mSizeW / 3}, {2, -2, -2, 2}};
        int[][] drSet = new int[2][4];
        for (int j = 3; j >= 0; j--) {
            double r = 0.017453292519943295 * angle + Math.PI * j / 2.0;
            double cos = Math.cos(r);
            double sin = Math.sin(r);
            setStateColor(g, 60, 60, 60, 255);
            for (int i = (poly[0].length - 1); i >= 0; i--) {
                // Maps each vertex by angle r. Because the y offsets are symmetric (2 and -2), the
                // bar keeps its shape.
                drSet[0][i] = mDrawX + SKMUtil.toInt(poly[0][i] * cos + poly[1][i] * sin);
                drSet[1][i] = mDrawY + SKMUtil.toInt(poly[0][i] * sin - poly[1][i] * cos);
            }
            g.fillPolygon(drSet[0], drSet[1]);

            // Each 60-degree fan is centred 45 degrees past its arm, halfway between two arms; the
            // extra -30 shifts the start so the 60-degree sweep is centred there.
            int deg = -(angle + 90 * j + 45);
            deg = deg - 30;

            setStateColor(g, 240, 80, 0, 255);
            // The three fans have radii of 25, 16 and 8, each drawn over the last in a lighter
            // orange.
            int r2 = mSizeW / 2;
            g.fillArc(mDrawX - r2, mDrawY - r2, r2 * 2, r2 * 2, deg, 60);

            setStateColor(g, 230, 120, 0, 255);
            r2 = mSizeW / 3;
            g.fillArc(mDrawX - r2, mDrawY - r2, r2 * 2, r2 * 2, deg, 60);
            
            setStateColor(g, 220, 160, 0, 255);
            r2 = mSizeW / 6;
            g.fillArc(mDrawX - r2, mDrawY - r2, r2 * 2, r2 * 2, deg, 60);
        }
    }
}
