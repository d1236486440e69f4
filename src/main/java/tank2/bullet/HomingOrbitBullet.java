/*
 * Moves a bullet as one of eight points on a ring around the player: it starts far out, spirals
 * inward, follows the player, then closes onto the player's last followed position and dies. Ring
 * members share a static counter and heading, and each offsets the heading by its slot times 45
 * degrees. The constructor also builds a red glow sprite with soft edges, and painting draws a
 * jittering charge frame over it.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMRandomTool;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.PlayerBullet;
import tank2.PlayerShip;

public final class HomingOrbitBullet extends PlayerBullet {

    /**
     * Shared by all instances: each new bullet takes the next slot, count mod 8, so eight
     * consecutive constructions make up one ring.
     */
    private static int count;
    private int frame;
    private int part;
    private SKMImage[] chars;
    /**
     * Only the slot 0 bullet rewrites this shared heading and the others just read it, so the ring
     * turns together.
     */
    private static double angle;
    private double r;
    private int dx;
    private int dy;
    private int jitterX;
    private int jitterY;

    public HomingOrbitBullet(int inX,int inY,double inRad,double inSpeed,int num,int inPower,GameCharacter player) {
        super(inX,inY,inRad,inSpeed,num,inPower,player);

        mSizeH = mSizeW = 36;
        mMaxW = mMaxH = mSizeH - 8;
        mBurstType = 7;

        part = (count++) % 8;
        if (part == 0) {
            // Each new ring starts at a random whole-degree heading.
            angle = SKM.getRandom().nextInt(360) * (Math.PI / 180);
        }

        mSpeedX = mSpeedY = 0;
        r = 608;
        setMyXY();
        
        mIsThroughBlock = true;
        mIsNotDieOut = true;

        // 画像
        int wh = mSizeW;
        int[] colors = new int[wh * wh];

        // Squared radius of the glow: 36 * 36 / 4 = 324, so the radius is 18, half the image
        // width.
        int lut = wh * wh / 4;
        int ct = SKMUtil.toInt(wh/2);
        for(int i = colors.length - 1;i >= 0;i--){
        	int x = i % wh - ct;
        	int y = SKMUtil.toInt(i / wh) - ct;

            int dd = x * x + y * y;
            if(lut < dd){
                colors[i] = 0x00000000;
            } else {
                // Alpha falls linearly with squared distance: 210 at the centre, 105 at dd = 162
                // and 0 at the rim.
                int alpha = SKMUtil.toInt(
                        210 * (1 - (double)dd / lut)
                        );
                colors[i] = (alpha << 24) | 0x00c00000;
            }
        }

        mImages = new SKMImage[1][1];
        mImages[0][0] = new SKMImage(colors,wh,wh);
        chars = ((PlayerShip)SKM.getManager().getMine()).getChargeImages();
    }

    // 絶対位置の計算
    private void setMyXY() {
        // In phase 2 the centre stays fixed at the last recorded player position instead of
        // tracking the player.
        int mx = (mPhase == 2 ? dx : SKM.getManager().getMine().getX());
        int my = (mPhase == 2 ? dy: SKM.getManager().getMine().getY());
        double partAngle = angle + part * Math.PI / 4;
        setXY(
              mx + SKMUtil.toInt(r * Math.cos(partAngle)),
              my + SKMUtil.toInt(r * Math.sin(partAngle))
        );
    }

    @Override
    protected final void myMove() {

        if (mPhase == 0) {// 登場位置まで移動

            if (part == 0) {
                angle -= 0.04;
            }

            // Shrinking by 2.8 a frame takes 160 frames to go from 608 down to 160.
            if (160 < r) {
                r -= 2.8;
            } else {
                r = 160;
                mPhase = 1;
                mCount = 0;
            }
            setMyXY();
        } else if (mPhase == 1) { // 追従

        	if( mCount < 46 ){
	            if (part == 0) {
	                angle -= 0.02;
	            }

                setMyXY();
                // Recorded on every following frame, so once mCount passes 46 these hold the last
                // followed position while the ring stays still until mCount 80.
                dx = SKM.getManager().getMine().getX();
                dy = SKM.getManager().getMine().getY();
        	}

            if (mCount == 80) {
                mPhase = 2;
            }
        } else if (mPhase == 2) {
            // From 160 at 2 a frame, the radius reaches 0 after 80 frames, when the bullet dies at
            // the centre.
            r -= 2;
            setMyXY();
            if (r <= 0) {
            	die();
            }
        }

        // New random frame and jitter only on even counts, so each value shows for two frames.
        if (mCount % 2 == 0) {
            SKMRandomTool rnd = SKM.getRandom();
            frame = rnd.nextInt(8);
            jitterX = rnd.nextSignInt(3);
            jitterY = rnd.nextSignInt(3);
        }

    }

    protected final void myPaint(SKMGraphics g) {
        g.drawImage(mImages[0][0],
                mDrawX - mSizeW / 2,mDrawY - mSizeH / 2
                );
        // The fixed 18 is half of the 36-pixel bullet size.
        g.drawImage(chars[frame],mDrawX + jitterX - 18,mDrawY + jitterY - 18);
    }

}
