/*
 * Opens Controls and Credits from the menu and checks that each shows its text and closes back to
 * its own menu option.
 */
package outlaw;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ViewsTest {

    @Test
    public void controlsAndCreditsOpenAndClose() {
        Phone phone = new Phone();
        phone.menu();
        // Two steps of key 6 move from New game past Help to Controls.
        phone.press(54);
        phone.press(54);
        Vector controls = phone.press(53);
        assertTrue(controls.toString(), controls.contains("Up: 2") && controls.contains("Down: 8"));
        assertEquals("[Controls]", phone.press(52).toString());

        phone.press(54);
        Vector credits = phone.press(53);
        assertTrue(credits.toString(), credits.contains("Outlaw"));
        assertTrue(credits.contains("Back"));
        assertEquals("[Credits]", phone.press(-6).toString());
    }
}
