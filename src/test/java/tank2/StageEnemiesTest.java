/*
 * Plays each of the 11 stages far enough to run every enemy and boss it uses. A stage starts at
 * once in phase 2 with its map loaded. Its enemy types are made by Enemy.createEnemies, added,
 * run, hit and killed. The player then walks room to room along a breadth-first path to the boss
 * room, where the boss must appear with the expected type, finish its StartScene and still be
 * present after the fight. Assertion failures are collected per stage, and the run helper keeps
 * the player's energy topped up and turns exceptions in a frame into AssertionErrors.
 */
package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;

import jp.ne.sk_mine.util.andr_applet.SKMPoint;
import jp.ne.sk_mine.util.andr_applet.game.GameCharacter;

import tank2.enemy.RotatingBlades;
import tank2.event.ScrollEvent;

public class StageEnemiesTest {

    /** StageMap が置く敵の種類 (決まった組, 乱数の表, 中ボス) ステージ順. ボスは区画を歩いて出す */
    private static final int[][] TYPES = {
            { 100, 101, 102, 103, 104, 300, 301 },
            { 106, 110, 111, 112, 113, 305, 308 },
            { 105, 106, 107, 108, 109, 302, 303 },
            { 105, 114, 115, 116, 117, 306, 307 },
            { 100, 108, 110, 118, 119, 304, 309 },
            { 109, 120, 121, 122, 123, 310, 311 },
            { 113, 124, 125, 126, 127 },
            { 103, 112, 118, 122, 128 },
            { 104, 107, 120, 129, 130 },
            { 119, 123, 131, 132, 133, 134 },
            { 103, 106, 112, 116, 118, 121, 123 } };

    /** ボス区画 {x, y, 種類} */
    private static final int[][] BOSS_ROOMS = { { 2, 0, 400 }, { 2, 0, 402 }, { 2, 1, 401 }, { 0, 1, 403 },
            { 3, 0, 404 }, { 0, 0, 405 }, { 4, 2, 406 }, { 4, 4, 407 }, { 4, 0, 408 }, { 2, 2, 409 }, { 0, 0, 410 } };

    // 区画の移動 {dx, dy}: 上, 下, 左, 右
    private static final int[][] MOVES = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };

    /**
     * Frame counts derive from this: 150 with the enemies alive, 75 after the hit, 150 while dying
     * and 300 with the boss.
     */
    private static final int FRAMES = 150;

    @Test
    public void everyEnemyAndBossOfEveryStageMovesShootsAndPaints() throws Exception {
        StringBuilder failures = new StringBuilder();
        for (int stage = 0; stage < 11; stage++) {
            MainView view = start(stage);
            PlayerShip mine = (PlayerShip) view.getMine();
            // Stages are reported counting from 1, while the tables are indexed from 0.
            String at = "stage " + (stage + 1) + " types " + Arrays.toString(TYPES[stage]);
            try {
                // StageMap.spawnEnemies と同じく工場でまとめて作って加える
                Enemy[] enemies = Enemy.createEnemies(TYPES[stage], new SKMPoint(mine.getX(), mine.getY()));
                for (Enemy e : enemies) {
                    assertNotNull(at, e);
                    view.addEnemy(e);
                }
                run(view, FRAMES, at);
                // 当たって (当たると動き出すものもある), それから倒れる
                for (Enemy e : enemies) {
                    // Every enemy takes 10 damage from the player before all are killed.
                    e.damaged(10, mine);
                }
                run(view, FRAMES / 2, at + " hit");
                for (Enemy e : enemies) {
                    e.die();
                }
                run(view, FRAMES, at + " dying");
            } catch (AssertionError e) {
                failures.append(e.getMessage()).append('\n');
                print(e);
            }
            // The enemies of the first part are removed before the walk, so none of them is still
            // in play during the boss part.
            view.clearEnemies();
            mine.clearState();
            at = "stage " + (stage + 1) + " boss " + BOSS_ROOMS[stage][2];
            try {
                walkToBoss(view, stage);
                assertTrue(at + " spawned", view.hasBoss());
                assertEquals(at, BOSS_ROOMS[stage][2], view.getBoss().getType());
                // StartScene (ボスがいるとき) が終わるまで, それから戦う
                endStartScene(view, at);
                run(view, 2 * FRAMES, at);
                assertTrue(at + " still there", view.hasBoss());
            } catch (AssertionError e) {
                failures.append(e.getMessage()).append('\n');
                print(e);
            }
        }
        // Comparing with "" makes the failure message list every stage's failures at once.
        assertEquals("", failures.toString());
    }

    /** 1面のボス (TwinShieldBoss) は盾に撃つ弾で削られ, 通常の力で倒れる. 盾が区画から出て戻らなければ倒れない */
    @Test
    public void stageOnesBossFallsToTheFireKey() throws Exception {
        MainView view = startAtBoss(0);
        BossCharacter boss = view.getBoss();
        // Each round is one press (two frames) plus eight frames, so frames counts real frames and
        // the boss gets at most 8000.
        for (int frames = 0; frames < 8000 && !boss.isDead(); frames += 10) {
            PlayJobsTest.press(view, KeyEvent.VK_Z);
            run(view, 8, "fight");
        }
        assertTrue("energy left " + boss.getEnergy(), boss.isDead());
    }

    /** 4面のボスは刃を失うと縦の往復に移る. 今の高さから続けて動き, 跳ばない */
    @Test
    public void stageFoursBossGoesOnFromWhereItLostItsBlades() throws Exception {
        MainView view = startAtBoss(3);
        BossCharacter boss = view.getBoss();
        // Runs one frame at a time while the boss is waiting, up to 2000 frames.
        for (int i = 0; i < 2000 && boss.isWaiting(); i++) {
            run(view, 1, "stage 4 boss entrance");
        }
        run(view, 100, "fight");
        for (GameCharacter e : PlayJobsTest.enemiesIn(view)) {
            if (e instanceof RotatingBlades) {
                e.die();
            }
        }
        int y = boss.getY();
        run(view, 2, "without blades");
        // Over two frames the boss may move less than 20 pixels; a larger change means it jumped.
        assertTrue(y + " -> " + boss.getY(), Math.abs(boss.getY() - y) < 20);
    }

    private static void print(AssertionError e) {
        // Only errors made by run carry a cause, which is the exception thrown inside the frame.
        if (e.getCause() != null) {
            e.getCause().printStackTrace();
        }
    }

    /** StageSelectEvent の決定と StageIntro がすること: setStage, StageMap.loadStage, 終わればフェーズ 2 */
    private static MainView start(int stage) {
        MainView view = new MainView();
        view.initGame(true);
        view.getEventManager().clear();
        view.setStage(stage);
        ((StageMap) view.getMap()).loadStage(stage);
        view.setPhase(2);
        return view;
    }

    /** 開始区画からボス区画まで歩き, その StartScene が終わるまで */
    private static MainView startAtBoss(int stage) throws Exception {
        MainView view = start(stage);
        walkToBoss(view, stage);
        endStartScene(view, "stage " + (stage + 1) + " boss");
        return view;
    }

    /** ボス区画の StartScene が終わるまで回す */
    private static void endStartScene(MainView view, String at) {
        // At most 2000 frames; the assert after the loop reports a scene that is still running.
        for (int i = 0; i < 2000 && view.getEventManager().hasEvent(); i++) {
            run(view, 1, at + " start scene");
        }
        assertFalse(at + " start scene never ends", view.getEventManager().hasEvent());
    }

    /** 自機のエネルギーを満たしながら n フレーム (runFrame は描画もする) */
    private static void run(MainView view, int n, String at) {
        PlayerShip mine = (PlayerShip) view.getMine();
        for (int i = 0; i < n; i++) {
            // Refilled before every frame so enemy fire cannot end the run; the check after the
            // frame still catches a death.
            mine.addEnergy(100000);
            try {
                view.runFrame();
            } catch (RuntimeException | Error e) {
                AssertionError err = new AssertionError(at + " frame " + i + ": " + e);
                err.initCause(e);
                throw err;
            }
            assertFalse(at + " the mine died", mine.isDead());
        }
    }

    /** 開始区画からボス区画まで扉の通じる区画をたどり, 自機を区画の端から出して MainView の区画移動をさせる */
    private static void walkToBoss(MainView view, int stage) throws Exception {
        StageMap map = (StageMap) view.getMap();
        String[][] layout = (String[][]) read(map, "layout");
        int sx = (Integer) read(map, "mapX"), sy = (Integer) read(map, "mapY");
        int h = layout.length, w = layout[0].length;
        int[][] from = new int[h][w];
        for (int[] row : from) {
            Arrays.fill(row, -1);
        }
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        queue[tail++] = sy * w + sx;
        // from holds the side d used to enter each room, -1 for unseen and 4 for the start, which
        // also ends the walk back.
        from[sy][sx] = 4;
        while (head < tail) {
            int c = queue[head++];
            int x = c % w, y = c / w;
            for (int d = 0; d < 4; d++) {
                int nx = x + MOVES[d][0], ny = y + MOVES[d][1];
                // Only the current room's side is checked; the room entered is not required to be
                // open back.
                if (isOpen(layout[y][x].charAt(0), d) && 0 <= ny && ny < h && 0 <= nx && nx < w
                        && !layout[ny][nx].equals("00") && from[ny][nx] == -1) {
                    from[ny][nx] = d;
                    queue[tail++] = ny * w + nx;
                }
            }
        }
        int bx = BOSS_ROOMS[stage][0], by = BOSS_ROOMS[stage][1];
        assertTrue("stage " + (stage + 1) + " boss room reachable", from[by][bx] != -1);
        int[] path = new int[w * h];
        int n = 0;
        // Walking back from the boss room stores the moves last first, so the loop below replays
        // them from the end of path.
        for (int x = bx, y = by; from[y][x] != 4;) {
            int d = from[y][x];
            path[n++] = d;
            x -= MOVES[d][0];
            y -= MOVES[d][1];
        }
        PlayerShip mine = (PlayerShip) view.getMine();
        for (int i = n - 1; i >= 0; i--) {
            int d = path[i];
            String at = "stage " + (stage + 1) + " room " + read(map, "mapX") + "," + read(map, "mapY") + " exit " + d;
            // 304 ± 303 puts the player at 1 or 607 on the exit's axis, so d 0 gives (304, 1) and
            // d 3 gives (607, 304); the next frame should start the room change.
            mine.setXY(304 + MOVES[d][0] * 303, 304 + MOVES[d][1] * 303);
            run(view, 1, at);
            assertTrue(at + " no room change", view.getEventManager().hasEvent());
            // The map must have moved exactly one room in direction d from the previous one.
            assertEquals(at, (Integer) read(map, "mapX") - MOVES[d][0], sx);
            assertEquals(at, (Integer) read(map, "mapY") - MOVES[d][1], sy);
            sx = (Integer) read(map, "mapX");
            sy = (Integer) read(map, "mapY");
            // スクロールが終わるまで. ボス区画ではそのあと StartScene
            for (int j = 0; j < 200 && view.getEventManager().getEvent() instanceof ScrollEvent; j++) {
                run(view, 1, at + " scroll");
            }
            // Rooms on the way get 10 more frames; the boss room is left to endStartScene.
            if (0 < i) {
                run(view, 10, "stage " + (stage + 1) + " room " + sx + "," + sy);
            }
        }
    }

    /** 区画の壁 (1文字目) の辺 d の真ん中に壁がなければ出口 */
    private static boolean isOpen(char glyph, int d) {
        // Only the middle cell of the side is tested, (9, 0) for the top or (18, 9) for the right,
        // not the whole edge.
        int cx = d < 2 ? 9 : (d == 2 ? 0 : 18);
        int cy = d < 2 ? (d == 0 ? 0 : 18) : 9;
        for (int[] r : GlyphData.glyphFor(glyph)) {
            // Any rectangle of any type covering that cell closes the side.
            if (Math.min(r[1], r[3]) <= cx && cx <= Math.max(r[1], r[3]) && Math.min(r[2], r[4]) <= cy
                    && cy <= Math.max(r[2], r[4])) {
                return false;
            }
        }
        return true;
    }

    private static Object read(StageMap map, String name) throws Exception {
        Field f = StageMap.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(map);
    }
}
