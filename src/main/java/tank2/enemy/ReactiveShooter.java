/*
 * An enemy that wanders and answers each player bullet that hits it once its damaged state ends.
 * damaged stores the hitting bullet's type, and myMove watches for isDamaging turning from true to
 * false before firing a reply chosen by that type. Movement is redrawn whenever mCount reaches a
 * random 120 to 180: one time in five it stops, otherwise it gets a new random heading and speed.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;
import tank2.PlayerBullet;

public final class ReactiveShooter extends Enemy {

    private int pendingAttack;
    /**
     * Holds the previous frame's isDamaging so myMove can catch the frame on which damage ends.
     */
    private boolean wasDamaging;
    /**
     * Holds the mCount value at which movement is re-chosen. It is not used for firing.
     */
    private int shotTimer;

    public ReactiveShooter(int x, int y, int pType) {
        super(180, x, y, pType);

        mSizeW = 64;
        mSizeH = 64;
        
        mMaxW = 58;
        mMaxH = 58;

        mPowerRate = 1.5;
        mBrakeRate = 0.1;
        mSpeed = 1.2;
        
        mBulletSpeed = 7.0;
        setShotInfo(5, 1);
        mShotType = 2;

        mDamage = 30;
        
        mMaxDamageCount = 30;
        
        mIsOutReflect = true;

        // bullet type to answer with, -1 when none
        pendingAttack = -1;
        resetShotTimer();
        randomizeMove();

        setGuardRate(20, 0.1);

        mImages = new SKMImage[2][1];
        
        // images[0] is the normal frame. images[1] serves only as the source for the damaged frame
        // and is released once that frame has been derived.
        SKMImage[][] tmp = SKMImageLoader.getInstance().loadImages("enemy" + pType + ".png", 0, 0, mSizeW, mSizeH);
        SKMImage[] images = tmp[0];
        mImages[0][0] = images[0];
        
        tmp = new SKMImage[1][1];
        tmp[0][0] = images[1];
        mImages[1] = getDamagedImage(tmp[0]);
        tmp[0][0].release();
    }

    @Override
    protected void myMove() {
        if (mCount == shotTimer) {
            if (SKM.getRandom().nextInt(5) == 0) {
                mSpeedX = mSpeedY = 0;
            } else {
                randomizeMove();
            }
            resetShotTimer();
            // Zeroing mCount here makes the next redraw come shotTimer frames after this one.
            mCount = 0;
        }

        if (pendingAttack != -1) {
            // The reply fires only on the frame where damage has just ended. A hit during damage
            // overwrites pendingAttack, so only the latest bullet type is answered.
            if (wasDamaging && !isDamaging()) {
                mBulletType = pendingAttack;
                if (mBulletType == 18) {
                    for (int h = 0; h < 6; h++) {
                        shot();
                    }
                } else if (mBulletType == 19) {
                    for (int i = 0; i < 4; i++) {
                        shot();
                    }
                } else {
                    // Any other type fires a three-way spread aimed with getRadToMine, with the
                    // shots 20 degrees (PI/9 radians) apart.
                    nWay(mX, mY, getRadToMine(mX, mY), 3, 0.3490658503988659);
                }
                pendingAttack = -1;
            }
        }
        // This is updated after the check so that next frame compares against this frame's state.
        wasDamaging = isDamaging();
    }
    
    @Override
    protected boolean canShot(int pType) {
        // Always returning true lets the reply shots in myMove fire whatever the bullet type.
        return  true;
    }
    
    private void resetShotTimer() {
        shotTimer = SKM.getRandom().nextInt(120, 180);
    }
    
    private void randomizeMove() {
        // The speed ranges from 0.8 to 1.6. The heading is one of 15 steps of 24 degrees, so index
        // 5 gives 120 degrees.
        mSpeed = SKM.getRandom().nextInt(8, 16) / 10.0;
        setSpeedByRadian(SKM.getRandom().nextInt(15) * 360.0 / 15.0 * Math.PI / 180.0, mSpeed);
    }
    
    @Override
    public void damaged(int pPower, GameCharacter pEnemy) {
        // The base damage handling runs first, and the bullet type is recorded only when the hit
        // comes from a PlayerBullet.
        super.damaged(pPower, pEnemy);
        if (pEnemy instanceof PlayerBullet) {
            pendingAttack = pEnemy.getBulletType();
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }
}
