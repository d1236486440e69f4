/*
 * Makes shots that fan out at one of four angles, swirl while slowing to a stop, and then speed up
 * along a turning path. The static counter gives successive shots the four angles in turn. Each
 * shot is drawn as a shrinking grey circle while it slows and as a rotated dart once it speeds up.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.PlayerBullet;

public final class TriangleShot extends PlayerBullet
{
  private double direction;
  private int turnSign;
  private static int sCounter;
  private double initialSpeed;
  
  public TriangleShot( int pX, int pY
                      , double pRad, double pTmpSpeed
                      , int pBulletType, int notused
                      , GameCharacter pShooter )
  {
    // The base class gets speed 0 and a fixed damage of 30. The real speed is taken into mSpeed,
    // and the damage argument is unused.
    super( pX, pY
          , pRad, 0.0
          , pBulletType, 30
          , pShooter);
    mSpeed = pTmpSpeed;
    mIsAvoidDamageCount = true;
    initialSpeed = mSpeed; 
    mDeadCount = 30;
    mBurstType = 6;
    mSizeW = 15;
    mSizeH = 15;
    mMaxW = 21 + 5;
    mMaxH = 21 + 5;
    // Successive shots get +150°, +120°, −150° and −120° from pRad. The shots aimed left turn one
    // way and the shots aimed right the other. The wrap below keeps the counter between 0 and 3.
    switch( sCounter++ )
    {
      case 0:
      {
        direction = pRad + Math.PI * 5 / 6; //150度の方向
        turnSign = -1;
      }
      break;
      case 1:
      {
        direction = pRad + Math.PI * 2 / 3; //120度の方向
        turnSign = -1;
      }
      break;
      case 2:
      {
        direction = pRad - Math.PI * 5 / 6;
        turnSign = 1;
      }
      break;
      case 3:
      {
        direction = pRad - Math.PI * 2 / 3;
        turnSign = 1;
      }
      break;
    }
    sCounter %= 4;
  }

  // 処理
  @Override
  protected final void myMove()
  {
    if( mPhase == 0 )
    {
      {//遅くなる
        mSpeed -= 0.2;
        // Speed falls by 0.2 per tick, so a shot starting at 4 stops after 20 ticks and has turned
        // 1 radian by then.
        if( mSpeed <= 0 )
        {
          mSpeed = 0;
          mPhase = 1;
        }
      }
      {//ぐるぐる
        direction += 0.05 * turnSign;
      }
    }
    else
    {
      {//速くなる
        mSpeed += 0.2;
      }
      {//ぐるぐる
        direction += 0.02 * turnSign;
      }
    }
    setSpeedByRadian( direction, mSpeed );
  }
  

  // 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    if( mPhase == 0 )
    {//丸
      g.setColor( new SKMColor( 136, 136, 136, 102 ) );
      // The circle's radius shrinks with speed: 2·15 = 30 pixels at launch, down to 0 when the
      // shot stops.
      int r = SKMUtil.toInt
                  ( 2 * mSizeW * mSpeed / initialSpeed );
      g.fillOval( mDrawX - r, mDrawY - r, r * 2, r * 2 );
    }
    else
    {//三角形
      // Six points given as x row and y row, (15,−12), (−28,0), (15,12), (28,0), (15,−12), (28,0).
      // They are rotated by direction and written back in place as screen coordinates.
      final int[][] POL = { { 15, -28, 15,28, 15, 28 },
          { -12, 0,12, 0, -12, 0}};
      final double sinthe = Math.sin( direction );
      final double costhe = Math.cos( direction );
      int px = 0;
      int py = 0;
      for( int i= POL[ 0 ].length-1; i >=0; i-- )
      {
        px = mDrawX + SKMUtil.toInt( (POL[ 0 ][ i ] * costhe + POL[ 1 ][ i ] * sinthe ) );
        py = mDrawY + SKMUtil.toInt( (POL[ 0 ][ i ] * sinthe - POL[ 1 ][ i ] * costhe ) );
        POL[ 0 ][ i ] = px;
        POL[ 1 ][ i ] = py;
      }
      g.setColor( new SKMColor( 60, 60,60, 180 ) );
      g.fillPolygon( POL[ 0 ], POL[ 1 ] );
      if( SKM.getManager().getStage() == 3 )
      {
        g.setColor( SKMColor.WHITE );
        g.drawPolygon( POL[ 0 ], POL[ 1 ] );
      }
      for( int i = 0; i < 4; i++ )
      {
        // Copying entries 2–5 into 0–3 leaves only the points (15,12), (28,0) and (15,−12),
        // repeated, so the black fill below covers the dart's tip.
        POL[ 0 ][ i ] = POL[ 0 ][ i + 2 ];
        POL[ 1 ][ i ] = POL[ 1 ][ i + 2 ];
      }
      g.setColor( new SKMColor( 0, 0, 0 ) );
      g.fillPolygon( POL[ 0 ], POL[ 1 ] );
    }
  }
  
}
