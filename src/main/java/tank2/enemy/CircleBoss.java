/*
 * A pulsing translucent green oval boss that cycles through randomly chosen movement patterns.
 * mySetPhase stops the boss and sets the speed, heading and duration for a phase. myMove then runs
 * that phase each frame and calls chooseNextPhase when the phase's frame limit passes. The
 * patterns are: a short idle, a swaying drift, a wall-hugging run that shoots, gravity bounces
 * against one wall, and a shaking shot burst. At the end of every frame the width and height
 * wobble in opposite directions around baseSize.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class CircleBoss extends SpawnOnDeathEnemy {
   /**
    * Nominal diameter in pixels; each frame's jitter is added to the width and subtracted from the
    * height.
    */
   private final int baseSize = 80;
   /**
    * Largest pixel change the wobble makes to width or height.
    */
   private final int waveAmplitude = 14;
   /**
    * RGBA fill with alpha 90, so the body is drawn see-through.
    */
   private final SKMColor fillColor = new SKMColor(0, 150, 0, 90);
   /**
    * Frame counter for the sub-steps of phase 2; zeroed by mySetPhase and at each sub-step change.
    */
   private int phaseTimer;
   /**
    * Degrees the wobble advances per frame of mCount; a larger value gives a faster pulse (3 by
    * default, 5 in phase 2, 8 in phase 4).
    */
   private double waveFrequency;
   /**
    * Heading in radians used with setSpeedByRadian.
    */
   private double moveAngle;
   /**
    * Frame limit for the current phase, compared against mCount or, in the last step of phase 2,
    * against phaseTimer.
    */
   private int phaseDuration;
   /**
    * Sway velocity added in the previous phase-1 frame, kept so it can be taken off again before
    * the next sway is added.
    */
   private double pendulumX;
   private double pendulumY;
   /**
    * Only ever decreased, by 4 degrees per frame in phase 1, so the sway strength
    * 2*sin(swingAngle) cycles between -2 and 2.
    */
   private double swingAngle;

   public CircleBoss(int type) {
      super(740, 304, 202, type);
      // The hit box is kept 4 pixels smaller than the drawn size here and again after every wobble
      // update.
      this.mSizeW = mSizeH = this.baseSize;
      this.mMaxW = this.mSizeW - 4;
      this.mMaxH = this.mSizeH - 4;
      this.mDamage = 30;
      this.mSpeed = 1.8D;
      this.mPowerRate = 1.2D;
      this.mBulletType = 29;
      this.mShotType = 2;
      setShotInfo(30, 120);
      this.waveFrequency = 5.0D;
      // Starts in the idle phase, which waits 50 frames before picking a real pattern.
      this.setPhase(0);
      this.mIsThroughBlock = true;
      this.mIsNotGoOut = false;
      this.setGuardRate(6, 0.4D);
      this.setGuardRate(18, 2.0D);
      this.setGuardRate(12, 1.6D);
      super.spawnType = 505;
   }

   @Override
   protected final void mySetPhase(int phase) {
      // Every phase starts from rest, with the default brake rate and wobble speed; the cases
      // below override only what they need.
      this.phaseTimer = 0;
      this.mBrakeRate = 0.4D;
      this.mSpeedY = 0.0D;
      this.mSpeedX = 0.0D;
      this.waveFrequency = 3.0D;
      SKMRandomTool random = SKM.getRandom();
      switch (phase) {
         case 0:
            this.mSpeedY = 0.0D;
            this.mSpeedX = 0.0D;
            return;
         case 1:
            // Random whole degree 0-359, converted to radians by multiplying by pi/180.
            this.moveAngle = random.nextInt(360)
                  * 0.017453292519943295;
            this.phaseDuration = random.nextInt(350, 500);
            // Integer tenths scaled down, so the speed is roughly 1.6 to 3.8.
            this.mSpeed = random.nextInt(16, 38) / 10.0D;
            setSpeedByRadian(this.moveAngle, this.mSpeed);
            return;
         case 2:
            this.mBrakeRate = 20.0D;
            this.waveFrequency = 5.0D;
            // Heads straight out from the arena centre (304, 304) along the dominant axis. For
            // example, at (400, 200) dx is 96 and dy is -104; |dy| is larger and negative, so the
            // heading is 3*pi/2 (toward smaller y).
            int dx = this.mX - 304;
            int dy = this.mY - 304;
            if (Math.abs(dx) < Math.abs(dy)) {
               if (dy < 0) {
                  this.moveAngle = 4.71238898038469D;
               } else {
                  this.moveAngle = Math.PI / 2;
               }
            } else if (dx < 0) {
               this.moveAngle = Math.PI;
            } else {
               this.moveAngle = 0.0D;
            }

            // Starts at zero; sub-step 0 of myMove adds 0.1 per frame until the wall is reached.
            this.mSpeed = 0.0D;
            this.mShotFreq = 120;
            return;
         case 3:
            this.mSpeed = 0.0D;
            // Sub-phases 0 and 1 bounce horizontally with vertical gravity; 2 and 3 bounce
            // vertically with horizontal gravity.
            this.mSubPhase = random.nextInt(4);
            if (this.mSubPhase < 2) {
               // Random sign: moves left or right at 3.2 px per frame.
               this.mSpeedX = 3.2D * (random.nextInt(2) == 0 ? 1 : -1);
            } else {
               this.mSpeedY = 3.2D * (random.nextInt(2) == 0 ? 1 : -1);
            }

            this.phaseDuration = random.nextInt(550, 640);
            return;
         case 4:
            this.waveFrequency = 8.0D;
            this.phaseDuration = random.nextInt(390, 440);
            this.mShotFreq = random.nextInt(40, 60);
            // Ends like the other cases; the switch is the last statement, so break and return
            // behave the same here.
            break;
         default:
            return;
      }
   }

   // Picks a random phase 0-3, falling back to phase 4 when it repeats the current one.
   private final void chooseNextPhase() {
      // Phase 4 is reached only when the roll repeats the current phase. From phase 4 the roll 0-3
      // can never match, so phase 4 never follows itself.
      int next = SKM.getRandom().nextInt(4);
      if (next == this.mPhase) {
         next = 4;
      }
      this.setPhase(next);
   }

   @Override
   protected final void myMove() {
      if (this.mPhase == 0) {
         // Idle lasts until mCount passes 50.
         if (50 < this.mCount) {
            this.chooseNextPhase();
         }
      } else if (this.mPhase == 1) {
         // Takes off last frame's sway before adding the new one, so the sway only bends the base
         // velocity and does not build up.
         this.mSpeedX -= this.pendulumX;
         this.mSpeedY -= this.pendulumY;
         double d = 2.0D * Math.sin(this.swingAngle);
         this.swingAngle -= 0.06981317007977318D;
         // (sin a, -cos a) is perpendicular to the heading (cos a, sin a), so the boss wobbles
         // sideways across its path.
         this.pendulumX = d * Math.sin(this.moveAngle);
         this.pendulumY = -d * Math.cos(this.moveAngle);
         this.mSpeedX += this.pendulumX;
         this.mSpeedY += this.pendulumY;
         // On hitting the arena edge the heading turns back by pi, and the base speed is set again
         // along the new heading.
         if (this.reflectAtWall()) {
            this.moveAngle += Math.PI;
            this.setSpeedByRadian(this.moveAngle, this.mSpeed);
         }

         if (this.phaseDuration < this.mCount) {
            this.chooseNextPhase();
         }
      } else if (this.mPhase == 2) {
         // Sub-step 0 accelerates toward the chosen wall. On contact it stops dead and moves to
         // sub-step 1.
         if (this.mSubPhase == 0) {
            this.mSpeed += 0.1D;
            this.setSpeedByRadian(this.moveAngle, this.mSpeed);
            if (this.reflectAtWall()) {
               this.mSubPhase = 1;
               this.mSpeedY = 0.0D;
               this.mSpeedX = 0.0D;
            }
         } else if (this.mSubPhase == 1) {
            // Post-increment compares the old value, so the pause ends on the 42nd frame (when
            // phaseTimer was 41).
            if (40 < this.phaseTimer++) {
               this.mSubPhase = 2;
               this.phaseTimer = 0;
               // Turns a quarter turn and runs along the wall at 4.3; sub-step 2 turns another
               // quarter at each edge, so the boss circles the arena border.
               this.moveAngle -= Math.PI / 2;
               this.mSpeed = 4.3D;
               this.setSpeedByRadian(this.moveAngle, this.mSpeed);
            }
         } else if (this.mSubPhase == 2) {
            this.shot();
            // The shooting lap ends after about 720 frames, then the boss heads for the arena
            // centre for a random 40-60 frames.
            if (720 < this.phaseTimer++) {
               this.mSubPhase = 3;
               this.phaseTimer = 0;
               this.moveAngle = this.getRad(this.mX, this.mY, 304.0D, 304.0D);
               this.phaseDuration = SKM.getRandom().nextInt(40, 60);
            } else if (this.reflectAtWall()) {
               this.moveAngle -= Math.PI / 2;
               this.setSpeedByRadian(this.moveAngle, this.mSpeed);
            }
         } else if (this.phaseDuration < this.phaseTimer++) {
            this.chooseNextPhase();
         } else {
            // Final sub-step accelerates by 0.05 per frame toward the centre until phaseDuration
            // runs out.
            this.mSpeed += 0.05D;
            this.setSpeedByRadian(this.moveAngle, this.mSpeed);
         }
      } else if (this.mPhase == 3) {
         if (this.mSubPhase == 0) {
            // Side walls simply reflect, and the position is snapped back to 64 or 544 so the boss
            // is not flipped again next frame while still outside.
            if (this.mX < 64) {
               this.mSpeedX = -this.mSpeedX;
               this.mRealX = 64.0D;
            } else if (544 < this.mX) {
               this.mSpeedX = -this.mSpeedX;
               this.mRealX = 544.0D;
            }

            // Floor contact launches the boss upward at a random 8-12 speed; otherwise gravity of
            // 0.15 pulls it down.
            if (544 < this.mY) {
               this.mSpeedY = -SKM.getRandom().nextInt(8, 12);
               SKM.getManager().playSound("bowann");
            } else {
               this.mSpeedY += 0.15D;
            }
         } else if (this.mSubPhase == 1) {
            if (this.mX < 64) {
               this.mSpeedX = -this.mSpeedX;
               this.mRealX = 64.0D;
            } else if (544 < this.mX) {
               this.mSpeedX = -this.mSpeedX;
               this.mRealX = 544.0D;
            }

            // Mirror of sub-phase 0: the ceiling launches the boss down and gravity pulls up.
            if (this.mY < 64) {
               this.mSpeedY = SKM.getRandom().nextInt(8, 12);
               SKM.getManager().playSound("bowann");
            } else {
               this.mSpeedY -= 0.15D;
            }
         } else if (this.mSubPhase == 2) {
            if (this.mY < 64) {
               this.mSpeedY = -this.mSpeedY;
               this.mRealY = 64.0D;
            } else if (544 < this.mY) {
               this.mSpeedY = -this.mSpeedY;
               this.mRealY = 544.0D;
            }

            // Right wall acts as the floor and gravity pulls right.
            if (544 < this.mX) {
               this.mSpeedX = -SKM.getRandom().nextInt(8, 12);
               SKM.getManager().playSound("bowann");
            } else {
               this.mSpeedX += 0.15D;
            }
         } else {
            if (this.mY < 64) {
               this.mSpeedY = -this.mSpeedY;
               this.mRealY = 64.0D;
            } else if (544 < this.mY) {
               this.mSpeedY = -this.mSpeedY;
               this.mRealY = 544.0D;
            }

            // Left wall acts as the floor and gravity pulls left.
            if (this.mX < 64) {
               this.mSpeedX = SKM.getRandom().nextInt(8, 12);
               SKM.getManager().playSound("bowann");
            } else {
               this.mSpeedX -= 0.15D;
            }
         }

         if (this.phaseDuration < this.mCount) {
            this.chooseNextPhase();
         }
      } else {
         // Phase 4: the position is kept inside the arena while the boss shakes in place.
         this.reflectAtWall();
         // Alternates +3 and -3 on even and odd frames, so the shake has no net drift.
         this.setX(this.mX + (this.mCount % 2 == 0 ? 3 : -3));
         if (60 < this.mCount) {
            this.shot();
         }

         if (this.phaseDuration < this.mCount) {
            this.chooseNextPhase();
         }
      }

      // Example: waveFrequency 5 and mCount 18 give sin(90 degrees) = 1, so jitter is 14, width 94
      // and height 66.
      int jitter = SKMUtil.toInt(this.waveAmplitude * Math.sin(this.mCount * this.waveFrequency * 0.017453292519943295));
      this.mSizeW = jitter + this.baseSize;
      this.mSizeH = this.baseSize - jitter;
      this.mMaxW = this.mSizeW - 4;
      this.mMaxH = this.mSizeH - 4;
   }

   // Clamps the position into the arena; returns true if it was outside.
   private final boolean reflectAtWall() {
      // Only snaps mRealX/mRealY to the 64..544 range; speed is left alone, and each caller
      // decides how to change direction.
      if (this.mX < 64 || 544 < this.mX || this.mY < 64 || 544 < this.mY) {
         if (this.mX < 64) {
            this.mRealX = 64.0D;
         } else if (544 < this.mX) {
            this.mRealX = 544.0D;
         }

         if (this.mY < 64) {
            this.mRealY = 64.0D;
         } else if (544 < this.mY) {
            this.mRealY = 544.0D;
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   protected final void myPaint(SKMGraphics g) {
      this.setStateColor(g, this.fillColor);
      // Outer oval in the current wobble shape.
      g.fillOval(this.mDrawX - this.mSizeW / 2, this.mDrawY - this.mSizeH / 2, this.mSizeW, this.mSizeH);
      // Inner oval at half size with width and height swapped, so it is tall when the body is
      // wide; its offsets keep it centred.
      g.fillOval(this.mDrawX - this.mSizeH / 4, this.mDrawY - this.mSizeW / 4, this.mSizeH / 2, this.mSizeW / 2);
   }
}
