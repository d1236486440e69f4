// Stand-in for the maker's framework class jp.ne.sk_mine.util.andr_applet.game.GameCharacter (the original can't be had).
package jp.ne.sk_mine.util.andr_applet.game;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

/**
 * An actor: position, movement, energy, damage, death and its own bullets.
 *
 * Position: mRealX/mRealY are authoritative, mX/mY = toInt of them after each move.
 * move(blocks), one frame: dying ? deadMove() : myMove(), updateWhenAlive(), damageCount();
 * then the own bullets move; mCount++.
 * updateWhenAlive(): keeps (1 - mBrake*mBrakeRate) of mAddSpeed* (snapped to exactly 0 when
 * small), adds mSpeed* + mAddSpeed* to the position, stops at blocks (isAttackBlocks; a bullet
 * that hits one damages it and dies), then the screen rules (mIsOutReflect, mIsNotGoOut).
 * damaged(power, attacker): see there. Bullets come from createBullet(), through the shot helpers.
 */
public class GameCharacter
{
    /** Explosion frames per burst type, drawn by burst(): burstImages[mBurstType][counter/2]. Filled by the game. */
    public static SKMImage[][] burstImages;

    /** Guard-rate slots: 0..19 the mine's bullet types, 20 everything else (bodies, enemy bullets; all that hits the mine). */
    private static final int GUARD_SLOTS = 21;

    protected int mType;
    protected int mX;
    protected int mY;
    protected double mRealX;
    protected double mRealY;
    /** Position before the last move. */
    protected int mTmpX;
    protected int mTmpY;
    protected int mDrawX;
    protected int mDrawY;
    protected int mSizeW;
    protected int mSizeH;
    /** Hit box (0 = no hit). */
    protected int mMaxW;
    protected int mMaxH;

    protected double mSpeed;
    protected double mSpeedX;
    protected double mSpeedY;
    /** Knock-back / recoil / push, added to the position and braked each frame. */
    protected double mAddSpeedX;
    protected double mAddSpeedY;
    protected double mBrake = 1.0;
    protected double mBrakeRate = 1.0;

    protected int mCount;
    protected int mPhase;
    protected int mSubPhase;

    protected int mEnergy = 1;
    protected int mMaxEnergy = 1;
    protected int mDamage;
    protected double mPowerRate = 1.0;
    /** Damage divisor per attacker kind (see GUARD_SLOTS). */
    protected double[] mGuardRate;
    protected int mDamageCount;
    protected int mMaxDamageCount = 10;
    /** Knock-back strength given by getDamageSpeedX/Y. */
    protected double mDamageSpeed = 4.0;
    protected String mDamageSound;
    protected SKMImage[] mDamageImages;
    protected int mDamageR;

    protected boolean mIsDeading;
    protected int mDeadCount = 30;
    protected String mBurstSound = "burst";
    protected int mBurstType;
    protected int[][] mBurstPoints;
    protected boolean mIsBurstDrawStarted;

    protected boolean mIsNoDamage;
    protected boolean mIsThroughDamage;
    protected boolean mIsThroughAttack;
    protected boolean mIsThroughBlock;
    protected boolean mIsThroughHoming;
    protected boolean mIsAvoidDamageCount;
    protected boolean mIsContDamage;
    protected boolean mIsNotGoOut;
    protected boolean mIsNotDieOut;
    protected boolean mIsOutReflect;
    protected boolean mIsNoRemain;

    protected SKMImage[][] mImages;

    /** Own live bullets. */
    protected SKMArray mBullets = new SKMArray();
    protected int mBulletType;
    protected double mBulletSpeed = 10;
    protected int mBulletOption;
    protected int mShotType;
    protected int mShotOption;
    protected int mShotFreq;
    /** For bullets: who fired it. */
    protected GameCharacter mShooter;

    private int mMaxBullets;
    private long mShotClock;
    private long mLastShotClock = Long.MIN_VALUE / 2;
    private SKMArray mMoveBlocks;
    private double mPrevRealX;
    private double mPrevRealY;
    private boolean mIsKilled;

    public GameCharacter(int x, int y, int type) {
        mType = type;
        mGuardRate = new double[GUARD_SLOTS];
        for(int i = 0; i < mGuardRate.length; i++) {
            mGuardRate[i] = 1.0;
        }
        setXY(x, y);
        mTmpX = mX;
        mTmpY = mY;
        mDrawX = mX;
        mDrawY = mY;
    }

    // ---- hooks

    /** Behaviour of one frame while alive. */
    protected void myMove() {
    }

    /** Behaviour of one frame while dying. */
    protected void deadMove() {
    }

    /** Called once when die() starts. */
    protected void deadAction() {
    }

    protected void mySetPhase(int phase) {
    }

    /** Draws the living body around mDrawX/mDrawY. */
    protected void myPaint(SKMGraphics g) {
    }

    /** Called on a hit with the damage and the knock-back given. */
    protected void onDamage(int damage, int dx, int dy) {
    }

    /** The bullet factory of the shot helpers; null = no bullet. */
    protected GameCharacter createBullet(int x, int y, double rad, double speed, int type, int power) {
        return null;
    }

    /** May a bullet of this type be fired now: a free bullet slot and mShotFreq frames since the last shot (or the same frame). */
    protected boolean canShot(int type) {
        if(mMaxBullets <= mBullets.size()) {
            return false;
        }
        return mShotClock == mLastShotClock || mShotFreq <= mShotClock - mLastShotClock;
    }

    /** Releases what the character holds; called when it is removed. */
    public void cleanUp() {
    }

    public void reset() {
    }

    // ---- movement

    /** One frame; blocks may be null. */
    public void move(SKMArray blocks) {
        mTmpX = mX;
        mTmpY = mY;
        mMoveBlocks = blocks;
        if(mIsDeading) {
            deadMove();
        }
        else if(mEnergy <= 0) {
            // energy taken without damaged() (a boss fed by its parts): 0 = dead
            die();
        }
        else {
            myMove();
            updateWhenAlive();
            damageCount();
        }
        mMoveBlocks = null;
        moveBullets(blocks);
        mCount++;
        mShotClock++;
    }

    /** Position step of a living character: speeds, braking, blocks, screen rules. */
    protected void updateWhenAlive() {
        mAddSpeedX = brake(mAddSpeedX);
        mAddSpeedY = brake(mAddSpeedY);
        mPrevRealX = mRealX;
        mPrevRealY = mRealY;
        mRealX += mSpeedX + mAddSpeedX;
        mRealY += mSpeedY + mAddSpeedY;
        mX = SKMUtil.toInt(mRealX);
        mY = SKMUtil.toInt(mRealY);

        if(!mIsThroughBlock && mMoveBlocks != null) {
            int index = isAttackBlocks(mMoveBlocks);
            if(0 <= index && isBullet()) {
                // walls stop bullets; the block takes the hit first
                ((GameCharacter)mMoveBlocks.get(index)).damaged(getAttackPower(), this);
                die();
            }
        }

        int w = screenWidth();
        int h = screenHeight();
        if(mIsOutReflect) {
            if((mX < mSizeW / 2 && mSpeedX < 0) || (w - mSizeW / 2 < mX && 0 < mSpeedX)) {
                mSpeedX = -mSpeedX;
            }
            if((mY < mSizeH / 2 && mSpeedY < 0) || (h - mSizeH / 2 < mY && 0 < mSpeedY)) {
                mSpeedY = -mSpeedY;
            }
        }
        if(mIsNotGoOut || mIsOutReflect) {
            setXY(clamp(mRealX, mSizeW / 2, w - mSizeW / 2), clamp(mRealY, mSizeH / 2, h - mSizeH / 2));
        }
    }

    /** Power this character hits with: toInt(mDamage * mPowerRate). */
    int getAttackPower() {
        return SKMUtil.toInt(mDamage * mPowerRate);
    }

    /** Keeps (1 - mBrake * mBrakeRate) of v, at least none; small rests become exactly 0. */
    private double brake(double v) {
        double keep = 1.0 - mBrake * mBrakeRate;
        if(keep < 0) {
            keep = 0;
        }
        v *= keep;
        if(-0.05 < v && v < 0.05) {
            v = 0;
        }
        return v;
    }

    private static double clamp(double v, double min, double max) {
        if(v < min) {
            return min;
        }
        if(max < v) {
            return max;
        }
        return v;
    }

    private void moveBullets(SKMArray blocks) {
        for(int i = mBullets.size() - 1; i >= 0; i--) {
            ((GameCharacter)mBullets.get(i)).move(blocks);
        }
        removeGone(mBullets);
    }

    /** Removes the dead (and the out-of-screen ones that may die out), calling cleanUp(). */
    static void removeGone(SKMArray list) {
        for(int i = list.size() - 1; i >= 0; i--) {
            GameCharacter c = (GameCharacter)list.get(i);
            if(c.isGone()) {
                list.removeAt(i);
                c.release();
            }
        }
    }

    boolean isGone() {
        return isDead() || (!mIsNotDieOut && isOut());
    }

    /** cleanUp() unless kill() already did it. */
    void release() {
        if(!mIsKilled) {
            cleanUp();
        }
    }

    /**
     * Stops at the blocks: on overlapping a block (hit boxes, itself skipped) the axis that
     * caused it is moved back and its speeds zeroed. Returns the index of the first block hit, or -1.
     */
    public int isAttackBlocks(SKMArray blocks) {
        if(blocks == null || mMaxW <= 0 || mMaxH <= 0) {
            return -1;
        }
        int hit = -1;
        for(int i = 0; i < blocks.size(); i++) {
            GameCharacter b = (GameCharacter)blocks.get(i);
            if(b == null || b == this || b.mIsDeading || !overlaps(mRealX, mRealY, b)
                || (!isBullet() && overlaps(mPrevRealX, mPrevRealY, b))) {
                continue; // a character placed partly inside a block may move out of it
            }
            if(hit < 0) {
                hit = i;
            }
            if(!overlaps(mPrevRealX, mRealY, b)) {
                mRealX = mPrevRealX;
                mSpeedX = 0;
                mAddSpeedX = 0;
            }
            else if(!overlaps(mRealX, mPrevRealY, b)) {
                mRealY = mPrevRealY;
                mSpeedY = 0;
                mAddSpeedY = 0;
            }
            else {
                mRealX = mPrevRealX;
                mRealY = mPrevRealY;
                mSpeedX = 0;
                mSpeedY = 0;
                mAddSpeedX = 0;
                mAddSpeedY = 0;
            }
            mX = SKMUtil.toInt(mRealX);
            mY = SKMUtil.toInt(mRealY);
        }
        return hit;
    }

    private boolean overlaps(double x, double y, GameCharacter b) {
        return Math.abs(SKMUtil.toInt(x) - b.mX) * 2 < mMaxW + b.mMaxW
            && Math.abs(SKMUtil.toInt(y) - b.mY) * 2 < mMaxH + b.mMaxH;
    }

    /** Do the hit boxes of a and b overlap (both must have one). */
    static boolean hits(GameCharacter a, GameCharacter b) {
        if(a.mMaxW <= 0 || a.mMaxH <= 0 || b.mMaxW <= 0 || b.mMaxH <= 0) {
            return false;
        }
        return a.overlaps(a.mX, a.mY, b);
    }

    /** Outside the screen by more than half its size. */
    public boolean isOut() {
        return mX + mSizeW / 2 < 0 || screenWidth() < mX - mSizeW / 2
            || mY + mSizeH / 2 < 0 || screenHeight() < mY - mSizeH / 2;
    }

    private static int screenWidth() {
        GameView view = SKM.getManager();
        return view != null ? view.getDrawWidth() : 608;
    }

    private static int screenHeight() {
        GameView view = SKM.getManager();
        return view != null ? view.getDrawHeight() : 608;
    }

    // ---- position and speed

    public void setXY(double x, double y) {
        mRealX = x;
        mRealY = y;
        mX = SKMUtil.toInt(x);
        mY = SKMUtil.toInt(y);
    }

    public void setX(double x) {
        setXY(x, mRealY);
    }

    public void setY(double y) {
        setXY(mRealX, y);
    }

    public void setSpeedXY(double speedX, double speedY) {
        mSpeedX = speedX;
        mSpeedY = speedY;
    }

    public void setSpeedByRadian(double rad, double speed) {
        mSpeedX = speed * Math.cos(rad);
        mSpeedY = speed * Math.sin(rad);
    }

    public void setSpeedByDegree(double deg, double speed) {
        setSpeedByRadian(deg * Math.PI / 180, speed);
    }

    public void setAddSpeedXY(double speedX, double speedY) {
        mAddSpeedX = speedX;
        mAddSpeedY = speedY;
    }

    public void addAddSpeed(double speedX, double speedY) {
        mAddSpeedX += speedX;
        mAddSpeedY += speedY;
    }

    public void setAddSpeedByRadian(double rad, double speed) {
        mAddSpeedX = speed * Math.cos(rad);
        mAddSpeedY = speed * Math.sin(rad);
    }

    /** Angle from (x1, y1) to (x2, y2), y pointing down. */
    protected double getRad(double x1, double y1, double x2, double y2) {
        return Math.atan2(y2 - y1, x2 - x1);
    }

    /** Angle from (x, y) to the mine. */
    protected double getRadToMine(double x, double y) {
        GameView view = SKM.getManager();
        GameCharacter mine = view != null ? view.getMine() : null;
        if(mine == null) {
            return 0;
        }
        return getRad(x, y, mine.mX, mine.mY);
    }

    // ---- state

    public void setPhase(int phase) {
        mPhase = phase;
        mCount = 0;
        mSubPhase = 0;
        mySetPhase(phase);
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public int getSizeW() {
        return mSizeW;
    }

    public int getSizeH() {
        return mSizeH;
    }

    public double getSpeedX() {
        return mSpeedX;
    }

    public double getSpeedY() {
        return mSpeedY;
    }

    public int getType() {
        return mType;
    }

    public int getEnergy() {
        return mEnergy;
    }

    public int getCount() {
        return mCount;
    }

    public int getBulletType() {
        return mBulletType;
    }

    public double getPowerRate() {
        return mPowerRate;
    }

    public void setPowerRate(double rate) {
        mPowerRate = rate;
    }

    public void setGuardRate(int type, double rate) {
        mGuardRate[type] = rate;
    }

    public void setThroughAttack(boolean through) {
        mIsThroughAttack = through;
    }

    public boolean isBullet() {
        return false;
    }

    /** True only for the view's mine. */
    public boolean isMine() {
        GameView view = SKM.getManager();
        return view != null && view.getMine() == this;
    }

    public boolean isNoRemain() {
        return mIsNoRemain;
    }

    public boolean isThroughHoming() {
        return mIsThroughHoming;
    }

    public boolean isDamaging() {
        return 0 < mDamageCount;
    }

    /** One frame less of the post-hit count. */
    public void damageCount() {
        if(0 < mDamageCount) {
            mDamageCount--;
        }
    }

    /** Dying is over. */
    public boolean isDead() {
        return mIsDeading && mDeadCount <= mCount;
    }

    // ---- damage and death

    /** Knock-back to give the victim (x): mDamageSpeed away from this character. */
    public double getDamageSpeedX(GameCharacter victim) {
        return SKMUtil.toInt(mDamageSpeed * Math.cos(getRad(mX, mY, victim.mX, victim.mY)));
    }

    public double getDamageSpeedY(GameCharacter victim) {
        return SKMUtil.toInt(mDamageSpeed * Math.sin(getRad(mX, mY, victim.mX, victim.mY)));
    }

    /**
     * A hit. Nothing while dying, with mIsThroughDamage, or while mDamageCount runs (unless the
     * attacker has mIsAvoidDamageCount). Damage = toInt(power / mGuardRate[k]), k = the attacker's
     * bullet type when it is a bullet of type 0..19 (the mine's types) and this is not the mine, else 20;
     * mIsNoDamage keeps the energy.
     * Then mDamageCount = mMaxDamageCount, knock-back mAddSpeed = attacker.getDamageSpeedX/Y(this),
     * onDamage(damage, dx, dy), mDamageSound, and die() when the energy reached 0.
     */
    public void damaged(int power, GameCharacter attacker) {
        if(mIsThroughDamage || mIsDeading) {
            return;
        }
        if(0 < mDamageCount && !attacker.mIsAvoidDamageCount) {
            return;
        }
        int slot = 20;
        int type = attacker.getBulletType();
        if(attacker.isBullet() && 0 <= type && type < 20 && !isMine()) {
            slot = type;
        }
        int damage = SKMUtil.toInt(power / mGuardRate[slot]);
        if(!mIsNoDamage) {
            mEnergy -= damage;
            if(mEnergy < 0) {
                mEnergy = 0;
            }
        }
        mDamageCount = mMaxDamageCount;
        int dx = SKMUtil.toInt(attacker.getDamageSpeedX(this));
        int dy = SKMUtil.toInt(attacker.getDamageSpeedY(this));
        mAddSpeedX = dx;
        mAddSpeedY = dy;
        onDamage(damage, dx, dy);
        playSound(mDamageSound);
        if(!mIsNoDamage && mEnergy == 0) {
            die();
        }
    }

    private static void playSound(String name) {
        if(name != null && name.length() != 0 && SKM.getManager() != null) {
            SKM.getManager().playSound(name);
        }
    }

    /** Starts dying: energy 0, mCount 0, mBurstSound, deadAction(); isDead() after mDeadCount frames. */
    public void die() {
        if(mIsDeading) {
            return;
        }
        mEnergy = 0;
        mIsDeading = true;
        mCount = 0;
        playSound(mBurstSound);
        deadAction();
    }

    /** Removed at once, without the dying animation. */
    public void kill() {
        mEnergy = 0;
        mIsDeading = true;
        mCount = mDeadCount;
        mIsKilled = true;
        cleanUp();
    }

    /** Alive again with full energy. */
    public void alive() {
        mEnergy = mMaxEnergy;
        mIsDeading = false;
        mIsKilled = false;
        mCount = 0;
        mDamageCount = 0;
        mBurstPoints = null;
    }

    // ---- shooting

    /** (maxBullets, shotFreq): how many own bullets may live at once, and the frames between shots. */
    protected void setShotInfo(int maxBullets, int shotFreq) {
        mMaxBullets = maxBullets;
        mShotFreq = shotFreq;
    }

    /** Fires from the own position at the mine. */
    protected void shot() {
        shot(mX, mY);
    }

    /** Fires from (x, y) at the mine; true when a bullet left. */
    protected boolean shot(int x, int y) {
        return fire(x, y, getRadToMine(x, y));
    }

    protected void shotByDegree(int deg) {
        shotByDegree(mX, mY, deg);
    }

    protected void shotByDegree(int x, int y, int deg) {
        fire(x, y, deg * Math.PI / 180);
    }

    protected void shotByRadian(double rad) {
        shotByRadian(mX, mY, rad);
    }

    protected void shotByRadian(int x, int y, double rad) {
        fire(x, y, rad);
    }

    /** n shots spaced by stepRad, centred on rad. */
    protected void nWay(int x, int y, double rad, int n, double stepRad) {
        for(int i = 0; i < n; i++) {
            fire(x, y, rad + (i - (n - 1) / 2.0) * stepRad);
        }
    }

    /** At the mine, turned by a random angle of up to gap/2 degrees either way. */
    protected boolean gapShot(int gap) {
        return gapShot(mX, mY, gap);
    }

    protected boolean gapShot(int x, int y, int gap) {
        return gapShot(x, y, getRadToMine(x, y), gap);
    }

    protected boolean gapShot(int x, int y, double rad, int gap) {
        return fire(x, y, rad + SKM.getRandom().nextSignInt(gap / 2) * Math.PI / 180);
    }

    /**
     * One shot in direction rad by mShotType: 1 two parallel bullets mShotOption to either side,
     * 4 eight bullets 45 degrees apart, 5 four bullets 90 degrees apart, else one bullet.
     */
    private boolean fire(int x, int y, double rad) {
        boolean fired = false;
        switch(mShotType) {
        case 1:
            int ox = SKMUtil.toInt(-mShotOption * Math.sin(rad));
            int oy = SKMUtil.toInt(mShotOption * Math.cos(rad));
            fired |= fireOne(x + ox, y + oy, rad);
            fired |= fireOne(x - ox, y - oy, rad);
            break;
        case 4:
            for(int i = 0; i < 8; i++) {
                fired |= fireOne(x, y, rad + i * Math.PI / 4);
            }
            break;
        case 5:
            for(int i = 0; i < 4; i++) {
                fired |= fireOne(x, y, rad + i * Math.PI / 2);
            }
            break;
        default:
            fired = fireOne(x, y, rad);
            break;
        }
        return fired;
    }

    private boolean fireOne(int x, int y, double rad) {
        if(!canShot(mBulletType)) {
            return false;
        }
        GameCharacter bullet = createBullet(x, y, rad, mBulletSpeed, mBulletType, getAttackPower());
        if(bullet == null) {
            return false;
        }
        mBullets.add(bullet);
        mLastShotClock = mShotClock;
        return true;
    }

    /** Removes all own bullets. */
    public void clearBullets() {
        for(int i = mBullets.size() - 1; i >= 0; i--) {
            ((GameCharacter)mBullets.get(i)).release();
        }
        mBullets.clear();
    }

    // ---- painting

    /** updateDrawPosition(); own bullets; then the explosion while dying, else myPaint(). */
    public void paint(SKMGraphics g) {
        updateDrawPosition();
        paintBullet(g);
        if(mIsDeading) {
            burst(g);
        }
        else {
            myPaint(g);
        }
    }

    protected void updateDrawPosition() {
        mDrawX = mX;
        mDrawY = mY;
    }

    protected void paintBullet(SKMGraphics g) {
        for(int i = 0; i < mBullets.size(); i++) {
            ((GameCharacter)mBullets.get(i)).paint(g);
        }
    }

    /** The explosion frame for mCount. */
    protected void burst(SKMGraphics g) {
        burst(g, mCount);
    }

    /** Explosion frame counter/2 of burstImages[mBurstType], centred at mDrawX/mDrawY; nothing past the end. */
    protected void burst(SKMGraphics g, int counter) {
        if(burstImages == null || mBurstType < 0 || burstImages.length <= mBurstType || burstImages[mBurstType] == null) {
            return;
        }
        SKMImage[] frames = burstImages[mBurstType];
        int i = counter / 2;
        if(i < 0 || frames.length <= i || frames[i] == null) {
            return;
        }
        g.drawImage(frames[i], mDrawX - frames[i].getWidth() / 2, mDrawY - frames[i].getHeight() / 2);
    }

    /** Hit sparks (mDamageImages, one frame per count) centred at (x, y). */
    protected void paintDamage(SKMGraphics g, int x, int y) {
        if(mDamageImages == null || mDamageImages.length == 0) {
            return;
        }
        SKMImage img = mDamageImages[mCount % mDamageImages.length];
        if(img != null) {
            g.drawImage(img, x - img.getWidth() / 2, y - img.getHeight() / 2);
        }
    }

    /** Makes mDamageImages: four glowing spark frames of size x size. */
    protected void createDamageImages(int size) {
        if(size <= 0) {
            size = 1;
        }
        mDamageR = size / 2;
        mDamageImages = new SKMImage[4];
        double c = (size - 1) / 2.0;
        for(int f = 0; f < mDamageImages.length; f++) {
            double r = (size / 2.0) * (f + 1) / mDamageImages.length;
            int[] argb = new int[size * size];
            for(int y = 0; y < size; y++) {
                for(int x = 0; x < size; x++) {
                    double d = Math.sqrt((x - c) * (x - c) + (y - c) * (y - c));
                    if(d < r) {
                        int alpha = SKMUtil.toInt(220 * (1 - d / r));
                        argb[y * size + x] = (alpha << 24) | 0xFFFF80;
                    }
                }
            }
            mDamageImages[f] = new SKMImage(argb, size, size);
        }
    }

    /** New brightened ("hit flash") copies of the images; null elements stay null. */
    protected SKMImage[] getDamagedImage(SKMImage[] images) {
        SKMImage[] out = new SKMImage[images.length];
        SKMRateFilter filter = new SKMRateFilter(2.0, 2.0, 2.0);
        for(int i = 0; i < images.length; i++) {
            if(images[i] != null) {
                out[i] = SKMImageFuncs.getFilteredImage(images[i], filter);
            }
        }
        return out;
    }

    /** g.setColor(r, g, b, a), turned whitish on alternate frames while isDamaging(). */
    protected void setStateColor(SKMGraphics g, int r, int gr, int b, int a) {
        if(isDamaging() && (mDamageCount / 2) % 2 == 0) {
            r = (r + 255) / 2;
            gr = (gr + 255) / 2;
            b = (b + 255) / 2;
        }
        g.setColor(new SKMColor(r, gr, b, a));
    }

    /** The same for a colour (drawn opaque while flashing). */
    protected void setStateColor(SKMGraphics g, SKMColor color) {
        if(isDamaging() && (mDamageCount / 2) % 2 == 0) {
            setStateColor(g, color.getRed(), color.getGreen(), color.getBlue(), 255);
        }
        else {
            g.setColor(color);
        }
    }
}
