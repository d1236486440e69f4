/*
 * Runs a wide tank boss that slides along a row, bouncing off side walls and spraying bullets.
 * While waiting, variant 1 drops it in with wall bounces, variant 2 drives it to x 304, and
 * variant 3 waits before revealing it in phase 0. Phase 0 slides and fires, phase 1 also moves
 * vertically, phase 2 rams the walls and pushes the player, and phase 3 stops, shakes, then sprays
 * heavily. Each phase chooses the next at random. reverseAtWall carries the shared facingLeft
 * state and is the only place that turns the tank around.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;

public final class SideTank extends BossCharacter {

    /**
     * Direction of the horizontal acceleration, flipped by reverseAtWall on each wall hit.
     */
    private boolean facingLeft;

    public SideTank(int type) {
        super(800, 304, -300, type);
        mMaxH = 44;
        mMaxW = 126;
        mSizeH = 80;
        mSizeW = 126;
        mDamage = 40;
        mBrakeRate = 10.0;
        mIsThroughBlock = true;
        setShotInfo(30, 1);

        setGuardRate(6, 0.5);
        setGuardRate(14, 0.5);
        setGuardRate(8, 2.0);

        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + mType + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    @Override
    public final void setVariant(int variant) {
        switch (variant) {
            case 2:
                mSpeedY = 0;
                mSpeedX = 0;
                break;
            case 3:
                mSpeedX = 0;
                break;
        }
        super.setVariant(variant);
    }

    @Override
    public final void setPhase(int phase) {
        switch (phase) {
            case 0:
                mShotFreq = 20;
                break;
            case 1:
                mShotFreq = 60;
                mSpeedY = 0.2 + SKM.getRandom().nextInt(30) / 10.0;
                if (mY > 304) {
                    mSpeedY = -mSpeedY;
                }

                break;
            case 2:
                mShotFreq = 1;
                break;
            case 3:
                mSpeedX = mSpeedY = 0;
                mShotFreq = 5;
                break;
        }
        super.setPhase(phase);
    }

    @Override
    protected final void myMove() {
        if (waiting) {
            if (variant == 1) {
                // Falls only while moving faster than 0.4 sideways.
                if (0.4 < Math.abs(mSpeedX)) {
                    mSpeedY = 1.2;
                } else {
                    mSpeedY = 0;
                }
                if (reverseAtWall()) {
                    SKM.getManager().playSound("doon");
                    SKM.getManager().setScreenShake(true);
                    if (mY > 0) {
                        for (int i = 0; i < 4; i++) {
                            fireSpread(270, 4, 10);
                        }
                    }
                    // Bounces continue until a wall hit happens below y 121, which ends the drop.
                    if (mY > 121) {
                        setVariant(2);
                    }
                }
            } else if (variant == 2) {
                if (mCount > 30 && Math.abs(mSpeedX) < 3.4) {
                    if (facingLeft) {
                        mSpeedX -= 0.1;
                    } else {
                        mSpeedX += 0.1;
                    }
                }
                // When the tank crosses x 304 in its direction of travel, it is snapped exactly to
                // 304 before variant 3.
                if ((facingLeft && mX < 304) || (!facingLeft && mX > 304)) {
                    mRealX = 304.0;
                } else {
                    //変化なし
                    return;
                }
                setVariant(3);
            } else if (variant == 3) {
                // Revealed and started at mCount 120.
                if (mCount == 360 / 3) {
                    show();
                    setPhase(0);
                }
            }
            return;//variantの処理が終わったところで戻る
        }
        //待機中の処理は終わり
        if (mPhase == 0) {
            // reverseAtWall adds 0.1 per call with no cap, so the tank speeds up each tick until
            // it hits a wall.
            reverseAtWall();
            fireSpread(270, 7, 10);
            if (mCount == 240) {
                int phase = SKM.getRandom().nextInt(3) + 1;
                setPhase(phase);
            }
            return;
        } else if (mPhase == 1) {
            reverseAtWall();
            fireSpread(270, 7, 20);
            // Stops at y 456 when moving down the screen or y 152 when moving up, or after 400
            // ticks. The next phase is drawn from 0 to 2 with 1 replaced by 3, so it is 0, 2 or 3.
            if ((0 < mSpeedY && 456 < mY)
                    || (mSpeedY < 0 && mY < 152)
                    || mCount > 400) {
                mSpeedY = 0.0;
                int phase = SKM.getRandom().nextInt(3);
                if (phase == 1) {
                    phase = 3;
                }
                setPhase(phase);
            }
            return;
        } else if (mPhase == 2) {
            if (reverseAtWall()) {
                SKM.getManager().playSound("doon");
                SKM.getManager().setScreenShake(true);
                fireSpread(270, 7, 10);
                fireSpread(270, 7, 10);
                fireSpread(270, 7, 10);
                fireSpread(270, 7, 10);
                // The push on the player is -6 after hitting the right wall (mX above 304) and +6
                // after the left.
                if (mX > 304) {
                    SKM.getManager().getMine().addAddSpeed(-6, 0);
                } else {
                    SKM.getManager().getMine().addAddSpeed(+6, 0);
                }
            }
            if (mCount > 500) {
                mSpeedY = 0;
                mSpeedX = 0;
                // Replacing 2 with 3 makes the next phase 0, 1 or 3.
                int phase = SKM.getRandom().nextInt(3);
                if (phase == 2) {
                    phase = 3;
                }
                setPhase(phase);
            }
            return;
        } else if (mPhase == 3) {
            // Stands still for 80 ticks, jitters 6 pixels each way for the next 90, then sprays
            // until mCount 420.
            if (mCount < 80) {
                return;
            }
            if (mCount < 170) {
                double shake = (mCount % 2 == 0) ? (+6.0) : (-6.0);
                mRealX += shake;
                return;
            }
            if (mCount < (60 + 360)) {
                int spd = 8 + SKM.getRandom().nextSignInt(4);
                fireSpread(270, spd, 30);
                return;
            }
            setPhase(SKM.getRandom().nextInt(3));
            return;
        }
    }

    /**
     * Accelerates 0.1 toward facingLeft on each call. The limits are 32 + 63 = 95 and 608 - 95 =
     * 513. Past either one the tank is clamped back, stopped, turned around, and true is returned
     * so callers can react to the hit.
     */
    private final boolean reverseAtWall() {
        if (facingLeft) {
            mSpeedX -= 0.1;
        } else {
            mSpeedX += 0.1;
        }

        if (mX < 32 + mSizeW / 2 || (608 - (32 + mSizeW / 2)) < mX) {

            if (mX < 32 + mSizeW / 2) {
                mRealX = 32 + mSizeW / 2;
            } else {
                mRealX = (608 - (32 + mSizeW / 2));
            }
            mSpeedX = 0;
            facingLeft = !facingLeft;
            return true;
        }
        return false;
    }

      /**
       * Fires one bullet from the tank's top edge (mY - 40) at an angle between 270 - spread and
       * 270 + spread - 1 degrees; for spread 10 that is 260 to 279. The speed gets a random signed
       * offset of nextSignInt(30) tenths, and the type is 34 on a one-in-four draw, otherwise 33.
       */
      private final void fireSpread(int degree, double speed, int spread) {
        SKMRandomTool rand = SKM.getRandom();
        double spd = speed + rand.nextSignInt(30) / 10.0;
        mBulletSpeed = spd;
        mBulletType = rand.nextInt(4) == 0 ? 34 : 33;
        shotByDegree(mX, mY - mSizeH / 2, 270 + rand.nextInt(2 * spread) - spread);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        int offX = mDrawX;
        int offY = mDrawY + 13;
        g.saveTransform();
        // The body tilts 2 degrees per unit of horizontal speed, against its direction; at speed 3
        // that is -6 degrees, around a point 13 pixels below the centre.
        double angle = -(mSpeedX * 2) * 0.017453292519943295;
        g.rotate(angle, offX, offY);
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 118, mDrawY - 73);
        g.restoreTransform();

        //キャタピラ
        int rad = SKMUtil.toInt(mSizeW * 2 / 3 / 3);
        setStateColor(g, 70, 70, 70, 255);
        g.saveStroke();
        g.setStroke(8.0F);
        g.drawOval(offX - rad, offY - rad, rad * 2, rad * 2);
        g.restoreStroke();
        setStateColor(g, SKMColor.BLACK);
        // mDrawX modulo 28 is used as an angle in radians, so the spokes turn as the tank moves
        // sideways.
        double angle2 = mDrawX % rad;
        // Six lines through the centre, 30 degrees apart, give twelve spoke ends around the wheel.
        for (int i = 0; i < 6; i++) {
            double rad2 = (i * 0.5235987755982988) - angle2;
            int px = SKMUtil.toInt(rad * Math.cos(rad2));
            int py = SKMUtil.toInt(rad * Math.sin(rad2));
            g.drawLine(offX + px, offY + py, offX + -px, offY + -py);
        }
    }
}
