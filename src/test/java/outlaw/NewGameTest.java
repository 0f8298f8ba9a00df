/*
 * Follows the menu's New game through the level intro to level 1, then checks that the level
 * starts with 5 slots, 5 carts and 120 health.
 */
package outlaw;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void levelIntroShowsLevelOneAndItsCountThenAnyKeyOpensIt() {
        Phone phone = new Phone();
        phone.menu();
        Vector intro = phone.press(53);
        assertTrue(intro.toString(), intro.contains("Level 1"));
        assertTrue(intro.toString(), intro.contains("Dodge 5 carts"));

        // Key 7 has no other use here, so any key leaves the intro.
        phone.press(55);
        assertSame(phone.level, phone.current());
        assertEquals(0, phone.level.levelIndex);
        EnemyManager enemies = phone.level.waveManager;
        assertEquals(5, enemies.slotCount);
        assertEquals(5, enemies.currentSpeed);
        assertEquals(120, phone.level.player.health);
    }
}
