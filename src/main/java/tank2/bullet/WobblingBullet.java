/*
 * Slows a player bullet along mRad down to a floor speed, nudges its position by small table
 * offsets every frame, and draws its image rotated by mRad. The rotation happens inside a saved
 * transform.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;

public final class WobblingBullet extends PlayerBullet {

    private final int[][] offset_xys = new int[][]{
        {-1,-1},{0,2},{-2,0},{1,1},{0,-2},{-1,1},{2,0},{1,-1}
    };
    private double mRad;

    public WobblingBullet(int inX,int inY,double inRad,double inSpeed,int num,int inPower,GameCharacter player) {
        super(inX,inY,inRad,inSpeed,num,inPower,player);
        mSizeW = mSizeH = 30;
        mMaxW = mMaxH = 56;

        mRad = inRad;
        mBurstType = 1;

        // 画像
        mImages = new SKMImage[1][1];
        mImages[0][0] = new SKMImage("bullet" + num + ".png");
    }

    //移動
    @Override
    protected final void myMove() {
        // Speed falls by 0.035 per call down to the 0.1 floor. From 3, for example, the floor
        // arrives after about 83 calls.
        mSpeed -= 0.035;
        if (mSpeed < 0.1) {
            mSpeed = 0.1;
        }
        setSpeedByRadian(mRad,mSpeed);

        // Two consecutive table entries are subtracted each call. At mCount 0 these are (-1,-1)
        // and (0,2), which shift the bullet by (+1,-1). Both columns sum to zero, so over eight
        // consecutive mCount values the jitter cancels.
        setXY(mX - offset_xys[mCount % 8][0],mY - offset_xys[mCount % 8][1]);
        setXY(mX - offset_xys[(mCount + 1) % 8][0],mY - offset_xys[(mCount + 1) % 8][1]);
    }

    //描画
    protected final void myPaint(SKMGraphics g) {
        // The transform is saved before and restored after, so the rotation applies only to this
        // image.
        g.saveTransform();
        g.rotate(mRad,mX,mY);
        g.drawImage(mImages[0][0],
                mDrawX - mSizeW,
                mDrawY - mSizeH
                );
        g.restoreTransform();
    }
}
