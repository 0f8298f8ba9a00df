package outlaw;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsStoreTest {

    @Test
    public void storeHoldsFlagsAndNumbersAndRefusesOtherIds() throws Exception {
        // Starting the MIDlet runs the menu's start, which fills the store.
        new Phone();
        // The menu's start fills a fresh store.
        assertArrayEquals(new int[] {0, 9, 0}, SettingsStore.readNumbers());
        assertTrue(SettingsStore.readFlag(4));
        assertTrue(SettingsStore.readFlag(2));
        SettingsStore.writeFlag(2, false);
        assertFalse(SettingsStore.readFlag(2));
        SettingsStore.writeFlag(2, true);
        assertTrue(SettingsStore.readFlag(2));

        // Flags live at 1, 2 and 4 and numbers at 3, 5 and 6.
        SettingsStore.writeFlag(3, false);
        assertArrayEquals(new int[] {0, 9, 0}, SettingsStore.readNumbers());
        assertFalse(SettingsStore.readFlag(3));
        try {
            SettingsStore.readFlagRecord(5);
            fail("5 holds a number");
        } catch (IllegalArgumentException expected) {
        }
        try {
            SettingsStore.readBytes(4);
            fail("4 holds a flag");
        } catch (IllegalArgumentException expected) {
        }

        // A number that does not parse stops the reading: it and those after it stay 0.
        RecordStore store = RecordStore.openRecordStore("Settings", false);
        // Record 5 holds the second number, so the 9 is lost.
        store.setRecord(5, new byte[] {'x'}, 0, 1);
        // Closed so that each open here is matched by a close.
        store.closeRecordStore();
        assertArrayEquals(new int[] {0, 0, 0}, SettingsStore.readNumbers());

        // A first run's store is filled without a failure.
        RecordStore.deleteRecordStore("Settings");
        // initialize builds the records afresh with the defaults 0, 9 and 0.
        SettingsStore.initialize();
        assertArrayEquals(new int[] {0, 9, 0}, SettingsStore.readNumbers());
    }
}
