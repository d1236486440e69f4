/*
 * Checks, for each of the 11 stages, the room grid StageMap.loadStage fills in, using the
 * rectangle rows GlyphData gives for each room's characters. The private fields layout, mapX and
 * mapY are read by reflection from a map whose loading may fail after they are set. One test walks
 * from the start room and needs every open edge to meet a room open on the facing side, and every
 * room to be reached. The other overlays each room's walls and blocks on a 19x19 grid, then checks
 * the doorway lanes and that all free cells connect to the centre.
 */
package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class GlyphDataTest {

    // 上, 下, 左, 右
    private static final int[][] DIRS = { { 0, -1 }, { 0, 1 }, { -1, 0 }, { 1, 0 } };

    /** StageMap の区画表と開始区画. 枠組みなしでは loadStage が画像を作るところで止まるが, 表はその前に入る. */
    private static Object read(StageMap map, String name) throws Exception {
        Field f = StageMap.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(map);
    }

    private static StageMap load(int stage) {
        StageMap map = new StageMap();
        try {
            // A failure here is swallowed; if it came before layout was set, the test fails later
            // when layout is used rather than here.
            map.loadStage(stage);
        } catch (RuntimeException e) {
            // 画像やブロックは作れなくてよい
        }
        return map;
    }

    /** 区画の 19x19 マス: 0 空き, それ以外はブロックの種類 (あとの行が上書き, StageMap と同じ) */
    private static int[][] cells(int[][] rows, int[][] grid) {
        for (int[] r : rows) {
            // Each row is {type, x1, y1, x2, y2} with both corners inclusive and in either order,
            // so {1, 0, 0, 18, 0} fills the whole top row with 1.
            for (int y = Math.min(r[2], r[4]); y <= Math.max(r[2], r[4]); y++) {
                for (int x = Math.min(r[1], r[3]); x <= Math.max(r[1], r[3]); x++) {
                    grid[y][x] = r[0];
                }
            }
        }
        return grid;
    }

    /** 辺 d の端のマス (角を除く) に壁のない所があれば出口 */
    private static boolean isOpen(int[][] walls, int d) {
        // Sides are 0 top (y 0), 1 bottom (y 18), 2 left (x 0) and 3 right (x 18); i runs 1..17,
        // so a free corner alone makes no exit, while one free edge cell does.
        for (int i = 1; i < 18; i++) {
            int x = d < 2 ? i : (d == 2 ? 0 : 18);
            int y = d < 2 ? (d == 0 ? 0 : 18) : i;
            if (walls[y][x] == 0) {
                return true;
            }
        }
        return false;
    }

    private static boolean isRoom(String[][] layout, int x, int y) {
        return 0 <= y && y < layout.length && 0 <= x && x < layout[y].length && !layout[y][x].equals("00");
    }

    @Test
    public void everyRoomIsReachableFromTheStartThroughDoorwaysThatFaceRooms() throws Exception {
        for (int stage = 0; stage < 11; stage++) {
            StageMap map = load(stage);
            String[][] layout = (String[][]) read(map, "layout");
            boolean[][] seen = new boolean[layout.length][layout[0].length];
            // Each room is pushed at most once because seen is set before pushing, so 64 slots
            // hold grids of up to 64 rooms.
            int[] stack = new int[64];
            int n = 0, reached = 0, rooms = 0;
            // A room is packed as x + 100 * y, so a room at x 2, y 1 becomes 102 and decodes back
            // as 102 % 100 and 102 / 100.
            stack[n++] = (Integer) read(map, "mapX") + 100 * (Integer) read(map, "mapY");
            seen[stack[0] / 100][stack[0] % 100] = true;
            while (n > 0) {
                int c = stack[--n];
                int x = c % 100, y = c / 100;
                reached++;
                int[][] walls = cells(GlyphData.glyphFor(layout[y][x].charAt(0)), new int[19][19]);
                for (int d = 0; d < 4; d++) {
                    if (!isOpen(walls, d)) {
                        continue;
                    }
                    int nx = x + DIRS[d][0], ny = y + DIRS[d][1];
                    String at = "stage " + stage + " room " + x + "," + y + " side " + d;
                    assertTrue(at + " leads nowhere", isRoom(layout, nx, ny));
                    int[][] other = cells(GlyphData.glyphFor(layout[ny][nx].charAt(0)), new int[19][19]);
                    // d ^ 1 swaps 0 with 1 and 2 with 3, giving the facing side: a room open at
                    // the top must meet a room above it that is open at its bottom.
                    assertTrue(at + " is one-way", isOpen(other, d ^ 1));
                    if (!seen[ny][nx]) {
                        seen[ny][nx] = true;
                        stack[n++] = nx + 100 * ny;
                    }
                }
            }
            for (int y = 0; y < layout.length; y++) {
                for (int x = 0; x < layout[y].length; x++) {
                    if (isRoom(layout, x, y)) {
                        rooms++;
                    }
                }
            }
            // Each room is counted in reached once, so equality means the walk reached every room.
            assertEquals("stage " + stage, rooms, reached);
        }
    }

    @Test
    public void everyRoomIsWalkableBetweenItsDoorways() throws Exception {
        for (int stage = 0; stage < 11; stage++) {
            String[][] layout = (String[][]) read(load(stage), "layout");
            for (int my = 0; my < layout.length; my++) {
                for (int mx = 0; mx < layout[my].length; mx++) {
                    if (!isRoom(layout, mx, my)) {
                        continue;
                    }
                    String at = "stage " + stage + " room " + mx + "," + my + " ";
                    // The second character picks the extra blocks: 'F' a layout of its own for
                    // this stage and room, '0' none, and any other a shared symbol.
                    char s = layout[my][mx].charAt(1);
                    int[][] walls = cells(GlyphData.glyphFor(layout[my][mx].charAt(0)), new int[19][19]);
                    int[][] extra = new int[19][19];
                    if (s == 'F') {
                        cells(GlyphData.layoutFor(stage, mx, my), extra);
                    } else if (s != '0') {
                        cells(GlyphData.symbolFor(s), extra);
                    }
                    // 1 壁, 2 連鎖ブロック, 4 扉 は通れない (3 は描くだけ, 5 は敵を倒すと消える)
                    boolean[][] solid = new boolean[19][19];
                    int free = 0;
                    for (int y = 0; y < 19; y++) {
                        for (int x = 0; x < 19; x++) {
                            // With no overlap, the OR below is simply whichever of the two values
                            // is set.
                            assertFalse(at + "block on a wall at " + x + "," + y, walls[y][x] != 0 && extra[y][x] != 0);
                            int t = walls[y][x] | extra[y][x];
                            solid[y][x] = t == 1 || t == 2 || t == 4;
                            if (!solid[y][x]) {
                                free++;
                            }
                        }
                    }
                    // 出口の 3 マス幅の通路 (自機が入ってくる所) には何も置かない
                    for (int d = 0; d < 4; d++) {
                        if (!isOpen(walls, d)) {
                            continue;
                        }
                        // The lane is cells 8..10 across and four deep from the edge: depth 0 need
                        // only be free of walls, depths 1..3 of extra blocks too.
                        for (int depth = 0; depth <= 3; depth++) {
                            for (int i = 8; i <= 10; i++) {
                                int x = d < 2 ? i : (d == 2 ? depth : 18 - depth);
                                int y = d < 2 ? (d == 0 ? depth : 18 - depth) : i;
                                assertEquals(at + "doorway " + d, 0, walls[y][x]);
                                if (0 < depth) {
                                    assertEquals(at + "entry " + d, 0, extra[y][x]);
                                }
                            }
                        }
                    }
                    // 中央 (開始位置) から空きマスが全部つながっている
                    assertFalse(at + "centre", solid[9][9]);
                    int[] stack = new int[19 * 19];
                    int n = 0, reached = 0;
                    stack[n++] = 9 * 19 + 9;
                    // Marking solid doubles as the visited flag, so each free cell is pushed once
                    // and the 361 slots suffice.
                    solid[9][9] = true;
                    while (n > 0) {
                        int c = stack[--n];
                        reached++;
                        for (int[] dir : DIRS) {
                            int x = c % 19 + dir[0], y = c / 19 + dir[1];
                            if (0 <= x && x < 19 && 0 <= y && y < 19 && !solid[y][x]) {
                                solid[y][x] = true;
                                stack[n++] = y * 19 + x;
                            }
                        }
                    }
                    // reached counts the centre and every free cell linked to it by up, down, left
                    // or right steps; equal to free means no free pocket is cut off.
                    assertEquals(at + "free cells reachable", free, reached);
                }
            }
        }
    }
}
