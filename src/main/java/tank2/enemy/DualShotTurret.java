/*
 * Builds a round turret with two opposed barrels that turns one way at a pulsing rate and fires
 * from both barrel tips. The constructor renders the body once into an offscreen image and keeps a
 * damaged copy. myMove advances the shared angle and fires along it. myPaint rebuilds both barrels
 * from the same angle and radius, so the drawn tips sit where the shots start.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import tank2.Enemy;

public final class DualShotTurret extends Enemy
{
    private double angle;
    private int radius;
    /**
     * Fixed at construction; decides whether angle grows or shrinks each tick.
     */
    private boolean clockwise;

    public DualShotTurret(int px, int py, int type)
    {

        super(30, px, py, type);
        mSizeH = mSizeW = 30;
        mMaxH = mMaxW = 30;
        SKMRandomTool random = SKM.getRandom();
        mBulletSpeed = 3.5 + random.nextSignInt(2) / 2.0;
        mBulletType = 20;
        setShotInfo(30, 16 + random.nextSignInt(2));

        mBrakeRate = 0.8;
        
        // Starts the barrels between 150 and 210 degrees away from the direction that getRadToMine
        // returns, converted to radians.
        angle = getRadToMine(px, py) + random.nextInt(150, 210) * 0.017453292519943295;
        radius = mSizeW;
        clockwise = random.nextInt(2) == 0;

        SKMImage image = SKM.getManager().createSKMImage(mSizeW, mSizeH);
        SKMGraphics dummyG = SKM.getManager().getDummyGraphics(image);
        dummyG.setColor(SKMColor.BLACK);
        // The black fill is the background that the alpha filter keyed on black is applied to
        // below.
        dummyG.fillRect(0, 0, mSizeW, mSizeH);
        int cr = 140;
        int r;
        // Draws five nested ovals, each 1 px smaller per side and 12 brighter, to shade the rim:
        // red rises 180, 192 … 228 and green and blue rise 140 … 188.
        for (r = 0; r < 5; r++) {
        	dummyG.setColor(new SKMColor(cr + 40, cr, cr));
        	dummyG.fillOval(r, 4, mSizeW - 2 * r, mSizeH - 4 - 2 * r);
        	cr += 12;
        }
        dummyG.setColor(new SKMColor(130, 120, 120));
        dummyG.drawArc(6, 8, mSizeW - 12, mSizeH - 16, 150, 60);
        dummyG.drawArc(6, 8, mSizeW - 12, mSizeH - 16, 330, 60);
        SKM.getManager().releaseDummyGraphics(dummyG, image);
        mImages = new SKMImage[2][1];
        mImages[0][0] = SKMImageFuncs.getFilteredImage(image, new SKMAlphaFilter(0x000000));
        mImages[1] = getDamagedImage(mImages[0]);
        
    }

    protected final void myMove()
    {
        // Barrel tips: one point is a radius out along angle and the other is on the opposite
        // side. These are the two shot origins.
        int nx1 = mX + SKMUtil.toInt(radius * Math.cos(angle));
        int ny1 = mY + SKMUtil.toInt(radius * Math.sin(angle));
        int nx2 = mX + SKMUtil.toInt(radius * Math.cos(angle + Math.PI));
        int ny2 = mY + SKMUtil.toInt(radius * Math.sin(angle + Math.PI));
        // m is the absolute sine of mCount read as degrees, so it peaks every 180 ticks. It is
        // above 0.9 only for about ticks 65 to 115 of each 180, which forms the firing window.
        double m = Math.abs(Math.sin(mCount * 0.017453292519943295));
        if (m > 0.9) {
            shotByRadian(nx1, ny1, angle);
            shotByRadian(nx2, ny2, angle + Math.PI);
        }
        // The turn rate scales with m, so the turret turns fastest (0.02 rad per tick) while
        // firing and almost stops between windows.
        if (clockwise)
            angle += m * 0.02;
        else
            angle -= m * 0.02;
    }

    @Override
    protected final void myPaint(SKMGraphics g)
    {
        int di = isDamaging() ? 1 : 0;
        g.drawImage(mImages[di][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        // Barrel outline in local coordinates. Row 0 is the distance along angle, from 3 to
        // radius. Row 1 is the sideways offset, which widens from 4 px at the hub to 10 px at the
        // tip. bx mirrors it backwards.
        int ax[][] = {
            {
                3, radius, radius, 3
            }, {
                -2, -5, 5, 2
            }
        };
        int bx[][] = {
            {
                -3, -radius, -radius, -3
            }, {
                -2, -5, 5, 2
            }
        };
        for (int i = 0; i < 4; i++) {
            // Rotates each point by angle with the sideways axis mirrored, the same projection
            // used for the muzzle points, then shifts it to the draw position.
            int ax0 = SKMUtil.toInt(ax[0][i] * Math.cos(angle) + ax[1][i] * Math.sin(angle));
            int ax1 = SKMUtil.toInt(ax[0][i] * Math.sin(angle) - ax[1][i] * Math.cos(angle));
            ax[0][i] = mDrawX + ax0;
            ax[1][i] = mDrawY + ax1;
            int bx0 = SKMUtil.toInt(bx[0][i] * Math.cos(angle) + bx[1][i] * Math.sin(angle));
            int bx1 = SKMUtil.toInt(bx[0][i] * Math.sin(angle) - bx[1][i] * Math.cos(angle));
            bx[0][i] = mDrawX + bx0;
            bx[1][i] = mDrawY + bx1;
        }

        setStateColor(g, 180, 140, 140, 255);
        g.fillPolygon(ax[0], ax[1]);
        g.fillPolygon(bx[0], bx[1]);
    }
}
