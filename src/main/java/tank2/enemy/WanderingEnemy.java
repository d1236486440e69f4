/*
 * Implements a slow enemy that either picks a new heading or stops every 140 ticks, re-rolls its
 * fire rate every 220 ticks, and shoots through gapShot on every tick. Its sprites form two rows,
 * normal and damaged, of four frames each: two source frames and their reversed copies. This lets
 * myPaint face the player and alternate frames.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMImageLoader;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;

public final class WanderingEnemy extends Enemy
{
    public WanderingEnemy(int px, int py, int type)
    {
        super(150, px, py, type);
        mMaxH = 38;
        mMaxW = 38;
        mSizeH = 44;
        mSizeW = 44;
        mBulletSpeed = 2.5;
        // Stage 8 uses bullet type 51; every other stage uses 22.
        mBulletType = SKM.getManager().getStage() != 8 ? 22 : 51;
        setShotInfo(20, SKM.getRandom().nextInt(80, 200));
        mShotType = 2;
        mSpeed = 1.2;
        mDamage = 10;
        setGuardRate(2, 0.2);
        setGuardRate(15, 0.4);
        setGuardRate(4, 1.3);
        setGuardRate(19, 1.4);
        mIsOutReflect = true;
        
        mImages = new SKMImage[2][];
        mImages[0] = new SKMImage[4];
        SKMImageLoader loader = SKMImageLoader.getInstance();
        SKMImage images[] = loader.loadImages("enemy" + type + ".png", 0, 0, 48, 48)[0];
        mImages[0][0] = images[0];
        mImages[0][1] = images[1];
        // Frames 2 and 3 are reversed copies of frames 0 and 1; myPaint uses them when the player
        // is to the right.
        mImages[0][2] = SKMImageFuncs.getReversedImage(images[0], 0);
        mImages[0][3] = SKMImageFuncs.getReversedImage(images[1], 0);
        mImages[1] = getDamagedImage(mImages[0]);
    }

    protected final void myMove()
    {
        // Both timers fire at mCount 0. A 1-in-5 roll stops the enemy; otherwise it takes one of
        // 15 headings 24 degrees apart, so a roll of 5 gives 120 degrees.
        if (mCount % 140 == 0)
            if (SKM.getRandom().nextInt(5) == 0) {
            	mSpeedY = 0.0D;
            	mSpeedX = 0.0D;
            }
            else
            {
            	setSpeedByRadian(SKM.getRandom().nextInt(15) * 360D / 15D * Math.PI / 180D, mSpeed);
            }
        if (mCount % 220 == 0)
            mShotFreq = SKM.getRandom().nextInt(80, 200);
        gapShot(mX, mY, 10);
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        int di = (mDrawX < SKM.getManager().getMine().getX()) ? 2 : 0;
        int image = isDamaging() ? 1 : 0;
        // Switches every 16 ticks between the two frames of the chosen facing pair.
        g.drawImage(mImages[image][di + SKMUtil.toInt(mCount) / 16 % 2], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    }
}
