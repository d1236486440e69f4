/*
 * Runs a fixed turret that faces left or right depending on spawn order and fires on a cycle that
 * alternates between two intervals. The constructor picks the side from a shared counter, builds
 * upright and tilted images (mirrored for one side) and sets the first interval. myMove raises a
 * firing flag just before each shot, lowers it 20 counts later and swaps the interval after every
 * shot. myPaint uses that flag and the side to choose the tilted image and its offset.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import tank2.Enemy;

public final class AlternatingTurret extends Enemy
{

    /**
     * Shared by all turrets. Its parity gives each new turret's side. It wraps at 10, which is
     * even, so the alternation carries on across the wrap: 9 gives side 1, then 0 gives side 0.
     */
    private static int spawnCount = 0;
    private boolean firing;
    private int side;

    public AlternatingTurret(int x, int y, int type)
    {
        super(20, x, y, 200);
        mSizeH = 54;
        mSizeW = 54;
        mMaxH = 44;
        mMaxW = 44;
        // ダメージ
        mDamage = 20;
        // バレット速度
        mBulletSpeed = 0.70;
        mBulletType = 23;
        mBrakeRate = 10; // ブレーキ率
        mIsNotDieOut = true;
        mIsNoDamage = true;
        mIsNoRemain = true;
        mIsThroughHoming = true;
        side = spawnCount++ % 2;
        // Side 0 starts with 150 and side 1 with 300, so neighbouring turrets begin out of step.
        setShotInfo(2, 150 * (side + 1));
        if (10 <= spawnCount)
        {
            spawnCount = 0;
        }
        mImages = new SKMImage[2][2];
        SKMImage orgimg = new SKMImage("enemy" + 200 + ".png");
        SKMColor bgColor = SKMColor.BLACK;
        SKMImage rotimg = SKMImageFuncs
                .getRotatedImageByRadian(orgimg, -Math.PI / 4, bgColor, bgColor, SKM.getManager());
        if (side == 0)
        {
            mImages[0][0] = orgimg;
            mImages[0][1] = rotimg;
        }
        else
        {
            // Side 1 keeps only mirrored copies, so the unmirrored sources are released. Side 0
            // keeps them as its images.
            mImages[0][0] = SKMImageFuncs.getReversedImage(orgimg, 0);
            mImages[0][1] = SKMImageFuncs.getReversedImage(rotimg, 0);
            orgimg.release();
            rotimg.release();
        }
        mImages[1] = getDamagedImage(mImages[0]);
    }

    protected final void myMove()
    {
        if (mPhase == 1)
        {
            if (mCount == 20)
            {
                firing = false;
            }
            else if (mCount == mShotFreq - 2)
            {
                firing = true;
            }
            if (gapShot(mX, mY + 30, 20))
            {
                // 発射
                mShotFreq = (mShotFreq == 150) ? 300 : 150;
                mCount = 0;
            }
        }
    }

    @Override
    public final void setPhase(int phase)
    {
        mPhase = phase;
    }

    public final void setDamageCount(int count)
    {
        mDamageCount = count;
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        int offsetX = 0;
        int offsetY = 0;
        // While firing, the sprite shifts 10 px toward its side and 8 px down. The -27 centres the
        // 54 px image.
        if (firing)
        {
            if (side == 0)
            {
                offsetX = 10;
            }
            else
            {
                offsetX = -10;
            }
            offsetY = 8;
        }
        g.drawImage(mImages[isDamaging() ? 1 : 0][firing ? 1 : 0], mDrawX + offsetX - 27,
                mDrawY + offsetY - 27);
    }
}
