/*
 * Player ship that turns held-key flags into movement, eight-way facing and charge shots, and
 * tracks the unlocked weapon, option and body loadout together with the stat rates each body
 * shifts. Input is stored by setInput, and the per-frame myMove then reads it, advances or
 * releases the charge, fires main and option bullets and updates bobbing and orb animation through
 * animateOrbit. Body changes pass through applyFormChange, which undoes the old body's stat shift
 * before applying the new one and then swaps the cached sprite set. The rate setters derive the
 * working values (maximum energy, speed, shot interval), and saveState and restoreState carry the
 * loadout between stages. Painting draws the body, the charge effects, the energy bar with
 * equipment icons, and a timed burst sequence once dying.
 */
package tank2;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

/**
 * プレイヤーの船クラス.
 */
public final class PlayerShip extends Character {
    //すでに読み込んだ画像
    public static SKMImage[][] equipImages;

    /**
     * Recoil strength passed to setAddSpeedByRadian when a fully charged shot fires.
     */
    private final double ADD_SPEED_RATE = 6d;
    private final SKMFont FONT = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16);
    private final SKMFont FONT2 = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 14);
    /**
     * Semi-transparent panel backdrops behind the equipment icons: LIGHT_COLOR on stage 3,
     * SHADOW_COLOR otherwise.
     */
    private final SKMColor SHADOW_COLOR = new SKMColor(0, 0, 0, 50);
    private final SKMColor LIGHT_COLOR = new SKMColor(255, 255, 255, 50);

    /**
     * Ticks the shot key must be held for a charged shot, derived as 120 / fire rate in
     * setFireRate, so rate 1.0 gives 120 and 1.5 gives 80.
     */
    private int mSHOT_INTERVAL;

    /**
     * Ticks the shot key has been held, capped at mSHOT_INTERVAL; zero means not charging. It is
     * pinned at 1 while the selected weapon is locked, so a release still fires a plain shot.
     */
    private int mChargeCount;

    /**
     * Direction 0..7 in 45-degree steps, used as the angle facing * PI / 4 with screen y pointing
     * down: 0 right, 2 down, 4 left, 6 up. It picks the lower body sprite.
     */
    private int mFacing;

    /**
     * Aim direction for shots and the upper sprite; it follows mFacing every frame except while
     * the lock flag is held.
     */
    private int mLockedFacing;

    /**
     * Vertical bob offset of 0, -1 or -2 pixels applied to the upper sprite and the charge
     * effects, recomputed by animateOrbit.
     */
    private int mDY;

    private boolean mUpKeyDown;

    private boolean mDownKeyDown;

    private boolean mLeftKeyDown;

    private boolean mRightKeyDown;

    private boolean mShotKeyDown;

    private boolean mIsLockedFacing;

    private double mEnergyRate;

    private double mSpeedRate;

    private double mFireRate;

    /**
     * Unlock flags for the seven weapons, options and bodies; slot 0 of each starts enabled and
     * reset never clears it.
     */
    private final boolean[] mWeaponEnabled;

    private final boolean[] mOptionEnabled;

    private final boolean[] mBodyEnabled;

    private int mWeaponIndex;

    private int mOptionIndex;

    private int mBodyIndex;

    private SKMImage[] mChargeImages;

    /**
     * Per-body sprite cache filled on demand by refreshBodyImages; each filled entry has rows 0..3
     * with eight facings each.
     */
    private final SKMImage[][][] mMyImages;

    private SKMImage mHaloImage;

    private SKMImage mOrbImage;

    /**
     * Distances of the six orbs that converge while charging; each shrinks by 1.5 per frame and
     * wraps to 32 once below zero.
     */
    private final double[] mR;

    /**
     * True only in the frame where the shot key was released with charge; myMove clears it at its
     * start.
     */
    private boolean mIsShotted;

    /**
     * Amount added to the denominator in getPowerPercent; item 3 sets it to 300.
     */
    private int mBonusEnergy;

    /**
     * Random frame index into mChargeImages and a jitter of up to 3 pixels per axis for the spark
     * drawn at full charge.
     */
    private int mSparkIndex;

    private int mSparkX;

    private int mSparkY;

    private int mWindowX;

    private int mWindowY;

    public PlayerShip(final int pX, final int pY) {
        super(304, 304, 4096);
        mBrake = 0.1d;
        mMaxH = 28;
        mMaxW = 28;
        mSizeH = 30;
        mSizeW = 30;
        mMaxDamageCount = 40;
        mDamage = 15;
        setShotInfo(18, 1);
        mR = new double[6];
        double[] lTmpR = new double[] {5, 20, 30, 10, 15, 25};
        for (int i = 0; i < 6; i++) {
            mR[i] = lTmpR[i];
        }
        mWeaponEnabled = new boolean[7];
        mWeaponEnabled[0] = true;
        mOptionEnabled = new boolean[7];
        mOptionEnabled[0] = true;
        mBodyEnabled = new boolean[7];
        mBodyEnabled[0] = true;
        mDeadCount = 240;
        // Only the outer dimension is allocated here; each body's rows are built the first time
        // refreshBodyImages needs them.
        mMyImages = new SKMImage[7][][];
        shotByDegree(304, 304, 0);
        final SKMImageLoader lLoader = SKMImageLoader.getInstance();
        // First row of 36x36 frames from plasma.png, indexed by mSparkIndex (0..7) when the
        // full-charge spark is drawn.
        mChargeImages = lLoader.loadImages("plasma.png", 0, 0, 36, 36)[0];
        //発光体画像を作成する.
        int[] lArray = new int[40 * 40];
        final int LENGTH_X = 40;
        final int CENTER_X = SKMUtil.toInt(LENGTH_X / 2d);
        final int CENTER_Y = SKMUtil.toInt(LENGTH_X / 2d);
        final int R = 400;
        // Builds a 40x40 ARGB glow: pixel i maps to (i % 40 - 20, i / 40 - 20) relative to the
        // centre, and any pixel with squared distance above 400 (radius 20) stays transparent.
        for (int i = lArray.length - 1; i >= 0; i--) {
            int lX = i % LENGTH_X - CENTER_X;
            int lY = SKMUtil.toInt(i / LENGTH_X) - CENTER_Y;
            final double lR = lX * lX + lY * lY;
            if (R < lR) {
                lArray[i] = 0;
            } else {
                // Alpha, shifted into the top byte, falls linearly with squared distance from 210
                // at the centre to 0 at the rim over a fixed yellow colour; e.g. a pixel at (10,
                // 10) has lR = 200 and alpha 0.5 * 210 = 105.
                lArray[i] = (SKMUtil.toInt((1 - lR / R) * 210d) << 24) + 0xFFFF44;
            }
        }
        mHaloImage = new SKMImage(lArray, LENGTH_X, LENGTH_X);
        //オーブ画像を作成する.
        lArray = new int[16 * 16];
        final int LENGTH2_X = 16;
        final int CENTER2_X = SKMUtil.toInt(LENGTH2_X / 2d);
        final int CENTER2_Y = SKMUtil.toInt(LENGTH2_X / 2d);
        // Same construction for a 16x16 orb of radius 8 (squared 64) with alpha 180 at the centre;
        // e.g. (4, 4) gives lR = 32 and alpha 90.
        for (int i = lArray.length - 1; i >= 0; i--) {
            int lX = i % LENGTH2_X - CENTER2_X;
            int lY = SKMUtil.toInt(i / LENGTH2_X) - CENTER2_Y;
            final double lR = lX * lX + lY * lY;
            if (64 < lR) {
                lArray[i] = 0;
            } else {
                lArray[i] = (SKMUtil.toInt(180 * (1 - lR / 64)) << 24) + 0xFFDD00;
            }
        }
        mOrbImage = new SKMImage(lArray, LENGTH2_X, LENGTH2_X);
        equipImages = lLoader.loadImages("equip.png", 0, 0, 45, 45);

        // A second load of the plasma frames for damage effects, each scaled to twice mDamageR,
        // i.e. 60x60.
        mDamageImages = lLoader.loadImages("plasma.png", 0, 0, 36, 36)[0];
        mDamageR = 30;
        for (int i = mChargeImages.length - 1; i >= 0; i--) {
            mDamageImages[i].resize(mDamageR << 1, mDamageR << 1);
        }
    }

    /**
     * Puts the ship back at (304, 304), alive, motionless, without bullets and facing up with no
     * keys held; unlike reset it leaves the loadout and rates untouched.
     */
    public final void clearState() {
        setXY(304d, 304d);
        alive();
        mSpeedY = 0;
        mSpeedX = 0;
        mAddSpeedY = 0;
        mAddSpeedX = 0;
        clearBullets();
        mChargeCount = 0;
        mLockedFacing = 6;
        mFacing = 6;
        mRightKeyDown = false;
        mLeftKeyDown = false;
        mDownKeyDown = false;
        mUpKeyDown = false;
        mIsLockedFacing = false;
        mShotKeyDown = false;
        mIsShotted = false;
    }
    @Override
    public final void reset() {
        // Weapon, option and body go back to slot 0 first, because setBodyIndex shifts rates; the
        // six rate setters that follow then pin every rate at 1.0.
        selectWeapon(0);
        mOptionIndex = 0;
        setBodyIndex(0);
        setEnergyRate(1d);
        setPowerRate(1d);
        setSpeedRate(1d);
        setGuardRate(1d);
        setFireRate(1d);
        setBrakeRate(1d);
        clearState();

        mBonusEnergy = 0;
        // Relocks every slot except 0 in all three loadout arrays.
        for (int i = 1; i < mWeaponEnabled.length; i++) {
            mWeaponEnabled[i] = false;
        }
        for (int i = 1; i < mOptionEnabled.length; i++) {
            mOptionEnabled[i] = false;
        }
        for (int i = 1; i < mBodyEnabled.length; i++) {
            mBodyEnabled[i] = false;
        }
    }
    /**
     * Item 0 sets the power rate to 1.5 outright rather than adding to it; item 3 grants bonus 300
     * and unlocks every slot; other indices do nothing.
     */
    public final void applyItem(final int pIndex) {
        switch (pIndex) {
        case 0://Power
            setPowerRate(1.5d);
            break;
        case 3:
            mBonusEnergy = 300;
            mWeaponEnabled[1] = true;
            mWeaponEnabled[2] = true;
            mWeaponEnabled[3] = true;
            mWeaponEnabled[4] = true;
            mWeaponEnabled[5] = true;
            mWeaponEnabled[6] = true;
            mOptionEnabled[1] = true;
            mOptionEnabled[2] = true;
            mOptionEnabled[3] = true;
            mOptionEnabled[4] = true;
            mOptionEnabled[5] = true;
            mOptionEnabled[6] = true;
            mBodyEnabled[1] = true;
            mBodyEnabled[2] = true;
            mBodyEnabled[3] = true;
            mBodyEnabled[4] = true;
            mBodyEnabled[5] = true;
            mBodyEnabled[6] = true;
            break;
        default:
            break;
        }
    }

    private final void refreshBodyImages() {
        // Body 6 is drawn with lines and polygons in myPaint, so no sheet is loaded and mImages
        // keeps what it held before.
        if (mBodyIndex == 6) {
            return;
        }
        if (mMyImages[mBodyIndex] == null) {
            final SKMImageLoader lLoader = SKMImageLoader.getInstance();
            final SKMImage[][] lImages = new SKMImage[4][8];
            // The sheet mine<index>.png is cut into 48x48 cells; each of its first three rows
            // supplies four facings, which land in the even columns 0, 2, 4 and 6.
            final SKMImage[][] lImages2 = lLoader.loadImages("mine" + mBodyIndex + ".png", 0, 0, 48, 48);
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 8; j += 2) {
                    lImages[i][j] = lImages2[i][SKMUtil.toInt(j / 2)];
                    // Each odd facing is the preceding even frame rotated by 45 degrees,
                    // completing eight directions per row.
                    lImages[i][j + 1] = SKMImageFuncs.getRotatedImageByRadian(lImages[i][j], Math.PI / 4d, SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
                }
            }
            // Row 3 is a damaged variant of row 0, the upper sprite, which myPaint shows while
            // isDamaging is true.
            lImages[3] = getDamagedImage(lImages[0]);
            mMyImages[mBodyIndex] = lImages;
        }
        mImages = mMyImages[mBodyIndex];
    }

    /**
     * Only records the key state; nothing moves until myMove reads it.
     */
    public final void setInput(final boolean pUp, final boolean pDown,
            final boolean pLeft, final boolean pRight,
            final boolean pShot, final boolean pLocked) {
        mUpKeyDown = pUp;
        mDownKeyDown = pDown;
        mLeftKeyDown = pLeft;
        mRightKeyDown = pRight;
        mShotKeyDown = pShot;
        mIsLockedFacing = pLocked;
    }
    @Override
    public final void damageCount() {
        super.damageCount();
    }
    /**
     * While charging an unlocked weapon the upper sprite alternates between 0 and -2 (-1 for body
     * 3) every 4 ticks; otherwise between 0 and -1 every 8 ticks, with body 3 held still. Example:
     * at mCount 5 while charging, (5 % 8) / 4 is 1, so mDY is -2.
     */
    public final void animateOrbit() {
        if (0 < mChargeCount && mWeaponEnabled[mWeaponIndex]) {
            if (SKMUtil.toInt((mCount % 8) / 4) == 0) {
                mDY = 0;
            } else {
                if (mBodyIndex != 3) {
                    mDY = -2;
                } else {
                    mDY = -1;
                }
            }
        } else {
            if (SKMUtil.toInt((mCount % 16) / 8) == 0) {
                mDY = 0;
            } else {
                if (mBodyIndex == 3) {
                    mDY = 0;

                } else {
                    mDY = -1;
                }
            }
        }
        // Orbs close in only during a charge; e.g. an orb at 5 goes 3.5, 2, 0.5, -1 and is set to
        // 32 on that fourth tick.
        if (0 < mChargeCount && mWeaponEnabled[mWeaponIndex]) {
            for (int i = mR.length - 1; i >= 0; i--) {
                mR[i] -= 1.5d;
                if (mR[i] < 0) {
                    mR[i] = 32;
                }
            }
        }
    }

    protected final void myMove() {
        // Speed is rebuilt from the keys every frame, so releasing all keys stops direct motion at
        // once; up wins over down and left over right when both are held.
        mSpeedY = 0;
        mSpeedX = 0;
        mIsShotted = false;
        if (mUpKeyDown) {
            mSpeedY = -mSpeed;
        } else if (mDownKeyDown) {
            mSpeedY = mSpeed;
        }
        if (mLeftKeyDown) {
            mSpeedX = -mSpeed;
        } else if (mRightKeyDown) {
            mSpeedX = mSpeed;
        }

        // With no direction key mFacing keeps its last value. Example: up plus right gives 7, i.e.
        // 315 degrees, which is up and to the right on screen.
        if (mUpKeyDown) {
            if (mLeftKeyDown) {
                mFacing = 5;
            } else if (mRightKeyDown) {
                mFacing = 7;
            } else {
                mFacing = 6;
            }
        } else if (mDownKeyDown) {
            if (mLeftKeyDown) {
                mFacing = 3;
            } else if (mRightKeyDown) {
                mFacing = 1;
            } else {
                mFacing = 2;
            }
        } else {
            if (mLeftKeyDown) {
                mFacing = 4;

            } else if (mRightKeyDown) {
                mFacing = 0;
            }
        }
        // Holding the lock flag freezes the aim so the ship can move one way while firing another.
        if (!mIsLockedFacing) {
            mLockedFacing = mFacing;
        }
        // On even ticks at full charge a new spark frame and jitter are rolled; tickCount does the
        // same.
        if (mSHOT_INTERVAL <= mChargeCount && mCount % 2 == 0) {
            //スパークさせる
            final SKMRandomTool lTool = SKM.getRandom();
            mSparkIndex = lTool.nextInt(8);
            mSparkX = lTool.nextSignInt(3);
            mSparkY = lTool.nextSignInt(3);
        }
        // Distance ahead of the centre, along the aim, at which bullets spawn.
        final int D = 22;
        if (mShotKeyDown) {
            // Charge climbs one per frame while the key is held and stops at mSHOT_INTERVAL.
            if (!mWeaponEnabled[mWeaponIndex]) {//解放されていない武器ならためない.
                mChargeCount = 1;
            } else if (mChargeCount < mSHOT_INTERVAL) {
                mChargeCount++;
            }
        } else {
            // On release any nonzero charge fires: a full charge fires the charged type plus
            // option bullets, a partial one a single plain shot. Example: aim 6 gives angle 3 * PI
            // / 2, so the spawn point is about 22 pixels above the centre.
            if (0 < mChargeCount) {
                final double lFacingR = mLockedFacing * Math.PI / 4;
                final int lX = mX + SKMUtil.toInt(D * Math.cos(lFacingR));
                final int lY = mY + SKMUtil.toInt(D * Math.sin(lFacingR));
                mIsShotted = true;
                if (mSHOT_INTERVAL <= mChargeCount) {
                    //撃つ.
                    mBulletType++;
                    shotByRadian(lX, lY, lFacingR);
                    // Recoil pushes the ship opposite the aim, since facing + 4 is the reverse of
                    // facing.
                    setAddSpeedByRadian((mLockedFacing + 4) * Math.PI / 4, ADD_SPEED_RATE);
                    mBulletType--;
                    if (0 < mOptionIndex) {//オプションからも発射.
                        // Option bullets use type 13 + option index (e.g. 15 for option 2); the
                        // weapon's type is saved here and restored after the switch.
                        final int BAK_BULLET_TYPE = mBulletType;
                        mBulletType = 13 + mOptionIndex;
                        switch (mOptionIndex) {
                        case 1://周囲4方向.
                            for (int i = 3; i >= 0; i--) {
                                // Four shots on the diagonals relative to the aim: for aim 0, i =
                                // 3..0 gives 315, 225, 135 and 45 degrees.
                                final int lDegree = ((mLockedFacing + 1 + (i << 1)) % 8) * 45;
                                shotByDegree(lX, lY, lDegree);
                            }
                            break;
                        case 2:
                            // Two shots 45 degrees either side of the aim.
                            shotByDegree(lX, lY, ((mLockedFacing + 1) % 8) * 45);
                            shotByDegree(lX, lY, ((mLockedFacing - 1) % 8) * 45);
                            break;
                        case 3:
                        {
                            final int BAK_SHOT_TYPE = mShotType;
                            // Switches to shot type 1 with option 20 (two thirds of the 30-pixel
                            // width) and fires from a point mSizeW behind the muzzle along the
                            // aim, then puts the shot type back.
                            mShotType = 1;
                            mShotOption = SKMUtil.toInt(2 * mSizeW / 3);
                            shotByRadian(lX + SKMUtil.toInt(mSizeW * Math.cos(lFacingR + Math.PI)), lY + SKMUtil.toInt(mSizeW * Math.sin(lFacingR + Math.PI)), lFacingR);
                            mShotType = BAK_SHOT_TYPE;
                        }
                            break;
                        case 4://左右前方
                            shotByRadian(lX, lY, lFacingR + Math.PI / 4);
                            shotByRadian(lX, lY, lFacingR - Math.PI / 4);
                            break;
                        case 5:
                            // Six shots along the aim in one frame with the spiral sound; option 6
                            // fires four.
                            for (int i = 0; i < 6; i++) {
                                shotByRadian(lX, lY, lFacingR);
                            }
                            SKM.getManager().playSound("spiral");
                            break;
                        case 6:
                            for (int i = 0; i < 4; i++) {
                                shotByRadian(lX, lY, lFacingR);
                            }
                            break;
                        default:
                            break;
                        }
                        mBulletType = BAK_BULLET_TYPE;
                    }
                } else {
                    // Partial charge: one shot of the weapon's base type.
                    shotByRadian(lX, lY, lFacingR);
                }
            }
            // Every release clears the charge, even when nothing was charged.
            mChargeCount = 0;
        }
        // Animation runs after the charge update, so it sees this frame's charge state.
        animateOrbit();
        //画面の端では、それ以上移動しないようにする.
        final int BB = 1024 - 32 - 416;
        if ((mAddSpeedX < 0 && mX < 32)
                || (0d < mAddSpeedX && BB < mX)) {
            mAddSpeedX = 0;
        }
        if ((mAddSpeedY < 0 && mY < 32)
                || (0d < mAddSpeedY && BB < mY)) {
            mAddSpeedY = 0;
        }
    }

    protected final void deadMove() {
        // Passes mCount / 6 to SKMUtil.sleep, so the pause grows as the death sequence advances,
        // e.g. 20 at tick 120.
        SKMUtil.sleep(SKMUtil.toInt(mCount / 6));
        if (mBurstPoints == null) {//初回なら
            // On the first dying frame this picks burst style 4, sets the end tick to 259 and
            // allocates one point slot per three images of that burst.
            mBurstType = 4;
            mDeadCount = 259;
            mBurstPoints = new int[SKMUtil.toInt(burstImages[mBurstType].length / 3)][3];
        }
        // Every 30 ticks one slot, chosen by (mCount / 30) modulo the slot count, gets a random
        // point within half the ship's size of its centre, frame counter 0 and a burst sound.
        if (mCount % 30 == 0) {
            final int lIndex = SKMUtil.toInt(mCount / 30) % mBurstPoints.length;
            final SKMRandomTool lRand = SKM.getRandom();
            mBurstPoints[lIndex][0] = mX + lRand.nextSignInt(mSizeW / 2);
            mBurstPoints[lIndex][1] = mY + lRand.nextSignInt(mSizeH / 2);
            mBurstPoints[lIndex][2] = 0;
            SKM.getManager().playSound("burst");
        }
    }
    @Override
    public final boolean isOut() {
        return false;
    }
    @Override
    public final void damaged(final int pDamage, final GameCharacter pCharacter) {
        if (pCharacter instanceof Boss
                || pCharacter instanceof BlockBase) {//ボスか、まわりの砲台からの攻撃ならば、死なない.
            return;
        }
        // Only other sources reach the base damage handling and count a hit on the main view; the
        // manager is cast to MainView here.
        super.damaged(pDamage, pCharacter);
        final MainView lMainView = (MainView) SKM.getManager();
        lMainView.addHit();
    }

    protected final void deadAction() {
        SKM.getBgmPlayer().stop();
    }
    public final void addEnergy(final int pIncome) {
        mEnergy += pIncome;
        if (mMaxEnergy < mEnergy) {
            mEnergy = mMaxEnergy;
        }
    }
    public final void setEnergyRate(final double pRate) {
        mEnergyRate = pRate;
        // Maximum energy is 300 per unit of rate, e.g. 0.6 gives 180, and current energy is cut
        // down to fit.
        mMaxEnergy = SKMUtil.toInt(mEnergyRate * 300d);
        if (mMaxEnergy < mEnergy) {
            mEnergy = mMaxEnergy;
        }
    }
    public final double getEnergyRate() {
        return mEnergyRate;
    }
    public final void setSpeedRate(final double pRate) {
        mSpeedRate = pRate;
        // Movement speed is twice the rate, so rate 1.0 moves 2 per frame along each held axis.
        mSpeed = mSpeedRate * 2d;
    }
    public final double getSpeedRate() {
        return mSpeedRate;
    }
    public final void setGuardRate(final double pRate) {
        // Guard rate lives in slot 20 of the inherited mGuardRate array; the getter,
        // getPowerPercent, saveState and applyFormChange all use that slot.
        mGuardRate[20] = pRate;
    }
    public final double getGuardRate() {
        return mGuardRate[20];
    }
    public final void setFireRate(final double pRate) {
        mFireRate = pRate;
        mSHOT_INTERVAL = SKMUtil.toInt(120d / mFireRate);
    }
    public final double getFireRate() {
        return mFireRate;
    }
    public final void setBrakeRate(final double pRate) {
        mBrakeRate = pRate;
    }
    public final double getBrakeRate() {
        return mBrakeRate;
    }

    /**
     * Sums the six rates, takes 1 off for any body other than 0, scales by 100 and drops a base of
     * 300, then reports that as a percentage of itself plus the bonus. Example: all rates 1.0 on
     * body 0 gives 300; with bonus 300 the result is 300 * 100 / 600 = 50, with no bonus 100.
     */
    public final int getPowerPercent() {
        double lRate = 0;
        lRate += mEnergyRate;
        lRate += mPowerRate;
        lRate += mSpeedRate;
        lRate += mBrakeRate;
        lRate += mGuardRate[20];
        lRate += mFireRate;
        if (mBodyIndex != 0) {
            lRate--;
        }
        lRate *= 100.0d;
        lRate -= 300d;
        final double lWhole = (mBonusEnergy + lRate);
        return SKMUtil.toInt(lRate * 100 / lWhole);
    }
    /**
     * Steps one slot with wraparound over 0..6 and lands on locked weapons too, unlike cycleOption
     * and cycleBody; a locked weapon drops any charge.
     */
    public final void cycleWeapon(final boolean pIsForward) {
        if (pIsForward) {
            mWeaponIndex++;
            if (mWeaponEnabled.length <= mWeaponIndex) {
                mWeaponIndex = 0;
            }
        } else {
            mWeaponIndex--;
            if (mWeaponIndex < 0) {
                mWeaponIndex = mWeaponEnabled.length - 1;
            }
        }
        // Base bullet type is twice the index; the charged shot in myMove uses the next value up.
        mBulletType = mWeaponIndex << 1;
        if (!mWeaponEnabled[mWeaponIndex]) {//解放されていない武器ならためない.
            mChargeCount = 0;
        }
    }
    /**
     * Direct selection with no range check; an index outside 0..6 throws when the flag array is
     * read.
     */
    public final void selectWeapon(final int pIndex) {
        mWeaponIndex = pIndex;
        mBulletType = mWeaponIndex << 1;
        if (!mWeaponEnabled[pIndex]) {//解放されていない武器ならためない.
            mChargeCount = 0;
        }
    }
    public final int getWeaponIndex() {
        return mWeaponIndex;
    }

    /**
     * Steps up to seven times in the chosen direction with wraparound and stops at the first
     * unlocked option; if none is unlocked, seven steps bring it back to the starting index.
     */
    public final void cycleOption(final boolean pIsForward) {
        for (int i = mOptionEnabled.length - 1; i >= 0; i--) {
            if (pIsForward) {
                mOptionIndex++;
                if (mOptionEnabled.length <= mOptionIndex) {
                    mOptionIndex = 0;
                }
            } else {
                mOptionIndex--;
                if (mOptionIndex < 0) {
                    mOptionIndex = mOptionEnabled.length - 1;
                }
            }
            if (mOptionEnabled[mOptionIndex]) {
                break;
            }
        }
    }

    /**
     * Sets the option without checking its unlock flag.
     */
    public final void setOptionIndex(final int pIndex) {
        mOptionIndex = pIndex;
    }

    public final int getOptionIndex() {
        return mOptionIndex;
    }

    /**
     * @param pIsForward 正転
     */
    public final void cycleBody(final boolean pIsForward) {
        // The previous body is kept so applyFormChange can undo its stat shift.
        final int BAK = mBodyIndex;
        for (int i = mBodyEnabled.length - 1; i >= 0; i--) {
            if (pIsForward) {
                mBodyIndex++;
                if (mBodyEnabled.length <= mBodyIndex) {
                    mBodyIndex = 0;
                }
            } else {
                mBodyIndex--;
                if (mBodyIndex < 0) {
                    mBodyIndex = mBodyEnabled.length - 1;
                }
            }
            if (mBodyEnabled[mBodyIndex]) {
                break;
            }
        }
        // Runs even when the search ends on the same body, which undoes and reapplies that body's
        // shift.
        applyFormChange(BAK, mBodyIndex);
    }

    /**
     * Switches body directly without checking unlock flags, still going through applyFormChange.
     */
    public final void setBodyIndex(final int pIndex) {
        final int BAK = mBodyIndex;
        mBodyIndex = pIndex;
        applyFormChange(BAK, mBodyIndex);
    }

    public final int getBodyIndex() {
        return mBodyIndex;
    }

    /**
     * Each body 1..6 raises one rate by 0.6 and lowers another by 0.4, computed in hundredths;
     * undoing the old body first keeps shifts from piling up. Example: from body 0 to body 1 with
     * all rates 1.0 gives fire 1.6 (shot interval 75) and energy 0.6 (maximum 180); leaving body 1
     * brings both back to 1.0.
     */
    private final void applyFormChange(final int pOldForm, final int pNewForm) {
        //以前の形態での形態変化ペナルティを解除する.
        switch (pOldForm) {
        case 1:
            setFireRate((100.0 * mFireRate - 60) / 100.0);
            setEnergyRate((100.0 * mEnergyRate + 40) / 100.0);
            break;
        case 2:
            setBrakeRate((100.0 * getBrakeRate() - 60) / 100.0);
            setSpeedRate((100.0 * mSpeedRate + 40) / 100.0);
            break;
        case 3:
            setSpeedRate((100.0 * mSpeedRate - 60) / 100.0);
            setPowerRate((100.0 * getPowerRate() + 40) / 100.0);
            break;
        case 4:
            setPowerRate((100.0 * getPowerRate() - 60) / 100.0);
            setGuardRate((100.0 * mGuardRate[20] + 40) / 100.0);
            break;
        case 5:
            setGuardRate((100.0 * mGuardRate[20] - 60) / 100.0);
            setBrakeRate((100.0 * getBrakeRate() + 40) / 100.0);
            break;
        case 6:
            setEnergyRate((100.0 * mEnergyRate - 60) / 100.0);
            setFireRate((100.0 * mFireRate + 40) / 100.0);
            break;
        default:
            break;
        }
        //新しい形態での形態変化ペナルティを適用する.
        switch (pNewForm) {
        case 1:
            setFireRate((100.0 * mFireRate + 60) / 100.0);
            setEnergyRate((100.0 * mEnergyRate - 40) / 100.0);
            break;
        case 2:
            setBrakeRate((100.0 * getBrakeRate() + 60) / 100.0);
            setSpeedRate((100.0 * mSpeedRate - 40) / 100.0);
            break;
        case 3:
            setSpeedRate((100.0 * mSpeedRate + 60) / 100.0);
            setPowerRate((100.0 * getPowerRate() - 40) / 100.0);
            break;
        case 4:
            setPowerRate((100.0 * getPowerRate() + 60) / 100.0);
            setGuardRate((100.0 * mGuardRate[20] - 40) / 100.0);
            break;
        case 5:
            setGuardRate((100.0 * mGuardRate[20] + 60) / 100.0);
            setBrakeRate((100.0 * getBrakeRate() - 40) / 100.0);
            break;
        case 6:
            setEnergyRate((100.0 * mEnergyRate + 60) / 100.0);
            setFireRate((100.0 * mFireRate - 40) / 100.0);
            break;
        default:
            break;
        }
        refreshBodyImages();//画像もこちらに連動させる.
    }

    /**
     * @param pEquipIndex
     * @return double
     */
    public final double getAffinityRate(final int pEquipIndex) {
        // Defaults to 0.5; each body 1..6 favours one equipment index with 1.1 and penalises
        // another with 0.1 (0.5 - 0.4). Example: body 3 gives 1.1 for index 2 and 0.1 for index 1,
        // while body 0 gives 0.5 for every index.
        double lRate = 0.5;
        switch (mBodyIndex) {
        case 1:
            if (pEquipIndex == 4) {
                lRate = 1.1;
            }
            if (pEquipIndex == 0) {
                lRate -= 0.4;
            }
            break;
        case 2:
            if (pEquipIndex == 5) {
                lRate = 1.1;
            }
            if (pEquipIndex == 2) {
                lRate -= 0.4;
            }
            break;
        case 3:
            if (pEquipIndex == 2) {
                lRate = 1.1;
            }
            if (pEquipIndex == 1) {
                lRate -= 0.4;
            }
            break;
        case 4:
            if (pEquipIndex == 1) {
                lRate = 1.1;
            }
            if (pEquipIndex == 3) {
                lRate -= 0.4;
            }
            break;
        case 5:
            if (pEquipIndex == 3) {
                lRate = 1.1;
            }
            if (pEquipIndex == 5) {
                lRate -= 0.4;
            }
            break;
        case 6:
            if (pEquipIndex == 0) {
                lRate = 1.1;
            }
            if (pEquipIndex == 4) {
                lRate -= 0.4;
            }
            break;
        default:
            break;
        }
        return lRate;
    }

    /**
     * @param pIndex 解放する武器インデックス
     * @return 解放済みの場合false.
     */
    public final boolean unlockWeapon(final int pIndex) {
        // Returns whether the flag changed; the index must lie in 0..6.
        if (mWeaponEnabled[pIndex]) {
            return false;
        }
        mWeaponEnabled[pIndex] = true;
        return true;
    }
    public final boolean isWeaponUnlocked(final int pIndex) {
        return mWeaponEnabled[pIndex];
    }
    /**
     * Same contract as unlockWeapon, for option slots.
     */
    public final boolean unlockOption(final int pIndex) {
        if (mOptionEnabled[pIndex]) {
            return false;
        }
        mOptionEnabled[pIndex] = true;
        return true;
    }
    public final boolean isOptionUnlocked(final int pIndex) {
        return mOptionEnabled[pIndex];
    }
    /**
     * Same contract as unlockWeapon, for body slots; unlocking does not switch the body.
     */
    public final boolean unlockBody(final int pIndex) {
        if (mBodyEnabled[pIndex]) {
            return false;
        }
        mBodyEnabled[pIndex] = true;
        return true;
    }
    public final boolean isBodyUnlocked(final int pIndex) {
        return mBodyEnabled[pIndex];
    }

    /**
     * カウントを進める.
     */
    public final void tickCount() {
        // Advances the tick counter that drives bobbing, sprite alternation, spark rolls, the
        // burst fade and the death timing.
        mCount++;
        if (mSHOT_INTERVAL <= mChargeCount && mCount % 2 == 0) {
            //スパークさせる
            final SKMRandomTool lTool = SKM.getRandom();
            mSparkIndex = lTool.nextInt(8);
            mSparkX = lTool.nextSignInt(3);
            mSparkY = lTool.nextSignInt(3);
        }
    }
    /**
     * Reports the release frame flagged by myMove.
     */
    public final boolean isShotFired() {
        return mIsShotted;
    }
    /**
     * Returns the aim direction, not the movement facing.
     */
    public final int getFacing() {
        return mLockedFacing;
    }
    public final void setBonusEnergy(final int pEnergy) {
        mBonusEnergy = pEnergy;
    }
    public final int getBonusEnergy() {
        return mBonusEnergy;
    }
    public final SKMImage getHaloImage() {
        return mHaloImage;
    }
    public final SKMImage[] getChargeImages() {
        return mChargeImages;
    }
    public final StageSettings saveState() {
        // Captures the rates as they currently stand, including the active body's shift, together
        // with the unlock flags, indices and bonus.
        return new StageSettings(mEnergyRate, mPowerRate, mSpeedRate, mGuardRate[20], mFireRate, mBrakeRate, mWeaponEnabled, mOptionEnabled, mBodyEnabled, mWeaponIndex, mOptionIndex, mBodyIndex, mBonusEnergy);
    }
    public final void restoreState(final StageSettings pState) {
        // The body is set before the rates, so the saved rates, which already contain that body's
        // shift, overwrite what applyFormChange computed instead of receiving a second shift.
        selectWeapon(pState.getWeaponIndex());
        mOptionIndex = pState.getOptionIndex();
        setBodyIndex(pState.getBodyIndex());
        setEnergyRate(pState.getEnergyRate());
        setPowerRate(pState.getPowerRate());
        setSpeedRate(pState.getSpeedRate());
        setGuardRate(pState.getGuardRate());
        setFireRate(pState.getFireRate());
        setBrakeRate(pState.getBrakeRate());
        // Copies as many flags as each saved array holds into the existing arrays.
        final boolean[] lFlags1 = pState.getWeaponEnabled();
        for (int i = 0; i < lFlags1.length; i++) {
            mWeaponEnabled[i] = lFlags1[i];
        }
        final boolean[] lFlags2 = pState.getOptionEnabled();
        for (int i = 0; i < lFlags2.length; i++) {
            mOptionEnabled[i] = lFlags2[i];
        }
        final boolean[] lFlags3 = pState.getBodyEnabled();
        for (int i = 0; i < lFlags3.length; i++) {
            mBodyEnabled[i] = lFlags3[i];
        }
        mBonusEnergy = pState.getBonusEnergy();
    }
    @Override
    public final boolean isDead() {
        // Dead only once the dying phase has lasted until mCount reaches mDeadCount, which
        // deadMove sets to 259.
        if (mIsDeading && mDeadCount <= mCount) {
            return true;
        }
        return false;
    }
    @Override
    public final void paint(final SKMGraphics g) {
        // Bullets are drawn before the ship so the ship appears above them; while dying, burst
        // replaces the normal drawing.
        updateDrawPosition();
        paintBullet(g);
        if (mIsDeading) {
            burst(g);
        } else {
            myPaint(g);
        }
    }
    @Override
    protected final void myPaint(final SKMGraphics g) {
        if (mBodyIndex == 6) {//守護霊形態ここで描く.
            //影の形を作る
            final int lLightA = 20;
            //魂のような形を作る
            final int lMidPointCount = SKMUtil.toInt(2d * Math.sin(mCount * lLightA * (Math.PI / 180d)));
            int[][] lShadowPoints = new int[][] {
                    {10, 10, lMidPointCount - 16, -16 - lMidPointCount, -20, -9, 19, 6, 6, 14, 30, -9, -20, 14},
                    {-8, 8, 18, -18, -6, -6, 14, 14, -8, -11, -13, 6, 6, 0}
                    };
            setStateColor(g, 30, 30, 30, 255);
            final double lRadian = mFacing * 45 * (Math.PI / 180d);
            final double lSin = Math.sin(lRadian);
            final double lCos = Math.cos(lRadian);
            int x, y;
            // Rotates each point by the movement facing around the draw position: x' = x cos + y
            // sin, y' = x sin - y cos. For facing 0, point (10, -8) maps to (10, 8) relative to
            // the centre.
            for (int i = lShadowPoints[0].length - 1; i >= 0; i--) {
                x = mDrawX + SKMUtil.toInt(lShadowPoints[0][i] * lCos + lShadowPoints[1][i] * lSin);
                y = mDrawY + SKMUtil.toInt(lShadowPoints[0][i] * lSin - lShadowPoints[1][i] * lCos);
                lShadowPoints[0][i] = x;
                lShadowPoints[1][i] = y;
            }

            // Points 4..12 become line strokes, and point 13 is the centre of a small filled,
            // outlined circle.
            g.drawLine(lShadowPoints[0][4], lShadowPoints[1][4], lShadowPoints[0][5], lShadowPoints[1][5]);
            g.drawLine(lShadowPoints[0][6], lShadowPoints[1][6], lShadowPoints[0][7], lShadowPoints[1][7]);
            g.drawLine(lShadowPoints[0][7], lShadowPoints[1][7], lShadowPoints[0][8], lShadowPoints[1][8]);
            g.drawLine(lShadowPoints[0][8], lShadowPoints[1][8], lShadowPoints[0][9], lShadowPoints[1][9]);
            g.drawLine(lShadowPoints[0][9], lShadowPoints[1][9], lShadowPoints[0][10], lShadowPoints[1][10]);
            g.drawLine(lShadowPoints[0][11], lShadowPoints[1][11], lShadowPoints[0][12], lShadowPoints[1][12]);
            g.fillOval(lShadowPoints[0][13] - 5, lShadowPoints[1][13] - 5, 10, 10);
            setStateColor(g, 140, 140, 140, 255);
            g.drawOval(lShadowPoints[0][13] - 5, lShadowPoints[1][13] - 5, 10, 10);

            //本体を描く
            setStateColor(g, 240, 50, 0, 255);
            // Points 0..3 form the filled body quadrilateral, drawn last over the strokes.
            final int[][] lBodyPoints = new int[2][4];
            for (int i = 0; i < 4; i++) {
                lBodyPoints[0][i] = lShadowPoints[0][i];
                lBodyPoints[1][i] = lShadowPoints[1][i];
            }
            g.fillPolygon(lBodyPoints[0], lBodyPoints[1]);
        } else {
            // The lower sprite alternates between rows 1 and 2 every two ticks while moving and
            // stays on row 1 when still.
            int lDX = 0;
            if (mSpeedX != 0 || mSpeedY != 0) {
                lDX = SKMUtil.toInt((mCount % 4) / 2);
            }
            g.drawImage(mImages[1 + lDX][mFacing], mDrawX - 24, mDrawY - 24);

            // The upper sprite uses row 3 while taking damage and follows the aim plus the bob
            // offset; the -24 shifts centre the 48-pixel cells.
            int lDX2 = 0;
            if (isDamaging()) {
                lDX2 = 3;
            }
            g.drawImage(mImages[lDX2][mLockedFacing], mDrawX - 24, mDrawY - 24 + mDY);
        }
        //エナジーがあるときのみ表示する.
        if (0 < mEnergy) {
            // Charge effects sit three quarters of the ship size out along the aim: 3 * 30 / 4 is
            // 22 in integer arithmetic.
            if (0 < mChargeCount && mWeaponEnabled[mWeaponIndex]) {
                //白い光＋周りに凝縮してくるものを描く.
                final int lX = mDrawX + SKMUtil.toInt(3 * mSizeW / 4 * Math.cos(mLockedFacing * Math.PI / 4));
                final int lY = mDrawY + SKMUtil.toInt(3 * mSizeH / 4 * Math.sin(mLockedFacing * Math.PI / 4)) + mDY;
                // Full charge shows the 40-pixel halo centred there plus a jittered spark frame;
                // otherwise six orbs at 60-degree steps from 22.5 degrees, placed at four fifths
                // of their distance and centred by -8.
                if (mSHOT_INTERVAL <= mChargeCount) {
                    g.drawImage(mHaloImage,  lX - 20, lY - 20);
                    g.drawImage(mChargeImages[mSparkIndex], lX + mSparkX - 20, lY + mSparkY - 20);
                } else {
                    for (int i = mR.length - 1; i >= 0; i--) {
                        final double lR = 4 * mR[i] / 5;
                        final double lRadian = (i * 60 + 22.5) * (Math.PI / 180);
                        g.drawImage(mOrbImage, lX + SKMUtil.toInt(lR * Math.cos(lRadian)) - 8, lY + SKMUtil.toInt(lR * Math.sin(lRadian)) - 8);
                    }
                }
            }
        }
        if (isDamaging()) {
            paintDamage(g, mDrawX, mDrawY);
        }
    }

    /**
     * プレイヤーのエネルギーバーを描く.
     *
     * @param g SKMGraphics
     */
    public final void paintEnergyBar(final SKMGraphics g) {
        // Bar length is a third of the energy, e.g. 100 pixels at maximum 300; the panel is
        // right-aligned five pixels in from x = 608 and sized to the bar plus the label plus 8.
        final int MAX_BAR_WIDTH = SKMUtil.toInt(mMaxEnergy / 3);
        final int BAR_WIDTH = SKMUtil.toInt(mEnergy / 3);
        double lRate = (double) mEnergy / mMaxEnergy;
        //グラデーションバーを描く
        g.setFont(FONT);
        final int FONT_WIDTH = g.stringWidth("E");
        final int TOTAL_WIDTH = MAX_BAR_WIDTH + FONT_WIDTH + 8;
        mWindowX = 608 - TOTAL_WIDTH - 5;
        mWindowY = 583;
        g.setColor(SKMColor.BLACK);
        g.fillRect(mWindowX, mWindowY, TOTAL_WIDTH, 20);
        g.setColor(SKMColor.WHITE);
        g.drawString("E", 608 - TOTAL_WIDTH - 5 + 3, 583 + 15);

        int lR = 0;
        int lG = 0;
        int lB = 0;
        // Colour band by fill ratio: red under 10%, yellow under 30%, blue otherwise; the text
        // below uses the same thresholds.
        if (lRate < 0.1) {
            lR = 0xFF;
            lG = 0;
            lB = 0;
        } else if (lRate < 0.3) {
            lR = 0xFF;
            lG = 0xFF;
            lB = 0;
        } else {
            lR = 0;
            lG = 0;
            lB = 0xFF;
        }
        // Nine 2-pixel strips from y = 600 up to 584; each step adds 20 to every channel, capped
        // at 255, so the bar lightens towards the top.
        for (int i = 0; i < 9 * 2; i += 2) {
            int tmpR = lR + i * 10;
            int tmpG = lG + i * 10;
            int tmpB = lB + i * 10;
            if (0xFF < tmpR) {
                tmpR = 0xFF;
            }
            if (0xFF < tmpG) {
                tmpG = 0xFF;
            }
            if (0xFF < tmpB) {
                tmpB = 0xFF;
            }
            g.setColor(new SKMColor(tmpR, tmpG, tmpB));
            g.fillRect(608 - TOTAL_WIDTH + FONT_WIDTH + 2, 601 - i - 2 + 1, BAR_WIDTH, 2);
        }

        if (lRate < 0.1) {
            g.setColor(SKMColor.RED);
        } else if (lRate < 0.3) {
            g.setColor(SKMColor.YELLOW);
        } else {
            g.setColor(SKMColor.WHITE);
        }
        final String ENERGY = mEnergy + "/" + mMaxEnergy;
        g.setFont(FONT2);
        // The energy text is right-aligned eight pixels in from x = 608.
        g.drawString(ENERGY, 608 - g.stringWidth(ENERGY) - 5 - 3, 583 + 15);
        //武装情報を表示する.
        final SKMColor lColor = (SKM.getManager().getStage() == 3) ? LIGHT_COLOR : SHADOW_COLOR;
        // Equipment panel at the top right, showing the current weapon and option icons from rows
        // 0 and 1 of equipImages.
        g.setColor(lColor);//背景色
        g.fillRect(515, 0, 93, 45);
        g.drawImage(equipImages[0][mWeaponIndex], 518, 0);
        g.drawImage(equipImages[1][mOptionIndex], 563, 0);
    }
    @Override
    protected final void burst(final SKMGraphics g) {
        //最初に自分を描き、その後放射状に爆散させる.
        myPaint(g);
        // The white overlay fades in with alpha equal to the tick count and is opaque from tick
        // 255 on.
        int lAlpha = mCount;
        if (255 < lAlpha) {
            lAlpha = 255;
        }
        g.setColor(new SKMColor(255, 255, 255, lAlpha));
        g.fillRect(0, 0, 608, 608);

        final int BAK_X = mDrawX;
        final int BAK_Y = mDrawY;
        // Unfilled slots still hold (0, 0) and are skipped; each used slot is drawn by moving the
        // draw position there and passing its frame counter, which is then advanced.
        for (int i = 0; mBurstPoints != null && i < mBurstPoints.length; i++) {
            if (mBurstPoints[i][0] == 0 && mBurstPoints[i][1] == 0) {
                continue;
            }
            mDrawX = mBurstPoints[i][0];
            mDrawY = mBurstPoints[i][1];
            burst(g, mBurstPoints[i][2]++);
        }
        // The draw position is restored so the next frame is not drawn at the last burst point.
        mDrawX = BAK_X;
        mDrawY = BAK_Y;
    }
    @Override
    public final void cleanUp() {
    }
}
