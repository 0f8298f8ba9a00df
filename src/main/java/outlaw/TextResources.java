/*
 * Reads up to 1400 bytes of /Text.dat into a table of byte strings looked up by index. An entry
 * ends at a byte 13 whose second following byte is another 13, a 0, or lies past the data.
 * countEntries sizes the table first, then parseEntries fills each entry and skips the four
 * separator bytes. Bytes 0 to 31 inside an entry become spaces.
 */
package outlaw;

import java.io.IOException;
import java.io.InputStream;

public class TextResources {

    private byte[][] texts;

    public TextResources() {
        InputStream is = getClass().getResourceAsStream("/Text.dat");
        try {
            byte[] data = new byte[1400];
            int read = 0;
            int n;
            while (read < data.length && (n = is.read(data, read, data.length - read)) > 0) {
                read += n;
            }
            texts = new byte[countEntries(data)][];
            parseEntries(data);
        } catch (IOException x) {
        } finally {
            try {
                is.close();
            } catch (IOException x) {
            }
        }
    }

    /**
     * Decodes with the platform default encoding; index must be below the number of entries.
     */
    public String getText(short index) {
        return new String(texts[index]);
    }

    private short countEntries(byte[] data) {
        short count = 0;
        for (short i = 0; i < data.length; i++) {
            if (isEntryStart(data, i)) {
                count++;
                // Together with the loop's own increment, this skips the four separator bytes.
                i += 3;
            }
        }
        return count;
    }

    private void parseEntries(byte[] data) {
        short x = 0;
        short n = 0;
        do {
            texts[n] = new byte[findEntryEnd(data, x)];
            x = copyEntry(data, x, n++);
        } while (n < texts.length);
    }

    private short findEntryEnd(byte[] data, short x) {
        short len = 0;
        while (!isEntryStart(data, x++)) {
            len++;
        }
        return len;
    }

    private short copyEntry(byte[] data, short src, short dst) {
        for (short c = 0; c < texts[dst].length; c++, src++) {
            // For example, a byte 10 becomes 32, while negative bytes are kept unchanged.
            texts[dst][c] = (byte) (data[src] < 32 && data[src] > -1 ? 32 : data[src]);
        }
        // Returns the start of the next entry, past the four separator bytes.
        return (short) (src + 4);
    }

    private boolean isEntryStart(byte[] data, short i) {
        return data[i] == 13 && ((i + 2 < data.length && (data[i + 2] == 13 || data[i + 2] == 0)) || i + 2 >= data.length);
    }
}
