/*
 * A mine enemy that moves on a diagonal at a random speed and turns a right angle whenever it
 * touches a block or the field margin. When it dies it adds a kill and fires four diagonal shots.
 * It is drawn as a pale disc with colored wedges on two opposite diagonals and a gray hub.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank2.Enemy;
import tank2.MainView;

public final class BouncingMine extends Enemy {
  private final SKMColor[] colors = {new SKMColor(230, 230, 230),
      SKMColor.ORANGE, SKMColor.YELLOW, SKMColor.GREEN.brighter(),
      SKMColor.GREEN, SKMColor.BLUE, SKMColor.ORANGE};
  private double angle;
  public BouncingMine(int x, int y, int skin) {
    super(32, x, y, skin);
    mMaxH = mMaxW = 36;
    mSizeH = mSizeW = 40;
    mDamage = 20;
    mBrakeRate = 0.4;
    mBulletType = 35;
    setShotInfo(4, 1);
    // Speed in tenths, e.g. a draw of 42 gives 4.2.
    mSpeed = SKM.getRandom().nextInt(30, 50) / 10d;
    // Picks one of four diagonals, e.g. a draw of 2 gives 2*90+45 = 225 degrees, converted to
    // radians.
    angle = (SKM.getRandom().nextInt(4) * 90 + 45) * 0.017453292519943295;
    setSpeedByRadian(angle, mSpeed);
    mBurstSound = "glass";
  }

  @Override
  public final int isAttackBlocks(SKMArray blocks) {
    // turn by a right angle on hitting a block or the field edge
    if (super.isAttackBlocks(blocks) != -1
        || mX < 32 + mSizeW / 2 || 576 - mSizeW / 2 < mX
        || mY < 32 + mSizeH / 2 || 576 - mSizeH / 2 < mY) {
      // Subtracting 90 degrees keeps the heading on a diagonal, e.g. 45 becomes -45.
      angle -= 1.5707963267948966;
      setSpeedByRadian(angle, mSpeed);
    }
    // Returns -1, the value compared against above as no hit, even after a turn.
    return -1;
  }

  @Override
  protected final void deadAction() {
    ((MainView) SKM.getManager()).addKill();
    for (int d = 0; d < 4; d++) {
      shotByDegree(mX, mY, 45 + d * 90);
    }
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    setStateColor(g, colors[0]);
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
    for (int i = 1; i < colors.length; i++) {
      // Wedge width shrinks by 6 per color, from 45 for i=1 down to 15 for i=6. Each wedge is
      // centred on 45 degrees and mirrored at 225, e.g. d=45 starts at 45-22=23.
      final int d = 45 - (i - 1) * 6;
      g.setColor(colors[i]);
      g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH,
          45 - d / 2, d);
      g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH,
          45 - d / 2 + 180, d);
    }
    setStateColor(g, SKMColor.GRAY);
    g.fillOval(mDrawX - 6, mDrawY - 6, 12, 12);
  }
}
