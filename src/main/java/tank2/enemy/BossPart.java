/*
 * A boss segment that takes no damage itself: every hit is handed to the SpiderBoss passed in, and
 * the segment only moves, draws and bursts. setThin switches mMaxW between 0 and 24. myPaint draws
 * a filtered copy of the sprite while isDamaging() is true.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMImage;
import jp.ne.sk_mine.util.andr_applet.SKMImageFuncs;
import jp.ne.sk_mine.util.andr_applet.SKMRateFilter;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;
import tank2.Enemy;

public final class BossPart
    extends Enemy
{
    private SpiderBoss boss;
 
    public BossPart( int x, int y, SpiderBoss boss )
    {
	super( 10000, x, y, 206 );
	mSizeW = 14 * 2;
	mSizeH = 40 * 2;
	mMaxW = 0;
	mMaxH = 40 * 2;
	mPowerRate = 1.8;
	mDamage = 30;

	mIsThroughBlock = true;
	mIsNotDieOut = true;
	mIsNotGoOut = false;
	mDeadCount = 260;
	mMaxDamageCount = 120;
	this.boss = boss;

	mImages = new SKMImage[ 2 ][ 1 ];
	mImages[ 0 ][ 0 ] = new SKMImage( "enemy" + mType + ".png" );	
	// Row 1 is a filtered copy of row 0, and myPaint picks it while isDamaging() is true.
	mImages[ 1 ] = SKMImageFuncs.getFilteredImage( mImages[ 0 ], 
	                                               new SKMRateFilter( 1.4, 0.3, 0.3 ) );
    }

    /**
     * The hit is passed on to the owning boss, so this part's own energy never goes down and it
     * cannot be killed by hits.
     */
    public final void damaged( int damage, GameCharacter chara )
    {
	//--- 本体にあたったよ
	boss.damaged( damage, chara );
    }

    public final void setDamageCount( int count )
    {
	mDamageCount = count;
    }

    public final void setThin( boolean isThin )
    {
	// The constructor starts with mMaxW 0, so a new part is thin until setThin(false) is called.
	mMaxW = ( isThin ? 0 : 24 );
    }

    protected final void myPaint( SKMGraphics g )
    {
	g.drawImage( mImages[ isDamaging() ? 1 : 0 ][ 0 ], 
		     mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 );
    }

    protected final void burst( SKMGraphics g )
    {
	// The death graphic is drawn only while mCount is below mDeadCount (260), and nothing is
	// painted after that.
	if( mCount < mDeadCount )
	{
	    paintDead( g );
	}
    }
}
