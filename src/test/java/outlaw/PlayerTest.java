/*
 * Tests the player's speed limit, the floor and left edge, and how long damage stays visible as
 * hurt.
 */
package outlaw;

import static org.junit.Assert.*;

import org.junit.Test;

public class PlayerTest {

    @Test
    public void speedStopsAtItsLimitAndTheFloorAndEdgesHoldThePlayer() {
        Phone phone = new Phone();
        phone.newGame();
        Player player = phone.level.player;
        // Ten pushes right bring velX to its ceiling, which a further push leaves unchanged.
        for (int i = 0; i < 10; i++) {
            player.moveByKey(6);
        }
        int top = player.velX;
        player.moveByKey(6);
        assertEquals(top, player.velX);
        assertTrue(top >= 250);

        // Pushing down at the floor does not move the player.
        player.rising = false;
        // 105 - 16 is 89, the row at which the floor holds the player.
        player.posY = 105 - 16;
        player.velY = 200;
        player.update();
        assertEquals(105 - 16, player.posY);

        // Running into the left edge bounces the player back and hurts.
        int health = player.health;
        player.posX = phone.level.leftLimit - 7;
        player.velX = -250;
        player.update();
        // The bounce keeps posX where it was, turns velX positive and takes 4 health.
        assertEquals(phone.level.leftLimit - 7, player.posX);
        assertTrue(player.velX > 0);
        assertEquals(health - 4, player.health);
    }

    @Test
    public void damageShowsAsHurtForTenFramesMore() {
        Phone phone = new Phone();
        phone.newGame();
        Player player = phone.level.player;
        player.takeDamage(30);
        assertEquals(90, player.health);
        // hurt is still set before each of eleven draws and clears only after the eleventh.
        for (int i = 0; i < 11; i++) {
            assertTrue(player.hurt);
            player.draw(null);
        }
        assertFalse(player.hurt);
    }
}
