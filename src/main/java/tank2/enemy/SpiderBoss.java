/*
 * A spider boss whose body moves with two BossPart arms and a Shadow, which the constructor
 * registers with the manager. While waiting it plays an entrance: it drops in from above, lands,
 * its eyes light up, and it rises back to the centre. In phase 0 it bobs, leaps off-screen and
 * picks a random landing spot marked by the shadow. It then falls back and releases a ring of ten
 * bullets on impact before going to a random attack phase. Each frame the arms are placed relative
 * to the body, and hits from player bullets raise the guard rate of the body and both arms
 * together.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.BossCharacter;
import tank2.MainView;
import tank2.PlayerBullet;

public final class SpiderBoss extends BossCharacter {
   private Shadow shadow;
   private BossPart leftArm;
   private BossPart rightArm;
   private int hoverOffset;
   private int eyeBrightness;
   private int nextPhase;
   private int sequencePhase;
   private int targetX;
   private int targetY;
   private int waitFrames;
   private int baseY;
   private boolean targeted;
   private boolean showArms = true;

   public SpiderBoss(int type) {
      // Starts above the visible area at y = -80, ready for the falling entrance.
      super(1000, 304, -80, type);
      this.mSizeW = 72;
      this.mSizeH = 41;
      this.mMaxW = 0;
      this.mMaxH = 36;
      this.mDamage = 30;
      this.mPowerRate = 2.0D;
      this.mBrakeRate = 20.0D;
      this.setShotInfo(50, 1);
      this.mBulletType = 49;
      this.mBulletSpeed = 4.0D;
      this.mIsThroughBlock = true;
      this.setGuardRate(12, 0.7D);
      this.setGuardRate(15, 0.7D);
      this.setGuardRate(10, 2.5D);
      this.setGuardRate(19, 2.5D);
      // The shadow and both arms are separate objects owned by this boss; they are repositioned in
      // myMove and removed in deadAction.
      this.shadow = new Shadow(this.mX, this.mY, this);
      this.leftArm = new BossPart(this.mX, this.mY, this);
      this.rightArm = new BossPart(this.mX, this.mY, this);
      SKM.getManager().addObject(this.shadow);
      SKM.getManager().addEnemyToFront(this.leftArm);
      SKM.getManager().addEnemyToFront(this.rightArm);
      // Row 0 holds the normal body and arm images, row 1 filtered copies shown while
      // isDamaging(); column 0 is the body and column 1 the arm.
      this.mImages = new SKMImage[2][2];
      this.mImages[0][0] = new SKMImage("enemy" + type + ".png");
      SKMImage middle = new SKMImage("enemy206.png");
      middle.resize(20, 50);
      this.mImages[0][1] = SKMImageFuncs.getFilteredImage(middle, new SKMRateFilter(0.8D, 0.8D, 0.8D));
      // The resized source is released once its filtered copy exists.
      middle.release();
      this.mImages[1] = SKMImageFuncs.getFilteredImage(this.mImages[0], new SKMRateFilter(1.4D, 0.3D, 0.3D));
   }

   @Override
   protected final void mySetPhase(int phase) {
      if (phase == 0) {
         this.sequencePhase = 0;
         // Remembers the landing height as the centre line for the hover bob.
         this.baseY = this.mY;
      }
   }

   @Override
   protected final void myMove() {
      if (this.waiting) {
         if (this.variant == 1) {
            // Once the body passes y = 121 the shadow is placed at the landing spot below the
            // centre.
            if (121 < this.mY) {
               this.shadow.setXY(304.0D, 344.0D);
            }

            // Landing at the centre switches to variant 2 with a screen shake; until then gravity
            // of 0.15 per frame keeps pulling it down.
            if (304 < this.mY) {
               this.setXY(304.0D, 304.0D);
               this.setVariant(2);
               SKM.getManager().playSound("spider_fall");
               SKM.getManager().setScreenShake(true, 1, -1);
            } else {
               this.mSpeedY += 0.15D;
            }
         } else if (this.variant == 2) {
            // Speed left over from the fall lets the body sink to 324 before it stops.
            if (324 < this.mY) {
               this.mY = 324;
               this.mSpeedY = 0.0D;
            }

            // hoverOffset cancels the sink for the arms, so they stay at y = 310 while the body
            // dips.
            this.hoverOffset = 304 - this.mY;
            if (this.mCount == 140) {
               SKM.getManager().playSound("spider_eye");
            }

            // The eyes brighten by 8 per frame from mCount 131 and reach full 255 after 32 frames.
            if (130 < this.mCount) {
               this.eyeBrightness += SKMUtil.toInt(8.0D);
               if (255 < this.eyeBrightness) {
                  this.eyeBrightness = 255;
               }
            }

            // At frame 250 the body starts rising slowly at -0.5 per frame.
            if (this.mCount == 250) {
               this.setVariant(3);
               SKM.getManager().playSound("spider_wakeup");
               this.mSpeedY = -0.5D;
            }
         } else if (this.variant == 3) {
            this.hoverOffset = 304 - this.mY;
            // Back at the centre the rise stops and the entrance's final variant begins.
            if (this.mY <= 304) {
               this.setXY(304.0D, 304.0D);
               this.mSpeedY = 0.0D;
               this.hoverOffset = 0;
               this.setVariant(4);
            }
         } else if (this.mCount == 120) {
            this.show();
            this.setPhase(0);
         }
      } else if (this.mPhase == 0) {
         this.showArms = false;
         // Sequence steps 0 and 4 run the bob; steps 1 to 3 run the leap.
         if (this.sequencePhase != 0 && this.sequencePhase != 4) {
            if (this.sequencePhase == 1) {
               // On the first leap frame the shadow is placed under the arms, the overlay is
               // shown, the hit box width drops to 0 and the arms thin out.
               if (this.mCount == 1) {
                  this.shadow.setXY(this.mX, this.leftArm.getY() + 40);
                  this.setTargeted(true);
                  this.mMaxW = 0;
                  this.leftArm.setThin(true);
                  this.rightArm.setThin(true);
               }

               this.mSpeedY += 0.2D;
               // Launched at -18 with gravity of 0.2, the upward speed reaches zero after 90
               // frames.
               if (0.0D <= this.mSpeedY) {
                  this.sequencePhase = 2;
                  this.mCount = 0;
                  this.mSpeedY = 0.0D;
                  SKMRandomTool random = SKM.getRandom();
                  // Picks a landing point inside the arena and the attack phase to follow the
                  // landing.
                  this.targetX = random.nextInt(80, 528);
                  this.targetY = random.nextInt(80, 548);
                  this.nextPhase = random.nextInt(1, 4);
                  this.waitFrames = 10;
               }
            } else if (this.sequencePhase == 2) {
               // Waits until mCount passes waitFrames (10).
               if (this.waitFrames < this.mCount) {
                  this.sequencePhase = 3;
                  this.mCount = 0;
                  // Places the body 628 px above the target, off the top of the 608-pixel field,
                  // while the shadow marks where it will land.
                  this.setXY(this.targetX, this.targetY - 608 - 20);
                  this.shadow.setXY(this.targetX, this.targetY + 40);
               }
            } else if (this.sequencePhase == 3) {
               this.mSpeedY += 0.2D;
               // Hides the overlay once the next step would bring the body within 20 px of the
               // target.
               if (this.targetY - 20 < this.mRealY + this.mSpeedY) {
                  this.setTargeted(false);
               }

               // On landing the hit box width and normal arms come back, followed by a shake and a
               // ring of bullets.
               if (this.targetY <= this.mY) {
                  this.sequencePhase = 4;
                  this.mCount = 0;
                  this.mSpeedY = 0.0D;
                  this.setXY(this.targetX, this.targetY);
                  this.baseY = this.targetY;
                  SKM.getManager().playSound("spider_fall");
                  SKM.getManager().setScreenShake(true, 1, -1);
                  this.mMaxW = 68;
                  this.leftArm.setThin(false);
                  this.rightArm.setThin(false);
                  this.performAttack(49);
               }
            }
         } else {
            // bobY = 20*sin(8 degrees * mCount); the bob ends once 8*mCount passes 180, at mCount
            // 23, so the body makes one half-sine dip below baseY.
            int bobY = SKMUtil.toInt(20.0D * Math.sin((this.mCount << 3) * 0.017453292519943295));
            this.setXY(this.mX, this.baseY + bobY);
            // Holds the arms at baseY while the body bobs.
            this.hoverOffset = this.baseY - this.mY;
            if (180 < this.mCount << 3) {
               this.hoverOffset = 0;
               // Step 0 leads into the leap; step 4, after a landing, hands over to the chosen
               // attack phase.
               if (this.sequencePhase == 0) {
                  this.sequencePhase = 1;
                  this.mCount = 0;
                  this.mSpeedY = -18.0D;
               } else {
                  this.setPhase(this.nextPhase);
               }
            }
         }

         // Clears the overlay if the player's energy reaches 0 while the boss is in the air.
         if (this.targeted && SKM.getManager().getMine().getEnergy() == 0) {
            this.setTargeted(false);
         }
      } else if (this.mPhase == 1) {
         // Phase 1 attacks once at frame 60 and returns to phase 0 after frame 120.
         if (this.mCount == 60) {
            this.performAttack(27);
         }

         if (120 < this.mCount) {
            this.setPhase(0);
         }
      } else if (2 <= this.mPhase) {
         // Any higher phase just pauses for 20 frames before returning to phase 0.
         if (20 <= this.mCount) {
            this.setPhase(0);
         }
      }

      // Arms sit 46 px either side of the body and 6 px lower, adjusted by hoverOffset.
      this.leftArm.setXY(this.mX - 46, this.mY + 6 + this.hoverOffset);
      this.rightArm.setXY(this.mX + 46, this.mY + 6 + this.hoverOffset);
      // The arms flash together with the body when it is hit.
      if (this.isDamaging()) {
         this.leftArm.setDamageCount(this.mDamageCount);
         this.rightArm.setDamageCount(this.mDamageCount);
      }
   }

   /**
    * Shows this boss through MainView's overlay while targeted; drawingBoss is set to 0 while
    * targeted, and myPaint skips the normal drawing in that state.
    */
   private final void setTargeted(boolean targeted) {
      ((MainView) SKM.getManager()).setOverlayBoss(targeted ? this : null);
      this.targeted = targeted;
      drawingBoss = targeted ? 0 : 1;
   }

   private final void performAttack(int bulletType) {
      this.mBulletType = bulletType;
      if (this.mBulletType == 49) {
         this.mBulletSpeed = 3.0D;

         // Ten bullets spaced 36 degrees apart starting at 22.5 degrees, each angle jittered by
         // nextSignInt(30) and fired from 50 px out along its own direction.
         for (int i = 9; i >= 0; --i) {
            double rad = (22.5D + i * 36 + SKM.getRandom().nextSignInt(30)) * 0.017453292519943295;
            this.shotByRadian(this.mX + SKMUtil.toInt(50.0D * Math.cos(rad)), this.mY + SKMUtil.toInt(50.0D * Math.sin(rad)), rad);
         }
      } else if (this.mBulletType == 27) {
         SKMRandomTool random = SKM.getRandom();
         // Three reflecting enemies: one aimed at the player, one toward the arena centre, and one
         // aimed at the player with a much wider random spread.
         double toMine = this.getRadToMine(this.mX, this.mY) + random.nextSignInt(20) * 0.017453292519943295;
         double nodeRad = this.getRad(this.mX, this.mY, 304.0D, 304.0D) + random.nextSignInt(20) * 0.017453292519943295;
         double scatterRad = this.getRadToMine(this.mX, this.mY) + random.nextSignInt(80) * 0.017453292519943295;
         SKM.getManager().addEnemy(new ReflectingEnemy(this.mX, this.mY, 207, toMine));
         SKM.getManager().addEnemy(new ReflectingEnemy(this.mX, this.mY, 207, nodeRad));
         SKM.getManager().addEnemy(new ReflectingEnemy(this.mX, this.mY, 207, scatterRad));
         SKM.getManager().playSound("bowann");
      }
   }

   @Override
   protected final void myPaint(SKMGraphics g) {
      // Drawn normally unless it is targeted while drawingBoss is 0.
      if (!this.targeted || drawingBoss != 0) {
         if (this.waiting) {
            // The shadow is drawn here only during the entrance.
            this.shadow.paint(g);
         }

         // Arm images use the damaged row when isDamaging() is true; the left image sits at the
         // arm's x and the right one 20 px left of its arm.
         g.drawImage(this.mImages[this.isDamaging() ? 1 : 0][1], this.leftArm.getX() + 10 - 10, this.leftArm.getY() - 25);
         g.drawImage(this.mImages[this.isDamaging() ? 1 : 0][1], this.rightArm.getX() - 10 - 10, this.rightArm.getY() - 25);
         g.drawImage(this.mImages[this.isDamaging() ? 1 : 0][0], this.mDrawX - this.mSizeW / 2, this.mDrawY - this.mSizeH / 2);
         // Red eye at (9, -7) from the centre with a white highlight; both stay dark until
         // eyeBrightness rises during the entrance.
         this.setStateColor(g, this.eyeBrightness, 0, 0, 255);
         g.fillOval(this.mDrawX + 9 - 5, this.mDrawY - 7 - 5, 10, 10);
         this.setStateColor(g, this.eyeBrightness, this.eyeBrightness, this.eyeBrightness, 255);
         g.fillOval(this.mDrawX + 9 - 4, this.mDrawY - 7 - 4, 4, 4);
         if (this.showArms) {
            this.leftArm.paint(g);
            this.rightArm.paint(g);
         }
      }
   }

   @Override
   public final void damaged(int damage, GameCharacter shooter) {
      super.damaged(damage, shooter);
      if (shooter instanceof PlayerBullet) {
         int bulletType = shooter.getBulletType();
         // Odd bullet types below 14 share the guard entry of the even type below them, so 7
         // counts as 6.
         if (bulletType < 14 && bulletType % 2 == 1) {
            --bulletType;
         }

         // Each player hit raises that type's guard rate by 0.15, and the same rate is copied to
         // both arms so they resist it too.
         double rate = this.mGuardRate[bulletType] += 0.15D;
         this.setGuardRate(bulletType, rate);
         this.leftArm.setGuardRate(bulletType, rate);
         this.rightArm.setGuardRate(bulletType, rate);
      }
   }

   @Override
   protected final void deadAction() {
      super.deadAction();
      // The arms and shadow are separate objects, so they are removed here as well.
      this.leftArm.die();
      this.rightArm.die();
      this.shadow.kill();
   }
}
