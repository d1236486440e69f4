/*
 * Makes a bullet drawn either as an animated effect (kind 0) or as a picture loaded from a file
 * (kind 1). The kind is fixed at construction and used by myMove, the knock-back getters and
 * myPaint. Kind 1 expires after 130 ticks and pushes what it hits directly away from the shooter.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.PlayerBullet;
import tank2.Effects;

public final class ImageShot extends PlayerBullet
{
  private final int kind;

  public ImageShot( int pX, int pY
                    , double pRad, double pTmpSpeed
                    , int pBulletType, int pDamagePoint
                    , GameCharacter pShooter, int pKind )
  {
    super( pX, pY
        , pRad, pTmpSpeed
        , pBulletType, pDamagePoint
        , pShooter);
    mSizeW = 40;
    mSizeH = 40;
    // The hit box is 4 pixels smaller than the 40-pixel drawing size on each axis.
    mMaxW = mSizeH - 4;
    mMaxH = mSizeH - 4;
    mBurstType = 6;
    kind = pKind;
    {
      if( kind == 0 )
      {
        mBurstType = 4;
        mIsAvoidDamageCount = true;
      }
      else if( kind == 1 )
      {//画像を表示する
        mImages = new SKMImage[ 1 ][ 1 ] ;
        // The file name is built from the bullet type, so type 3 loads bullet3.png, and the
        // filtered copy is stored in mImages for myPaint.
        SKMImage image = new SKMImage( "bullet" + pBulletType + ".png" );
        mImages[ 0 ][ 0 ] = SKMImageFuncs.getFilteredImage( image, new SKMAlphaFilter( 0xFFC8DCE1, 120 ) );
        mBurstType = 6;
      }
    }
  }
  
  //_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/
  //処理
  @Override
  protected final void myMove()
  {
    if( kind == 1 )
    {
      if( 130 < mCount )
      {//一定時間がたった
        mBurstSound = null;
        die();
      }
    }
  }
  /**
   * downXに加える速度を得る
   */
  @Override
  public final double getDamageSpeedX( GameCharacter pChar)
  {
    if( kind == 0 )
    {
      return super.getDamageSpeedX( pChar );
    }
    //撃った者から見た方向
    double rad = getRad( mShooter.getX(), mShooter.getY(),
                              pChar.getX(), pChar.getY() );
    // The knock-back uses the angle from the shooter to the hit character, so targets are pushed
    // outward from the shooter wherever the bullet itself is.
    return SKMUtil.toInt( mDamageSpeed * Math.cos( rad ) );
  }
  /**
   * downYに加える速度を得る
   */
  @Override
  public final double getDamageSpeedY( GameCharacter pChar)
  {
    if( kind == 0 )
    {
      return super.getDamageSpeedY( pChar );
    }
    //撃った者から見た方向
    double rad = getRad( mShooter.getX(), mShooter.getY(),
                              pChar.getX(), pChar.getY() );
    return SKMUtil.toInt( mDamageSpeed * Math.sin( rad ) );
  }
// 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    if( kind == 0 )
    {
      // Cycles through effect frames 1 to 6, changing every 2 ticks. The half sizes of 20 centre
      // the frame on the bullet.
      g.drawImage( Effects.images[ 0 ][
                           1  + ( SKMUtil.toInt( mCount / 2 ) ) % 6 ],
          mDrawX - mSizeW/2, mDrawY - mSizeH/2 );
    }
    else
    {
      g.drawImage( mImages[ 0 ][ 0 ],
                      mDrawX - mSizeW/2, mDrawY - mSizeH/2 );
    }
  }
  
}
