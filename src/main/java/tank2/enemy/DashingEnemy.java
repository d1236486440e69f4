/*
 * An enemy that repeatedly switches between an idle phase and a pulling phase, each lasting a
 * random 100 to 200 frames. During the pulling phase it adds speed to the player's character
 * toward its own bottom edge, and it draws itself pulsing in width with flickering lines beneath.
 * It calls shotByDegree from its bottom edge every frame in both phases.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public final class DashingEnemy extends Enemy {
    private int phaseTimer;
    private int phaseLength;

    public DashingEnemy(int x, int y, int pType) {
        // The spawn point is halfway between the given point and (304, 304), so x = 0 places it at
        // 152.
        super(80, (x + 304) / 2, (y + 304) / 2, pType);

        mMaxW = 36;
        mMaxH = 66;
        mSizeW = 40;
        mSizeH = 70;

        mBulletSpeed = 4;
        mBulletType = 29;
        mBulletOption = 3;
        setShotInfo(18, 170);
        mShotType = 2;

        mDamage = 15;
        
        mBrakeRate = 0.6;

        phaseLength = SKM.getRandom().nextInt(100, 200);

        setGuardRate(6, 0.2);
        setGuardRate(17, 0.3);
        setGuardRate(8, 1.4);
        setGuardRate(15, 1.4);

        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + pType + ".png");
        mImages[1][0] = getDamagedImage(mImages[0])[0];
    }

    @Override
    protected void myMove() {
        if (mPhase == 0) {
            // The post-increment compares first, so a phase lasts phaseLength + 1 calls before the
            // timer resets and a new length is drawn.
            if (phaseTimer++ == phaseLength) {
                mPhase = 1;
                phaseTimer = 0;
                phaseLength = SKM.getRandom().nextInt(100, 200);
            }
        } else if (mPhase == 1) {
            GameCharacter mine = SKM.getManager().getMine();
            int mineX = mine.getX();
            int mineY = mine.getY();

            // Each term is the sign (-1, 0 or 1) of this enemy's position minus the player's. With
            // the enemy at x 150 and the player at 100, addX is 1, so the player is sped toward
            // the enemy. The vertical term measures from the enemy's bottom edge.
            int addX = Math.abs(mX - mineX) == 0 ? 0 : (mX - mineX) / Math.abs(mX - mineX);
            int addY = Math.abs(mY + mSizeH / 2 - mineY) == 0 ? 0 : (mY + mSizeH / 2 - mineY) / Math.abs(mY + mSizeH / 2 - mineY);

            mine.setAddSpeedXY(addX * 1.5, addY * 1.5);

            if (phaseTimer++ == phaseLength) {
                mPhase = 0;
                phaseTimer = 0;
                phaseLength = SKM.getRandom().nextInt(100, 200);
            }
        }

        shotByDegree(mX, mY + mSizeH / 2, 90);
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        if (mPhase == 1) {
            final int ampW = 10;
            final int DUMMY_DRAW_H = 5;

            // phaseTimer is taken as degrees, so the width swings between 30 and 50. The scale
            // factor therefore ranges from 0.75 to 1.25, and a timer of 90 gives 50/40 = 1.25.
            double range = Math.sin(phaseTimer * 0.017453292519943295);
            double tmpWidth = mSizeW + ampW * range;

            g.saveTransform();

            // Translating to the draw point before scaling and back after keeps the stretch
            // centered on the enemy instead of on the origin.
            g.translate(mDrawX, mDrawY);
            double xScale = tmpWidth / mSizeW;
            g.scale(xScale, 1);
            g.translate(-mDrawX, -mDrawY);

            g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
            g.restoreTransform();

            g.setColor(SKMColor.BLACK);
            final int x_line = 3;
            final int len = 2;
            final int span = 7;

            int t = SKMUtil.toInt(phaseTimer / 3) % 3;
            int y1 = mDrawY + mSizeH / 2 + DUMMY_DRAW_H;

            switch (t) {
                default:
                case 0: {
                    g.drawLine(mDrawX, y1 + 12, mDrawX, y1 + 12 + 5);
                    g.drawLine(mDrawX + x_line + 10, y1 + 12 - len, mDrawX + x_line + 11, y1 + 12 - len + 4);
                    g.drawLine(mDrawX - x_line - 10, y1 + 12 - len, mDrawX - x_line - 11, y1 + 12 - len + 4);
                    break;
                }
                case 1: {
                    g.drawLine(mDrawX, y1, mDrawX, y1 + 5);
                    g.drawLine(mDrawX + x_line, y1 - len, mDrawX + x_line + span / 2, y1 - len + 4);
                    g.drawLine(mDrawX - x_line, y1 - len, mDrawX - x_line - span / 2, y1 - len + 4);
                    break;
                }
                case 2: {
                    break;
                }
            }
        } else {
            g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        }
    }
}
