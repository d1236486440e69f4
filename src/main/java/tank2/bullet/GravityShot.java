/*
 * Makes a shot that falls under constant gravity and passes through blocks. It borrows the shared
 * images that ImageBullet2 loads and comes in two sizes. Type 33 is small and still. Every other
 * type is large and plays an eight-frame animation.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.PlayerBullet;

public final class GravityShot extends PlayerBullet
{
  private int kind;

  /**
   * コンストラクタ
   */
  public GravityShot( int pX, int pY
                   , double pRad, double pTmpSpeed
                   , int pBulletType, int pDamagePoint
                   , GameCharacter pShooter )
  {
    super( pX, pY
         , pRad, pTmpSpeed
         , pBulletType, pDamagePoint
         , pShooter );
    if( bulletImages[ 4 ] == null )
    {
      // Slot 4 is used as the sign that the shared images are already loaded. Kinds 4 and 5 both
      // draw from those images.
      ImageBullet2.loadImages();
    }
    mIsThroughBlock = true;
    // A random starting mCount offsets the animation phase so that shots fired together do not
    // play the same frames.
    mCount = SKM.getRandom().nextInt( 100 );
    if( pBulletType == 33 )
    {
      mSizeW = 5;
      mSizeH = 5;
      mMaxW = 15 + 3;
      mMaxH = 15 + 3;
      kind = 4;
      mBurstType = 0;
    }
    else
    {
      mSizeW = 15;
      mSizeH = 15;
      mMaxW = 70 + 4;
      mMaxH = 70 + 4;
      mBurstType = 1;
      mIsAvoidDamageCount = true;
      kind = 5;
    }
  }
  /**
   * はみ出すと消える
   */
  @Override
  public final boolean isOut()
  {
    // Only the left, right and bottom edges are checked against 608, so a shot thrown above the
    // top stays alive and can fall back into view.
    if( mX + mSizeW < 0 || 608 < mX - mSizeW
        || 608 < mY - mSizeH )
    {
      return true;
    }
    return false;
  }
  // 処理
  @Override
  protected final void myMove()
  {
    // Adds 0.1 to the downward speed each tick, so a shot fired upward at speed 3 peaks after 30
    // ticks.
    mSpeedY += 0.1;
  }
  // 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    int size = kind == 4 ? 10 : 40;
    // Kind 4 always shows frame 0. Kind 5 moves through 8 frames, changing every 4 ticks. The
    // offsets of 10 and 40 centre the images.
    g.drawImage( bulletImages[ kind ][kind == 4 ? 0 : SKMUtil.toInt( mCount / 4 ) % 8 ],
                    mDrawX - size,
                    mDrawY - size);
  }
  
}
