/*
 * Enemy drawn as one bold glyph that flies toward the player's ship at a randomly skewed angle,
 * picks a new heading after a random span of frames, sways up and down, and fires with gapShot.
 * myMove drives heading, sway and shots each frame, and myPaint measures the glyph once to fit the
 * hit box to it. Type 124 gets a red "!" with its own bullet and guard rates; other types get a
 * blue "?".
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank2.Enemy;

/**
 * ねらい撃ち
 */
public final class AimingEnemy extends Enemy {

    /**
     * Frames between re-aims, compared against mCount, which aimAndReset sets back to zero.
     */
    private int turnInterval;
    private double bobOffset;
    private final SKMFont font;
    private int textOffsetX;
    private int textOffsetY;

    /**
     * 生成
     * @param x 表示するX座標
     * @param y 表示するY座標
     * @param type 種類
     */
    public AimingEnemy(int x, int y, int type) {
        super(65, x, y, type);

        mSizeW = mMaxW = 28;
        mSizeH = mMaxH = 56;

        mDamage = 20;

        mPowerRate = 1.6;
        mBrakeRate = 0.4;
        mSpeed = 2.8;
        // Reads mSpeed, so it must follow the speed setup above.
        aimAndReset();

        mBulletSpeed = 4.4;
        mBulletType = mType == 124 ? 21 : 28;

        setShotInfo(25, 1);
        mShotType = 2;
        randomizeShotFreq();

        mIsThroughBlock = true;
        mIsNotGoOut = false;
        mIsNotDieOut = true;

        if (mType == 124) {
            setGuardRate(2, 0.6);
            setGuardRate(15, 0.4);
            setGuardRate(8, 1.3);
            setGuardRate(12, 1.7);
        } else {
            setGuardRate(4, 0.5);
            setGuardRate(18, 0.7);
            setGuardRate(10, 1.9);
            setGuardRate(0, 1.7);
        }

        font = new SKMFont(SKMFont.MONOSPACED, SKMFont.BOLD, 52);
    }

    @Override
    protected final void myMove() {
        // bobOffset climbs 0.1 per frame and wraps from above 3 to -3, and each frame adds it to
        // mRealY, so the vertical drift keeps reversing.
        bobOffset += 0.1;
        if (3 < bobOffset) {
            bobOffset = -3;
        }
        mRealY += bobOffset;

        if ((mCount % turnInterval) == 0) {
            aimAndReset();
        }

        gapShot(mX, mY, 40);
    }

    private final void aimAndReset() {
        // Heads at the angle to the player plus a random signed whole-degree offset converted to
        // radians.
        setSpeedByRadian(getRadToMine(mX, mY) + SKM.getRandom().nextSignInt(30) * 0.017453292519943295, mSpeed);
        randomizeTurnInterval();
        randomizeShotFreq();
        mCount = 0;
    }

    private final void randomizeTurnInterval() {
        turnInterval = SKM.getRandom().nextInt(120, 160);
    }

    private final void randomizeShotFreq() {
        mShotFreq = SKM.getRandom().nextInt(80, 120);
    }

    @Override
    // 表示
    protected final void myPaint(SKMGraphics g) {
        setStateColor(g, mType == 124 ? SKMColor.RED : SKMColor.BLUE);
        String c = mType == 124 ? "!" : "?";
        g.setFont(font);
        // 文字の大きさから表示位置と当たり判定を一度だけ決める
        if (textOffsetX == 0) {
            int width = g.stringWidth(c);
            textOffsetX = -width / 2;
            mMaxW = width - 6;
            int height = g.getAscent();
            textOffsetY = height / 2 - 6;
            mMaxH = height - 6;
        }
        g.drawString(c, mDrawX + textOffsetX, mDrawY + textOffsetY);
    }
}
