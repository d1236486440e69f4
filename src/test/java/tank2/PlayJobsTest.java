package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.enemy.BouncingEnemy;
import tank2.enemy.CrossShooter;
import tank2.enemy.KingBoss;
import tank2.enemy.TwinShieldBoss;
import tank2.event.EndingEvent;
import tank2.event.GameoverEvent;
import tank2.event.OpeningEvent;
import tank2.event.ScrollEvent;
import tank2.event.StageEndScene;
import tank2.event.StageSelectEvent;

/** The play jobs through MainView's frames and keys, from the first room of a stage. */
public class PlayJobsTest {

    /** Z fires at an enemy in front of the player: the shot kills it and the kill is counted. */
    @Test
    public void aShotKillsAnEnemy() {
        MainView view = play(0);
        // Type 104 placed at (304, 250), straight above the player.
        GameCharacter enemy = new BouncingEnemy(304, 250, 104);
        view.addEnemy(enemy); // the player (304, 304) faces up
        press(view, KeyEvent.VK_Z);
        // The energy reaches 0 first, and isDead turns true only some frames later.
        assertTrue(runUntil(view, 30, () -> enemy.getEnergy() == 0));
        assertTrue(runUntil(view, 40, enemy::isDead));
        assertEquals(1, view.getKills(0));
    }

    /** Walking off the top edge scrolls to the room above, which brings its three enemies. */
    @Test
    public void walkingOffAnEdgeEntersTheNeighbourRoomWithItsEnemies() {
        MainView view = play(0);
        assertTrue(walk(view, KeyEvent.VK_UP));
        List<GameCharacter> enemies = enemiesIn(view);
        assertEquals(3, enemies.size());
        for (GameCharacter e : enemies) {
            assertEquals(104, e.getType());
        }
        // After scrolling up, the player enters the room above from its bottom edge, in the lower
        // part of the 608-pixel field.
        assertTrue(400 < view.getMine().getY());
        assertEquals(3, view.getEnemyCount(0));
    }

    /** A killed mid-boss drops its item; walking onto it unlocks the option, which the digit key then selects. */
    @Test
    public void anItemUnlocksItsOption() {
        MainView view = play(0);
        PlayerShip mine = (PlayerShip) view.getMine();
        // The player is set straight below (304, 304), where the item appears, so holding up walks
        // onto it.
        mine.setXY(304, 480);
        GameCharacter midBoss = new CrossShooter(300);
        view.addEnemy(midBoss);
        run(view, 2);
        midBoss.die(); // its item appears where it stood (304, 304)
        assertFalse(mine.isOptionUnlocked(1));
        hold(view, KeyEvent.VK_UP, true);
        assertTrue(runUntil(view, 150, () -> mine.isOptionUnlocked(1)));
        hold(view, KeyEvent.VK_UP, false);
        // The digit keys count from 1, so 2 selects option index 1.
        press(view, KeyEvent.VK_2);
        assertEquals(1, mine.getOptionIndex());
    }

    /** The mid-boss turns its own drawing only: what is painted after it (the player, the bars, the menus) is not turned. */
    @Test
    public void theMidBossTurnsOnlyItsOwnDrawing() {
        MainView view = play(0);
        view.addEnemy(new CrossShooter(300));
        run(view, 2);
        Graphics2D g = new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB).createGraphics();
        view.paintEnemies(new SKMGraphics(g));
        // An identity transform after paintEnemies means the mid-boss undid its own turn before
        // returning.
        assertTrue(g.getTransform().isIdentity());
    }

    /** A killed boss leads to the stage-clear tally (bonus, weapon), then back to the stage select with the stage cleared. */
    @Test
    public void aKilledBossLeadsToTheStageClearAndMarksTheStage() {
        MainView view = play(0);
        BossCharacter boss = new TwinShieldBoss(400);
        view.addEnemy(boss);
        boss.die();
        assertTrue(runUntil(view, 400, () -> view.getEventManager().getEvent() instanceof StageEndScene));
        assertTrue(view.isStageCleared(0));
        assertTrue(((PlayerShip) view.getMine()).isWeaponUnlocked(1));
        assertTrue(runUntil(view, 1200, () -> view.getEventManager().getEvent() instanceof StageSelectEvent));
        // The bonus set by the stage-0 clear is still there once the stage select is back.
        assertEquals(30, ((PlayerShip) view.getMine()).getBonusEnergy());
    }

    /** The player's death (cut short: the slow motion sleeps each frame) leads to Game Over, whose Retry goes to the stage select. */
    @Test
    public void thePlayersDeathLeadsToTheGameOver() {
        MainView view = play(0);
        view.getMine().kill();
        assertTrue(runUntil(view, 60, () -> view.getEventManager().getEvent() instanceof GameoverEvent));
        run(view, 130); // fade in
        press(view, KeyEvent.VK_Z); // Retry
        assertTrue(view.getEventManager().getEvent() instanceof StageSelectEvent);
        // Retry starts again with 300 energy.
        assertEquals(300, view.getMine().getEnergy());
    }

    /** The last stage's clear leads to the ending; its end (the score window closed, Z) goes to the title with the ending seen. */
    @Test
    public void theLastStagesClearLeadsToTheEnding() {
        MainView view = play(10);
        BossCharacter boss = new KingBoss(410);
        view.addEnemy(boss);
        boss.die();
        assertTrue(runUntil(view, 1500, () -> view.getEventManager().getEvent() instanceof EndingEvent));
        assertTrue(view.isStageCleared(10));
        EndingEvent ending = (EndingEvent) view.getEventManager().getEvent();
        run(view, 340); // the staff roll
        press(view, KeyEvent.VK_Z); // skip the messages to the score
        // Called directly, in place of closing a real score window.
        ending.finishScoreRegistration(); // as the score window does when closed
        assertFalse(view.isEnding());
        press(view, KeyEvent.VK_Z);
        assertTrue(view.getEventManager().getEvent() instanceof OpeningEvent);
        // isEnding turns true only with the Z that ends the ending, not when the score is
        // registered.
        assertTrue(view.isEnding());
    }

    /** A new game on the given stage: the stage select's decide starts the intro, which loads the stage set here; runs to the first room. */
    static MainView play(int stage) {
        MainView view = new MainView();
        view.initGame(true);
        view.getEventManager().clear();
        // The event queue is cleared first, so only the phase set here drives the first frames.
        view.setPhase(1); // as the title's start does
        run(view, 40);
        press(view, KeyEvent.VK_Z);
        // Set after Z decides: the intro that Z starts loads the stage only later.
        view.setStage(stage);
        // No event left means the intro is over and the player is in the first room.
        assertTrue(runUntil(view, 600, () -> view.getEventManager().getEvent() == null));
        return view;
    }

    /** Holds the arrow until the player leaves the room, then runs the scroll (and any boss intro) to its end. */
    static boolean walk(MainView view, int arrow) {
        hold(view, arrow, true);
        // The key is released once the scroll starts, so the player does not walk on in the next
        // room.
        boolean left = runUntil(view, 400, () -> view.getEventManager().getEvent() instanceof ScrollEvent);
        hold(view, arrow, false);
        // This returns false at once if the player never left the room.
        return left && runUntil(view, 1200, () -> view.getEventManager().getEvent() == null);
    }

    /** The living enemies of the room (found the way homing shots find them, from every cell). */
    static List<GameCharacter> enemiesIn(MainView view) {
        List<GameCharacter> found = new ArrayList<GameCharacter>();
        // 16, 48, ... 592 are the centres of the 19 x 19 cells of 32 pixels. An enemy found from
        // several cells is added once.
        for (int y = 16; y < 608; y += 32) {
            for (int x = 16; x < 608; x += 32) {
                GameCharacter e = view.findNearestEnemy(x, y);
                if (e instanceof Enemy && !found.contains(e)) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    static void run(MainView view, int frames) {
        for (int i = 0; i < frames; i++) {
            view.runFrame();
        }
    }

    static boolean runUntil(MainView view, int frames, BooleanSupplier done) {
        // The condition is checked before every frame. The result tells whether it held when the
        // loop stopped.
        for (int i = 0; i < frames && !done.getAsBoolean(); i++) {
            view.runFrame();
        }
        return done.getAsBoolean();
    }

    static void hold(MainView view, int code, boolean down) {
        KeyEvent e = new KeyEvent(view, down ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
        if (down) {
            view.gameKeyPressed(e);
        } else {
            view.gameKeyReleased(e);
        }
    }

    /** A key pressed, one frame, released, one frame. */
    static void press(MainView view, int code) {
        hold(view, code, true);
        // The frame between press and release lets the game see the key held down.
        view.runFrame();
        hold(view, code, false);
        view.runFrame();
    }
}
