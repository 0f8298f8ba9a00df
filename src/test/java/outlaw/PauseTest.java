/*
 * Pausing shows a menu offering only Continue. Continue shows the frozen level, whose frames do
 * not advance on paint, and the first key afterwards only resumes.
 */
package outlaw;

import static org.junit.Assert.*;

import org.junit.Test;

public class PauseTest {

    @Test
    public void softKeyPausesToTheMenuAndContinueResumesOnTheNextKey() {
        Phone phone = new Phone();
        phone.newGame();
        phone.frames(3, () -> false);
        assertEquals("[Continue]", phone.press(-7).toString());
        assertSame(phone.midlet.canvas, phone.current());

        assertTrue(phone.press(53).contains("Paused"));
        assertSame(phone.level, phone.current());
        Player player = phone.level.player;
        int x = player.posX;
        int frame = phone.level.frameCounter;
        phone.paint();
        // While paused, a paint leaves frameCounter unchanged.
        assertEquals(frame, phone.level.frameCounter);

        // The first key only resumes; it does not steer.
        assertFalse(phone.press(54).contains("Paused"));
        assertEquals(x, player.posX);
        assertEquals(frame + 1, phone.level.frameCounter);
    }
}
