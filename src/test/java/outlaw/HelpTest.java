/*
 * Reads the help text page by page and checks that the pages, joined with spaces, give back text
 * entry 27 exactly.
 */
package outlaw;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class HelpTest {

    @Test
    public void helpPagesSixLinesAtATimeAndClosesAfterTheLast() {
        Phone phone = new Phone();
        phone.menu();
        phone.press(54);
        StringBuffer text = new StringBuffer();
        Vector page = phone.press(53);
        int pages = 0;
        while (!page.contains("Close")) {
            // A full page holds six text lines, More, and one string more.
            assertEquals(8, page.size());
            assertEquals("More", page.elementAt(6));
            for (int i = 0; i < 6; i++) {
                String line = (String) page.elementAt(i);
                assertTrue(line, line.length() <= 23);
                text.append(line).append(' ');
            }
            page = phone.press(54);
            pages++;
        }
        assertEquals(2, pages);
        for (int i = 0; i < page.size() - 2; i++) {
            text.append(page.elementAt(i)).append(' ');
        }
        assertEquals(new TextResources().getText((short) 27) + " ", text.toString());

        // Key 4 on the last page goes back to a page with More; key 6 then returns to the last
        // page, and a further key 6 closes help.
        assertEquals("More", phone.press(52).elementAt(6));
        phone.press(54);
        assertEquals("[Help]", phone.press(54).toString());
    }
}
