/*
 * Makes shots that are placed relative to the player's ship until a delay runs out and are then
 * launched. In mode 0 they hold four slots around the ship's facing. In mode 1 they close in along
 * the four diagonals. Each instance takes the next index from a shared static counter.
 * mIsNotDieOut keeps a shot alive off screen until it is launched. A black disc with a jittering
 * face frame from the ship's charge images is drawn over the shot.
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

public final class OrbitShot extends PlayerBullet
{
  private static int sCounter;
  private final int index;
  private final int                    mode;
  private final int                    delay;
  private double                       r;	//半径
  private double                       mAngle;
  private SKMImage[]                   mFaceImages;
  private int                          mFrame;
  private int                            mOffsetX;
  private int                            mOffsetY;

  /**
   * コンストラクタ
   */
  public OrbitShot( int pX, int pY
                  , double pRad, double pTmpSpeed
                  , int pBulletType, int pDamagePoint
                  , GameCharacter pShooter
                  , int pMode
                  )
  {
    super( pX, pY
         , pRad, pTmpSpeed
         , pBulletType, pDamagePoint
         , pShooter
         );
    mSizeW = 24;
    mSizeH = mSizeW;
    mMaxW = mSizeW - 4;
    mMaxH = mSizeH - 4;
    mBurstType = 7;
    // The static counter hands out indexes 0, 1, 2, 3, 0, … in the order shots are created, so
    // four shots made together take distinct slots.
    index = sCounter++ % 4;
    mSpeedY = 0;
    mSpeedX = 0;
    mIsThroughBlock = true;
    mIsNotDieOut = true;
    mode = pMode;
    if( mode == 0 )
    {
      delay = 120;
    }
    else
    {
      delay = 100;
      // Mode 1 starts 608 pixels away, and updatePosition pulls it in from there.
      r = 608;
    }
    updatePosition();
    //画像を作る
    {//円
      final int size = mSizeW;
      final int size2 = size * size;
      int[] pixels = new int[ size2 ];
      double len = size2 / 4;
      int half_size = SKMUtil.toInt( size/2 );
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
          // Only the top byte is set, giving black whose opacity falls from 210 at the centre to 0
          // at the radius-12 rim (len = 576/4 = 144).
          pixels[ i ] = SKMUtil.toInt( 210 * (1 - ll/len) ) << 24;
        }
      }
      mImages = new SKMImage[ 1 ][ 1 ] ;
      mImages[ 0 ][ 0 ] = new SKMImage( pixels, size, size );
    }
    // The getMine result is cast to PlayerShip here and in updatePosition. myPaint picks face
    // frames 0 to 7, so this array must hold at least 8 images.
    mFaceImages = ( (PlayerShip)SKM.getManager().getMine() ).getChargeImages();
  }

  /**
   * 座標設定
   */
  private final void updatePosition()
  {
    PlayerShip pShip = (PlayerShip)SKM.getManager().getMine();
    int px = pShip.getX();
    int py = pShip.getY();
    int x = 0;
    int y = 0;
    if( mode == 0 )
    {
      int pface = pShip.getFacing();
      
      // Facing steps count 45° each. The index adds +55°, +40°, −40° or −55° to that angle,
      // spreading the four shots at radius 96 around the direction the ship faces.
      double ang = pface * 45 * (Math.PI / 180);
      ang += (index == 0)
              ? 55 * Math.PI / 180
              : (index == 1)
                 ? 40 * Math.PI / 180
                 : (index == 2)
                    ? -40 * Math.PI / 180
                    : ( index == 3 )
                       ? -55 * Math.PI / 180
                       : 0;
      x = px + SKMUtil.toInt( 96 * Math.cos( ang ) );
      y = py + SKMUtil.toInt( 96 * Math.sin( ang ) );
    }
    else
    {//放射状
      // Each call takes 3.6 off the radius, so 100 updates bring it from 608 to 248, along the
      // diagonal index·90° + 45°.
      r -= 3.6;
      x = (int)( px + r * Math.cos( Math.PI * index / 2 + Math.PI / 4 ) );
      y = (int)( py + r * Math.sin( Math.PI * index / 2 + Math.PI / 4 ) );
    }
    setXY( x, y );
  }

  // 処理
  @Override
  protected final void myMove()
  {
    if( mCount < delay )
    {
      updatePosition();
    }
    SKMRandomTool pRandom = SKM.getRandom();
    // The launch angle is set from getRadToMine before setSpeedByRadian runs below, so the first
    // moving tick already uses it. Mode 0 adds jitter of up to ±10°.
    if( mCount == delay )
    {
      mAngle = getRadToMine( mX, mY );
      if( mode == 0 )
      {
        mAngle += pRandom.nextSignInt( 10 ) * (Math.PI / 180);
        mIsNotDieOut = false;
      }
    }
    if( delay <= mCount )
    {
      setSpeedByRadian( mAngle, mSpeed );
      if( mode == 0 )
      {
        // Mode 0 speeds up by 0.04 per tick. Mode 1 keeps its speed and only turns again 90 ticks
        // after launch.
        mSpeed += 0.04;
      }
      else
      {
        if( mCount == delay + 90 )
        {
          // The second aim adds jitter of up to ±20°, and only from here can a mode-1 shot die off
          // screen.
          mAngle = getRadToMine( mX, mY ) + pRandom.nextSignInt( 20 ) * (Math.PI / 180);
          mIsNotDieOut = false;
        }
      }
    }
    if( mCount % 2 == 0 )
    {
      // A new face frame and a ±3 pixel shake are chosen every other tick, and myPaint reuses them
      // on the tick in between.
      mFrame = pRandom.nextInt( 8 );
      mOffsetX = pRandom.nextSignInt( 3 );
      mOffsetY = pRandom.nextSignInt( 3 );
    }
  }
    // 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    //周囲の円
    g.drawImage( mImages[ 0 ][ 0 ], mDrawX - mSizeW/2, mDrawY - mSizeH/2 );
    // The face is offset by 20 from the shot's position, which centres a 40-pixel face image on
    // it.
    g.drawImage( mFaceImages[ mFrame ], mDrawX + mOffsetX - 20, mDrawY + mOffsetY - 20);
  }

}
