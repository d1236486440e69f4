/*
 * Moves a boss back and forth along a tilted straight line around the point (304, 304) and draws
 * it as a two-tone spinning disc whose shading follows a phase `angle`. A companion RotatingBlades
 * enemy is created with it and registered with the manager. Its energy decides the boss's phase:
 * while it lasts, phase 0 fires bursts and diagonal volleys. Once it reaches zero, phase 1
 * switches to vertical bobbing with aimed corner shots. While waiting to revive, the boss fades
 * the blade outline up and back down. It then fades its own body in before fighting resumes.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;

public final class RotatingBladeBoss extends BossCharacter {

    /**
     * Phase of the oscillation in radians, kept within 0 to 2π in phase 0, and also used to pick
     * the disc shading.
     */
    private double angle;
    private RotatingBlades blades;
    /**
     * Angle of the line the boss slides along in phase 0, about -0.26 rad.
     */
    private final double tilt;
    private final int radius;

    public RotatingBladeBoss(int pType) {
        super(800, 1, 1, pType);

        mSizeW = 40;
        mSizeH = 40;
        
        mMaxW = 36;
        mMaxH = 36;

        mDamage = 40;
        mBrakeRate = 30;

        mIsThroughBlock = true;

        mBulletType = 38;
        mBulletSpeed = 7;
        setShotInfo(20, 120);

        setGuardRate(4, 0.5);
        setGuardRate(17, 0.5);
        setGuardRate(10, 2);
        setGuardRate(19, 2);

        blades = new RotatingBlades(204, this);
        SKM.getManager().addEnemy(blades);
        tilt = -0.2617993877991494;
        radius = 5 * 52;
    }
    
    /**
     * Counts shots up to 3, then back down to 0 while `bursting` holds fire.
     */
    private int burstCount;
    /**
     * Alpha for the body, raised by one per call while reviving until it reaches 255.
     */
    private int fadeAlpha;
    private boolean bursting;

    @Override
    protected void myMove() {
        // Position tracks `angle` in phase 0, and also during revival once variant has passed 1.
        if ((!waiting && mPhase == 0) || (waiting && 1 < variant)) {
            angle += 0.013962634015954637;
            if (2 * Math.PI < angle) {
                angle -= 2 * Math.PI;
            }

            // The projected distance along the tilted line. For example, at angle 0 it is 260,
            // giving an offset of about (251, -67) from the center.
            int r = SKMUtil.toInt(radius * Math.cos(angle));
            int ex = SKMUtil.toInt(r * Math.cos(tilt));
            int ey = SKMUtil.toInt(r * Math.sin(tilt));
            setXY(ex + 304, ey + 304);
        }

        if (waiting) { // 復活待ち
            if (variant == 1) { // 復活直前
                blades.addStrokeAlpha(2);
                if (255 == blades.getStrokeAlpha()) {
                    setVariant(2);
                }
            } else if (variant == 2) { // 復活中
                blades.addStrokeAlpha(-8);
                blades.stepFireAlpha(1);
                fadeAlpha++;
                if (255 <= fadeAlpha) {
                    fadeAlpha = 255;
                    // The revival ends here, once the body is fully opaque.
                    blades.clearOutline(false);
                    show();
                    setPhase(0);
                }
            }
        } else { // 戦闘中
            if (mPhase == 0) {
                if (mCount % mShotFreq == mShotFreq - 1) {
                    // Three firing ticks alternate with three silent ticks: `burstCount` climbs 1,
                    // 2, 3, then falls 2, 1, 0.
                    if (bursting) {
                        burstCount--;
                        if (burstCount == 0) {
                            bursting = false;
                        }
                    } else {
                        gapShot(20);
                        burstCount++;
                        if (burstCount == 3) {
                            bursting = true;
                        }
                    }
                }
                
                int time = mCount % 300;
                // Within each 300-call cycle this fires at times 239, 258, 277 and 296.
                if (220 < time && (time - 220) % 19 == 0) {
                    // The shot rate and bullet type are swapped for this one shot only and
                    // restored afterwards, so regular fire keeps its own settings.
                    int shotFreq = mShotFreq;
                    mShotFreq = 1;
                    int orgType = mBulletType;
                    mBulletType = 39;

                    SKMRandomTool r = SKM.getRandom();
                    shotByRadian(608 + r.nextInt(456), -608 + r.nextInt(456), 2.356194490192345);
                    mBulletType = orgType;
                    mShotFreq = shotFreq;
                }

                if (blades.getEnergy() == 0) {
                    setPhase(1);
                    mShotFreq = 42;
                    // Restarts the phase so that `radius * cos(angle) + 304` equals the current
                    // mY, which keeps the vertical motion from jumping.
                    angle = Math.acos((mY - 304) / (double) radius);
                }
            } else if (mPhase == 1) {
                gapShot(34);

                angle += 0.031415926535897934;
                int r = SKMUtil.toInt(radius * Math.cos(angle));
                setXY(mX , r + 304);

                int time = mCount % 250;
                // Fires at times 212, 224, 236 and 248 of each 250-call cycle.
                if (200 < time && (time - 200) % 12 == 0) {
                    int shotFreq = mShotFreq;
                    mShotFreq = 1;
                    int orgType = mBulletType;
                    mBulletType = 39;

                    // Positive offsets are moved past 608, so the origin lies beyond the low or
                    // high edge of each axis, and the bullet is aimed at (304, 304).
                    int tx = SKM.getRandom().nextSignInt(150);
                    if (tx > 0) {
                        tx += 608;
                    }
                    int ty = SKM.getRandom().nextSignInt(150);
                    if (ty > 0) {
                        ty += 608;
                    }
                    double rad = getRad(tx, ty, 304.0, 304.0);
                    gapShot(tx, ty, rad, 30);

                    mBulletType = orgType;
                    mShotFreq = shotFreq;
                }
            }
        }
    }

    @Override
    protected void deadAction() {
        super.deadAction();

        // Takes the blades down with the boss if they still have energy.
        if (0 < blades.getEnergy()) {
            blades.die();
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        // While the blades live, the body is not drawn during the back half of the cycle.
        if (0 < blades.getEnergy() && Math.PI < angle) {
            return;
        }
        paintBlades(g);
    }
    
    public void paintBlades(SKMGraphics g) {
        if (blades.getEnergy() == 0) { // ブレードを失っていたら
            setStateColor(g, 0, 50, 80, 255);
            g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
        } else {
            g.saveTransform();
            
            // Rotating by `tilt` about the body lines the shading up with the path of motion.
            g.rotate(tilt, mDrawX, mDrawY);
            
            if (angle < Math.PI) {
                final int end;
                final int bright;
                final int plusW;
                if (angle < Math.PI / 2) {
                    end = 270;
                    bright = 89;
                    // The inner arc's width tracks the phase. For example, at angle π/4 it is 20,
                    // half of mSizeW.
                    plusW = SKMUtil.toInt(mSizeW * angle / (Math.PI / 2));
                } else {
                    end = 90;
                    bright = 269;
                    plusW = SKMUtil.toInt(mSizeW * (1 - ((angle - (Math.PI / 2)) / (Math.PI / 2))));
                }
                
                setStateColor(g, 0, 180, 220, fadeAlpha);
                g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
                setStateColor(g, 0, 50, 80, fadeAlpha);
                g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, end, 180);
                // Sweeps 182 degrees, 2 more than the half-disc, drawn as a narrower ellipse to
                // suggest a turning face.
                g.fillArc(mDrawX - plusW / 2, mDrawY - mSizeH / 2, plusW, mSizeH, bright, 180 + 2);
            } else {
                final int end;
                final int bright;
                final int plusW;
                if (angle < 3 * Math.PI / 2) {
                    end = 270;
                    bright = 89;
                    plusW = SKMUtil.toInt(mSizeW * (angle - Math.PI) / (Math.PI / 2));
                } else {
                    end = 90;
                    bright = 269;
                    plusW = SKMUtil.toInt(mSizeW * (1 - ((angle - 3 * Math.PI / 2) / (Math.PI / 2))));
                }
                
                // The back half of the cycle swaps the light and dark colors of the front half.
                setStateColor(g, 0, 50, 80, fadeAlpha);
                g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
                setStateColor(g, 0, 180, 220, fadeAlpha);
                g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, end, 180);
                g.fillArc(mDrawX - plusW / 2, mDrawY - mSizeH / 2, plusW, mSizeH, bright, 180 + 2);
            }
            
            g.restoreTransform();
        }
    }

    /**
     * Exposes the phase so other code can follow the boss's cycle.
     */
    public double getAngle() {
        return angle;
    }
}
