/*
 * Runs a boss that carries a ring of eight satellite enemies, which it creates and registers
 * itself, and draws its own body as a generated disc with two yellow wedges. While waiting,
 * variants 1 to 3 play an intro: the ring sweeps in, the body fades in, and then phase 0 starts.
 * Phase 0 sways along a figure-eight and fires volleys. Phase 1 flings the ring outward and phase
 * 2 sends the orbs flying, and both then hand over to phase 3, which pulls the ring back in and
 * returns to phase 0. myMove changes spinAngle and orbitRadius and then places the orbs from them,
 * and myPaint reads the same fields to scale the body.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

import tank2.BossCharacter;

public final class OrbBoss2 extends BossCharacter {

    /**
     * Created once in the constructor; index j sits at spinAngle plus j times 45 degrees on the
     * ring.
     */
    private Satellite2[]	orbs;
    private final int orbCount = 8;
    /**
     * Ring rotation in radians; every branch of myMove only ever adds to it.
     */
    private double spinAngle;
    /**
     * Distance from the boss centre to each orb. A negative value puts every orb on the opposite
     * side of the centre, which the variant 1 sweep uses to pass the ring through the boss.
     */
    private double orbitRadius;
    /**
     * Tick count at which phase 0 ends, drawn again each time phase 0 starts.
     */
    private int phaseLength;
    /**
     * Centre of the phase 0 sway, shifted by mAddSpeedX and mAddSpeedY each tick; phase 3 moves
     * homeY to one of two rows.
     */
    private int homeX;
    private int homeY;
    /**
     * Set only here, so only the very first volley of the fight is suppressed.
     */
    private boolean skipFirstShot;
    private final int orbHomeRadius = 60;

    public OrbBoss2(int type) {
        super(1000, 304, 190, type);
        mMaxH = 84;
        mMaxW = 84;
        mSizeH = 80;
        mSizeW = 80;
        mDamage = 20;
        mSpeed = 2.5;
        mBrakeRate = 3.0;
        mIsThroughBlock = true;
        setShotInfo(30, 50);
        mBulletType = 26;
        mBulletSpeed = 5;

        // Every orb starts at (-50, -50) and is added to the manager before the boss runs, so
        // myMove can position all eight from the first tick.
        orbs = new Satellite2[orbCount];
        for (int i = (orbCount - 1); i >= 0; i--) {
            orbs[i] = new Satellite2(-50, -50, 203);
            SKM.getManager().addEnemyToFront(orbs[i]);
        }
        // The intro starts with the ring wide; variant 1 then shrinks it by 10 per tick.
        orbitRadius = 608.0;
        homeX = mX;
        homeY = mY;
        skipFirstShot = true;
        setGuardRate(2, 0.5);
        setGuardRate(4, 2.0);
        setGuardRate(6, 20.0);
        setGuardRate(12, 2.0);

        mImages = new SKMImage[2][1];
        // Builds an 80x80 disc whose alpha fades with squared distance from the centre and whose
        // colour bits are zero. half is 1600, so pixels farther than 40 from the centre are clear.
        // For example, a pixel 20 from the centre has len 400 and alpha 210 times 0.75, about 157.
        int[] data = new int[mSizeW * mSizeH];
        int half = mSizeW * mSizeH / 4;
        int shift = SKMUtil.toInt(mSizeH / 2);
        for (int i = data.length - 1; i >= 0; i--) {
            int dX = (i % mSizeW) - shift;
            int dY = (i / mSizeW) - shift;
            double len = dX * dX + dY * dY;
            if (half < len) {
                data[i] = 0;
            } else {
                int c = SKMUtil.toInt(210.0 * (1 - (len / half))) << 24;
                data[i] = c;
            }
        }
        mImages[0][0] = new SKMImage(data, mSizeW, mSizeH);
        SKMGraphics g = SKM.getManager().getDummyGraphics(mImages[0][0]);
        g.setColor(SKMColor.YELLOW);
        // The two triangles are mirror images about the vertical axis, given relative to the
        // centre; the loop below shifts them to image coordinates, so (-8, 0) becomes (32, 40).
        int[][] poly1 = new int[][]{{-8, -24, -20,}, {0, -14, -2}};
        int[][] poly2 = new int[][]{{8, 24, 20,}, {0, -14, -2}};
        for (int i = 0; i < 3; i++) {
            poly1[0][i] += (mSizeW / 2);
            poly1[1][i] += (mSizeH / 2);
            poly2[0][i] += (mSizeW / 2);
            poly2[1][i] += (mSizeH / 2);
        }
        g.fillPolygon(poly1[0], poly1[1]);
        g.fillPolygon(poly2[0], poly2[1]);
        SKM.getManager().releaseDummyGraphics(g, mImages[0][0]);
        // Row 1 is the damaged look that the paint code picks while isDamaging() is true.
        mImages[1] = getDamagedImage(mImages[0]);
    }

    @Override
    public final void setVariant(int variant) {
        switch (variant) {
            case 2:
                orbitRadius = 608.0;
                break;
            case 3:
                orbitRadius = orbHomeRadius;
                break;
        }
        super.setVariant(variant);
    }

    @Override
    protected final void mySetPhase(int phase) {
        switch (phase) {
            case 0:
                setOrbsAttackable(true);
                orbitRadius = orbHomeRadius;
                mIsThroughAttack = false;
                mIsThroughHoming = false;
                phaseLength = SKM.getRandom().nextInt(600, 700);
                break;
            case 3:
                for (int i = (orbCount - 1); i >= 0; i--) {
                    orbs[i].setMoving(false);
                }
                orbitRadius = 608.0;
                if (SKM.getRandom().nextInt(2) == 0) {
                    homeY = 418;
                } else {
                    homeY = 190;
                }
                setXY(homeX, homeY);
                break;
        }
    }

    @Override
    protected final void myMove() {
        if (waiting) {
            if (variant == 1) {
                // From 608 the radius falls below -608 after 122 ticks (608 - 1220 = -612), and
                // variant 2 follows.
                if (mCount == 1) {
                    SKM.getManager().playSound("rocket");
                }
                spinAngle += 0.1;
                orbitRadius -= 10.0;
                if (orbitRadius < -608.0) {
                    setVariant(2);
                }

            } else if (variant == 2) {
                spinAngle += 0.02;
                // The step grows with mCount, so the ring closes faster and faster until it is
                // under the home radius.
                orbitRadius -= (mCount * 0.2);
                if (orbitRadius < orbHomeRadius) {
                    setVariant(3);
                }
            } else if (variant == 3) {
                if (mCount > (360 - 220)) {
                    spinAngle += 0.05;
                } else {
                    spinAngle += 0.02;
                }
                if (mCount == 360 - 80) {
                    show();
                    setPhase(0);
                }
            }

        } else if (mPhase == 0) {
            // 移動
            homeX += mAddSpeedX;
            homeY += mAddSpeedY;
            spinAngle += 0.05;
            // Sin(t) for x and sin(2t) for y trace a figure-eight; the angle advances one degree
            // per tick, so a loop takes 360 ticks. The x swing is 304 - 80 = 224 pixels either
            // side of homeX, and the y swing is 101.
            int x = homeX + SKMUtil.toInt((304 - mSizeW) * Math.sin(mCount * 0.017453292519943295));
            int y = homeY + SKMUtil.toInt(101 * Math.sin(mCount * 2 * 0.017453292519943295));
            setXY(x, y);
            // Fires on the last tick of each mShotFreq cycle.
            if ((mCount % mShotFreq) == (mShotFreq - 1)) {
                if (skipFirstShot) {
                    skipFirstShot = false;
                } else {
                    // One random angle offset in degrees from nextSignInt(5) is added to the aim
                    // at the player. All six shots share that direction and differ only in
                    // mBulletOption, which runs from 300 down to 0 in steps of 60.
                    double rand = SKM.getRandom().nextSignInt(5) * 0.017453292519943295;
                    double radian = getRadToMine(mX, mY) + rand;
                    for (int j = 5; j >= 0; j--) {
                        mBulletOption = 60 * j;
                        shotByRadian(mX, mY, radian);
                    }
                    SKM.getManager().playSound("fire");
                }
            }
            if (mCount == phaseLength) {
                // Picks phase 1 or 2 with equal odds.
                setPhase(SKM.getRandom().nextInt(2) + 1);
            }
        } else if (mPhase == 1) {
            // For the first 50 ticks the method returns before placing the orbs, so the ring holds
            // still while the body is drawn at full size.
            if (mCount < 50) {
                spinAngle += 0.05;
                return;
            }
            if (mCount < 100) {
                spinAngle += 0.1;
            } else {
                spinAngle += 0.03;
            }
            if (mCount == 100) {
                SKM.getManager().playSound("rocket");
                setOrbsAttackable(false);
                mIsThroughAttack = true;
                mIsThroughHoming = true;
            }
            if (100 < mCount) {
                // Starting from the home radius of 60, the radius passes 1216 after 193 growth
                // ticks, around mCount 293.
                orbitRadius += 6.0;
            }
            if (1216 < orbitRadius) {
                setPhase(3);
            }
        } else if (mPhase == 2) {
            if (mCount < 50) {
                spinAngle += 0.05;
                return;
            }
            if (mCount == 100) {
                SKM.getManager().playSound("rocket");
                setOrbsAttackable(false);
            }
            // Starting from 60, the radius reaches 0 at mCount 69. From then until mCount 99,
            // every tick calls setMoving(true) again, giving each orb a fresh random aim and
            // speed.
            if (mCount < 100) {
                spinAngle += 0.1;
                orbitRadius -= 3.0;
                if (orbitRadius <= 0) {
                    for (int i = (orbCount - 1); i >= 0; i--) {
                        orbs[i].setMoving(true);
                    }
                    mIsThroughAttack = true;
                    mIsThroughHoming = true;
                }
            }
            if (mCount == 300) {
                setPhase(3);
            }
        } else if (mPhase == 3) {
            spinAngle += 0.02;
            orbitRadius -= 4.2;
            // From 608 the radius falls 4.2 per tick and reaches 60 after 131 ticks.
            if (orbitRadius <= orbHomeRadius) {
                setPhase(0);
            }

        }
        // After tick 100 of phase 2, the orbs are no longer pinned to the ring and fly on the
        // speed setMoving gave them.
        if (mPhase == 2) {
            if (100 < mCount) {
                return;
            }
        }
        for (int j = (orbCount - 1); j >= 0; j--) {
            // 0.7853981633974483 is pi over 4, which spaces the eight orbs 45 degrees apart around
            // the boss centre.
            int x = mX + SKMUtil.toInt(orbitRadius * Math.cos(spinAngle + 0.7853981633974483 * j));
            int y = mY + SKMUtil.toInt(orbitRadius * Math.sin(spinAngle + 0.7853981633974483 * j));
            orbs[j].setXY(x, y);
        }

    }

    /**
     * Passes its flag straight to each orb's setThroughAttack.
     */
    private final void setOrbsAttackable(boolean attack) {
        for (int i = (orbCount - 1); i >= 0; i--) {
            orbs[i].setThroughAttack(attack);
        }
    }

//==============================================================================
// 画像を拡大縮小して描画する。
//------------------------------------------------------------------------------
    private static void drawScaledImage(SKMGraphics g, SKMImage img, int x, int y, int width, int height) {
        // resize changes the image object itself. Restoring the original size afterwards is what
        // keeps later unscaled draws of the same image at full size.
        int originalWidth = img.getWidth();
        int originalHeight = img.getHeight();
        img.resize(width, height);
        g.drawImage(img, x, y);
        // 画像を元のサイズに戻す
        img.resize(originalWidth, originalHeight);
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        if (waiting) {
            if (variant == 2) {
                // The body grows as the ring closes. For example, a radius of 70 gives 30, scaled
                // to 80 times 30/60, which is 40 pixels; at a radius of 40 it reaches the full 80.
                int size = SKMUtil.toInt(100.0 - orbitRadius);
                if (1 < size) {
                    size = SKMUtil.toInt(mSizeW * (size / 60.0));
                    drawScaledImage(g, mImages[0][0], mDrawX - size / 2, mDrawY - size / 2, size, size);
                }
            } else if (variant > 2) {
                g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
            }
            return;
        } else if (mPhase == 1) {
            if (mCount < 50) {
                g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
                return;
            }
            if ((50 <= mCount) && (mCount < 100)) {
                // Shrinks linearly from 80 pixels at mCount 50 to 0 at mCount 100; after that,
                // nothing is drawn.
                double shrink = (mCount - 50) / 50.0;
                int size = SKMUtil.toInt(mSizeW * (1 - shrink));
                drawScaledImage(g, mImages[isDamaging() ? 1 : 0][0], mDrawX - size / 2, mDrawY - size / 2, size, size);
                return;
            }
            return;
        } else if (mPhase == 2) {
            if (mCount < 50) {
                g.setColor(SKMColor.WHITE);
                // A white flash that is 80 pixels across at mCount 0 and narrows by 2 pixels per
                // tick.
                int size = 2 * (40 - mCount);
                g.fillOval(mDrawX - size / 2, mDrawY - size / 2, size, size);
                return;
            }
            return;
        } else if (mPhase == 3) {
            // The body reappears once the radius is within 120. For example, a radius of 90 gives
            // r = 1 - 30/60 = 0.5 and a 40-pixel body; sizes of 4 or less are skipped.
            if ((orbitRadius - orbHomeRadius) < orbHomeRadius) {
                double r = orbitRadius - orbHomeRadius;
                r = 1 - r / orbHomeRadius;
                int size = SKMUtil.toInt((mSizeW * r));
                if (4 < size) {
                    drawScaledImage(g, mImages[0][0], mDrawX - size / 2, mDrawY - size / 2, size, size);
                }
            }
            return;
        }
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }

    @Override
    protected final void deadAction() {
        super.deadAction();
        for (int i = (orbCount - 1); i >= 0; i--) {
            orbs[i].die();
        }
    }
}
