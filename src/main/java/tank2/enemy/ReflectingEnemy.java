/*
 * A short-lived enemy that drifts along a fixed angle, slows to a stop and dies once mCount passes
 * 500. Player bullets other than types 12 and 13 do not damage it. They are removed, and a bullet
 * of the same bullet type is fired back from their position toward the player. A reflection also
 * starts a horizontal shake that myPaint adds to the x position. Every other hit goes to the base
 * damage handling.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.Enemy;
import tank2.PlayerBullet;

public final class ReflectingEnemy
    extends Enemy
{
    private double angle;
    private double wobble;
 
    public ReflectingEnemy( int x, int y, int type, double angle )
    {
	super( 1, x, y, 207 );
	mSizeH = 60;
	mSizeW = 60;
	mMaxH = 50;
	mMaxW = 50;

	this.angle = angle;
	// The speed is a random number of tenths near 3 to 6. It drops by 0.06 per tick, so even 6.0
	// is gone after 100 ticks.
	mSpeed = SKM.getRandom().nextInt( 30, 60 ) / 10.0;
	mBurstType = 6;
	setShotInfo( 20, 1 );
	mBurstSound = null;
	mDamage = 20;
	mDamageSound = "";

	mImages = new SKMImage[ 1 ][ 1 ];
	mImages[ 0 ][ 0 ] = new SKMImage( "enemy" + 207 + ".png" );	
    }

    protected final void myMove()
    {
	if( 0 < mSpeed )
	{
	    mSpeed -= 0.06;
	    if( mSpeed < 0 )
	    {
		mSpeed = 0;
	    }
	    setSpeedByRadian( angle, mSpeed );
	}
	if( 0 < wobble )
	{
	    // Each tick flips the sign and takes 0.3 off the size, so a shake of 20 goes 20, -19.7,
	    // 19.4, and so on.
	    wobble = -( wobble - 0.3 );
	} else if( wobble < 0 )
	{
	    wobble = -( wobble + 0.3 );
	}
	if( 500 < mCount )
	{
	    die();
	}
    }

    public final void damaged( int damage, GameCharacter chara )
    {
	if( chara instanceof PlayerBullet && 
	    chara.getType() != 12 &&
	    chara.getType() != 13 )
	{
	    mBulletType = chara.getBulletType();
	    double tx = -chara.getSpeedX();
	    double ty = -chara.getSpeedY();
	    // The aim is the direction to the player plus nextSignInt(20) degrees. The return speed is
	    // the enemy's own speed plus 1.2 times the incoming bullet's speed.
	    double radian = getRadToMine( mX, mY ) + SKM.getRandom().nextSignInt( 20 ) * ( Math.PI / 180.0 );
	    mBulletSpeed = mSpeed + 1.2 * Math.sqrt( tx * tx + ty * ty );
	    shotByRadian( chara.getX(), chara.getY(),
	                  radian );
	    // Killing the incoming bullet makes the reflection replace the hit instead of adding to
	    // it.
	    chara.kill();
	    wobble = 20;
	    SKM.getManager().playSound( "bowann" );
	    return;
	} 
	super.damaged( damage, chara );
    }

    protected final void myPaint( SKMGraphics g )
    {
	g.drawImage( mImages[ 0 ][ 0 ], mDrawX - mSizeW / 2 + SKMUtil.toInt( wobble ), 
		     mDrawY - mSizeH / 2 );
    }
}
