package outlaw;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void introThenMenuWhoseOptionsSkipTheDisabledAndWrap() {
        Phone phone = new Phone();
        assertSame(phone.midlet.canvas, phone.current());
        // Only 5 leaves the intro; the title then gives way to the menu by itself.
        phone.press(52);
        assertTrue(phone.press(52).isEmpty());
        assertTrue(phone.press(53).isEmpty());
        // Waits 4.5 seconds for the title to give way to the menu.
        Phone.sleep(4500);
        assertEquals("[New game]", phone.paint().toString());

        // Continue (0) is not on offer before a game, and 4, 5, 7 and 8 never are.
        String[] forward = {"Help", "Controls", "Credits", "Exit", "New game"};
        // Each 54 steps forward, wrapping from Exit to New game.
        for (int i = 0; i < forward.length; i++) {
            assertEquals(forward[i], phone.press(54).firstElement());
        }
        assertEquals("Exit", phone.press(52).firstElement());
        // -6 also steps back one option.
        assertEquals("Credits", phone.press(-6).firstElement());
    }
}
