/*
 * Three-stage boss that fades in and then loops through attack phases, changing form as its energy
 * falls. A phase is picked as stage times three plus a random 0 to 2. setPhase sets the phase's
 * duration, movement span and attack interval. myMove fires per phase by counting attackTimer and
 * mCount, and starts the next phase when mCount reaches phaseDuration. Phase -1 is the
 * transformation: it raises stage, reloads stats and images through applyStage and
 * loadStageImages, and builds fade frames that myPaint cross-fades. Images made here are released
 * as they are replaced and in cleanUp.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;
import tank2.PlayerShip;

public final class KingBoss extends BossCharacter { // 王
    private final int phaseStartDelay = 120; // 登場時のフェードイン時間
    private final int fadeOutFrames = 240; // 変身中の時間
    /**
     * Frame at which the waiting boss in variant 2 is shown and starts its first attack.
     */
    private final int idleThreshold = 100;
    /**
     * Frame in phase 5 at which the volley fires; before it the sprite bobs twice as far and uses
     * the hurt tint.
     */
    private final int spinFrames = 96;
    private final int warnFrames = 100;
    
    private int aimInterval; // 移動変更の間隔
    /**
     * Form index 0 to 2; selects stats in applyStage, tint in loadStageImages and the phase block
     * in randomizeAttack.
     */
    private int stage;
    /**
     * Facing toward the player in radians, kept within -π to π by myMove; also the drawing
     * rotation and the base for aimed shots.
     */
    private double aimAngle;
    private double moveAngle;
    private double moveSpeedBase;
    /**
     * Frames counted for re-rolling movement every aimInterval frames.
     */
    private int aimTick;
    /**
     * Advances every frame; most phases fire when it reaches attackInterval - 1 modulo
     * attackInterval.
     */
    private int attackTimer;
    /**
     * Value of mCount at which the current attack phase ends.
     */
    private int phaseDuration;
    private int bobOffset; // アニメーションで使う上下
    private int attackInterval;
    /**
     * Eye cursor frame and jitter, chosen by randomizeEyes and drawn in phases 1 and 4.
     */
    private int eyeIndex;
    private int eyeOffsetX;
    private int eyeOffsetY;
    /**
     * Alpha-ramped copies of the sprite: 20 for the entrance, 40 for a transformation (old form,
     * then new form), null once they are no longer drawn.
     */
    private SKMImage[] fadeImages;
    private SKMImage playerImage;
    private SKMImage shadowImage;
    private SKMImage hurtImage;
    private SKMImage[] eyeImages;
    
    public KingBoss(int type) {
        super(2100, 304, 152, type);

        mDamage = 30;
        
        setShotInfo(80, 1);
        mBulletType = 47;
        mBulletSpeed = 5;
        
        // Faces straight down (π/2) until the first aim update, matching the rotation used while
        // waiting.
        aimAngle = 1.5707963267948966;
        moveAngle = 1.5707963267948966;
        
        // Loads mImages, which the fade frames below are built from, so it must come first.
        applyStage(0);
        
        fadeImages = new SKMImage[20];
        for(int i=0; i<fadeImages.length; i++) {
            // Alpha grows from index 0 to 19; e.g. i = 9 gives 10 * 255 / 20 = 127.
            fadeImages[i] = SKMImageFuncs.getFilteredImage(mImages[0][0], new SKMAlphaFilter(-1, SKMUtil.toInt((i + 1) * 255 / fadeImages.length)));
        }
        
        playerImage = ((PlayerShip)SKM.getManager().getMine()).getHaloImage();
        shadowImage = SKMImageFuncs.getFilteredImage(playerImage, new SKMRateFilter(0.2, 0.2, 1));
        // randomizeEyes indexes this array with nextInt(8), so it must hold that many frames.
        eyeImages = ((PlayerShip)SKM.getManager().getMine()).getChargeImages();
    }
    
    private final void loadStageImages(int newStage) {
        SKMImage[][] imgs = new SKMImage[2][1];
        SKMImage origImage = new SKMImage("enemy" + mType + ".png");
        // mSizeW and mSizeH come from applyStage, which sets them before calling here.
        origImage.resize(mSizeW, mSizeH);
        if (newStage == 2) {
            imgs[0][0] = SKMImageFuncs.getFilteredImage(origImage, new SKMRateFilter(1.2, 1.2, 1.2));
        } else {
            SKMRateFilter rateFilter;
            if (newStage == 0) {
                rateFilter = new SKMRateFilter(0.8, 0.8, 0.8);
            } else {
                rateFilter = new SKMRateFilter(1.4, 0.7, 0.4);
            }
            imgs[0][0] = SKMImageFuncs.getFilteredImage(origImage, rateFilter);
        }
        origImage.release();
        // Row 1 holds the damaged look drawn while isDamaging is true.
        imgs[1] = getDamagedImage(imgs[0]);
        // The previous set is released here, so frames derived from it must be built before this
        // call, as setPhase(-1) does.
        SKMImage[][] oldImages = mImages;
        mImages = imgs;
        if (oldImages != null) {
            for (int i = 0; i < oldImages.length; i++) {
                for (int j = 0; j < oldImages[i].length; j++) {
                    oldImages[i][j].release();
                }
            }
        }
        if (hurtImage != null) {
            hurtImage.release();
        }
        // Tinted copy drawn during the phase 5 wind-up; rebuilt per stage so it matches the
        // current form.
        hurtImage = SKMImageFuncs.getFilteredImage(mImages[0][0], new SKMRateFilter(1.5, 0.6, 0.6));
    }
    
    private final void applyStage(int newStage) {
        stage = newStage;
        // Every guard rate is reset to 1.5 before the stage overrides, so no override from an
        // earlier stage carries over.
        for (int i = 0; i < mGuardRate.length; i++) {
            mGuardRate[i] = 1.5;
        }
        if (newStage == 0) {
            // 速さ遅
            mSizeH = mSizeW = 96;
            mMaxH = mMaxW = 82;
            mPowerRate = 1.5;
            mBrakeRate = 5.0;
            moveSpeedBase = 2.5;
            setGuardRate(2, 0.7);
            setGuardRate(12, 3.0);
            setGuardRate(18, 3.0);
            setGuardRate(6, 20);
        } else if (newStage == 1) {
            mSizeH = mSizeW = 84;
            mMaxH = mMaxW = 70;
            mBrakeRate = 1.4;
            mPowerRate = 2.0;
            moveSpeedBase = 2.8;
            setGuardRate(6, 1.0);
            setGuardRate(15, 0.7);
            setGuardRate(0, 1.8);
            setGuardRate(10, 3.0);
            setGuardRate(14, 3.0);
            setGuardRate(18, 3.0);
        } else {
            // 速く
            mSizeH = mSizeW = 72;
            mMaxH = mMaxW = 58;
            mPowerRate = 1.5;
            mBrakeRate = 1.2;
            moveSpeedBase = 3.2;
            setGuardRate(10, 1.4);
            setGuardRate(19, 1.0);
            setGuardRate(0, 2.0);
            setGuardRate(2, 3.0);
            setGuardRate(17, 3.0);
            setGuardRate(18, 3.0);
            setGuardRate(6, 20);
        }
        // Comes last because it reads the sizes set above.
        loadStageImages(newStage);
    }

    /**
     * Four shots 30 degrees apart, starting 45 degrees before sRad: offsets -45, -15, +15 and +45
     * degrees. The bullet type and speed it sets stay in effect for later shots.
     */
    public final void shotSpread(int sX, int sY, double sRad, double spd) {
        mBulletType = 21;
        mBulletSpeed = spd;
        for (int i = 0; i < 4; i++) {
            shotByRadian(sX, sY, sRad - 0.7853981633974483 + i * Math.PI / 6.0);
        }
    }
    
    // 現在のステージの3種類の攻撃から1つ選ぶ
    private final void randomizeAttack() {
        // E.g. stage 1 with a roll of 2 gives phase 5; stage 2 covers phases 6 to 8.
        setPhase((stage * 3) + SKM.getRandom().nextInt(3));
    }
    
    @Override
    public final void setPhase(int newPhase) {
        // Transformation: the boss stops, becomes immune, and builds cross-fade frames between its
        // current and next form.
        if (newPhase == -1) {
            mIsThroughAttack = true; // 無敵
            mSpeedY = 0;
            mSpeedX = 0;
            mAddSpeedY = 0;
            mAddSpeedX = 0;
            // 削除->作成
            if (fadeImages != null) {
                for (int i = 0; i < fadeImages.length; i++) {
                    if (fadeImages[i] != null) {
                        fadeImages[i].release();
                    }
                }
                fadeImages = null;
            }
            fadeImages = new SKMImage[40];
            // 前半は今の姿、後半は次の姿の画像
            int alphaStep = SKMUtil.toInt(255 / (SKMUtil.toInt(fadeImages.length/2) + 1));
            for (int i = 0; i < SKMUtil.toInt(fadeImages.length/2); i++) {
                // First half comes from the current form, before applyStage releases those images.
                fadeImages[i] = SKMImageFuncs.getFilteredImage(mImages[0][0], new SKMAlphaFilter(-1, (i + 1) * alphaStep));
            }
            stage++;
            applyStage(stage);
            for (int i = 0; i < SKMUtil.toInt(fadeImages.length/2); i++) {
                // Second half is stored back to front, so index 39 is the faintest new frame and
                // index 20 the strongest.
                fadeImages[SKMUtil.toInt(fadeImages.length) - i - 1] = SKMImageFuncs.getFilteredImage(mImages[0][0], new SKMAlphaFilter(-1, (i + 1) * alphaStep));
            }
            // myMove restarts the stage track when the transformation ends.
            SKM.getBgmPlayer().stop();
            SKM.getManager().playSound("vanish");
        }
        super.setPhase(newPhase);

        aimTick = 0;
        // Movement re-rolls come sooner in later stages: stage 0 between 60 and 90 frames, stage 1
        // between 45 and 72, stage 2 between 30 and 54.
        aimInterval = SKM.getRandom().nextInt((4 - stage) * 15, (5 - stage) * 18);
        resetAttackTimer();
        mSpeedY = 0;
        mSpeedX = 0;
        SKMRandomTool random = SKM.getRandom();
        // Phases 1, 4, 5, 6 and 8 start at rest; the others also start a random move.
        if (newPhase == 0) {
            phaseDuration = random.nextInt(350, 450);
            setRandomMove();
        } else if (newPhase == 1) {
            phaseDuration = 300;
        } else if (newPhase == 2) {
            phaseDuration = random.nextInt(300, 400);
            setRandomMove();
        } else if (newPhase == 3) {
            phaseDuration = random.nextInt(300, 400);
            setRandomMove();
        } else if (newPhase == 4) {
            phaseDuration = random.nextInt(320, 420);
        } else if (newPhase == 5) {
            phaseDuration = 160;
        } else if (newPhase == 6) {
            phaseDuration = random.nextInt(300, 400);
        } else if (newPhase == 7) {
            phaseDuration = random.nextInt(400, 500);
            setRandomMove();
        } else if (newPhase == 8) {
            phaseDuration = random.nextInt(250, 350);
        }
    }
    
    private final void fireBullets() {
        // Muzzle sits a third of the width ahead along aimAngle; mSizeW/3 is integer division,
        // e.g. 96 gives 32 pixels.
        int sX = mX + SKMUtil.toInt(mSizeW/3 * Math.cos(aimAngle));
        int sY = mY + SKMUtil.toInt(mSizeW/3 * Math.sin(aimAngle));
        if (mPhase == 0) {
            mBulletType = 54;
            mBulletOption = 0;
            mBulletSpeed = 5.7 + SKM.getRandom().nextSignInt(6) / 10.0 * 0.017453292519943295;
            shotByDegree(sX, sY, 0);
        } else if (mPhase == 1) {
            mBulletType = 57;
            // Sets only the type, so speed and option stay as the last shot left them.
            for (int i = 8 - 1; i >= 0; i--) {
                shotByDegree(sX, sY, 0);
            }
        } else if (mPhase == 2) {
            mBulletType = 55;
            mBulletSpeed = 5.4;
            shotByRadian(sX, sY, aimAngle);
        } else if (mPhase == 3) {
            mBulletType = 20; // 機関砲
            mBulletSpeed = 7;
            gapShot(sX, sY, aimAngle, 6 * 4);
        } else if (mPhase == 4) {
            mBulletType = 53;
            mBulletSpeed = 5.2;
            mBulletOption = 1;
            shotByDegree(sX, sY, 0);
        } else if (mPhase == 5) {
            mBulletType = 52;
            mBulletOption = 0; //allDirection
            SKMRandomTool random = SKM.getRandom();
            // Twenty shots, each at a random multiple of 10 degrees with its own small speed
            // jitter.
            for (int i = 0; i < 20; i++) {
                mBulletSpeed = 6.2 + random.nextSignInt(10) / 10.0 * 0.017453292519943295;
                shotByRadian(sX, sY, random.nextInt(36) * 10 * 0.017453292519943295);
            }
        } else if (mPhase == 6) {
            mBulletType = 45;
            mBulletSpeed = 7.0;
            // One heading, jittered from aimAngle, is shared by all eight shots of both bullet
            // types.
            double rad = aimAngle + SKM.getRandom().nextSignInt(12) * 0.017453292519943295;
            for (int i = 0; i < 6; i++) {
                shotByRadian(sX, sY, rad);
            }
            mBulletType = 56;
            shotByRadian(sX, sY, rad);
            shotByRadian(sX, sY, rad);
        } else if (mPhase == 7) {
            mBulletType = 54;
            mBulletOption = 1;
            mBulletSpeed = 3.2;
            for (int i = 8 - 1; i >= 0; i--) {
                shotByDegree(sX, sY, 0);
            }
        } else if (mPhase == 8) {
            mBulletType = 46;
            mBulletSpeed = 4.3 + SKM.getRandom().nextSignInt(6) / 10.0 * 0.017453292519943295;
            shotByRadian(sX, sY, aimAngle);
            mBulletType = 19;
            for (int i = 0; i < 4; i++) {
                gapShot(sX, sY, 15);
            }
        }
    }
    
    /**
     * Only phases that fire on attackTimer get an interval; phases 1 and 5 fire on fixed mCount
     * frames and leave attackInterval as it was.
     */
    private final void resetAttackTimer() {
        attackTimer = 0;
        SKMRandomTool random = SKM.getRandom();
        if (mPhase == 0) {
            attackInterval = random.nextInt(30, 70);
        } else if (mPhase == 2) {
            attackInterval = random.nextInt(50, 80);
        } else if (mPhase == 3) {
            // Short interval: the gap between rounds within a phase 3 burst.
            attackInterval = random.nextInt(4, 7);
        } else if (mPhase == 4) {
            attackInterval = random.nextInt(130, 170);
        } else if (mPhase == 6) {
            attackInterval = random.nextInt(50, 90);
        } else if (mPhase == 7) {
            attackInterval = random.nextInt(30*4, 30*6);
        } else if (mPhase == 8) {
            attackInterval = random.nextInt(60, 100);
        }
    }
    
    @Override
    protected final void myMove() {
        // While waiting, variant 1 fades in over phaseStartDelay frames and variant 2 holds until
        // idleThreshold before the fight starts.
        if (waiting) {
            if (variant == 1) {
                if (phaseStartDelay <= mCount) {
                    setVariant(2);
                }
            } else if (variant == 2) {
                if (mCount == idleThreshold) {
                    // Entrance frames are not drawn after show(), so they are released here.
                    for (int i = 0; i < fadeImages.length; i++) {
                        fadeImages[i].release();
                    }
                    fadeImages = null;
                    show();
                    randomizeAttack();
                }
            }
        } else {
            // Falling below two thirds of max energy in stage 0, or one third in stage 1, starts a
            // transformation; stage 2 never transforms. If energy is already below one third when
            // stage 0 triggers, the next frame triggers again and moves on to stage 2.
            if ((stage == 0 && mEnergy < mMaxEnergy * 2/3)
                    || (stage == 1 && mEnergy < mMaxEnergy * 1/3)) {
                setPhase(-1);
            }

            if (mPhase == -1) {
                // Ends after fadeOutFrames: immunity drops, a new attack starts and music resumes.
                if (mCount == fadeOutFrames) {
                    mIsThroughAttack = false;
                    randomizeAttack();
                    // Stage is already 1 or 2 here, so the track is king2 or king3.
                    SKM.getBgmPlayer().play("king" + (stage+1), true);
                    if (fadeImages != null) {
                        for (int i=0; i<fadeImages.length; i++) {
                            fadeImages[i].release();
                        }
                        fadeImages = null;
                    }
                }
            } else if (mPhase == 0) {
                // Reset zeroes attackTimer and the increment at the end of myMove makes it 1, so
                // e.g. an interval of 50 gives a shot every 49 frames.
                if (attackTimer % attackInterval == attackInterval - 1) {
                    fireBullets();
                    resetAttackTimer();
                }
            } else if (mPhase == 1) {
                randomizeEyes();
                // Single volley at mCount 50, while the eye cursor jitters for the whole phase.
                if (mCount == 50) {
                    fireBullets();
                    SKM.getManager().playSound("dark");
                }
            } else if (mPhase == 2) {
                if (attackTimer % attackInterval == attackInterval - 1) {
                    fireBullets();
                    resetAttackTimer();
                    SKM.getManager().playSound("bowann");
                }
            } else if (mPhase == 3) {
                // 21回分の周期のうち最初の7回だけ撃つ
                int cycleTick = attackTimer % (attackInterval * 21);
                if (cycleTick < attackInterval * 7) {
                    if (attackTimer % attackInterval == attackInterval - 1) {
                        fireBullets();
                        // attackTimer is not reset in this phase, so it keeps counting across the
                        // cycle; with interval 5 the cycle is 105 frames, shots fall on ticks 4,
                        // 9, ... 34, and only tick 4 plays the sound.
                        if (cycleTick == attackInterval - 1) {
                            SKM.getManager().playSound("machine_gun");
                        }
                    }
                }
            } else if (mPhase == 4) {
                // Attacks stop for the last 100 frames of the phase, and the eye cursor, drawn
                // under the same condition, vanishes with them.
                if (mCount < phaseDuration - 100) {
                    if (attackTimer % attackInterval == attackInterval - 1) {
                        fireBullets();
                        resetAttackTimer();
                        SKM.getManager().playSound("dark");
                    }
                    randomizeEyes();
                }
            } else if (mPhase == 5) {
                if (mCount == 50) {
                    SKM.getManager().playSound("fire_tame");
                }
                if (mCount == spinFrames) { // ミサイル発射
                    fireBullets();
                    SKM.getManager().playSound("rocket");
                }
            } else if (mPhase == 6) {
                if (attackTimer % attackInterval == attackInterval - 1) {
                    fireBullets();
                    resetAttackTimer();
                    // After each volley the boss is pushed back, away from aimAngle.
                    setSpiralSpeed();
                    SKM.getManager().playSound("spiral");
                }
            } else if (mPhase == 7) {
                if (mCount < phaseDuration - 100) {
                    if (attackTimer % attackInterval == attackInterval - 1) {
                        fireBullets();
                        resetAttackTimer();
                        SKM.getManager().playSound("biribiri");
                    }
                }
            } else if (mPhase == 8) {
                // Brakes each speed component by 0.2 per frame toward zero without crossing it; a
                // component of 3.0 stops in 15 frames.
                if (mSpeedX != 0) { // SlowDown
                    if (mSpeedX > 0) {
                        mSpeedX -= 0.2;
                        if (mSpeedX < 0) {
                            mSpeedX = 0;
                        }
                    } else {
                        mSpeedX += 0.2;
                        if (0 < mSpeedX) {
                            mSpeedX = 0;
                        }
                    }
                }
                if (mSpeedY != 0) {
                    if (mSpeedY > 0) {
                        mSpeedY -= 0.2;
                        if (mSpeedY < 0) {
                            mSpeedY = 0;
                        }
                    } else {
                        mSpeedY += 0.2;
                        if (0 < mSpeedY) {
                            mSpeedY = 0;
                        }
                    }
                }
                if (attackTimer % attackInterval == attackInterval - 1) {
                    SKM.getManager().playSound("rocket");
                    fireBullets();
                    resetAttackTimer();
                    setSpiralSpeed();
                }
            }
            if (mPhase >= 0) {
                // Every attack phase turns to face the player each frame.
                aimAngle = getRadToMine(mX, mY);
                // Only phases 0, 2, 3 and 7 re-roll movement, every aimInterval frames counted by
                // aimTick.
                if ((mPhase != 1) && (mPhase != 4) && (mPhase != 5) && (mPhase != 6) && (mPhase != 8)) {
                    if (aimTick++ % aimInterval == aimInterval - 1) {
                        setRandomMove();
                    }
                }
                if (mCount == phaseDuration) {
                    // phase is finished
                    randomizeAttack();
                }
            }
        }
        // Advances on waiting and transformation frames as well.
        attackTimer++;
        // Wraps aimAngle into the range -π to π.
        while (Math.PI < aimAngle) {
            aimAngle -= 2 * Math.PI;
        }
        while (aimAngle < -Math.PI) {
            aimAngle += 2 * Math.PI;
        }

        // Bob
        bobOffset = (mCount/4) % 2;
        // bobOffset alternates 0 and 1 every 4 frames; during the phase 5 wind-up it becomes 0 and
        // 2.
        if (mPhase == 5) {
            if (mCount < spinFrames) {
                bobOffset *= 2;
            }
        }
    }
    
    private final void randomizeEyes() {
        // Every other frame picks a cursor frame and a small signed jitter for it.
        if (mCount % 2 == 0) {
            SKMRandomTool random = SKM.getRandom();
            eyeIndex = random.nextInt(8);
            eyeOffsetX = random.nextSignInt(3);
            eyeOffsetY = random.nextSignInt(3);
        }
    }

    private final void setRandomMove() {
        SKMRandomTool random = SKM.getRandom();
        // n = -1 stops; -3 and -2 head toward (304, 304) within 30 degrees; 0 upward picks a
        // 22.5-degree compass heading, e.g. n = 4 gives 90 degrees.
        int n = random.nextInt(18) - 3;
        if (n == -1) {
            // stop
            mSpeedX = mSpeedY = 0;
            return;
        }
        if (n < 0) {
            // 中央へ向かう
            moveAngle = getRad(mX, mY, 304.0, 304.0) + random.nextSignInt(30) * 0.017453292519943295;
        } else {
            moveAngle = n * 360.0 / 16 * 0.017453292519943295;
        }
        // Stage base plus a signed tenth-step offset; phase 7 only occurs in stage 2, so it moves
        // at about 3.2 - 1.8 = 1.4 before the offset.
        mSpeed = moveSpeedBase + random.nextSignInt(12) / 10.0;
        if (mPhase == 7) {
            mSpeed -= 1.8;
        }
        setSpeedByRadian(moveAngle, mSpeed);
    }
    
    /**
     * Push straight away from aimAngle: 5.0 in phase 6, 3.0 in phase 8, zero in any other phase.
     */
    private final void setSpiralSpeed() {
        double speed = 0;
        if (mPhase == 6) {
            speed = 5.0;
        } else if (mPhase == 8) {
            speed = 3.0;
        }
        setSpeedXY(speed * Math.cos(aimAngle + Math.PI), speed * Math.sin(aimAngle + Math.PI));
    }
    
    @Override
    protected final void myPaint(SKMGraphics g) {
        if (waiting) {
            SKMImage image;
            if (variant == 1) {
                // Index (19 * mCount) / 120 reaches the full-alpha frame 19 at mCount 120; variant
                // 0 draws nothing.
                int i = SKMUtil.toInt(((fadeImages.length-1) * mCount) / (phaseStartDelay));
                image = fadeImages[i];
            } else {
                image = mImages[0][0];
            }
            if (0 < variant) {
                g.saveTransform();
                // Turned by π/2, the same heading aimAngle starts with.
                g.rotate(1.5707963267948966, mDrawX, mDrawY);
                g.drawImage(image, mDrawX-mSizeW/2, mDrawY-mSizeH/2);
                g.restoreTransform();
            }
            return;
        }
        if (mPhase == -1) {
            g.saveTransform();
            g.rotate(aimAngle, mDrawX, mDrawY);
            // Once myMove releases the fade frames, the new form is drawn plainly.
            if (fadeImages == null) {
                g.drawImage(mImages[0][0], mDrawX-mSizeW/2, mDrawY-mSizeH/2);
            } else {
                // i runs 0 to 19 over fadeOutFrames: the old form, offset by 6 pixels, steps from
                // index 19 down to 0 (alpha 240 to 12) while the new form steps from index 39 down
                // to 20 (alpha 12 to 240).
                int i = SKMUtil.toInt(((SKMUtil.toInt(fadeImages.length/2) - 1) * mCount) / (fadeOutFrames));
                g.drawImage(fadeImages[fadeImages.length/2-i-1], mDrawX-mSizeW/2 - 3*2, mDrawY-mSizeH/2 - 3*2);
                g.drawImage(fadeImages[fadeImages.length-i-1], mDrawX-mSizeW/2, mDrawY-mSizeH/2);
            }

            g.restoreTransform();
            return;
        }

        g.saveTransform();
        g.rotate(aimAngle, mDrawX, mDrawY);

        if ((mPhase == 5) && (mCount < spinFrames)) {
            // During the phase 5 wind-up the tinted hurtImage replaces the normal sprite unless
            // the damage image is due.
            g.drawImage((isDamaging()) ? mImages[1][0] : hurtImage,
                    mDrawX-mSizeW/2, mDrawY-mSizeH/2 + bobOffset);
        } else {
            g.drawImage(mImages[(isDamaging()) ? 1 : 0][0],
                mDrawX-mSizeW/2, mDrawY-mSizeH/2 + bobOffset);
        }

        g.restoreTransform();

        if ((mPhase == 1) || ((mPhase == 4) && (mCount < phaseDuration - 100))) {
            // draw cursor
            int eyeX = mDrawX + SKMUtil.toInt((mSizeW/2) * Math.cos(aimAngle));
            int eyeY = mDrawY + SKMUtil.toInt((mSizeW/2) * Math.sin(aimAngle));
            g.drawImage(shadowImage, eyeX - 40 / 2, eyeY - 40 / 2);
            g.drawImage(eyeImages[eyeIndex], eyeX + eyeOffsetX - 40 / 2, eyeY + eyeOffsetY - 40 / 2);
        }
    }
    
    @Override
    public final void cleanUp() {
        // Also releases the images this class made: shadow, any remaining fade frames and the hurt
        // tint.
        super.cleanUp();
        shadowImage.release();
        if (fadeImages != null) {
            for (int i = fadeImages.length - 1; i >= 0; i--) {
                fadeImages[i].release();
            }
            fadeImages = null;
        }
        if (hurtImage != null) {
            hurtImage.release();
            hurtImage = null;
        }
    }
}
