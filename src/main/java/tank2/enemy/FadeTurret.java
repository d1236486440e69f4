/*
 * Implements a turret that loops through fading in, firing and fading out, then reappears at a
 * random spot. alpha sets the paint transparency and also decides when mMaxW is 0 and when it
 * equals mSizeW.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import tank2.Enemy;

//透明な砲台
public final class FadeTurret extends Enemy
{
	private int alpha;
  public FadeTurret(int pX, int pY, int pType)
  {
    super(158,pX,pY,pType);
    mSizeW = 90;
    mMaxW = mSizeW;
    mSizeH = 44;
    mMaxH = mSizeH;
    mMaxW = 0;
    mBulletSpeed = 8.0;

    mBulletType = 21;
    setShotInfo(20, 4);
    mSpeed = 0.3;
    mIsThroughBlock = true;
    mPowerRate = 1.0;
    mDamage = 30;
    setSpeedByRadian(Math.PI*0.5, mSpeed);
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    setGuardRate(8, 0.5);
    setGuardRate(14, 1.6);
    setGuardRate(2, 1.3);
  }

  protected final void myMove()
  {
  	if (mPhase == 0) {
  		// Fades in by 1 per frame, so phase 1 starts after 255 frames. mMaxW becomes nonzero once
  		// alpha passes 160.
  		alpha += 1;
  		if (160 < alpha) { mMaxW = mSizeW; }
  		if (255 <= alpha) {
  			alpha = 255;
  			mCount = 0;
  			mPhase = 1;
  			return;
  		}
  	} else if (mPhase == 1) {
  		// Fires from the bottom edge at a point offset by nextSignInt(10) across, until mCount
  		// reaches 100.
  		gapShot(mX + SKM.getRandom().nextSignInt(10), mY + mSizeH / 2, 20);
			if (mCount == 100) {
				mCount = 0;
				mPhase = 2;
				return;
			}  		
  	} else if (mPhase == 2) {
  		// Fades out twice as fast. At 0 it moves to a random position and starts phase 0 again.
  		alpha -= 2;
  		if (alpha < 200) { mMaxW = 0; }
  		if (alpha <= 0) {
  			alpha = 0;
  			mCount = 0;
  			mPhase = 0;
 				setXY(SKM.getRandom().nextInt(480) + 64,
 						SKM.getRandom().nextInt(304));
  		}  		
  	}
  }

  protected final void myPaint(SKMGraphics g)
  {
		// The left and right halves are mirrored quadrilaterals. With height 44, 44/7 = 6 and 44/6
		// = 7, so the left corners are (-45,-22), (0,-6), (0,22) and (-45,7).
		int[][] l = { { -mSizeW / 2, 0, 0, -mSizeW / 2 },
				{ -mSizeH / 2, -mSizeH / 7, mSizeH / 2, mSizeH / 6 } };
		int[][] r = { { mSizeW / 2, 0, 0, mSizeW / 2 },
				{ -mSizeH / 2, -mSizeH / 7, mSizeH / 2, mSizeH / 6 } };
		for (int i = l[0].length - 1; i >= 0; i--) {
			l[0][i] += mDrawX;
			l[1][i] += mDrawY;
			r[0][i] += mDrawX;
			r[1][i] += mDrawY;
		}
  	setStateColor(g, 80, 80, 80, alpha);
  	g.fillPolygon(l[0], l[1]);
  	setStateColor(g, 75, 75, 75, alpha);
  	g.fillPolygon(r[0], r[1]);
  	setStateColor(g, 200, 70, 70, alpha);
  	g.fillOval(mDrawX - 10, mDrawY + mSizeH / 2 - 12, 6, 6);
  }

}
