/*
 * An invisible controller boss that owns two OrbitBoss shields and drives their phases. During the
 * entrance, timed variants step the shields through phases 0, 1 and 2 before combat starts. In
 * combat, any energy the shields lose is taken from this boss, and the shields are refilled to
 * full. The boss phase advances by timer or when the left shield finishes its pattern, and each
 * shield is set to the boss phase plus 2.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;

import tank2.BossCharacter;

public final class TwinShieldBoss extends BossCharacter {
   private final int maxEnergy = 20000;
   private OrbitBoss leftShield;
   private OrbitBoss rightShield;
   private int leftEnergy;
   private int rightEnergy;

   public TwinShieldBoss(int type) {
      // Placed at (1, 1) with empty paint methods; the shields are what the player sees and hits.
      super(800, 1, 1, type);
      this.mIsThroughAttack = true;
      this.mIsThroughHoming = true;
      this.mIsThroughBlock = true;
      this.leftShield = new OrbitBoss(this.maxEnergy, 201);
      this.rightShield = new OrbitBoss(this.maxEnergy, 201);
      this.rightEnergy = this.maxEnergy;
      this.leftEnergy = this.maxEnergy;
      // Phase -1 holds the shields idle until the entrance timer starts them.
      this.leftShield.setPhase(-1);
      this.rightShield.setPhase(-1);
      SKM.getManager().addEnemy(this.leftShield);
      SKM.getManager().addEnemy(this.rightShield);
   }

   @Override
   protected final void deadAction() {
      super.deadAction();
      // Kills both shields only if the left one still has energy.
      if (0 < this.leftShield.getEnergy()) {
         this.leftShield.die();
         this.rightShield.die();
      }
   }

   @Override
   protected final void myMove() {
      if (this.waiting) {
         if (this.variant == 1) {
            if (this.mCount == 1) {
               this.leftShield.setPhase(0);
               this.rightShield.setPhase(0);
            }

            // After 220 frames of variant 1 the counter restarts and variant 2 runs for 240 more
            // frames before combat begins.
            if (this.mCount == 220) {
               this.mCount = 0;
               this.variant = 2;
               this.leftShield.setPhase(1);
               this.rightShield.setPhase(1);
            }
         } else if (this.variant == 2) {
            if (this.mCount == 240) {
               this.waiting = false;
               this.mCount = 0;
               this.leftShield.setPhase(2);
               this.rightShield.setPhase(2);
            }
         }
      } else {
         if (this.mPhase == 0) {
            // Phase 0 lasts 200 frames; later phases last until the left shield reports it has
            // finished.
            if (200 < this.mCount) {
               this.advanceBossPhase();
            }
         } else if (this.leftShield.isFinished()) {
            this.advanceBossPhase();
         }

         // Damage taken by either shield is passed on to the boss and the shield is refilled.
         int left = this.leftShield.getEnergy();

         if (left < this.leftEnergy) {
            // Example: a shield down to 19,200 costs the boss 800 energy and is reset to 20,000,
            // so the shields stay at full.
            this.mEnergy -= this.leftEnergy - left;
            this.leftShield.setEnergy(this.maxEnergy);
            this.leftEnergy = this.maxEnergy;
            // Sets the boss's damage flash, which is passed to both shields below.
            this.mDamageCount = 1;
         }

         int right = this.rightShield.getEnergy();

         if (right < this.rightEnergy) {
            this.mEnergy -= this.rightEnergy - right;
            this.rightShield.setEnergy(this.maxEnergy);
            this.rightEnergy = this.maxEnergy;
            this.mDamageCount = 1;
         }

         // Several hits in one frame can overshoot, so energy is clamped at 0.
         if (this.mEnergy < 0) {
            this.mEnergy = 0;
         }

         this.leftShield.setDamageCount(this.mDamageCount == 0 ? 0 : 1);
         this.rightShield.setDamageCount(this.mDamageCount == 0 ? 0 : 1);
      }
   }

   private final void advanceBossPhase() {
      this.mCount = 0;
      // Phases 1, 2 and 3 run as a fixed chain; after phase 3 (or 0, or any random phase) the next
      // phase is drawn at random.
      if (this.mPhase == 1) {
         this.mPhase = 2;
      } else if (this.mPhase == 2) {
         this.mPhase = 3;
      } else {
         SKMRandomTool random = SKM.getRandom();
         int roll = random.nextInt(100);

         // Rolls under 55 pick phase 1, rolls from 55 to 89 pick phases 4-7, and higher rolls pick
         // 8 or 9.
         if (roll < 55) {
            this.mPhase = 1;
         } else if (roll < 90) {
            this.mPhase = 4 + random.nextInt(4);
         } else {
            this.mPhase = 8 + random.nextInt(2);
         }
      }

      // Shield phases are offset by 2 because shield phases 0-2 are used only by the entrance.
      this.leftShield.setPhase(this.mPhase + 2);
      this.rightShield.setPhase(this.mPhase + 2);
   }

   @Override
   protected final void myPaint(SKMGraphics g) {
   }

   @Override
   protected final void burst(SKMGraphics g) {
   }
}
