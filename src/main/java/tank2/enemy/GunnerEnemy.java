/*
 * An enemy that ramps its speed up to 2.7 and back down to a stop, re-aiming with getRadToMine
 * each time it stops. It fires ahead during the first 120 of every 270 counts. A swing value that
 * rises and falls between 0 and changeSpan narrows and widens two red arcs drawn at its front. Its
 * sprite is mirrored by heading.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class GunnerEnemy extends Enemy {
  /**
   * Upper limit of swingSpeed, which paint subtracts from 90 to get the arc spans.
   */
  private final int changeSpan = 16;
  private final double maxSpeed = 2.7;// 最大速度
  private int swingSpeed;
  private double radian;// キャラクタの角度設定
  private boolean swingUp;// 増加中かどうか
  private boolean accel;// 加速中かどうか

  public GunnerEnemy(int x, int y, int skin) {
    super(120, x, y, skin);
    mSizeW = 56;
    mSizeH = 26;// 身長
    mMaxW = 56;// 左右幅
    mMaxH = 18;// 上下幅
    mPowerRate = 1.8;
    mBulletSpeed = 4.4;
    mBulletType = 21;
    setShotInfo(30, 40);
    mShotType = 2;
    mDamage = 11;
    mIsOutReflect = true;
    final SKMRandomTool r = SKM.getRandom();
    mCount = r.nextInt(100);
    swingSpeed = r.nextInt(changeSpan);
    swingUp = 0 != r.nextInt(2);
    // Random start speed in tenths below 27, e.g. a draw of 13 gives 1.3.
    mSpeed = r.nextInt(SKMUtil.toInt(maxSpeed * 10)) / 10d;// ランダム移動速度
    radian = r.nextSignInt(180) * 0.017453292519943295;
    setGuardRate(4, 0.4d);
    setGuardRate(14, 0.2d);
    setGuardRate(8, 1.9d);
    mImages = new SKMImage[2][2];
    mImages[0][0] =
        new SKMImage("enemy" + skin + ".png");
    mImages[0][1] =
        SKMImageFuncs.getReversedImage(
            mImages[0][0], 0);
    // Row 1 holds damaged versions of both facings. Paint picks the row by isDamaging.
    mImages[1] = getDamagedImage(mImages[0]);
  }

  protected final void myMove() {
    if (accel) {// 加速状態か
      mSpeed += 0.05;
      if (maxSpeed <= mSpeed) {// 最大値ならば
        mSpeed = maxSpeed;
        // At 0.05 per tick, a full ramp from 0 to 2.7 takes 54 ticks.
        accel = !accel;
      }
    } else {
      mSpeed -= 0.05;
      if (mSpeed <= 0) {
        mSpeed = 0;
        accel = !accel;
        // The heading changes only at a standstill, so the new direction takes effect as the next
        // acceleration starts.
        radian = getRadToMine(mX, mY);
      }
    }
    setSpeedByRadian(radian, mSpeed);
    if (mCount % 270 < 120) {
      // d is 1 when the heading points into the left half-plane, beyond plus or minus 90 degrees.
      // The muzzle then sits 26 px to the left.
      final int d = radian < -Math.PI / 2 || Math.PI / 2 < radian ? 1 : 0;
      final int px = 26;
      shot(mX + px * (0 != d ? -1 : 1), mY);
    }
    // Updating on even counts only makes one 0 to 16 to 0 swing last 64 ticks.
    if (0 == mCount % 2) {
      if (swingUp) {
        swingSpeed++;
        if (changeSpan <= swingSpeed) {
          swingSpeed = changeSpan;
          swingUp = !swingUp;
        }
      } else {
        swingSpeed--;
        if (swingSpeed <= 0) {
          swingSpeed = 0;
          swingUp = !swingUp;
        }
      }
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    final int dir =
        radian < -Math.PI / 2 || Math.PI / 2 < radian ? 1
            : 0;
    // dir 1 draws the image as loaded and dir 0 draws the reversed copy.
    g.drawImage(mImages[isDamaging() ? 1 : 0][0 != dir ? 0 : 1],
        mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    final int x = mDrawX + 18 * (0 != dir ? -1 : 1);
    final int y = mDrawY + 1;
    setStateColor(g, 200, 0, 0, 255);
    // Each arc spans 90 minus swingSpeed, e.g. 90 degrees at 0 and 74 at 16. The arcs lie in the
    // 90 to 270 half when facing left and in the 270 to 90 half when facing right.
    if (0 != dir) {
      g.fillArc(x - 10, y - 5, 20, 10,
          180 + swingSpeed, 90 - swingSpeed);
      g.fillArc(x - 10, y - 5, 20, 10,
          90, 90 - swingSpeed);
    } else {
      g.fillArc(x - 10, y - 5, 20, 10,
          swingSpeed, 90 - swingSpeed);
      g.fillArc(x - 10, y - 5, 20, 10,
          270, 90 - swingSpeed);
    }
  }

}
