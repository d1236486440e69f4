/*
 * A boss whose entrance drops two arm strips that bounce to rest and form a 96-pixel cross; it
 * then swaps to the assembled image and starts fighting. In combat it fires four bullets at right
 * angles from its rim, rotating the pattern each frame, with the phase setting the spin direction,
 * spin speed and bullet style. Once a phase has run past a random length, it picks a different
 * phase and re-rolls the length and shot frequency.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;

public final class BossTower extends BossCharacter {
  private int mPhaseLength;
  private double mRotation;
  private SKMImage hArmImage;
  private SKMImage vArmImage;
  private int hStep;
  private int vStep;
  private double hPos;
  private double vPos;
  private double hSpeed;
  private double vSpeed;

  public BossTower(int skin) {
    super(1100, 304, 304, skin);
    mSizeW = mSizeH = 96;
    mMaxW = mMaxH = mSizeW / 2;
    mDamage = 40;
    mBrakeRate = 20d;
    setShotInfo(30, 130);
    mBulletType = 47;
    mBulletSpeed = 5d;
    mIsThroughBlock = true;
    resetPhaseLength();
    randomizeShotFreq();
    setGuardRate(8, 0.5d);
    setGuardRate(4, 2d);
    setGuardRate(14, 2d);
    // Both arms start 64 pixels above the top edge, so they fall into view.
    vPos = hPos = -64d;
    final SKMImage[] img =
        SKMImageLoader.getInstance()
            .loadImages("block5.png", 0, 0, 32, 32)[0];
    // Row 0 holds the normal image and row 1 the damaged one, which myPaint picks by isDamaging().
    mImages = new SKMImage[2][1];
    SKMImage temp =
        SKM.getManager().createSKMImage(mSizeW, mSizeH);
    SKMGraphics g =
        SKM.getManager().getDummyGraphics(temp);
    g.setColor(SKMColor.BLACK);
    g.fillRect(0, 0, mSizeW, mSizeH);
    // Tiles go on a 3x3 grid of 32-pixel cells: four around the centre plus the centre, making a
    // plus shape.
    g.drawImage(img[1], 0, 32);
    g.drawImage(img[2], 32, 0);
    g.drawImage(img[3], 64, 32);
    g.drawImage(img[4], 32, 64);
    g.drawImage(img[15], 32, 32);
    SKM.getManager()
        .releaseDummyGraphics(g, temp);
    SKMAlphaFilter filter = new SKMAlphaFilter(0, 0);
    mImages[0][0] =
        SKMImageFuncs.getFilteredImage(temp, filter);
    mImages[1] = getDamagedImage(mImages[0]);
    temp.release();
    temp = SKM.getManager().createSKMImage(
        mSizeW, 32);
    g =
        SKM.getManager().getDummyGraphics(temp);
    g.setColor(SKMColor.BLACK);
    g.fillRect(0, 0, mSizeW, 32);
    g.drawImage(img[1], 0, 0);
    g.drawImage(img[6], 32, 0);
    g.drawImage(img[3], 64, 0);
    SKM.getManager()
        .releaseDummyGraphics(g, temp);
    hArmImage =
        SKMImageFuncs.getFilteredImage(temp, filter);
    temp.release();
    temp = SKM.getManager().createSKMImage(
        32, mSizeH);
    g =
        SKM.getManager().getDummyGraphics(temp);
    g.setColor(SKMColor.BLACK);
    g.fillRect(0, 0, 32, mSizeH);
    g.drawImage(img[2], 0, 0);
    g.drawImage(img[10], 0, 32);
    g.drawImage(img[4], 0, 64);
    SKM.getManager()
        .releaseDummyGraphics(g, temp);
    vArmImage =
        SKMImageFuncs.getFilteredImage(temp, filter);
    temp.release();
    // The composites are already built, so the loaded tiles are no longer needed.
    for (int i = img.length - 1; i >= 0; i--) {
      img[i].release();
    }
  }

  private final void resetPhaseLength() {
    // The extra 30 matches the 30 counts myMove idles at the start of each phase before shooting.
    mPhaseLength = SKM.getRandom().nextInt(1200, 1800) + 30;
  }

  protected final void myMove() {
    if (waiting) {
      if (variant == 1) {
        // the arms fall in and bounce until they settle
        if (hStep < 4) {
          hPos += hSpeed;
          // Each landing at 304 kicks the arm back up at -9, -6, then -3, and it stops on the
          // fourth hit; gravity adds 0.2 per frame in between.
          if (304d <= hPos) {
            SKM.getManager().playSound("dokann");
            if (hStep == 3) {
              hSpeed = 0;
              hPos = 304d;
            } else {
              hSpeed = -3 * (3 - hStep);
            }
            hStep++;
          } else {
            hSpeed += 0.2;
          }
        }
        // The vertical arm starts falling only after count 90, so it lands after the horizontal
        // one.
        if (90 < mCount) {
          if (vStep < 4) {
            vPos += vSpeed;
            if (304d <= vPos) {
              SKM.getManager().playSound("dokann");
              if (vStep == 3) {
                vSpeed = 0;
                vPos = 304d;
              } else {
                vSpeed = -3 * (3 - vStep);
              }
              vStep++;
            } else {
              vSpeed += 0.2;
            }
          }
        }
        if (hStep == 4 && vStep == 4) {
          setVariant(2);
          return;
        }
      } else if (variant == 2) {
        // The assembled image is drawn from variant 2 on, and combat begins at count 100.
        if (mCount == 100) {
          show();
          setPhase(0);
          return;
        }
      }
    } else {
      if (mCount < 30) {
        return;
      }
      if (mPhase == 0) {
        shootPhase(0);
        mRotation += 0.06d;
      } else if (mPhase == 1) {
        shootPhase(1);
        mRotation -= 0.06d;
      } else if (mPhase == 2) {
        shootPhase(2);
        mRotation += 0.16d;
      }
      if (mPhaseLength < mCount) {
        final SKMRandomTool r = SKM.getRandom();
        int p;
        // Rerolls until the phase differs from the current one; with three choices this ends
        // quickly.
        do {
          p = r.nextInt(3);
        } while (mPhase == p);
        resetPhaseLength();
        randomizeShotFreq();
        setPhase(p);
      }
    }
  }

  private final void shootPhase(int phase) {
    // Fires on the last count of each cycle; for example, with a frequency of 140 it fires at 139,
    // 279 and so on.
    if (mCount % mShotFreq == mShotFreq - 1) {
      for (int s = 0; s < 4; s++) {
        setBulletMode(phase);
        // The four muzzles sit 90 degrees apart at radius 48, which is half the body size.
        final double rad = mRotation + s * Math.PI / 2.0;
        shotByRadian(mX + SKMUtil.toInt(48.0 * Math.cos(rad)), mY
            + SKMUtil.toInt(48.0 * Math.sin(rad)), rad);
      }
    }
  }

  private final void setBulletMode(int phase) {
    int p = phase;
    // Because shootPhase calls this once per bullet, phase 2 mixes both styles within a single
    // volley.
    if (p == 2) {
      p = SKM.getRandom().nextInt(2);
    }
    if (p == 0) {
      mBulletOption = 0;
      mBulletSpeed = 5d;
    } else if (p == 1) {
      mBulletOption = 1;
      // This gives a speed from 5.0 up to about 8.0.
      mBulletSpeed = SKM.getRandom().nextInt(50, 80) / 10d;
    }
  }

  private final void randomizeShotFreq() {
    mShotFreq = SKM.getRandom().nextInt(130, 150);
  }

  @Override
  protected final void myPaint(SKMGraphics g) {
    if (waiting) {
      if (variant < 2) {
        // The offsets of 16 and 48 are half each arm's thickness, so the positions mark the arm
        // centres; at rest both cross at (304, 304).
        g.drawImage(hArmImage,
            256, SKMUtil.toInt(hPos) - 16);
        g.drawImage(vArmImage,
            288, SKMUtil.toInt(vPos) - 48);
      } else {
        g.drawImage(mImages[0][0],
            mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
      }
    } else {
      g.saveTransform();
      // Rotation is applied about the draw centre and then restored, so later drawing is
      // unaffected.
      g.rotate(mRotation, mDrawX, mDrawY);
      g.drawImage(
          mImages[isDamaging() ? 1 : 0][0],
          mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
      g.restoreTransform();
    }
  }

  @Override
  public final void cleanUp() {
    super.cleanUp();
    if (hArmImage != null) {
      hArmImage.release();
    }
    if (vArmImage != null) {
      vArmImage.release();
    }
  }
}
