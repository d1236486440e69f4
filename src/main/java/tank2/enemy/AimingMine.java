/*
 * An enemy that drifts on a heading it re-picks at random intervals while a turret tracks the
 * angle from getRadToMine and fires four-shot bursts separated by long cooldowns. myMove sets both
 * angles each frame. myPaint draws the body along the movement angle and the turret along the aim
 * angle. Type 118 is the alternate variant, which changes its image, bullet type and speed.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.Enemy;

public final class AimingMine extends Enemy {

    private double angle;
    private double aimAngle;
    private int moveInterval;
    private int moveTimer;
    private int burstCount;
    private int cooldown;

    public AimingMine(int x, int y, int pType) {
        super(pType == 118 ? 170 : 250, x, y, pType);

        mMaxW = 38;
        mMaxH = 38;
        mSizeW = 48;
        mSizeH = 48;

        mDamage = 20;

        mPowerRate = 1.3;
        mBrakeRate = 0.4;

        mSpeed = 0.0;

        mBulletSpeed = 6;
        mBulletType = isAltType() ? 20 : 43;
        // The second value is redrawn from the same 60 to 120 range into mShotFreq after every
        // finished burst in myMove.
        setShotInfo(15, SKM.getRandom().nextInt(30, 60));

        moveInterval = SKM.getRandom().nextInt(60, 120);

        mIsOutReflect = true;

        setGuardRate(2, 0.7);
        setGuardRate(10, 1.9);
        setGuardRate(19, 1.8);

        // Rows 0 to 2 come from one 48x48 column of three frames: the turret, then two body
        // frames. Row 3 is the damaged form of row 0, and every image is then swapped for a
        // filtered copy.
        mImages = new SKMImage[4][1];

        String fileName = isAltType() ? "mine0.png" : "mine1.png";
        SKMImageLoader.getInstance().loadImages(fileName, 0, 0, 48, 48, 1, 3, mImages);
        mImages[3] = getDamagedImage(mImages[0]);

        for (int h = mImages.length - 1; h >= 0; h--) {
            SKMImage[] images = SKMImageFuncs.getFilteredImage(mImages[h], new SKMRateFilter());
            // Every row holds one image, so mImages[0].length bounds each row, and each original
            // is released once its filtered copy replaces it.
            for (int i = mImages[0].length - 1; i >= 0; i--) {
                mImages[h][i].release();
                mImages[h][i] = images[i];
            }
        }
    }

    @Override
    protected void myMove() {
        // The condition holds when moveTimer reaches moveInterval - 1 before the increment, so
        // with an interval of 60 the heading changes on the 60th call.
        if (moveTimer++ % moveInterval == moveInterval - 1) {
            SKMRandomTool r = SKM.getRandom();
            final int dir = 16;
            // ang -2 heads toward the point (304, 304) and ang -1 stops. Any other value is a
            // heading index with 16 steps of 22.5 degrees, so 4 gives 90 degrees, or PI/2.
            int ang = r.nextInt(dir + 2) - 2;
            
            if (ang == -2) {
                // The constant converts degrees to radians, so the heading is offset by a random
                // signed amount of up to 15 degrees.
                angle = getRad(mX, mY, 304.0, 304.0)
                        + r.nextSignInt(15) * 0.017453292519943295;
                mSpeed = isAltType() ? 2 : 2.7;
            } else if (ang == -1) {
                mSpeedX = mSpeedY = 0;
                mSpeed = 0;
            } else {
                angle = ang * 360.0 / dir * 0.017453292519943295;
                mSpeed = isAltType() ? 2 : 2.7;
            }
            moveInterval = r.nextInt(60, 120);
            moveTimer = 0;
        }
        // Speed is reapplied every frame from angle and mSpeed; after a stop mSpeed is 0, so the
        // enemy stays still.
        setSpeedByRadian(angle, mSpeed);

        aimAngle = getRadToMine(mX, mY);

        if (cooldown > 0) {
            cooldown--;
        } else {
            // The muzzle sits half the width (24 px) out along the aim, so an aim of 0 fires from
            // (mX + 24, mY).
            int addX = SKMUtil.toInt((mSizeW / 2) * Math.cos(aimAngle));
            int addY = SKMUtil.toInt((mSizeW / 2) * Math.sin(aimAngle));

            if (shot(mX + addX, mY + addY)) {
                // The post-increment reaches 3 on the fourth successful shot. That ends the burst,
                // resets the shot counters and starts a cooldown of 150 to 200 frames.
                if (burstCount++ == 3) {
                    mShotFreq = SKM.getRandom().nextInt(30, 60);
                    mCount = 0;
                    burstCount = 0;
                    cooldown = SKM.getRandom().nextInt(150, 200);
                }
            }
        }
    }

    private boolean isAltType() {
        if (mType == 118) {
            return true;
        }
        return false;
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        final int interval = 4;
        // A still enemy shows frame 1. A moving one alternates frames 1 and 2 every two counts:
        // mCount 5 gives 1/2 = 0, so frame 1, and mCount 6 gives 2/2 = 1, so frame 2.
        final int imgNum = (mSpeedX == 0 && mSpeedY == 0) ? 1 : 1 + SKMUtil.toInt((mCount % interval) / (interval / 2));
        
        g.saveTransform();
        g.rotate(angle, mDrawX, mDrawY);
        g.drawImage(mImages[imgNum][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();
        
        // Each rotation is saved and restored separately, so the turret turns only by aimAngle and
        // is drawn over the body.
        g.saveTransform();
        g.rotate(aimAngle, mDrawX, mDrawY);
        g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();
    }
}
