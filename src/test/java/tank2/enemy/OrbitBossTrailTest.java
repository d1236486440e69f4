/*
 * Checks the boss's after-image trail by moving an OrbitBoss through twelve positions, then
 * reading its private pastX array by reflection and comparing it with the last ten x values.
 */
package tank2.enemy;

import static org.junit.Assert.assertArrayEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import tank2.MainView;

public class OrbitBossTrailTest {

    /** The after-image trail keeps the last ten positions, oldest first. */
    @Test
    public void trailHoldsTheLastTenPositionsInOrder() throws Exception {
        new MainView().initGame(true);
        final OrbitBoss boss = new OrbitBoss(20000, 201);
        final int[] expected = new int[10];
        for (int i = 0; i < 12; i++) {
            boss.setXY(100 + i * 5, 200);
            boss.move(null);
            // Of twelve x values only the last ten are expected: i = 2..11 gives 110 through 155,
            // oldest first at expected[0..9].
            if (i >= 2) {
                expected[i - 2] = 100 + i * 5;
            }
        }
        final Field pastX = OrbitBoss.class.getDeclaredField("pastX");
        pastX.setAccessible(true);
        assertArrayEquals(expected, (int[]) pastX.get(boss));
    }
}
