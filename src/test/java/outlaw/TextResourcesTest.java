/*
 * Looks up text table entries by index, checks that entries 23 and 24 keep their edge spaces, and
 * checks that index 40 lies past the end.
 */
package outlaw;

import static org.junit.Assert.*;

import org.junit.Test;

public class TextResourcesTest {

    @Test
    public void everyEntryEndsAtItsSeparatorAndTheTableEndsAtTheLast() {
        TextResources texts = new TextResources();
        assertEquals("Credits", texts.getText((short) 0));
        assertEquals("Dodge ", texts.getText((short) 23));
        assertEquals(" carts", texts.getText((short) 24));
        assertEquals("Close", texts.getText((short) 39));
        try {
            texts.getText((short) 40);
            fail("the table holds 40 entries");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
