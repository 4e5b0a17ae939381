/*
 * Persists a favourite-team string and a list of slogan strings in the device record store for
 * TeamMenu, each string kept as one record written with writeUTF and read back with readUTF.
 * saveSlogan appends, rotates or overwrites a slogan and then calls the owner's loadSlogans.
 * loadSlogans here copies every record into the owner's slogans array, findSloganId maps a text
 * back to its record id, and sloganCount reports how many exist. Both stores must have opened in
 * the constructor, since a failure there is only printed and leaves the field null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Two record stores: one holding the favourite team in a single record and one holding up to ten slogans,
 * newest in record 1.
 */
final class SloganStore {
   RecordStore favTeamStore;
   RecordStore sloganStore=null;
   private TeamMenu owner;
   public SloganStore(TeamMenu owner) {
      this.owner = owner;
      try {
         this.favTeamStore = RecordStore.openRecordStore("Schdule_51", true);
         sloganStore = RecordStore.openRecordStore("writelext_53fr3", true);
      }
      catch(Exception e) {
         System.out.println("" + e);
      }

   }

   /**
    * Encoded with writeUTF, a two-byte length followed by modified UTF-8, which loadFavTeam
    * reverses with readUTF.
    */
   public final void saveFavTeam(String favTeam) {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);

      try {
         dataStream.writeUTF(favTeam);
         byte[] data = byteStream.toByteArray();
         // The favourite team always lives in record 1; the first save adds it and later saves overwrite
         // it.
         if(this.favTeamStore.getNumRecords() == 0)  this.favTeamStore.addRecord(data, 0, data.length);
         else this.favTeamStore.setRecord(1, data, 0, data.length);
      }
      catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
      }
      catch (RecordStoreException e) {
         System.out.println(e);
         e.printStackTrace();
      }

   }

   /**
    * With replace true the slogan overwrites recordId, which must be an existing record id.
    * Otherwise it is added as a new record, or once ten exist the oldest is rotated out. The
    * owner's loadSlogans runs afterwards even when writing failed.
    */
   public final void saveSlogan(String slogan, boolean replace, int recordId) {
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dataStream = new DataOutputStream(byteStream);

      try {
         if(!replace) {
            if((this.sloganStore.getNumRecords()) >= 10) {
               // store is full: shift records up one slot and put the new slogan in record 1
               for (int id = 10; id > 1; --id) {
                  // Copying from record 10 downward reads every value before it is overwritten: 9
                  // goes to 10, 8 to 9 and so on, then 1 to 2. The old record 10 is lost and
                  // record 1 is free for the new slogan. This relies on records 1 to 10 all
                  // existing.
                  byte[] record = this.sloganStore.getRecord(id - 1);
                  this.sloganStore.setRecord(id, record, 0, record.length);
               }

               dataStream.writeUTF(slogan);
               byte[] data = byteStream.toByteArray();
               this.sloganStore.setRecord(1, data, 0, data.length);
            } else {
               dataStream.writeUTF(slogan);
               byte[] data = byteStream.toByteArray();
               this.sloganStore.addRecord(data, 0, data.length);
               System.out.println("Add new slogan REC ID = " + slogan);
            }
         } else {
            dataStream.writeUTF(slogan);
            byte[] data = byteStream.toByteArray();
            sloganStore.setRecord(recordId, data, 0, data.length);
         }
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
      } catch (RecordStoreException e) {
         System.out.println(e);
         e.printStackTrace();
      }

      (this.owner).loadSlogans();
   }

   /**
    * Returns the id of the first record in enumeration order whose text equals slogan, or -1 when
    * none matches, the store is empty or reading fails. With duplicate texts the enumeration
    * decides which id is returned, since a record enumeration with no comparator has no defined
    * order.
    */
   public final int findSloganId(String slogan) {
      try {
         RecordEnumeration enumeration = this.sloganStore.enumerateRecords(null, null, false);
         do {
            if(!enumeration.hasNextElement() || enumeration.numRecords() <= 0) return -1;
            int recordId = enumeration.nextRecordId();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(sloganStore.getRecord(recordId));
            DataInputStream dataStream = new DataInputStream(byteStream);
            System.out.println("slogan array len = " + (this.owner).slogans.length);
             if (slogan.equals(dataStream.readUTF())) return recordId;

         } while (true);

      } catch (RecordStoreException e) {
         System.out.println(e);
         e.printStackTrace();
      } catch (EOFException e) {
         System.out.println("getfileName seting EOFException" + e);
         e.printStackTrace();
      } catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
      } catch (Exception e) {
         System.out.println(e);
         e.printStackTrace();
      }

      return -1;
   }

   /**
    * Writes each record's text into owner.slogans from index 0 in enumeration order. The array
    * must have at least one slot per record, and slots past the record count keep their old
    * values. An exception other than the three caught leaves the array partly filled and
    * propagates.
    */
   public final void loadSlogans() {
      try {
         RecordEnumeration enumeration = this.sloganStore.enumerateRecords(null, null, false);

         int index = 0;
         while(enumeration.hasNextElement()) {
            if(enumeration.numRecords() <= 0)  return;


            int recordId = enumeration.nextRecordId();
            ByteArrayInputStream byteStream = new ByteArrayInputStream(sloganStore.getRecord(recordId));
            DataInputStream dataStream = new DataInputStream(byteStream);
            String slogan = dataStream.readUTF();
            System.out.println("slogan array len ______________________________= " + slogan);
            (this.owner).slogans[index] = slogan;
            ++index;
         }
      }
      catch (RecordStoreException e) {
         System.out.println(e);
         e.printStackTrace();
      }
      catch (EOFException e) {

         System.out.println("getfileName seting EOFException" + e);
         e.printStackTrace();
      }
      catch (IOException e) {

         System.out.println(e);
         e.printStackTrace();
      }

   }

   /**
    * Returns the text of the first record in the favourite-team store, or an empty string when the
    * store has no records or reading fails.
    */
   public final String loadFavTeam() {
      try {
         RecordEnumeration enumeration;
         if((enumeration = this.favTeamStore.enumerateRecords(null, null, false)).hasNextElement()) {
            if(enumeration.numRecords() > 0) {
               int recordId = enumeration.nextRecordId();
               ByteArrayInputStream byteStream = new ByteArrayInputStream(favTeamStore.getRecord(recordId));
               DataInputStream dataStream = new DataInputStream(byteStream);
               String favTeam = dataStream.readUTF();
               return favTeam;
            }
         }
      }
      catch (RecordStoreException e) {
         System.out.println(e);
         e.printStackTrace();
      }
      catch (EOFException e) {
         System.out.println("getfileName seting EOFException" + e);
         e.printStackTrace();
      }
      catch (IOException e) {
         System.out.println(e);
         e.printStackTrace();
      }

      return "";
   }

   /**
    * Returns -1 rather than 0 for an empty store and also for any failure, so callers can't tell
    * those two cases apart.
    */
   public final int sloganCount() {
      try {
         System.out.println("wr_recordStore.getNumRecords() = " + this.sloganStore.getNumRecords());
         if (this.sloganStore.getNumRecords() > 0)  return this.sloganStore.getNumRecords();
         else return -1;
      }
      catch (Exception e) {
         return -1;
      }
   }
}
