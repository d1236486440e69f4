/*
 * Draws a player bullet as a diamond under four nested discs, each lighter than the one beneath
 * and shrinking toward the center. The constructor sets the sizes and the four colors. myPaint
 * centers every shape on mDrawX/mDrawY, and movement comes from PlayerBullet.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

public final class BurstCircles extends PlayerBullet {

    private final SKMColor[] mColors;

    public BurstCircles(int inX,int inY,double inRad,double inSpeed,int num,int inPower,GameCharacter player) {
        super(inX,inY,inRad,inSpeed,num,inPower,player);
        // The drawn size is 30, while mMaxW/mMaxH are set smaller, to 22.
        mSizeW = mSizeH = 30;
        mMaxW = mMaxH = 22;
        mColors = new SKMColor[4];
        mColors[0] = new SKMColor(50,50,110);
        mColors[1] = new SKMColor(90,90,160);
        mColors[2] = new SKMColor(150,150,220);
        mColors[3] = new SKMColor(220,220,250);
    }

    protected final void myPaint(SKMGraphics g) {
        g.setColor(mColors[0]);
        int[][] points = new int[2][4];
        // The four vertices lie at 0, 90, 180 and 270 degrees at radius mSizeW / 2 = 15 (integer
        // division), giving x offsets 15, 0, -15, 0 and y offsets 0, 15, 0, -15, a diamond.
        for (int i = 0; i < 4; i++) {
            points[0][i] = mDrawX + SKMUtil.toInt(
                    mSizeW / 2 * Math.cos(i * Math.PI / 2)
                    );
            points[1][i] = mDrawY + SKMUtil.toInt(
                    mSizeW / 2 * Math.sin(i * Math.PI / 2)
                    );
        }
        g.fillPolygon(points[0],points[1]);
        // (30 - 6) / 2 = 12, so the first disc has radius 12 in the same dark color as the
        // diamond.
        int size = (mSizeW - 6) / 2;
        g.fillOval(
                mDrawX - size,mDrawY - size, 2 * size,2 * size
                );

        // 3 * size / 4 is integer arithmetic, so the radii run 12, 9 (36/4), 6 (27/4 truncated)
        // and finally 3 (18/5 truncated).
        size = SKMUtil.toInt(3 * size / 4);
        g.setColor(mColors[1]);
        g.fillOval(
                mDrawX - size,mDrawY - size, 2 * size,2 * size
                );

        size = SKMUtil.toInt(3 * size / 4);
        g.setColor(mColors[2]);
        g.fillOval(
                mDrawX - size,mDrawY - size, 2 * size,2 * size
                );

        size = SKMUtil.toInt(3 * size / 5);
        g.setColor(mColors[3]);
        g.fillOval(
                mDrawX - size,mDrawY - size, 2 * size,2 * size
                );
    }

}
