/*
 * Shows the game-over screen: a black fade-in during which input is blocked, then a three-item
 * menu of retry, reset and quit, moved with direction codes 2 and 6 and chosen with decide. The
 * fade lasts until mCount x 2 reaches 255, at tick 128. The SlotCursor created in myInit holds the
 * selected index that onDecide acts on.
 */
package tank2.event;

import jp.ne.sk_mine.util.andr_applet.SKM;
import jp.ne.sk_mine.util.andr_applet.SKMColor;
import jp.ne.sk_mine.util.andr_applet.SKMFont;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.SKMI18N;

import tank2.MainView;

public final class GameoverEvent extends InputEvent {
    private final int fadeInPhase = 0, menuPhase = 1;

    private SlotCursor menu;
    private final int menuX;
    private final int menuY;
    private final int menuStepY;
    private final int menuItemCount;

    private String titleText;
    private String retryText;
    private String resetText;
    private String quitText;

    public GameoverEvent() {
        String[] keys = { "GameoverEvent.title", "GameoverEvent.retry", "GameoverEvent.reset", "GameoverEvent.quit" };
        String[] strings = new String[keys.length];
        SKMI18N i18n = SKM.getI18N();
        for (int i = 0; i < keys.length; i++) {
            strings[i] = i18n.getString(keys[i]);
        }
        titleText = strings[0];
        retryText = strings[1];
        resetText = strings[2];
        quitText = strings[3];
        // Menu geometry matches the text drawn in myPaint: the first item at height / 2 + 10, with
        // 35 px between items.
        menuItemCount = 3;
        menuX = SKM.getManager().getDrawWidth() / 3 + 30;
        menuY = SKM.getManager().getDrawHeight() / 2 + 10;
        menuStepY = 35;

        init();
    }

    @Override
    protected final void myInit() {
        // フェードイン状態から始める
        setPhase(fadeInPhase);
        SKM.getManager().stopAllSounds();
        SKM.getBgmPlayer().stop();
        menu = new SlotCursor(menuItemCount, menuX, menuY, menuStepY);
    }

    @Override
    protected final void myRun() {
        switch (mPhase) {
        case fadeInPhase:
            // mCount << 1 is mCount x 2, so the menu appears at tick 128.
            if (255 <= mCount << 1) {
                setPhase(menuPhase);
            }
            break;
        case menuPhase:
            break;
        }
    }

    @Override
    protected final boolean isInputBlocked() {
        if(mPhase == fadeInPhase) {
            return true;
        }
        return false;
    }

    @Override
    protected final void onDecide() {
        // Also checked here, although isInputBlocked already reports the fade phase as blocked.
        if (mPhase == fadeInPhase) {
            return;
        }

        int i = menu.getIndex();
        // Retry resets the stage, counts one more game over and sets the manager to phase 1; reset
        // restarts the manager; any other index quits. Each choice then ends this event.
        if (i == 0) {
            MainView manager = (MainView) SKM.getManager();
            manager.resetStage();
            manager.addGameover();
            SKM.getManager().setPhase(1);
        } else if (i == 1) {
            SKM.getManager().reset();
        } else {
            SKM.getManager().quit();
        }
        finish();
    }

    @Override
    protected final void onDirection(int direction) {
        if (mPhase == menuPhase) {
            // The sound plays for any direction in the menu phase, but only codes 2 and 6 move the
            // cursor.
            SKM.getManager().playSound("select");
            if (direction == 2) {
                menu.moveNext();
            }
            if (direction == 6) {
                menu.movePrevious();
            }
        }
    }

    @Override
    protected final void myPaint(SKMGraphics g) {
        int width = SKM.getManager().getDrawWidth();
        int height = SKM.getManager().getDrawHeight();

        // 最初はフェードイン
        if (mPhase == fadeInPhase) {
            // Alpha rises by 2 per tick and is capped at 255; nothing else is drawn until the menu
            // phase.
            int alpha = mCount << 1;
            if (255 < alpha) {
                alpha = 255;
            }
            g.setColor(new SKMColor(0, 0, 0, alpha));
            g.fillRect(0, 0, width, height);
            return;
        }

        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, width, height);

        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 36));
        g.drawCenteringShadowString(titleText, width / 2, height / 2 - 60, SKMColor.WHITE, SKMColor.GRAY);

        g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22));
        g.drawCenteringString(retryText, width / 2, height / 2 + 10);
        g.drawCenteringString(resetText, width / 2, height / 2 + 45);
        g.drawCenteringString(quitText, width / 2, height / 2 + 80);
        menu.drawArrow(g, mCount);
    }
}
