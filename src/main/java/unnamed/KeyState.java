package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;

/**
 * The upload history: one UTF name a record, read back in the order they were added.
 */
final class KeyState {

    private MainCanvas canvas;
    RecordStore store;

    KeyState(MainCanvas canvas, String storeName) {
        this.canvas = canvas;
        try {
            // true creates the store when it is missing. If opening fails, store stays null and
            // start only logs the failure.
            this.store = RecordStore.openRecordStore(storeName, true);
        } catch (Exception e) {
            System.out.println("" + e);
        }
    }

    /**
     * Adds every record's name to the canvas's upload history.
     */
    final void start() {
        try {
            // Record ids start at 1 and only grow. Deleted ids throw and are skipped, so names
            // come in the order they were added.
            for (int id = 1; id < this.store.getNextRecordID(); id++) {
                try {
                    DataInputStream in = new DataInputStream(new ByteArrayInputStream(this.store.getRecord(id)));
                    this.canvas.uploadHistory.addElement(in.readUTF());
                } catch (InvalidRecordIDException e) {
                    // a deleted record
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in upload history = " + e);
        }
    }
}
