/*
 * Draws a faint black oval under a SpiderBoss, flattening it as the shadow's y rises above the
 * boss's y; myMove does nothing.
 */
package tank2.enemy;

import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

public final class Shadow
    extends GameCharacter
{
    private SpiderBoss boss;
    private final SKMColor shadowColor = new SKMColor( 0, 0, 0, 30 );

    public Shadow( int x, int y, SpiderBoss boss )
    {
	super( x, y, 205 );
	mSizeW = 60 * 2;
	mSizeH = 20 * 2;
	this.boss = boss;
    }

    protected final void myMove()
    {
	//--- とりあえずなにもしない
    }

    public final void paint( SKMGraphics g )
    {
	mDrawX = mX;
	mDrawY = mY;

	//y値が大きいほどサイズ小さく、みたいな
	int deltaY = ( mDrawY - boss.getY() ) / 17;
	mSizeH = 40 - SKMUtil.toInt( deltaY  );

	// 680 or more below gives zero or negative height, so nothing is drawn.
	if( mSizeH <= 0 ) return;
	g.setColor( shadowColor );
	g.fillOval( mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH );
    }

}
