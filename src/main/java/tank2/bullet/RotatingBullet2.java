/*
 * Draws a player bullet that appears to spin, cycling through eight copies of one image rotated in
 * 45-degree steps. It passes through blocks at first. For kind 1, myMove adds downward
 * acceleration and keeps mIsNotDieOut set until the bullet falls below a fixed height. For other
 * kinds the block pass-through ends when mCount reaches 20.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

//回転して出てくる
public final class RotatingBullet2 extends PlayerBullet {
	
	/**
	 * 種類。1のときは重力がかかる
	 */
	private int kind;
	
	/**
	 * コンストラクタ
	 */
	public RotatingBullet2(int inX, int inY, double inRad,double inSpeed, int num, int inPower, GameCharacter player, int kind) {
		super(inX, inY, inRad, inSpeed, num, inPower, player);
		mSizeW = mSizeH = 50;
		mMaxW = mMaxH = mSizeW - 14;
        this.kind = kind;

        //画像の準備
        mImages = new SKMImage[1][8];
        SKMImage image = new SKMImage("bullet" + num + ".png");
        mImages[0][0] = image;
        // Slot 0 holds the unrotated image and slot i holds it rotated by i * 45 degrees.
        for(int i = 1;i < 8;i++){
            mImages[0][i] = SKMImageFuncs.getRotatedImageByRadian(
              image, i * 45 * (Math.PI / 180),
              SKMColor.BLACK,
              SKMColor.BLACK,
              SKM.getManager()
            );
        }
        
        //向きによって開始カウントを変える
        if( (-Math.PI/2 < inRad) && (inRad < Math.PI/2) ){
        	mCount = 10;
        } else {
	        mCount = 14;
        }
        if( kind == 1 ){
        	mIsNotDieOut = true;
        }
        mIsThroughBlock = true;
    }
    
    //移動
    @Override
    protected final void myMove() {
    	if( kind == 1 ){
    		mSpeedY += 0.07;
    		// With mSizeH 50 the limit is 608 - 100 = 508. Below it, both flags clear and the
    		// gravity step for that frame has already been applied.
    		if( 608 - mSizeH * 2 < mY ){
    			mIsNotDieOut = false;
    			mIsThroughBlock = false;
    			return;
    		}
    	} else {
    		// This is an equality test, so it fires only on the frame when mCount is exactly 20,
    		// counting from the start value of 10 or 14.
    		if( mCount == 20) {
    			mIsThroughBlock = false;
    		}
    	}
    }
    
	
    //描画
    protected final void myPaint(SKMGraphics g) {
    	// Each rotated frame is held for 3 counts, and the index wraps over the 8 images.
    	int index = SKMUtil.toInt(mCount / 3) % 8;
    	g.drawImage(mImages[0][index],
		mDrawX - mSizeW / 2,
		mDrawY - mSizeH / 2
		);
    }
}
