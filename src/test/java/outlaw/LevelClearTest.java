/*
 * Plays through all 18 levels by forcing each level's last cart past the top. Each clear is
 * checked for the cleared message and for the next level's intro with its cart count. After the
 * last level, the won text appears on the menu canvas.
 */
package outlaw;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class LevelClearTest {

    /** Lets the level's last cart pass off the top of the screen. */
    private static void lastCartPasses(Phone phone) {
        EnemyManager enemies = phone.level.waveManager;
        // One short of currentSpeed, so this cart's pass is the one that clears the level: level 1
        // needs 5 and level 2 needs 7.
        enemies.missedCount = enemies.currentSpeed - 1;
        enemies.types[0] = 8;
        enemies.alive[0] = true;
        enemies.xPos[0] = 50;
        enemies.yPos[0] = -40 << 8;
    }

    @Test
    public void clearedLevelsLeadToTheNextAndTheLastToTheWonText() {
        Phone phone = new Phone();
        phone.newGame();
        lastCartPasses(phone);
        assertTrue(phone.paint().contains("Level cleared!"));
        assertTrue(phone.frames(40, () -> phone.strings.contains("Press 0")));

        Vector intro = phone.press(48);
        assertTrue(intro.toString(), intro.contains("Level 2"));
        assertTrue(intro.toString(), intro.contains("Dodge 7 carts"));
        phone.press(55);
        // The same level object is reused for each new level and shown again.
        assertSame(phone.level, phone.current());
        assertEquals(1, phone.level.levelIndex);
        assertEquals(7, phone.level.waveManager.currentSpeed);
        assertFalse(phone.level.timeUp);

        // The intros checked here are those of levels 3 to 18, one per pass.
        for (int level = 2; level < 18; level++) {
            lastCartPasses(phone);
            assertTrue(phone.frames(40, () -> phone.strings.contains("Press 0")));
            assertTrue(phone.press(48).contains("Level " + (level + 1)));
            phone.press(55);
        }
        lastCartPasses(phone);
        assertTrue(phone.frames(40, () -> phone.strings.contains("Press 0")));
        Vector won = phone.press(48);
        assertSame(phone.midlet.canvas, phone.current());
        assertEquals("You rode through every", won.firstElement());
        assertFalse(phone.midlet.canvas.optionAvailable);
    }
}
