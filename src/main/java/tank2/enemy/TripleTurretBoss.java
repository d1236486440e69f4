/*
 * An enemy tank with three turrets 120 degrees apart that cycles from a short wait into
 * alternating roaming and stationary spinning phases, driven by mPhase and mCount. While roaming
 * it changes heading at random intervals. fireTurrets shoots one bullet per barrel at aimAngle
 * plus 0, 120 and 240 degrees. myPaint draws the hull rotated by bodyAngle and the turret image
 * once per barrel angle. The constructor loads and filters the images and sets spawnType to 506.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

//三連砲塔の戦車（中ボス）
public final class TripleTurretBoss extends SpawnOnDeathEnemy
{
    private double bodyAngle;

    private double aimAngle;

    private int moveInterval;

    public TripleTurretBoss(int type)
    {
        super(700, 304, 152, type);
        mMaxH = 38;
        mMaxW = 38;
        mSizeH = 48;
        mSizeW = 48;
        mDamage = 30;
        mPowerRate = 1.2;
        mBrakeRate = 1.5;
        mSpeed = 1.6;
        bodyAngle = Math.PI / 2;
        aimAngle = Math.PI / 2;
        mBulletType = 43;
        mBulletSpeed = 5.0;
        setShotInfo(40, 1);
        moveInterval = SKM.getRandom().nextInt(40, 100);
        mIsOutReflect = true;
        setGuardRate(12, 0.6);
        setGuardRate(16, 0.7);
        setGuardRate(2, 1.8);
        setGuardRate(18, 1.5);
        spawnType = 506;
        mImages = new SKMImage[4][1];
        // Rows 0–2 take the turret and two hull frames, and row 3 a damaged copy of the turret;
        // each row is then swapped for a filtered copy after the original is released.
        SKMImageLoader.getInstance().loadImages("mine1.png", 0, 0, 48, 48, 1, 3, mImages);
        mImages[3] = getDamagedImage(mImages[0]);
        for (int j = mImages.length - 1; j >= 0; --j)
        {
            SKMImage[] filtered = SKMImageFuncs.getFilteredImage(mImages[j], new SKMRateFilter());
            for (int i = mImages[0].length - 1; i >= 0; --i)
            {
                mImages[j][i].release();
                mImages[j][i] = filtered[i];
            }
        }
    }

    @Override
    protected final void myMove()
    {
        if (mPhase == 0)
        {
            if (30 < mCount)
            {
                mCount = 0;
                mPhase = 1;
            }
        }
        else if (mPhase == 1)
        {
            //動きながら砲塔を自機に向ける
            if (mCount % moveInterval == moveInterval - 1)
            {
                // next runs from -2 to 7. Either negative value, a 2 in 10 chance, heads for the
                // point 304,304. Values 0–7 pick one of eight 45-degree headings, e.g. 3 gives 135
                // degrees.
                int next = SKM.getRandom().nextInt(10) - 2;
                if (next < 0)
                {
                    bodyAngle = getRad(mX, mY, 304.0, 304.0);
                }
                else
                {
                    bodyAngle = next * 45 * Math.PI / 180;
                }
                setSpeedByRadian(bodyAngle, mSpeed);
                moveInterval = SKM.getRandom().nextInt(40, 100);
            }
            aimAngle = getRadToMine(mX, mY);
            if (mCount % 60 == 59)
            {
                fireTurrets();
            }
            if (mCount == 200)
            {
                mCount = 0;
                mPhase = 2;
                // Zeroing the speed leaves the tank still through phase 2, which myPaint shows
                // with the still hull frame.
                mSpeedY = 0;
                mSpeedX = 0;
            }
        }
        else if (mPhase == 2)
        {
            //止まって砲塔を回しながら三方向に撃つ
            aimAngle += Math.PI / 90;
            if (mCount % 10 == 9)
            {
                fireTurrets();
            }
            if (mCount == 240)
            {
                mCount = 0;
                mPhase = 1;
            }
        }
    }

    private final void fireTurrets()
    {
        SKM.getManager().playSound("fire");
        for (int i = 0; i < 3; i++)
        {
            double rad = aimAngle + i * 2 * Math.PI / 3;
            // Each shot starts 24 pixels out along its barrel, half the 48-pixel sprite, so
            // bullets leave from the barrel tips.
            shotByRadian(mX + SKMUtil.toInt(24 * Math.cos(rad)), mY + SKMUtil.toInt(24 * Math.sin(rad)), rad);
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        // A still tank uses hull row 1; a moving one alternates rows 1 and 2, as (mCount%4)/2
        // gives 0,0,1,1.
        int imageIndex = (mSpeedX == 0 && mSpeedY == 0) ? 0 : SKMUtil.toInt((mCount % 4) / 2);
        g.saveTransform();
        g.rotate(bodyAngle, mDrawX, mDrawY);
        g.drawImage(mImages[imageIndex + 1][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();

        for (int i = 0; i < 3; i++)
        {
            g.saveTransform();
            g.rotate(aimAngle + i * 2 * Math.PI / 3, mDrawX, mDrawY);
            g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
            g.restoreTransform();
        }
    }
}
