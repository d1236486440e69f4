/*
 * Large bullet that passes through blocks and, on nearing any bound, asks its shooter (cast to
 * KingBoss) for a spread shot aimed back the way it came, then removes itself. Its ring image is
 * built once in the constructor. A spin angle advanced in myMove animates four dots drawn over the
 * ring.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;
import tank2.enemy.KingBoss;

public final class RingBullet extends PlayerBullet
{
	private double angle;
	private double spin;
	
	public RingBullet(int x, int y, double angle, double speed, int type, int damage, GameCharacter shooter)
	{
		super(x, y, angle, speed, type, damage, shooter);
        mSizeH = 30; // 大きい弾
        mSizeW = 30;
    	// attack判定
        mMaxH = 24;
        mMaxW = 24;
    	mBurstType = 4;
        this.angle = angle;
        mIsThroughBlock = true;

		// Draws a black square with three nested dark red ovals, each 3 px further in and darker.
		int w = mSizeW;
    	mImages = new SKMImage[1][1];
    	SKMImage img = SKM.getManager().createSKMImage(w, w);
    	SKMGraphics g = SKM.getManager().getDummyGraphics(img);
    	g.setColor(SKMColor.BLACK);
    	g.fillRect(0, 0, w, w);
    	g.setColor(new SKMColor(0xa0, 0, 0));
    	g.fillOval(0, 0, w, w);
    	g.setColor(new SKMColor(0x78, 0, 0));
    	g.fillOval(3, 3, w - 6, w - 6);
    	g.setColor(new SKMColor(0x3c, 0, 0));
    	g.fillOval(6, 6, w - 12, w - 12);
    	SKM.getManager().releaseDummyGraphics(g, img);
    	// Three SKMAlphaFilter passes in sequence; each intermediate image is released once the
    	// next one exists, and only the last is kept.
    	SKMImage newImage = SKMImageFuncs.getFilteredImage(img, new SKMAlphaFilter(0x780000, 140));
    	img.release();
    	img = SKMImageFuncs.getFilteredImage(newImage, new SKMAlphaFilter(0x3c0000, 40));
    	newImage.release();
    	newImage = SKMImageFuncs.getFilteredImage(img, new SKMAlphaFilter(0, 0));
    	img.release();
    	mImages[0][0] = newImage;
	}

	@Override
	protected final void myMove()
	{
        // Margin is 32 plus half the size, 47 px for size 30, on every side.
        if (mX < (32 + mSizeW / 2) || 608 - mSizeW / 2 - 32 < mX || mY < (32 + mSizeH / 2) || 608 - mSizeH / 2 - 32 < mY)
        {
        	((KingBoss)mShooter).shotSpread(mX, mY, angle + Math.PI, mSpeed);
            SKM.getManager().playSound("burst");
            kill();
        }
        // About 0.08 radians per frame rotates the dots.
        spin += 0.08;
	}

	protected final void myPaint(SKMGraphics g)
	{
		g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		g.setColor(new SKMColor(0xb4, 0, 0));
		for (int i = 0; i < 4; i++)
		{
			// Four dots 90 degrees apart on a radius of mSizeW / 5 (6 px), each 8 px wide and
			// centered by the -4.
			double ang = spin + i * Math.PI / 2;
			g.fillOval(mDrawX + SKMUtil.toInt((mSizeW / 5) * Math.cos(ang)) - 4, mDrawY + SKMUtil.toInt((mSizeH / 5) * Math.sin(ang)) - 4, 8, 8);
		}
	}

}
