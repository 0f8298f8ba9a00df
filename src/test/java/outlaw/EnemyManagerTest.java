/*
 * Tests the enemy spawner and the per-frame update of a running level. fixRandom swaps the
 * manager's random source for one that returns a fixed value, so a spawn's type and position can
 * be predicted, and Phone.firstSpawn paints frames until something spawns. Other tests set the
 * parallel per-slot arrays by hand and call update once. Positions in yPos carry 8 fractional
 * bits, so >> 8 gives the pixel row.
 */
package outlaw;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;

public class EnemyManagerTest {

    /** Makes every random pick of the enemies return the same number. */
    private static void fixRandom(EnemyManager enemies, final int value) throws Exception {
        Field rng = EnemyManager.class.getDeclaredField("rng");
        rng.setAccessible(true);
        // Only the no-argument nextInt is overridden, so picks made through other Random methods
        // stay random.
        rng.set(enemies, new Random() {
            public int nextInt() {
                return value;
            }
        });
    }

    @Test
    public void tallRidersTakeOnlyTheLowerLanes() throws Exception {
        Phone phone = new Phone();
        phone.newGame();
        EnemyManager enemies = phone.level.waveManager;
        // 36 >>> 1 is 18: type table entry 18 (a type 6 rider) in lane 0, with no jitter.
        fixRandom(enemies, 36);
        int slot = phone.firstSpawn();
        assertEquals(6, enemies.types[slot]);
        assertEquals(30, enemies.slotHeight[slot]);
        // The fixed pick asked for lane 0, yet the rider must start at x 63 (3 * 16 + 15) or
        // beyond.
        assertTrue(enemies.xPos[slot] >= 3 * 16 + 15);
    }

    @Test
    public void aNewEnemyWaitsWhileItsLaneIsTaken() throws Exception {
        Phone phone = new Phone();
        phone.newGame();
        final EnemyManager enemies = phone.level.waveManager;
        // 2 >>> 1 is 1: every pick is lane 1, where slot 1 holds a live enemy.
        fixRandom(enemies, 2);
        // Slot 1 at x 31, which is 1 * 16 + 15, takes the spot that the fixed pick keeps choosing.
        enemies.alive[1] = true;
        enemies.slotHeight[1] = 15;
        enemies.xPos[1] = 31;
        assertTrue(phone.frames(100, () -> enemies.spawnCount > 0));
        // A spawn may come only after slot 1 has died or its row has passed 90.
        assertTrue(!enemies.alive[1] || (enemies.yPos[1] >> 8) > 90);
    }

    @Test
    public void picksPastTheTypeTableOnTheLastLevelGiveCartsFromBelow() throws Exception {
        Phone phone = new Phone();
        // showLevel(16) reaches levelIndex 17 once settle has let the emulator run the new screen.
        phone.midlet.showLevel(16);
        phone.settle();
        assertEquals(17, phone.level.levelIndex);
        EnemyManager enemies = phone.level.waveManager;
        // 68 >>> 1 is 34, and level 18 adds 8: past the table's 30 entries.
        fixRandom(enemies, 68);
        int slot = phone.firstSpawn();
        assertEquals(8, enemies.types[slot]);
        assertEquals(4 * 16 + 15 + 1, enemies.xPos[slot]);
        assertTrue((enemies.yPos[slot] >> 8) > 100);
    }

    @Test
    public void overlappingEnemiesHurtEachOtherAndArePushedApart() {
        Phone phone = new Phone();
        phone.newGame();
        EnemyManager enemies = phone.level.waveManager;
        for (int i = 0; i < 2; i++) {
            enemies.alive[i] = true;
            enemies.types[i] = 0;
            enemies.life[i] = 6;
            enemies.slotHeight[i] = 15;
            enemies.yPos[i] = 20 << 8;
        }
        enemies.xPos[0] = 40;
        enemies.xPos[1] = 46;
        // The two sit 6 pixels apart on row 20, close enough to overlap, and each loses 2 of its 6
        // life.
        enemies.update();
        assertEquals(4, enemies.life[0]);
        assertEquals(4, enemies.life[1]);
        assertTrue(enemies.xPos[1] - enemies.xPos[0] > 6);
    }

    @Test
    public void aCartPassingCountsOnlyWhileThePlayerLives() {
        Phone phone = new Phone();
        phone.newGame();
        EnemyManager enemies = phone.level.waveManager;
        enemies.types[0] = 8;
        enemies.alive[0] = true;
        enemies.yPos[0] = -40 << 8;
        enemies.update();
        assertEquals(1, enemies.missedCount);

        phone.level.player.dead = true;
        enemies.alive[0] = true;
        enemies.yPos[0] = -40 << 8;
        enemies.update();
        assertEquals(1, enemies.missedCount);
    }
}
