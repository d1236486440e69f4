/*
 * Draws a player bullet as four dots set on the corners of a diamond. myMove turns the diamond 0.1
 * rad per call, and myPaint draws the dots in two alternating reds. Travel itself comes from
 * PlayerBullet.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

public final class SpinningDots extends PlayerBullet {
	
    private final SKMColor[] colors = new SKMColor[2];
    private double angle;
    

    public SpinningDots(int inX,int inY,double inRad,double inSpeed,int num,int inPower,GameCharacter chara) {
        super(inX,inY,inRad,inSpeed,num,inPower,chara);
        mSizeH = mSizeW = 20;
        mMaxW = mMaxH = mSizeW - 2;
        angle = 0;
        
	    colors[0] = new SKMColor(220,0,0);
        colors[1] = new SKMColor(255,80,80);
    }
    
    @Override
    protected final void myMove() {
        angle += 0.1;
    }

    protected final void myPaint(SKMGraphics g) {
    	int gx = mSizeW / 4;
    	int gy = mSizeH / 4;
    	// With size 20, gx = gy = 5, so the dot centers start at (0,-5), (5,0), (0,5) and (-5,0)
    	// around the draw point.
    	int[][] ps = {
    		{0,gx,0,-gx},
    		{-gy,0,gy,0}
    	};
    	int x,y;
		for (int i = ps[0].length - 1; i >= 0; i--) {
			//中心まわりに回転させた位置
			x = SKMUtil.toInt(mDrawX + ps[0][i] * Math.cos(angle) + ps[1][i] * Math.sin(angle));
			y = SKMUtil.toInt(mDrawY + ps[0][i] * Math.sin(angle) - ps[1][i] * Math.cos(angle));
			// Opposite dots share a color. The loop runs backward, so dot 0 is painted last and
			// lies on top.
			g.setColor(colors[i % 2]);
			g.fillOval(
	                  x - gx,
	                  y - gy,
					  mSizeW / 2, mSizeH / 2);
    	}
    }
}
