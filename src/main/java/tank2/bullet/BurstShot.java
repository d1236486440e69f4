/*
 * Builds a glowing disc bullet that waits in place of being destroyed and bursts once it has been
 * hit or has lived long enough. The constructor fills the shared image slots 6 and 7 once, each
 * with two frames that myPaint alternates between. myMove runs a two-phase timer: phase 0 watches
 * mEnergy for a drop below mMaxEnergy, and phase 1 restarts mCount and ends the shot 30 ticks
 * later. While it is alive, damaged halves its velocity on each hit, and the getDamageSpeed
 * overrides decide how far type-6 shots push what they hit.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.PlayerBullet;
import tank2.Effects;

public final class BurstShot extends PlayerBullet
{

  /**
* コンストラクタ
*/
  public BurstShot( int pX, int pY
                    , double pRad, double pTmpSpeed
                    , int pBulletType, int pDamagePoint
                    , GameCharacter pShooter )
  {
    super( pX, pY
         , pRad, pTmpSpeed
         , pBulletType, pDamagePoint
         , pShooter );
    // Energy starts full, so any hit makes mEnergy lower than mMaxEnergy, and myMove uses that to
    // tell that the shot was hit.
    mMaxEnergy = 300;
    mEnergy = mMaxEnergy;
    mMaxDamageCount = 2;//ダメージ２回まで
    {//画像を作る
      // Only the pBulletType slot is checked, but slots 6 and 7 are both filled, so whichever type
      // is built first fills both slots.
      if( bulletImages[ pBulletType ] == null )
      {
        bulletImages[ 7 ] = new SKMImage[ 2 ];
        bulletImages[ 6 ] = new SKMImage[ 2 ];
        final int size = 50;
        final int size2 = size * size;
        final int[] pixels = new int[ size2 ];
        // For the 50-pixel square, len is 2500/4 = 625, the squared radius of a disc of radius 25
        // that just touches each edge.
        final double len = size2 / 4;
        final int half_size = SKMUtil.toInt( size/2 );
        for( int i=size2-1; i>=0; i-- )
        {
          int x = i % size - half_size;
          int y = SKMUtil.toInt( i / size ) - half_size;
          double ll = x * x + y * y;
          if ( len < ll )
          {
            pixels[ i ] = 0;
          }
          else
          {
            // Brightness falls off with the squared distance: at the centre ll = 0 gives 255, and
            // at the rim ll = 625 gives 120.
            final int alpha = SKMUtil.toInt( 120 + 135 * (1 - ll/len) );
            final int green = alpha;
            final int blue = SKMUtil.toInt( alpha / 2 );
            // The value named alpha is used as the green channel, with blue at half of it (255
            // gives 127), on top of the fixed base constant.
            pixels[ i ] = -65536 + ( green << 8 ) + blue;
          }
        }
        bulletImages[ 7 ][ 0 ] = new SKMImage( pixels, size, size );
        bulletImages[ 7 ][ 1 ] = new SKMImage( pixels, size, size );
        // The second frame of type 7 is shrunk to 44 pixels, so the disc pulses between 50 and 44
        // pixels as myPaint switches frames.
        bulletImages[ 7 ][ 1 ].resize( 44, 44 );
        bulletImages[ 6 ][ 0 ] = new SKMImage( pixels, 50, 50 );
        // Type 6 reuses the same pixels at 20 and 16 pixels, which match the half sizes of 10 and
        // 8 in myPaint.
        bulletImages[ 6 ][ 0 ].resize( 20, 20 );
        bulletImages[ 6 ][ 1 ] = new SKMImage( pixels, 50, 50 );
        bulletImages[ 6 ][ 1 ].resize( 16, 16 );
      }
    }
    if( pBulletType == 6 )
    {
      mSizeH = 5;
      mSizeW = 5;
      mMaxH = 15 + 3;
      mMaxW = 15 + 3;
    }
    else
    {
      mSizeH = 12;
      mSizeW = 12;
      mMaxH = 38 + 8;
      mMaxW = 38 + 8;
    }
    mDeadCount = 60;
    mBurstType = 6;
    mIsAvoidDamageCount = true;
  }
  // 処理
  @Override
  public final void myMove()
  {
    if( mPhase == 0 )
    {
      // Phase 0 lasts at most 61 ticks if nothing hits the shot, and then the shot dies without
      // entering phase 1.
      if( 60 < mCount )
      {
        mBurstSound = null;
        die();
      }
      else if( mEnergy < mMaxEnergy )
      {//攻撃された
        mPhase = 1;
        // mCount restarts here, so phase 1 always runs a full 30 ticks after the hit, however late
        // in phase 0 the hit came.
        mCount = 0;
      }
    }
    else if( mPhase == 1 )
    {
      if( mCount == 30 )
      {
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
    if( getBulletType() == 6 )
    {
      // Type 6 pushes with half of its movement since the stored temporary position, using integer
      // division: a difference of 9 gives 4.
      return SKMUtil.toInt( mX - mTmpX ) / 2;
    }
    return super.getDamageSpeedX( pChar );
  }
  /**
   * downYに加える速度を得る
   */
  @Override
  public final double getDamageSpeedY( GameCharacter pChar)
  {
    if( getBulletType() == 6 )
    {
      return SKMUtil.toInt( mY - mTmpY ) / 2;
    }
    return super.getDamageSpeedY( pChar );
  }
  /**
* ダメージ
*/
  @Override
  public final void damaged( int pDamage, GameCharacter pCharacter )
  {
    super.damaged( pDamage, pCharacter );
    // Speed halves on every hit, so after the two hits that mMaxDamageCount allows the shot moves
    // at a quarter of its speed.
    mSpeedX /= 2;
    mSpeedY /= 2;
  }
  // 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    // cnt flips every 4 ticks: mCount 0–3 gives 0 and 4–7 gives 1. It selects the frame and its
    // matching half size, 25 or 22.
    int cnt = ( SKMUtil.toInt( mCount / 4 ) ) % 2;
    int size = 25 - cnt * 3;
    if( getBulletType() == 6 )
    {
      if( cnt == 0 )
      {
        size = 10;
      }
      else
      {
        size = 8;
      }
    }
    g.drawImage( bulletImages[ getBulletType() ][ cnt ],
                     mDrawX - size, mDrawY - size);
    
    if( mPhase == 1 )
    {
      // After a hit, an effect frame is drawn at a random offset within ±size, less 16, so the
      // explosion jitters around the shot. Type 6 uses frame 14 in place of frame 10.
      int x = mDrawX + SKM.getRandom().nextSignInt( size ) - 16;
      int y = mDrawY + SKM.getRandom().nextSignInt( size ) - 16;
      g.drawImage( Effects.images[ 0 ][ 10 + (getBulletType() == 6 ? 4 : 0) ],
                       x, y );
    }
  }

}
