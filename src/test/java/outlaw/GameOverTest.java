/*
 * Drives a game from a pause through death to a new game. The pause menu's Continue resumes play,
 * and negative health starts dying on the next frame. After game over, Continue appears on no step
 * of the menu.
 */
package outlaw;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void afterAPauseHealthBelowZeroFallsToGameOverThenTheMessageAndAMenuOnNewGame() {
        Phone phone = new Phone();
        phone.newGame();
        phone.press(-7);
        phone.press(53);
        phone.press(54);
        Player player = phone.level.player;
        player.health = -1;
        phone.paint();
        assertTrue(player.dying);
        assertTrue(phone.frames(60, () -> player.dead));
        Vector shown = phone.paint();
        assertTrue(shown.contains("GAME OVER"));
        assertTrue(shown.contains("Press 0"));

        assertEquals("[Try again!]", phone.press(48).toString());
        assertTrue(phone.press(53).contains("New game"));
        // Ten steps go round the menu's options more than once, so Continue is absent from all of
        // them.
        for (int i = 0; i < 10; i++) {
            assertFalse(phone.press(54).contains("Continue"));
        }
        for (int i = 0; i < 10 && !phone.paint().contains("New game"); i++) {
            phone.press(54);
        }
        assertTrue(phone.press(53).contains("Level 1"));
    }
}
