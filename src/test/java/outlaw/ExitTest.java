/*
 * Exit ends the MIDlet: key 4 steps back from New game to Exit, and key 5 there removes the
 * MIDlet's context from the emulator.
 */
package outlaw;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() {
        Phone phone = new Phone();
        phone.menu();
        assertEquals("[Exit]", phone.press(52).toString());
        assertNotNull(MIDletBridge.getMIDletContext(phone.midlet));
        phone.midlet.canvas.keyPressed(53);
        assertNull(MIDletBridge.getMIDletContext(phone.midlet));
    }
}
