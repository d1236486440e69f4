/*
 * Slides the previous stage image out and the current one in, while moving the player's character.
 * myInit picks the moving axis and its signs, each myRun shifts the offset by 8 pixels until it
 * reaches the draw width or height, and myPaint draws both images at that offset.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMUtil;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.MainView;
import tank2.StageMap;

public final class ScrollEvent extends InputEvent {

	private int direction;
	private int offsetX;
	private int offsetY;
	private int stepX;
	private int stepY;
	private int mineStepX;
	private int mineStepY;
	private int mapOffsetX;
	private int mapOffsetY;

	public ScrollEvent( int direction ) {
		this.direction = direction;
		init();
	}

	protected final void myInit() {
		int w = SKM.getManager().getDrawWidth();
		int h = SKM.getManager().getDrawHeight();
		// With a 320-pixel width, step is 40 and mineStep is (320-64)/40 = 6. A horizontal scroll
		// then lasts 320/8 = 40 ticks and moves the character 240 pixels.
		int step = SKMUtil.toInt( w / 8 );
		int mineStep = SKMUtil.toInt( ( w - 64 ) / step );
		if ( direction == 6 ) {
			mapOffsetY = -h;
			stepY = 8;
			mineStepY = mineStep;
		}
		else if ( direction == 2 ) {
			mapOffsetY = h;
			stepY = -8;
			mineStepY = -mineStep;
		}
		else if ( direction == 4 ) {
			mapOffsetX = -w;
			stepX = 8;
			mineStepX = mineStep;
		}
		else if ( direction == 0 ) {
			mapOffsetX = w;
			stepX = -8;
			mineStepX = -mineStep;
		}
	}

	protected final void myRun() {
		offsetX += stepX;
		offsetY += stepY;
		GameCharacter mine = SKM.getManager().getMine();
		mine.setX( mine.getX() + mineStepX );
		mine.setY( mine.getY() + mineStepY );
		int w = SKM.getManager().getDrawWidth();
		int h = SKM.getManager().getDrawHeight();
		if ( -w >= offsetX || offsetX >= w || -h >= offsetY || offsetY >= h ) {
			finish();
		}
	}

	protected final void myPaint( SKMGraphics g ) {
		int x = offsetX;
		int y = offsetY;
		MainView mainView = (MainView)SKM.getManager();
		StageMap stageData = (StageMap)mainView.getMap();
		g.drawImage( stageData.getPreviousImage(), x, y );
		// The current image starts one screen away at mapOffset and reaches the origin as the
		// offset hits the finish bound.
		g.drawImage( stageData.getCurrentImage(), x + mapOffsetX, y + mapOffsetY );

		stageData.paintBlocks( g, x + mapOffsetX, y + mapOffsetY );
		mainView.getMine().paint( g );
	}

	public final void finish() {
		if ( ( (MainView)SKM.getManager() ).hasBoss() ) {
			SKM.getManager().getEventManager()
					.setEvent( new StartScene() );
		}
		super.finish();
	}
}
