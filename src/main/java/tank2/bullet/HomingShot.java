/*
 * Makes a shot that coasts straight out, slows to a stop, then locks onto a target and speeds
 * toward it. The target is the nearest enemy when a PlayerShip fired the shot, and the manager's
 * own ship otherwise. When the target's energy reaches zero, the shot picks a new target. It dies
 * when no target is left, or once mCount passes 200 in the chase phase. Its disc image is shared
 * per bullet type and is built before the hit box is halved.
 */
package tank2.bullet;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.PlayerBullet;
import tank2.MainView;
import tank2.PlayerShip;

public final class HomingShot extends PlayerBullet
{
  private GameCharacter target;
  private double                      dirX, dirY;

  public HomingShot( int pX, int pY
                    , double pRad, double pTmpSpeed
                    , int pBulletType, int pDamagePoint
                    , GameCharacter pShooter )
  {
    // The damage point given is ignored: this shot always deals 20.
    super( pX, pY
        , pRad, pTmpSpeed
        , pBulletType, 20
        , pShooter);
    mIsContDamage = true;    //	連続ダメージ属性
    // The unit vector of the firing angle is stored so the slowdown phase can scale it by the
    // shrinking speed.
    dirX = Math.cos( pRad );
    dirY = Math.sin( pRad );
    mSizeW = 30;
    mSizeH = 30;
    mMaxW = 30 - 2;
    mMaxH = 30 - 2;
    mBurstType = 6;
    mIsAvoidDamageCount = true;
    if( bulletImages[ pBulletType ] == null )
    {
          //画像を作る
      {
        int[] pixels = new int[ mSizeW*mSizeH ];
        // With a 30-pixel image, len is 900/4 = 225, a disc of radius 15 that touches the edges.
        double len = mSizeW*mSizeH / 4;
        int half_w = SKMUtil.toInt( mSizeW/2 );
        int half_h = SKMUtil.toInt( mSizeH/2 );
        for( int i = pixels.length-1; i >= 0; i-- )
        {
          int x = i % mSizeW - half_w;
          int y = SKMUtil.toInt( i / mSizeH ) - half_h;
          double ll = x * x + y * y;
          if ( len < ll )
          {
            pixels[ i ] = 0;
          }
          else
          {
            final int alpha = SKMUtil.toInt( 120 + 135 * (1 - ll/len) );
            // Brightness, 120 to 255, goes into the second byte and is added to a fixed base
            // colour.
            pixels[ i ] = -1426128641 + ( alpha << 8 );
          }
        }
        bulletImages[ pBulletType ] = new SKMImage[ 1 ];
        bulletImages[ pBulletType ][ 0 ] = new SKMImage( pixels, mSizeW, mSizeH );
      }
    }
    //当たり判定を変更
    mSizeW /= 2;
    mSizeH /= 2;
  }
  
  //_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/_/
  // 処理
  @Override
  protected final void myMove()
  {
    if( mPhase == 0 )
    {
      {//減速
        // Speed drops by 0.1 per tick, so a shot starting at speed 3 stops after about 30 ticks
        // and only then picks its target.
        mSpeed -= 0.1;
        if( mSpeed < 0 )
        {
          mSpeed = 0;
          mPhase = 1;
          //ターゲット設定
          target = mShooter instanceof PlayerShip
                  ? ( ( MainView )SKM.getManager() )
                          .findNearestEnemy( mX, mY )
                  : SKM.getManager().getMine();
          if( target == null )
          {//敵が一匹もいない 
            mBurstSound = null;
            die();
          }
        }
      }
      mSpeedX = mSpeed * dirX;
      mSpeedY = mSpeed * dirY;
    }
    else
    {//追尾する
      if( ! mIsDeading )
      {
        // A target with zero energy counts as gone, and a new target is searched from the shot's
        // current position.
        if( target.getEnergy() == 0 )
        {
          //もう一回ターゲット設定
          target = mShooter instanceof PlayerShip
                  ? ( ( MainView )SKM.getManager())
                          .findNearestEnemy( mX, mY)
                  : SKM.getManager().getMine();
          if( target == null ) //やっぱりいない 
          {
            mBurstSound = null;
            die();
            return;
          }
        }
      
        if( 200 < mCount )
        {//終わり
          mBurstSound = null;
          die();
          return;
        }
        // Speed grows by 0.1 per tick, and the heading is aimed straight at the target again each
        // tick, so the shot turns instantly as it closes in.
        mSpeed += 0.1;
        double rad = getRad( mX, mY, target.getX(), target.getY() );
        mSpeedX = mSpeed * Math.cos( rad );
        mSpeedY = mSpeed * Math.sin( rad );
      }
    }
  }
// 描画
  @Override
  protected final void myPaint( SKMGraphics g )
  {
    g.drawImage( bulletImages[ getBulletType() ][ 0 ],
                    mDrawX - mSizeW, mDrawY - mSizeH );
  }
  
}
