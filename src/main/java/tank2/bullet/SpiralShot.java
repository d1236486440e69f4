/*
 * Makes a shot whose position is computed fresh each tick in place of being moved by velocity. Its
 * distance from the launch point grows with mCount while its angle turns, which traces an outward
 * spiral.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.PlayerBullet;

public final class SpiralShot extends PlayerBullet
{
  private final int startX;
  private final int startY;
  private double    angle;

  public SpiralShot( int pX, int pY
                   , double pRad, double pTmpSpeed
                   , int pBulletType, int pDamagePoint
                   , GameCharacter pShooter )
  {
    // The base class is given a speed of 0. The real speed is kept in mSpeed and is used only by
    // myMove's position formula.
    super( pX, pY
         , pRad, 0.0
         , pBulletType, pDamagePoint
         , pShooter);

    mMaxW = 30;
    mMaxH = mMaxW;
    mSizeW = 17;
    mSizeH = mSizeW;
    mSpeed = pTmpSpeed;
    angle = pRad;                //発射時の角度
    startX = pX;
    startY = pY;
    //画像を作る
    {//円
      // The image is twice the hit size, 34 pixels, and len = 1156/4 = 289 gives a disc of radius
      // 17.
      final int size = 2 * mSizeW;
      final int size2 = size * size;
      final int[] pixels = new int[ size2 ];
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
          //不透明の緑
          final int alpha = SKMUtil.toInt( 120 + 135 * (1 - ll/len) );
          pixels[ i ] = -16777216 + ( alpha << 8 );
        }
      }
      mImages = new SKMImage[ 1 ][ 1 ] ;
      mImages[ 0 ][ 0 ] = new SKMImage( pixels, size, size );
    }
  }

  /**
   * 処理
   */
  @Override
  protected final void myMove()
  {
    // The radius is mCount × mSpeed, so at speed 2 the shot is 20 pixels out after 10 ticks. The
    // angle gains 0.05 rad per tick, so one full turn takes about 126 ticks.
    setXY( SKMUtil.toInt( startX + mCount * mSpeed * Math.cos( angle ) ),
              SKMUtil.toInt( startY + mCount * mSpeed * Math.sin( angle ) ) );
    angle += 0.05;
  }
  
  // 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    //周囲の円
    g.drawImage( mImages[ 0 ][ 0 ], mDrawX - mSizeW, mDrawY - mSizeH );
  }

}
