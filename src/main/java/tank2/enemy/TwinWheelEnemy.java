/*
 * Wall-mounted enemy that moves up and down beside one side wall and fires horizontally across the
 * arena. A static spawn counter places instances on the left and right sides in turn; right-side
 * instances are mirrored and fire at angle π. At random intervals it turns toward the player's
 * current y. Its shots are tied to exact y positions, not to time. One sprite is cut into a body
 * and two wheel strips, and myPaint draws them with an offset taken from wheelAngle and spokes
 * turned by spinAngle.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;

public final class TwinWheelEnemy extends SpawnOnDeathEnemy
{
    private final int wheelOffset = 19;
    private final int bodyHeight = 62;
    /**
     * Shared by all instances: even counts go on the left and odd counts on the right.
     */
    private static int spawnCount = 0;
    private int side;
    private double shotAngle;
    private int reverseInterval;
    private int targetY;
    private int wheelAngle;
    /**
     * Spoke rotation in degrees, set from mY so the spokes turn as the enemy moves vertically.
     */
    private int spinAngle;

    public TwinWheelEnemy(int hp, int type)
    {
        super(hp, 1, 1, 202);
        mMaxW = 50;
        mMaxH = 94;
        mSizeW = 58;
        mSizeH = 100;
        mDamage = 30;
        mBrakeRate = 0.6;
        mBulletType = 20;
        mPowerRate = 1.3;
        setShotInfo(30, 1);
        mBulletSpeed = 4.8;
        mShotType = 1;
        mShotOption = 35;
        pickDirection();
        // A random starting mCount staggers when instances first turn.
        mCount = SKM.getRandom().nextInt(20);
        reverseInterval = SKM.getRandom().nextInt(1, 100);
        setGuardRate(4, 0.4);
        setGuardRate(15, 0.6);
        setGuardRate(2, 1.8);
        setGuardRate(14, 1.8);

        // alternate between the left and right side
        side = spawnCount%2;
        spawnCount++;
        if(side == 0)
        {
            // The left instance sits at x = 32 + 29 = 61 and the right one at 608 - 61 = 547, both
            // at y = 405.
            setXY(32 + mSizeW/2, 405.0);
            shotAngle = 0;
        }
        else
        {
            setXY(608-(32 + mSizeW/2), 405.0);
            shotAngle = Math.PI;
        }
        mImages = new SKMImage[2][3];
        SKMImage img = new SKMImage("enemy"+202+".png");
        int w = img.getWidth();
        if(side == 1)
        {
            SKMImage reversed = SKMImageFuncs.getReversedImage(img, 0);
            img.release();
            img = reversed;
        }
        // The sprite is cut into three bands from top to bottom: a 19 px top strip, a 62 px body
        // and a 19 px bottom strip, 100 px in total, matching mSizeH.
        mImages[0][0] = SKMImageFuncs.cropImage(img, 0, wheelOffset, w, bodyHeight);
        mImages[0][1] = SKMImageFuncs.cropImage(img, 0, 0, w, wheelOffset);
        mImages[0][2] = SKMImageFuncs.cropImage(img, 0, wheelOffset+bodyHeight, w, wheelOffset);
        img.release();
        mImages[1] = getDamagedImage(mImages[0]);
    }

    protected final void myMove()
    {
        // Zeroing mCount makes the next random reverseInterval count from this turn.
        if(mCount % reverseInterval == 0)
        {// pick a new direction after a random interval
            pickDirection();
            mCount = 0;
        }
        // The += on an int truncates mSpeedY*2 on each call; moving up (negative mSpeedY) turns it
        // backwards.
        wheelAngle += mSpeedY*2;
        spinAngle = mY*5;
        int n = (side == 0) ? 0 : 30;
        // Firing depends on exact pixel rows: the left side fires when mY % 60 == 0 and the right
        // side at 30, so the two sides fire at rows 30 px apart.
        if(mY % 60 == n)
        {
            shotByRadian(shotAngle);
        }
    }

    private final void pickDirection()
    {
        SKMRandomTool rnd = SKM.getRandom();
        targetY = SKM.getManager().getMine().getY();
        mSpeed = 0.8 + rnd.nextSignInt(30)/10.0; 
        // Screen y grows downward, so 270° moves up toward a player above and 90° moves down.
        if(targetY < mY)
            setSpeedByDegree(270, mSpeed);
        else
            setSpeedByDegree( 90, mSpeed);
        reverseInterval = rnd.nextInt(1, 100);
    }
    
    @Override
    protected final void myPaint(SKMGraphics g)
    {
        setStateColor(g, 100,100,100, 255);
        // The wheels hang on the outer edge: left-side instances draw the left half-disc at the
        // left edge, and right-side instances draw the right half at the right edge.
        int dx = (side == 0) ? mDrawX - mSizeW/2 : mDrawX + mSizeW/2;
        int dy0 = mDrawY - wheelOffset;
        int dy1 = mDrawY + wheelOffset;
        g.fillArc(dx - 10, dy0 - 10, 20, 20, (side == 0) ? 90 : 270, 180);
        g.fillArc(dx - 10, dy1 - 10, 20, 20, (side == 0) ? 90 : 270, 180);
        setStateColor(g, 230, 180, 0, 255);
        // Eight 13 px spokes at 45° steps from spinAngle, drawn on both wheel hubs.
        for(int i=0; i<360; i+=45)
        {
            int x = SKMUtil.toInt(13*Math.cos((spinAngle + i)*(Math.PI/180)));
            int y = SKMUtil.toInt(13*Math.sin((spinAngle + i)*(Math.PI/180)));
            g.drawLine(dx, dy0, dx + x, dy0 + y);
            g.drawLine(dx, dy1, dx + x, dy1 + y);
        }
        // The top and bottom strips move by ±15 px in opposite directions as wheelAngle changes,
        // around the still body.
        int neck = SKMUtil.toInt(15*Math.sin(wheelAngle*(Math.PI/180)));
        int n = isDamaging() ? 1 : 0;
        g.drawImage(mImages[n][1], mDrawX - mSizeW/2 + neck,
                    mDrawY - bodyHeight/2 - wheelOffset);
        g.drawImage(mImages[n][0], mDrawX - mSizeW/2,
                    mDrawY - bodyHeight/2);
        g.drawImage(mImages[n][2], mDrawX - mSizeW/2 - neck,
                    mDrawY + bodyHeight/2);
    }
    
	@Override
	protected final void deadAction()
	{// overridden to skip the inherited death action
	}

}
