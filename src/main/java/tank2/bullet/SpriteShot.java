/*
 * Makes a bullet whose image is one quarter of a BouncingMine drawing. The mine is created only to
 * take its size and to paint it into an off-screen image. The quarter shown depends on the firing
 * angle.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMAlphaFilter;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.PlayerBullet;
import tank2.enemy.BouncingMine;

public final class SpriteShot extends PlayerBullet
{
  /**
   * コンストラクタ
   */
  public SpriteShot( int pX, int pY
                   , double pRad, double pTmpSpeed
                   , int pBulletType, int pDamagePoint
                   , GameCharacter pShooter )
  {
    super( pX, pY
         , pRad, pTmpSpeed
         , pBulletType, pDamagePoint
         , pShooter );
    
    BouncingMine aBouncing = new BouncingMine( pX, pY, 114 );
    // The bullet is half the mine's width on each side. The mine is shifted so that one quadrant
    // falls inside this half-sized canvas.
    mSizeW = aBouncing.getSizeW() / 2;
    mSizeH = mSizeW;
    mMaxW = mSizeW - 2;
    mMaxH = mSizeW - 2;
    //向きによって描画位置を変える
    int x = 0;
    int y = 0;
    // These are exact double comparisons, so only angles equal to π/4, 3π/4 and 5π/4 pick those
    // offsets. Any other angle takes the last branch.
    if( pRad == Math.PI / 4 )
    {
    }
    else if( pRad == Math.PI * 3 / 4 )
    {
      x = mSizeW;
    }
    else if( pRad == Math.PI * 5 / 4 )
    {
      x = mSizeW;
      y = mSizeH;
    }
    else
    {
      y = mSizeH;
    }
    mImages = new SKMImage[ 1 ][ 1 ] ;
    mImages[ 0 ][ 0 ] = SKM.getManager().createSKMImage( mSizeW, mSizeH );
    SKMGraphics g = SKM.getManager().getDummyGraphics( mImages[ 0 ][ 0 ] );
    g.setColor( SKMColor.BLACK );
    g.fillRect( 0, 0, mSizeW, mSizeH );
    aBouncing.setXY( x, y );
    aBouncing.paint( g );
    SKM.getManager().releaseDummyGraphics( g, mImages[ 0 ][ 0 ] );
    //真っ黒のところを透明に
    SKMImage image = SKMImageFuncs.getFilteredImage( mImages[ 0 ], new SKMAlphaFilter( 0 ) )[ 0 ];
    // Once the filtered copy exists, the original canvas is released and replaced, so mImages
    // holds only the transparent version.
    mImages[ 0 ][ 0 ].release();
    mImages[ 0 ][ 0 ] = image;
  }

  // 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    g.drawImage( mImages[ 0 ][ 0 ], mDrawX - mSizeW/2, mDrawY - mSizeH/2 );
  }

}
