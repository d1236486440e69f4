/*
 * Moves a player bullet in one of three paths chosen by k. Kind 0 spirals outward from its spawn
 * point. Kind 1 slows to a stop, then speeds up while steering by getRadToMine, and dies once
 * mCount passes 300. Any other kind travels along mRad while swaying sideways in a sine wave. The
 * constructor stores the base point and loads one image named from inImage and k, myMove branches
 * on kind every frame, and myPaint draws that image centered.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

/**
 * 鞭みたいに曲がる弾  
 */
public final class CurvedBullet extends PlayerBullet {

    /**角度*/
    private double mRad;

    /**種類*/
    private int kind;

    private int baseX;
    private int baseY;
    private double mDistance;
    private double mTime;
    private boolean isMove;
    
    /**
     * コンストラクタ 
     */
    public CurvedBullet(int inX,int inY,double inRad,double inSpeed,int inImage, int inPower, GameCharacter chara, int k) {
        super(inX,inY,inRad,inSpeed,inImage, inPower, chara);
        //画像サイズ等
	    mRad = inRad;
	
	    // Kind 0 and the default kind keep baseX/baseY because myMove recomputes their position
	    // absolutely from that point. Kind 1 instead gets a velocity from setSpeedByRadian and
	    // moves incrementally.
	    if (k == 0) {
	        mSizeW = 21;
	        mSizeH = 40;
	    	mMaxW = mSizeW - 1;
	        mMaxH = mSizeH - 2;
	        baseX = inX;
	        baseY = inY;
	    } else if (k == 1) {
	        mSizeW = 14;
	        mSizeH = 40;
	    	mMaxW = mSizeW - 2;
	        mMaxH = mSizeH - 2;
	        setSpeedByRadian(mRad,inSpeed);
	        mIsAvoidDamageCount = true;
	    } else {
	        mSizeW = 12;
	        mSizeH = 34;
	    	mMaxW = mSizeW - 2;
	        mMaxH = mSizeH - 2;
	        baseX = inX;
	        baseY = inY;
	    }

	    mBurstType = 6;
	    kind = k;

	    //画像切り替え
	    mImages = new SKMImage[1][1];
        mImages[0][0] = new SKMImage("bullet" + inImage + "-" + k + ".png");
    }

    //移動
    @Override
    protected final void myMove(){
		if (kind == 0) {
	        // The radius grows by mSpeed each frame while the angle grows by 0.04 rad, about 2.3
	        // degrees. With speed 5 the bullet sits at radius 5, 10, 15 and so on, turning as it
	        // goes, which traces a spiral.
	        mDistance += mSpeed;
	        int	x = SKMUtil.toInt(mDistance * Math.cos(mRad));
	        int y = SKMUtil.toInt(mDistance * Math.sin(mRad));
	
	        mRad += 0.04;
	
	        setXY(baseX + x,baseY + y);
	    } else if(kind == 1){
	        if(!isMove){
	        	//減速する
	            mSpeed -= 0.1;
	            setSpeedByRadian(mRad,mSpeed);
	            if(mSpeed <= 0){
	                //逆の加速に移る
	                isMove = true;
	            }
	        } else {
	            mSpeed += 0.06;
	            // Steering happens only while speed is below 6. Past that the heading freezes and
	            // the bullet flies straight.
	            if(mSpeed < 6){
	            	//加速中は自分に向かう
	            	mRad = getRadToMine(mX,mY);
	            }
	            setSpeedByRadian(mRad,mSpeed);
	            if(mCount > 300){
	            	die();
	            }
	        }
	    } else {
    		// gx is the distance along mRad and gy a sideways swing of amplitude 40. Both are
    		// rotated by mRad into screen x/y. Since mTime rises by 0.1 per frame, one full swing
    		// takes about 63 frames.
    		double gx = mCount * mSpeed;
	        double gy = 40 * Math.sin(mTime);
	        double x = (gx) * Math.cos(mRad) + (gy) * Math.sin(mRad);
	        double y = (gx) * Math.sin(mRad) - (gy) * Math.cos(mRad);
	        setXY(SKMUtil.toInt(baseX + x),SKMUtil.toInt(baseY + y));
	        mTime += 0.1;
	    }
    }

    /**
     * 描画 
     */
    protected final void myPaint(SKMGraphics g) {
		//自身を描画する
        g.drawImage(mImages[0][0],
			mDrawX - mSizeW / 2,
			mDrawY - mSizeH / 2
		);
    }
}
