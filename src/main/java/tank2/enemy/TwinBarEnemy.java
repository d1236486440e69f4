/*
 * Stationary enemy with a twin-bar gun that turns slowly and fires along its current angle on
 * every move call. The constructor draws a shaded grey disc once into an offscreen image, filters
 * it with SKMAlphaFilter, makes a damaged version, and releases the base image. myPaint draws the
 * cached disc and the two bars rotated by the same angle that myMove fires along.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;

public final class TwinBarEnemy extends Enemy
{
    /**
     * Gun heading in radians, advanced by 0.008 per move call; a full turn takes about 785 calls.
     */
    private double angle;
    /**
     * Muzzle distance and bar length: 3*30/4 = 22 px.
     */
    private int radius;

    public TwinBarEnemy(int x, int y, int type)
    {
        super(20, x, y, type);
        mSizeH = 30;
        mSizeW = 30;
        mMaxH  = 30;
        mMaxW  = 30;
        mBulletSpeed = 3.0;
        mBulletType = 20;
        setShotInfo(mBulletType, 60);
        // The starting heading is the direction to the player plus 150 to 210 degrees, so the gun
        // begins pointed roughly away from the player.
        angle = getRadToMine(x, y) + SKM.getRandom().nextInt(150, 210)*(Math.PI/180);
        mShotType = 1;
        radius = 3*mSizeW/4;
        setGuardRate(20, 0.5);
        setGuardRate(6, 20.0);
        SKMImage base = SKM.getManager().createSKMImage(mSizeW, mSizeH);
        SKMGraphics g = SKM.getManager().getDummyGraphics(base);
        g.setColor(SKMColor.BLACK);
        // The black fill is drawn under five ovals that each shrink by 4 px and brighten by 15
        // (grey 140 to 200).
        g.fillRect(0, 0, mSizeW, mSizeH);
        int c = 140;
        for(int i=0; i<5; i++)
        {
            g.setColor(new SKMColor(c,c,c));
            g.fillOval(i, 4+i, mSizeW-4*i, mSizeH-4-4*i);
            c += 15;
        }
        SKM.getManager().releaseDummyGraphics(g, base);
        mImages = new SKMImage[2][1];
        // The filtered copy is taken before base.release() below, so the cached images do not
        // depend on base.
        mImages[0][0] = SKMImageFuncs.getFilteredImage(base, new SKMAlphaFilter(0));
        mImages[1] = getDamagedImage(mImages[0]);
        base.release();
    }

    protected final void myMove()
    {
        // The shot starts at the muzzle, radius px along angle, and takes the same heading the
        // bars are drawn at.
        shotByRadian(mX + SKMUtil.toInt(radius*Math.cos(angle)),
                     mY + SKMUtil.toInt(radius*Math.sin(angle)), angle);
        angle += 0.008;
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        int n = isDamaging() ? 1 : 0;
        g.drawImage(mImages[n][0], mDrawX-mSizeW/2, mDrawY-mSizeH/2);
        // Bar corners are given in gun-local coordinates, 4 to 8 px on each side of the axis. Each
        // one is rotated like the ChargeEnemy gun (x = px·cos + py·sin, y = px·sin − py·cos) and
        // then moved to the draw centre.
        int[][] bar1 = {{0, radius, radius, 0}, {-8, -8, -4, -4}};
        int[][] bar2 = {{0, radius, radius, 0}, { 8,  8,  4,  4}};
        for(int i=0; i<4; i++)
        {
            int x = SKMUtil.toInt(bar1[0][i]*Math.cos(angle) + bar1[1][i]*Math.sin(angle));
            int y = SKMUtil.toInt(bar1[0][i]*Math.sin(angle) - bar1[1][i]*Math.cos(angle));
            bar1[0][i] = mDrawX + x;
            bar1[1][i] = mDrawY + y;
            int x2 = SKMUtil.toInt(bar2[0][i]*Math.cos(angle) + bar2[1][i]*Math.sin(angle));
            int y2 = SKMUtil.toInt(bar2[0][i]*Math.sin(angle) - bar2[1][i]*Math.cos(angle));
            bar2[0][i] = mDrawX + x2;
            bar2[1][i] = mDrawY + y2;
        }
        int c = 128;
        setStateColor(g, c, c, c, 255);
        g.fillPolygon(bar1[0], bar1[1]);
        g.fillPolygon(bar2[0], bar2[1]);
    }
}
