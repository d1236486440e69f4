/*
 * Boss body that carries two AlternatingTurret enemies and steps through an entry phase, a waiting
 * phase and a movement phase. The constructor registers both turrets with the manager. myMove pins
 * them at fixed offsets from the body every frame, mirrors the body's damage flash onto them and
 * starts them only when the movement phase begins. Damage is ignored until then, and deadAction
 * kills both turrets along with the body.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;

public final class TwinTurretBoss extends SpawnOnDeathEnemy
{

    private AlternatingTurret leftTurret;
    private AlternatingTurret rightTurret;

    private int targetX;
    private int targetY;

    public TwinTurretBoss(int type)
    {
        super(900, 304, 304, type);
        mMaxW = 38;
        mMaxH = 100;
        mSizeW = 46;
        mSizeH = 100;
        mDamage = 30;
        mBrakeRate = 10;
        mSpeed = 2.2;

        // The turrets sit 43 pixels left and right of the center and 8 pixels up; myMove reapplies
        // these offsets each frame so the turrets follow the body.
        leftTurret = new AlternatingTurret(mX - 43, mY - 8, 200);
        rightTurret = new AlternatingTurret(mX + 43, mY - 8, 200);

        SKM.getManager().addEnemyToFront(leftTurret);
        SKM.getManager().addEnemyToFront(rightTurret);

        setGuardRate(8, 0.4);
        setGuardRate(18, 0.3);
        setGuardRate(10, 1.8);
        setGuardRate(15, 2);
        spawnType = 503;
        mImages = new SKMImage[2][];
        mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + type + ".png", 0, 0,
                46, 100)[0];
        mImages[1] = getDamagedImage(mImages[0]);

    }

    protected final void myMove()
    {
        leftTurret.setXY(mX - 43, mY - 8);
        rightTurret.setXY(mX + 43, mY - 8);
        // Only whether the body is flashing is passed on, as 0 or 1, so the turrets flash with it.
        leftTurret.setDamageCount(mDamageCount > 0 ? 1 : 0);
        rightTurret.setDamageCount(mDamageCount > 0 ? 1 : 0);
        if (mPhase == 0)
        {
            // 登場
            if (mEnergy < mMaxEnergy)
            {
                // 登場完了
                mCount = 0;
                // On leaving phase 0, energy is refilled, and the phase 1 wait is timed from the
                // cleared mCount.
                mEnergy = mMaxEnergy;
                mPhase = 1;
            }
        }
        else if (mPhase == 1)
        {
            // 登場後の待ち時間
            if (120 < mCount)
            {
                mCount = 0;
                // After more than 120 frames of waiting, the movement phase starts and both
                // turrets are switched to their phase 1.
                mPhase = 2;
                leftTurret.setPhase(1);
                rightTurret.setPhase(1);
            }
            // Energy is held at maximum on every waiting frame.
            mEnergy = mMaxEnergy;
        }
        else
        {
            // 移動モード
            if (500 < mCount)
            {
                // Four corner points at 120 and 488, plus the center 304,304, the same position
                // passed to the constructor.
                int p[][] = {
                    {
                        120, 120
                    }, //
                    {
                        488, 120
                    }, //
                    {
                        304, 304
                    }, //
                    {
                        120, 488
                    }, //
                    {
                        488, 488
                    }
                };
                int i = SKM.getRandom().nextInt(5);
                targetX = p[i][0];
                targetY = p[i][1];
                // Velocity is set once toward the chosen point and kept until the next pick, more
                // than 500 frames later.
                setSpeedByRadian(getRad(mX, mY, targetX, targetY), mSpeed);
                mCount = 0;
            }
            // Each axis stops on its own once it is within one step of the target; e.g. at speed
            // 2.2, mX 303 against targetX 304 differs by 1, so horizontal motion stops.
            if (Math.abs(mX - targetX) < mSpeed)
            {
                mSpeedX = 0;
            }
            if (Math.abs(mY - targetY) < mSpeed)
            {
                mSpeedY = 0;
            }
        }
    }

    @Override
    protected final void onDamage(int damage, int dx, int dy)
    {
        // Damage reaches the base class only in phase 2 and above, so the boss cannot be hurt
        // while entering or waiting.
        if (1 < mPhase)
        {
            super.onDamage(damage, dx, dy);
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        SKMColor color;
        if (mPhase == 0)
        {
            color = new SKMColor(0, 0, 0);
        }
        else if (mPhase == 1)
        {
            // The green channel rises with mCount, up to about 120 before phase 2 begins, so the
            // eye brightens during the wait.
            color = new SKMColor(0, mCount, 0);
        }
        else
        {
            color = new SKMColor(0, 120, 0);
        }
        g.setColor(color);
        g.fillOval(mDrawX - 5, mDrawY - 10 - 5, 10, 10);
        g.setColor(color.brighter());
        g.fillOval(mDrawX - 3, mDrawY - 10 - 3, 3, 3);
    }

    @Override
    protected final void deadAction()
    {
        // The turrets are separate enemies, so they are killed explicitly after the body's own
        // death handling.
        super.deadAction();
        leftTurret.die();
        rightTurret.die();
    }
}
