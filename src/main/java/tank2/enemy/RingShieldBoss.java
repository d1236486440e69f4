/*
 * A large ring boss that sits still until it is knocked. Any push stored in mAddSpeedX/mAddSpeedY
 * becomes double that speed. The speed then decays by 0.1 per frame, and the boss bounces off a
 * margin inside the 608-pixel arena. While it is moving it fires gap shots, and it is drawn as 20
 * shrinking, brightening circles.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

public final class RingShieldBoss extends SpawnOnDeathEnemy {
   public RingShieldBoss(int type) {
      super(73, 304, 304, type);
      this.mSizeW = this.mSizeH = 120;
      this.mMaxW = this.mMaxH = 100;
      this.mDamage = 40;
      this.mBrakeRate = 0.1D;
      this.mPowerRate = 0.6D;

      // Sets a baseline guard rate of 10 for every index; the calls below then lower some and
      // raise others.
      for (int i = this.mGuardRate.length - 1; i >= 0; --i) {
         this.mGuardRate[i] = 10.0D;
      }

      this.setGuardRate(8, 1.5D);
      this.setGuardRate(19, 1.5D);
      this.setGuardRate(6, 20.0D);
      this.setGuardRate(14, 20.0D);
      this.mBulletSpeed = 5.2D;
      this.mBulletType = 41;
      this.setShotInfo(30, 12);
      this.mIsThroughBlock = true;
      this.mIsNotGoOut = false;
      super.spawnType = 510;
   }

   @Override
   protected final void myMove() {
      // Keeps the whole body 32 px inside each edge; with size 120 the centre stays between 92 and
      // 516 and reverses speed at either limit.
      if (this.mX < this.mSizeW / 2 + 32) {
         this.mRealX = this.mSizeW / 2 + 32;
         this.mSpeedX = -this.mSpeedX;
      } else if (608 - this.mSizeW / 2 - 32 < this.mX) {
         this.mRealX = 608 - this.mSizeW / 2 - 32;
         this.mSpeedX = -this.mSpeedX;
      }

      if (this.mY < this.mSizeH / 2 + 32) {
         this.mRealY = this.mSizeH / 2 + 32;
         this.mSpeedY = -this.mSpeedY;
      } else if (608 - this.mSizeH / 2 - 32 < this.mY) {
         this.mRealY = 608 - this.mSizeH / 2 - 32;
         this.mSpeedY = -this.mSpeedY;
      }

      // A push replaces the current speed at double strength and is used up, so it acts only once.
      if (this.mAddSpeedX != 0.0D) {
         this.mSpeedX = this.mAddSpeedX * 2.0D;
         this.mAddSpeedX = 0.0D;
      }

      if (this.mAddSpeedY != 0.0D) {
         this.mSpeedY = this.mAddSpeedY * 2.0D;
         this.mAddSpeedY = 0.0D;
      }

      // Friction of 0.1 per frame toward zero, clamped so the speed stops at zero rather than
      // changing sign.
      if (0.0D < this.mSpeedX) {
         this.mSpeedX -= 0.1D;
         if (this.mSpeedX < 0.0D) {
            this.mSpeedX = 0.0D;
         }
      } else if (this.mSpeedX < 0.0D) {
         this.mSpeedX += 0.1D;
         if (0.0D < this.mSpeedX) {
            this.mSpeedX = 0.0D;
         }
      }

      if (0.0D < this.mSpeedY) {
         this.mSpeedY -= 0.1D;
         if (this.mSpeedY < 0.0D) {
            this.mSpeedY = 0.0D;
         }
      } else if (this.mSpeedY < 0.0D) {
         this.mSpeedY += 0.1D;
         if (0.0D < this.mSpeedY) {
            this.mSpeedY = 0.0D;
         }
      }

      // Shoots only while drifting, so knocking the boss around is what makes it attack.
      if (this.mSpeedX != 0.0D || this.mSpeedY != 0.0D) {
         this.gapShot(this.mX, this.mY, 50);
      }
   }

   @Override
   protected final void myPaint(SKMGraphics g) {
      // Twenty circles, each 4 px smaller than the last; the red and green values rise by 10 from
      // 40 and blue from 95, capped at 255 (blue caps at i = 16).
      for (int i = 0; i < 20; ++i) {
         int t = 40 + i * 10;
         int b = 95 + i * 10;
         if (255 < t) {
            t = 255;
         }

         if (255 < b) {
            b = 255;
         }

         this.setStateColor(g, t, t, b, 255);
         int wh = this.mSizeW - 2 * (i << 1);
         // The extra i/2 (integer) shifts each smaller circle up and left; for i = 10, wh is 80
         // and xy is 45, so its centre is 5 px above and left of the body centre.
         int xy = wh / 2 + (i << 1) / 4;
         g.fillOval(this.mDrawX - xy, this.mDrawY - xy, wh, wh);
      }
   }
}
