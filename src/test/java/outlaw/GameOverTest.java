package outlaw;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void healthBelowZeroFallsToGameOverThenTheMessageAndAMenuWithoutContinue() {
        Phone phone = new Phone();
        phone.newGame();
        Player player = phone.level.player;
        player.health = -1;
        phone.paint();
        assertTrue(player.dying);
        assertTrue(phone.frames(60, () -> player.dead));
        Vector shown = phone.paint();
        assertTrue(shown.contains("GAME OVER"));
        assertTrue(shown.contains("Press 0"));

        assertEquals("[Try again!]", phone.press(48).toString());
        phone.press(53);
        for (int i = 0; i < 10; i++) {
            assertFalse(phone.press(54).contains("Continue"));
        }
    }
}
