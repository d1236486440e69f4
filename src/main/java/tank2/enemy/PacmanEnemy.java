/*
 * Moves a shape-drawn enemy in bursts. It starts at a random speed along a random multiple of 15°,
 * slows by 0.04 per move, and on reaching zero picks a new speed and heading and fires. myMove
 * keeps the previous velocity so it can spot a sign flip and turn the heading by 180°. myMove also
 * advances animAngle, which myPaint uses to draw three nested half-ellipses around a fixed eye,
 * each with a width that follows the absolute value of cos(animAngle).
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;

public final class PacmanEnemy extends Enemy
{
    private double angle;
    private double animAngle;
    
    /**
     * The velocity at the end of the previous move, compared at the next move to detect a
     * reversal.
     */
    private double prevSpeedX;
    private double prevSpeedY;

    /**
     * パックマン型の敵
     * 
     * @param x
     *            座標
     * @param y
     *            座標
     * @param type
     *            種類
     */
    public PacmanEnemy(int x, int y, int type)
    {
        super(62, x, y, type);
        mMaxW = 52;
        mMaxH = 42;
        mSizeW = 60;
        mSizeH = 50;
        mBulletSpeed = 3.4;// 弾の速度
        mBulletType = 25;// 弾の種類
        mShotType = 2;// 弾を撃つ種類
        setShotInfo(15, 1);// 弾発射情報設定
        mDamage = 18;// ダメージ
        mPowerRate = 1.2; // パワーレート
        mSpeed = (double) SKM.getRandom().nextInt(20, 40) / 10; // スピード
        // One of 24 headings spaced 15° apart, from 0° to 345°.
        angle = SKM.getRandom().nextInt(24) * 15.0 * (Math.PI / 180);
        mBrakeRate = 0.2; // ブレーキ率
        mIsOutReflect = true; // 画面外にでたら 跳ね返る
        setGuardRate(2, 2);
    }

    /** 自分の移動 */
    @Override
    protected final void myMove()
    {
        // 進行方向変わったら，移動方向変える．
        if (prevSpeedX < 0 && 0 < mSpeedX || 0 < prevSpeedX && mSpeedX < 0
         || prevSpeedY < 0 && 0 < mSpeedY || 0 < prevSpeedY && mSpeedY < 0)
        {
            angle += Math.PI;
        }

        // 減速
        mSpeed -= 0.04;
        if (mSpeed < 0)
        {
            mSpeed = 0;
        }
        setSpeedByRadian(angle, mSpeed);
        prevSpeedX = mSpeedX;
        prevSpeedY = mSpeedY;
        // スピード0になれば方向転換
        if (mSpeed == 0)
        {
            mSpeed = (double) (SKM.getRandom().nextInt(20, 40)) / 10; // スピード
            angle = SKM.getRandom().nextInt(24) * 15.0 * (Math.PI / 180);
            shot();
        }
        // パックマンアニメーション
        animAngle += Math.PI / 45;
        if (2 * Math.PI < animAngle)
        {
            animAngle -= 2 * Math.PI;
        }

    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        // Integer halves of mSizeW 60 give maximum half-widths of 30 for red, 22 for orange and 15
        // for yellow. All three shrink to 0 at animAngle PI/2 and 3PI/2.
        int rx = Math.abs(SKMUtil.toInt(mSizeW / 2 * Math.cos(animAngle)));
        int ox = Math.abs(SKMUtil.toInt(mSizeW * 3 / 8 * Math.cos(animAngle)));
        int yx = Math.abs(SKMUtil.toInt(mSizeW / 4 * Math.cos(animAngle)));
        // 赤
        if (Math.PI <= animAngle)
        {
            int rot = (3.0 * Math.PI / 2 < animAngle) ? +90 : +270;
            setStateColor(g, 255, 0, 0, 255);
            g.fillArc(mDrawX - rx, mDrawY - mSizeH / 2, rx * 2, mSizeH, rot, 180);
        }
        // オレンジ
        if (animAngle <= Math.PI)
        {
            // rot picks which half of the ellipse is filled. Orange adds 180 so it opens opposite
            // to red and yellow.
            int rot = (Math.PI / 2 < animAngle) ? +270 : +90;
            setStateColor(g, 255, 180, 0, 255);
            g.fillArc(mDrawX - ox, mDrawY - mSizeH * 3 / 8, ox * 2, mSizeH * 3 / 4, rot + 180, 180);
        }
        // 黄色
        if (Math.PI <= animAngle)
        {
            int rot = (3.0 * Math.PI / 2 < animAngle) ? +90 : +270;
            setStateColor(g, 255, 255, 0, 255);
            g.fillArc(mDrawX - yx, mDrawY - mSizeH / 4, yx * 2, mSizeH / 2, rot, 180);
        }
        // 目
        setStateColor(g, 180, 255, 180, 255);
        g.fillOval(mDrawX - 5, mDrawY - 5, 10, 10);

        // 赤
        if (animAngle < Math.PI)
        {
            int rot = (Math.PI / 2 < animAngle) ? +270 : +90;
            setStateColor(g, 255, 0, 0, 255);
            g.fillArc(mDrawX - rx, mDrawY - mSizeH / 2, rx * 2, mSizeH, rot, 180);
        }
        // オレンジ
        if (Math.PI < animAngle)
        {
            int rot = (3.0 * Math.PI / 2 < animAngle) ? +90 : +270;
            setStateColor(g, 255, 180, 0, 255);
            g.fillArc(mDrawX - ox, mDrawY - mSizeH * 3 / 8, ox * 2, mSizeH * 3 / 4, rot + 180, 180);
        }
        // 黄色
        if (animAngle < Math.PI)
        {
            int rot = (Math.PI / 2 < animAngle) ? +270 : +90;
            setStateColor(g, 255, 255, 0, 255);
            g.fillArc(mDrawX - yx, mDrawY - mSizeH / 4, yx * 2, mSizeH / 2, rot, 180);
        }

    }
}
