package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tank2.PlayJobsTest.enemiesIn;
import static tank2.PlayJobsTest.play;
import static tank2.PlayJobsTest.press;
import static tank2.PlayJobsTest.run;
import static tank2.PlayJobsTest.walk;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import jp.ne.sk_mine.util.andr_applet.SKMArray;
import jp.ne.sk_mine.util.andr_applet.SKMGraphics;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.bullet.ImageBullet;
import tank2.enemy.ChaserEnemy;

/** The rules the play jobs rest on, through MainView's frames and keys. */
public class PlayRulesTest {

    /** A shot's power (15) is divided by the enemy's guard rate for its type: 0.1 for the first weapon, 0.5 for the third. */
    @Test
    public void damageGoesThroughTheGuardRateOfTheShotsType() {
        MainView view = play(0);
        GameCharacter chaser = new ChaserEnemy(304, 230, 100);
        view.addEnemy(chaser);
        press(view, KeyEvent.VK_Z);
        run(view, 20);
        // The chaser starts at 1800, and 15 / 0.1 takes 150 off it.
        assertEquals(1800 - 150, chaser.getEnergy());
        press(view, KeyEvent.VK_1);
        // Each press of 1 steps one weapon on. The third weapon's 15 / 0.5 takes another 30.
        press(view, KeyEvent.VK_1); // the third weapon
        press(view, KeyEvent.VK_Z);
        run(view, 20);
        assertEquals(1800 - 150 - 30, chaser.getEnergy());
    }

    /** The room before the boss keeps its barriers while an enemy lives; they go when the last one is killed. */
    @Test
    public void barriersGoWhenTheRoomIsClear() {
        MainView view = play(0);
        assertTrue(walk(view, KeyEvent.VK_UP));
        List<GameCharacter> enemies = enemiesIn(view);
        // Every enemy but the first is killed, so one is still alive.
        for (int i = 1; i < enemies.size(); i++) {
            enemies.get(i).die();
        }
        run(view, 40);
        // The barriers are the map's PlainBlock instances.
        assertEquals(3, barriers(view));
        enemies.get(0).die();
        run(view, 40);
        assertEquals(0, barriers(view));
    }

    /** A room left with enemies keeps them (less the one killed) and its points when it is entered again. */
    @Test
    public void aRoomKeepsItsRecordAcrossRooms() {
        MainView view = play(0);
        assertTrue(walk(view, KeyEvent.VK_LEFT));
        List<GameCharacter> enemies = enemiesIn(view);
        int enemyCount = view.getEnemyCount(0);
        enemies.get(0).die();
        run(view, 40);
        assertTrue(walk(view, KeyEvent.VK_RIGHT));
        assertTrue(walk(view, KeyEvent.VK_LEFT));
        // Types are sorted so the order enemiesIn finds them in does not matter. The killed first
        // one is left out.
        assertEquals(types(enemies.subList(1, enemies.size())), types(enemiesIn(view)));
        // Coming back neither adds to nor lowers the enemy count of stage 0.
        assertEquals(enemyCount, view.getEnemyCount(0));
    }

    private static List<Integer> types(List<GameCharacter> enemies) {
        List<Integer> types = new ArrayList<Integer>();
        for (GameCharacter e : enemies) {
            types.add(e.getType());
        }
        Collections.sort(types);
        return types;
    }

    private static int barriers(MainView view) {
        SKMArray blocks = view.getMap().getBlocks();
        int n = 0;
        for (int i = 0; i < blocks.size(); i++) {
            if (blocks.get(i) instanceof PlainBlock) {
                n++;
            }
        }
        return n;
    }

    /** The sixth weapon's shot sent at -90 or 360 degrees (ReflectingEnemy turns it back toward the player) is drawn with a straight image. */
    @Test
    public void aShotAtANegativeOrFullTurnAngleIsDrawn() {
        MainView view = play(0);
        SKMGraphics g = new SKMGraphics(new BufferedImage(608, 608, BufferedImage.TYPE_INT_ARGB).createGraphics());
        // The test passes if painting at these angles throws nothing.
        new ImageBullet(304, 200, -Math.PI / 2, 3, 10, 15, view.getMine()).paint(g);
        new ImageBullet(304, 200, 2 * Math.PI, 3, 10, 15, view.getMine()).paint(g);
    }
}
