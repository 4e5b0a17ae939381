/*
 * Reads a single int kept in record 1 of a record store that is opened, and created if absent, at
 * construction.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class CountStore {
   RecordStore store;

   public CountStore() {
      try {
         this.store = RecordStore.openRecordStore("cbasecolor2", true);
      }
      catch(Exception e) {
         System.out.println("" + e);
      }

   }

   /**
    * Returns the int at the start of record 1, or -1 when the store has no records or reading
    * fails; a missing record 1 raises a RecordStoreException and also gives -1.
    */
   final int readColor() {
      try {
         if(this.store.getNumRecords() <= 0) {
            return -1;
         } else {
            ByteArrayInputStream byteStream = new ByteArrayInputStream(this.store.getRecord(1));
            DataInputStream dataStream = new DataInputStream(byteStream);
            return dataStream.readInt();
         }
      }
      catch (RecordStoreException e) {
         System.out.println(e);
         e.printStackTrace();
      }
      catch (EOFException e) {
         System.out.println("line no 272" + e);
         e.printStackTrace();
      }
      catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
      }
      return -1;
   }
}
