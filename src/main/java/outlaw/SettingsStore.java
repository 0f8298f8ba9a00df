/*
 * Persists settings in the RMS record store "Settings": records 1, 2 and 4 hold a one-byte 'T' or
 * 'F' flag, and records 3, 5 and 6 hold a number as decimal text. Each access opens the store,
 * reads or writes one record and closes it again. initialize must run first so that the six
 * records exist. readFlag, writeFlag and readNumbers wrap the throwing methods and swallow their
 * exceptions, giving false or 0 on failure.
 */
package outlaw;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

class SettingsStore {

    private static final byte[] indexBytes = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
    // 'T' and 'F'
    private static final byte[] flagBytes = { 84, 70 };
    private static RecordStore store = null;

    public SettingsStore() {}

    /**
     * On an empty store the six records get ids 1 to 6 in the order they are added, which the id
     * checks below rely on; records 4, 3, 5 and 6 are then rewritten with 'T', "0", "9" and "0".
     */
    public static void initialize() throws RecordStoreException {
        if (store == null) {
            store = RecordStore.openRecordStore("Settings", true);
        }
        if (store.getNumRecords() == 0) {
            store.addRecord(flagBytes, 0, 1);
            store.addRecord(flagBytes, 0, 1);
            store.addRecord(indexBytes, 1, 1);
            store.addRecord(flagBytes, 0, 1);
            store.addRecord(indexBytes, 9, 1);
            store.addRecord(indexBytes, 0, 1);
            
            writeFlag(4, true);
            storeBytes(3, toBytes(0));
            storeBytes(5, toBytes(9));
            storeBytes(6, toBytes(0));
        }
        closeStore();
    }

    private static void openStore() throws RecordStoreException {
        if (store == null) {
            store = RecordStore.openRecordStore("Settings", true);
        }
    }

    private static void closeStore() throws RecordStoreException {
        if (store != null) {
            store.closeRecordStore();
            store = null;
        }
    }

    /**
     * Any failure, including an invalid id, reads as false.
     */
    static boolean readFlag(int index) {
        try {
            return readFlagRecord(index);
        } catch (Exception ex) {
            return false;
        }
    }

    static void writeFlag(int index, boolean value) {
        try {
            storeFlag(index, value);
        } catch (Exception ex) {
        }
    }

    /**
     * A failed read leaves that entry and every later one at 0, while earlier entries keep the
     * values already read.
     */
    static int[] readNumbers() {
        int[] result = new int[3];
        try {
            result[0] = bytesToInt(readBytes(3));
            result[1] = bytesToInt(readBytes(5));
            result[2] = bytesToInt(readBytes(6));
        } catch (Exception e) {
        }
        return result;
    }

    private static void storeFlag(int id, boolean value) throws RecordStoreException {
        openStore();
        if (id != 1 && id != 2 && id != 4) {
            throw new IllegalArgumentException(
                    new StringBuffer().append("Settings.set - invalid id: ").append(id).toString()
            );
        }
        // true writes the 'T' byte, and false writes the 'F' at offset 1.
        if (value) {
            store.setRecord(id, flagBytes, 0, 1);
        } else {
            store.setRecord(id, flagBytes, 1, 1);
        }
        closeStore();
    }

    private static void storeBytes(int id, byte[] value) throws RecordStoreException {
        openStore();
        if (id != 3 && id != 5 && id != 6) {
            throw new IllegalArgumentException(
                    new StringBuffer().append("Settings.set - invalid id: ").append(id).toString()
            );
        }
        store.setRecord(id, value, 0, value.length);
        closeStore();
    }

    public static boolean readFlagRecord(int id) throws RecordStoreException {
        openStore();
        boolean result = false;
        if (id != 1 && id != 2 && id != 4) {
            closeStore();
            throw new IllegalArgumentException(
                    new StringBuffer().append("Settings.get - invalid id: ").append(id).toString()
            );
        }
        byte[] data = store.getRecord(id);
        // Only a single-byte record equal to 'T' counts as true.
        if (data != null && data.length == 1) {
            result = (data[0] == flagBytes[0]);
        }
        closeStore();
        return result;
    }

    public static byte[] readBytes(int id) throws RecordStoreException {
        byte[] fallback = { 49, 50, 51 };
        openStore();
        if (id != 3 && id != 5 && id != 6) {
            closeStore();
            throw new IllegalArgumentException(
                    new StringBuffer().append("Settings.get - invalid id: ").append(id).toString()
            );
        }
        byte[] data = store.getRecord(id);
        // An empty record is replaced by a fixed three-byte fallback, so bytesToInt still has text
        // to parse.
        if (data == null || data.length < 1) {
            data = fallback;
        }
        closeStore();
        return data;
    }

    /**
     * Produces decimal text in the platform's default encoding, so 9 becomes a single byte.
     */
    private static byte[] toBytes(int value) {
        return Integer.toString(value).getBytes();
    }

    /**
     * Non-numeric data throws NumberFormatException, which readNumbers catches.
     */
    private static int bytesToInt(byte[] data) {
        return Integer.parseInt(new String(data));
    }
}
