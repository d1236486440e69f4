/*
 * Plays the intro before a boss fight as a phase sequence, with timings compared against the
 * inherited counter mCount. Phase 0 waits, phase 1 stops the background music and fades in a
 * screen overlay, phase 2 moves enemies until the boss stops waiting and then starts the boss
 * music, and phase 3 flashes "VS." and the boss name, shows "FIGHT" and finishes. myRun advances
 * this state and myPaint draws it, and both read mPhase, mCount and mFlashStrings.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFlashString;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;

import tank2.MainView;
import tank2.BossCharacter;
import tank2.PlayerShip;
import tank2.StageMap;

public final class StartScene extends InputEvent
{
	/**
	 * Only slots 0 and 1 are assigned here, and the loops skip null slots.
	 */
	private SKMFlashString[] mFlashStrings = new SKMFlashString[3];
	/**
	 * Becomes true once map.paintFading reports completion, after which the fade is no longer
	 * drawn.
	 */
	private boolean mMapPainted;
	public StartScene()
	{
		super();
		init();
	}
	
	protected final void myInit()
	{
		setPhase(0);
		SKM.getManager().getMine().setSpeedXY(0, 0);
	}
	protected final void myRun()
	{
		BossCharacter boss = ((MainView)SKM.getManager()).getBoss();
		if(mPhase == 0) {
			// Phase 0 lasts until mCount reaches 80.
			if(80 <= mCount) {
				setPhase(1);
			}
		}
		else if(mPhase == 1) {
			if(mCount == 1) {
				// SE 他を止めるための処理
				SKM.getBgmPlayer().stop();
			}
			if(210 < mCount) {

				setPhase(2);
				boss.setVariant(1);
			}
		}
		else if(mPhase == 2) {
			((MainView)SKM.getManager()).moveEnemies();
			// On stage 10 the "king1" track plays; every other stage uses "boss".
			if(boss.isWaiting() == false) {
				setPhase(3);
				// SE boss を鳴らす
				SKM.getBgmPlayer().play(SKM.getManager().getStage() == 10 ? "king1" : "boss", true);
			}
		}
		else if(mPhase == 3) {
			if(mCount == 10) {
				// VS 表示を append する
				mFlashStrings[0] = new SKMFlashString("VS.",
						SKM.getManager().getDrawWidth()/2, SKM.getManager().getDrawHeight()*3/7-20,
					new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 46), new SKMColor(255, 210, 150));
				mFlashStrings[0].setFlashMoveSpeed(0, -0.3);
				mFlashStrings[0].setFlashOffset(0, 4);
				mFlashStrings[0].setDFontSize(12);
				mFlashStrings[0].setDFadeoutAlpha(5);
				mFlashStrings[0].setShadow(true);
				mFlashStrings[0].setShadowColor(new SKMColor(200, 150, 100));

			}
			if(mCount == 60) {
				// ボス名を append する
				mFlashStrings[1] = new SKMFlashString("\""+boss.getStageName()+"\"",
						SKM.getManager().getDrawWidth()/2, SKM.getManager().getDrawHeight()*4/7-20,
					new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 56), new SKMColor(255, 230, 150));
				mFlashStrings[1].setFlashMoveSpeed(0, -0.3);
				mFlashStrings[1].setFlashOffset(0, 4);
				mFlashStrings[1].setDFontSize(12);
				mFlashStrings[1].setDFadeoutAlpha(5);
				mFlashStrings[1].setShadow(true);
				mFlashStrings[1].setShadowColor(new SKMColor(200, 180, 100));	        
			}
			// Dropping both strings stops them from moving and painting before "FIGHT" appears at
			// 190 and later.
			if(mCount == 180) {
				// 表示を終わらせる
				mFlashStrings[0] = mFlashStrings[1] = null;
			}
			if(250 < mCount) {
				finish();
			}
		}

		// The player's ship stops animating once phase 3 begins, so it stays still behind the VS
		// display.
		if(mPhase < 3) {
			PlayerShip mine = (PlayerShip)SKM.getManager().getMine();
			mine.animateOrbit();
			mine.tickCount();
			mine.damageCount();
		}
		for(int i=mFlashStrings.length -1; i>=0;i--) {
			if(mFlashStrings[i] != null) {
				mFlashStrings[i].move();
			}
		}
	}
	protected final void myPaint(SKMGraphics g)
	{
		int w = SKM.getManager().getDrawWidth();
		int h = SKM.getManager().getDrawHeight();
		StageMap map = (StageMap)SKM.getManager().getMap();

		map.paint(g, mCount);
		int stage = SKM.getManager().getStage();
		if(mPhase == 1) {
			int high = 0;
			if(stage == 10) {
				high = 255;
			}
			int alpha = 70*2;
			// Alpha is min(140, mCount*2): mCount 30 gives 60, and it reaches the full 140 at 70.
			// On stage 10 the overlay is white and the alpha is multiplied by 1.5, so 140 becomes
			// 210.
			if(70*2 < mCount*2) {
				alpha = 70*2;
			}
			else {
				alpha = mCount*2;
			}

			if(stage == 10) {
				alpha = (int)(alpha*3/2.0);
			}
			g.setColor(new SKMColor(high, high, high, alpha));
			g.fillRect(0, 0, w, h);
		}
		else if(mPhase == 2) {
			int high = 0;
			if(stage == 10) {
				high = 255;
			}
			// Phase 2 holds the overlay at its final phase 1 strength: 140 black, or 210 white on
			// stage 10.
			int alpha = 70*2;

			if(stage == 10) {
				alpha = (int)(alpha*3/2.0);
			}
			g.setColor(new SKMColor(high, high, high, alpha));
			g.fillRect(0, 0, w, h);
		}
		PlayerShip chara = (PlayerShip)SKM.getManager().getMine();

		chara.paint(g);
		
		((MainView)SKM.getManager()).paintEnemies(g);
		
		chara.paintEnergyBar(g);

		if(mPhase == 3) {
			// Drawn after the ship and the enemies so it dims them, with the flash strings painted
			// on top of it.
			g.setColor(new SKMColor(0, 0, 0, 70*2));
			g.fillRect(0, 0, w, h);
		
			for(int i=mFlashStrings.length -1; i>=0;i--) {
				if(mFlashStrings[i] != null) {
					mFlashStrings[i].paint(g);
				}
			}
			if(190 < mCount) {
				// FIGHT
				int alpha = 255 - (mCount - 190) * 6;
				if(alpha > 0) {
					g.setColor(new SKMColor(255, 100, 0, alpha));
					g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 64));
					g.drawCenteringString("FIGHT", w/2, h/2-20);
					alpha = 255 - (mCount - 190) * 10;
					if(alpha > 0) {
						g.setColor(new SKMColor(255, 100, 0, alpha));
						g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 64 + (mCount - 190) * 4));
						g.drawCenteringString("FIGHT", w/2, h/2-20);
					}
				}
			}

		}
		if(mMapPainted == false) {
			// The fade is painted every frame until it reports that it is done.
			mMapPainted = map.paintFading(g, mCount);
		}

	}

}
