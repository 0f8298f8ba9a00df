/*
 * Covers steering, key repeat on the input thread, the delay before the first enemy, and contact
 * damage.
 */
package outlaw;

import static org.junit.Assert.*;

import org.junit.Test;

public class PlayTest {

    @Test
    public void keysMoveThePlayerAndAHeldKeyRepeats() {
        Phone phone = new Phone();
        phone.newGame();
        Player player = phone.level.player;
        int x = player.posX;
        phone.press(54);
        phone.press(54);
        assertTrue(player.posX > x);
        x = player.posX;
        // Ten frames let the earlier presses of key 6 play out before steering left.
        phone.frames(10, () -> false);
        // The input thread may still act once on the key before: enough presses outweigh it.
        for (int i = 0; i < 6; i++) {
            phone.press(52);
        }
        assertTrue(player.posX < x);

        // Held, a key goes on acting through the input thread until it is released.
        int ticks = phone.level.inputTick;
        phone.level.keyPressed(54);
        Phone.sleep(400);
        phone.level.keyReleased(54);
        assertTrue(phone.level.inputTick - ticks > 3);
        ticks = phone.level.inputTick;
        Phone.sleep(200);
        assertEquals(ticks, phone.level.inputTick);
    }

    @Test
    public void enemiesComeAfterTheStartDelayAndHurtOnContact() {
        Phone phone = new Phone();
        phone.newGame();
        EnemyManager enemies = phone.level.waveManager;
        // Five frames stay inside the start delay, so nothing has spawned yet.
        phone.frames(5, () -> false);
        assertEquals(0, enemies.spawnCount);
        int slot = phone.firstSpawn();

        Player player = phone.level.player;
        enemies.xPos[slot] = player.posX;
        // yPos keeps 8 fractional bits, so posY << 8 puts the enemy on the player's row.
        enemies.yPos[slot] = player.posY << 8;
        int health = player.health;
        phone.paint();
        // One painted frame is enough for the contact to hurt.
        assertTrue(player.health < health);
        assertTrue(player.hurt);
    }
}
