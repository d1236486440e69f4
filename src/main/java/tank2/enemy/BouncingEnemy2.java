/*
 * Moves an enemy that alternates between standing still and moving straight in a random direction,
 * each state lasting a random number of counts. It bounces off blocks and the edges of the play
 * area. myMove switches between the two phases and stores the launch velocity in lastSpeedX and
 * lastSpeedY. isAttackBlocks uses those stored values to step back out of a block and restore a
 * zeroed axis with its sign flipped. myPaint bobs the sprite by one pixel and sets painted, after
 * which myMove advances the bob counter.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;

public final class BouncingEnemy2 extends Enemy
{
    private int timer;
    private boolean painted;
    private int tickCount;
    private double lastSpeedX;
    private double lastSpeedY;
    private double heading;

    public BouncingEnemy2(int x, int y, int type)
    {
        super(111, x, y, type);
        mSizeW = 40;
        mSizeH = 30;
        mMaxW = 36;
        mMaxH = 26;
        mDamage = 111;
        mBrakeRate = 0.2;
        mIsOutReflect = true;
        // A random start between 0 and 129 keeps enemies that spawn together out of step.
        mCount = SKM.getRandom().nextInt(130);
        resetTimer();
        mSpeed = 3.5;
        setGuardRate(10, 0.8);
        setGuardRate(19, 0.7);
        setGuardRate(0, 1.82);
        setGuardRate(14, 1.6);

        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    /** 自分の移動 */
    @Override
    protected final void myMove()
    {
        // タイマー
        if (mPhase == 0)
        {
            // A phase ends once mCount passes timer. mCount is reset and timer redrawn (0 to 139),
            // so each phase gets its own random length.
            if (timer < mCount)
            {
                mPhase = 1;
                mCount = 0;
                resetTimer();
                // The heading is a random whole degree. It is converted to radians for
                // setSpeedByRadian.
                heading = SKM.getRandom().nextInt(360) * (Math.PI / 180);
                setSpeedByRadian(heading, mSpeed);
                lastSpeedX = mSpeedX;
                lastSpeedY = mSpeedY;
            }
        }
        else if (mPhase == 1)
        {
            if (timer < mCount)
            {
                mPhase = 0;
                mCount = 0;
                mSpeedY = 0;
                mSpeedX = 0;
                resetTimer();
            }
        }
        // tickCount only starts counting after the first paint, so the bob begins on screen.
        if (painted)
        {
            tickCount++;
        }
    }

    @Override
    public final int isAttackBlocks(SKMArray blocks)
    {
        // ブロックなど
        if (super.isAttackBlocks(blocks) != -1)
        {
            // 座標を元に戻す
            setXY(SKMUtil.toInt(mX - lastSpeedX), SKMUtil.toInt(mY - lastSpeedY));
            // Any speed component that reads zero after the block hit is restored from its stored
            // value with the sign flipped, so the enemy bounces along that axis.
            if (mSpeedX == 0)
            {
                lastSpeedX = -lastSpeedX;
                mSpeedX = lastSpeedX;
            }
            if (mSpeedY == 0)
            {
                lastSpeedY = -lastSpeedY;
                mSpeedY = lastSpeedY;
            }
        }
        else
        {
            // 画面外にでたら 跳ね返る
            if (mX < 32 + mSizeW / 2 || 608 - (32 + mSizeW / 2) < mX)
            {
                mSpeedX = -mSpeedX;
                lastSpeedX = mSpeedX;
            }
            if (mY < 32 + mSizeH / 2 || 608 - (32 + mSizeH / 2) < mY)
            {
                mSpeedY = -mSpeedY;
                lastSpeedY = mSpeedY;
            }
        }
        // Always -1, whichever branch ran, so a block hit is never reported to the caller.
        return -1;
    }

    private final void resetTimer()
    {
        timer = SKM.getRandom().nextInt(140);
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        // The sprite alternates one pixel down for 3 ticks and one pixel up for 3 ticks.
        int dy = (tickCount % 6 < 3) ? 1 : -1;
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2
                + dy);
        painted = true;
    }
}
