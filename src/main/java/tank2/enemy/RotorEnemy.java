/*
 * An enemy that works on 200-count cycles: it stops when mCount % 200 is 0 and sets off on a
 * random heading at 1.6 when it is 100. While moving and unpaused, it shoots during the first 60
 * of every 100 counts. Paint spins two pairs of rotor blades about a vertical axis around a red
 * body.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class RotorEnemy extends Enemy {
  private boolean mPause;
  public RotorEnemy(int x, int y, int skin) {
    super(62, x, y, skin);
    mMaxH = mMaxW = 42;
    mSizeH = mSizeW = 50;
    mBulletSpeed = 4.2d;
    mBulletType = 30;
    setShotInfo(15, 15);
    mDamage = 10;
    mSpeed = 1.6;
    mBrakeRate = 0.4;
    mIsOutReflect = true;
    mCount = 100;
    // Together with mCount=100, no shot is fired until a count where mCount % 200 is 0 clears the
    // pause.
    mPause = true;
  }

  protected final void myMove() {
    if (mCount % 200 == 0) {
      mSpeedY = mSpeedX = 0;
      mPause = false;
    } else if (mCount % 200 == 100) {
      setSpeedByRadian(
          SKM.getRandom().nextSignInt(180) * 0.017453292519943295, mSpeed);
    }
    if ((0 != mSpeedX || 0 != mSpeedY) && mCount % 100 < 60 && !mPause) {
      gapShot(40);
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    final int w = mSizeW / 2;
    final int h = mSizeH / 2;
    // Rows are blade x, y and depth. The first polygon uses columns 0 to 3 and the second uses
    // columns 2 to 5.
    final int[][] points =
        { {0, w - 4, 0, w, 0, w - 4}, { -h, 0, h, 0, -h, 0}, {0, -8, 0, 0, 0, 8}};
    // Steps 2 degrees per count through 0 to 178. The second set, offset by PI, covers the other
    // half turn.
    double degree = (mCount * 2) % 180;
    double sin = Math.sin(degree * 0.017453292519943295);
    double cos = Math.cos(degree * 0.017453292519943295);
    double cos1 = Math.cos(degree * 0.017453292519943295 + Math.PI);
    double sin1 = Math.sin(degree * 0.017453292519943295 + Math.PI);
    final int[][] prop = new int[2][4];
    final int[][] prop2 = new int[2][4];
    for (int i = 3; i >= 0; i--) {
      // Projects each point as x*cos + depth*sin, so at 0 degrees the blade reaches w, and at 90
      // degrees it collapses to the 8 px depth.
      prop[0][i] =
          mDrawX + SKMUtil.toInt(points[0][i] * cos + points[2][i] * sin);
      prop[1][i] = mDrawY + points[1][i];
      prop2[0][i] =
          mDrawX + SKMUtil.toInt(points[0][i + 2] * cos + points[2][i + 2]
              * sin);
      prop2[1][i] = mDrawY + points[1][i + 2];
    }
    setStateColor(g, 0, 160, 0, 255);
    // The first blade pair is drawn before the body so the body covers it.
    g.fillPolygon(prop[0], prop[1]);
    setStateColor(g, 0, 140, 0, 255);
    g.fillPolygon(prop2[0], prop2[1]);

    g.setColor(SKMColor.RED);
    g.fillOval(mDrawX - 10, mDrawY - 10, 20, 20);
    setStateColor(g, 255, 70, 70, 255);
    g.fillOval(mDrawX - 7, mDrawY - 7, 12, 12);
    setStateColor(g, 255, 255, 255, 255);
    g.fillOval(mDrawX - 7, mDrawY - 7, 5, 5);

    // cos1 and sin1 are the negatives of cos and sin, so this pair points the opposite way and is
    // drawn over the body.
    for (int i = 3; i >= 0; i--) {
      prop[0][i] =
          mDrawX + SKMUtil.toInt(points[0][i] * cos1 + points[2][i] * sin1);
      prop[1][i] = mDrawY + points[1][i];
      prop2[0][i] =
          mDrawX + SKMUtil.toInt(points[0][i + 2] * cos1 + points[2][i + 2]
              * sin1);
      prop2[1][i] = mDrawY + points[1][i + 2];
    }
    setStateColor(g, 0, 180, 0, 255);
    g.fillPolygon(prop[0], prop[1]);
    setStateColor(g, 0, 200, 0, 255);
    g.fillPolygon(prop2[0], prop2[1]);
  }

}
