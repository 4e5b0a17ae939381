/*
 * Wraps one named record store that holds a single UTF string. addMatchData writes that string
 * into the store's first record, and loadRecords reads every record back and hands each string to
 * DataFileManager's match or date setter depending on the type. hasRecords lets callers skip
 * re-reading source files once something has been saved.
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

final class ScheduleStore 
{
		DataFileManager owner;
		private RecordStore store;
		// record store file name
		private String storeName = "Schdule_7";
		//=========================================================================
		/**
		 * Opens (creating it if needed) the record store with the given name.
		 *
		 * @param host
		 *            the owning data file manager.
		 * @param recordName
		 *            the name of the record store.
		 */
		public ScheduleStore(DataFileManager host,String recordName)
		{
			
			owner = host;
			storeName = recordName;
			try {
				// Passing true creates the store when it does not exist yet; if opening fails the
				// error is only printed.
				store = RecordStore.openRecordStore(storeName, true);

			} catch (Exception e) {

				System.out.println("" + e);
			}
		}

		//=========================================================================
		/**
		 * Saves the given data as a UTF string in the first record.
		 *
		 * @param matchdata to be saved.
		 */
		public final void addMatchData(String matchdata)
		{
		System.out.println("Add macth data"+matchdata);
		ByteArrayOutputStream bops = new ByteArrayOutputStream();
		DataOutputStream dops = new DataOutputStream(bops);
		try
		{
			// writeUTF throws an IOException for text over 65535 encoded bytes, which is printed
			// and nothing is stored.
			dops.writeUTF(matchdata);
		byte[] b = bops.toByteArray();
		if (store.getNumRecords() == 0)
			store.addRecord(b, 0, b.length);
		else
		{
			// Record ids in a store start at 1, so this overwrites the record the first addRecord
			// created.
			store.setRecord(1, b, 0, b.length);
			return;
		}
		}
		catch (IOException ioe)
		{
			System.out.println(ioe);
			ioe.printStackTrace();
			return;
		}
		catch (RecordStoreException ioe)
		{
			System.out.println(ioe);
			ioe.printStackTrace();
		}
		}

		public final void loadRecords(int type)
		{
		try
		{
		
		RecordEnumeration rex = store.enumerateRecords(null, null, false);
		while (rex.hasNextElement())
		{
		if (rex.numRecords() > 0)
		{
			int i = rex.nextRecordId();
			ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(i));
			DataInputStream dis = new DataInputStream(bais);
			// Any type other than 1 or 2 reads nothing; with several records the last one
			// enumerated wins.
			if(type == 1)
			DataFileManager.setSelectedMatch(dis.readUTF());
			if(type == 2)
			DataFileManager.setSelectedDate(dis.readUTF());
		}
		else
		{
			return;
		}
		}// while ends
		} 
		
		catch (RecordStoreException ioe)
		{
			System.out.println(ioe);
			ioe.printStackTrace();
	
		}
		catch (EOFException eofe)
		{
		System.out.println("getfileName seting EOFException" + eofe);
		eofe.printStackTrace();
	
		}
		catch (IOException ioe)
		{
		System.out.println(ioe);
		ioe.printStackTrace();
	
		
		}
		
		}

		public boolean hasRecords()
		{
		try
		{
		if (store.getNumRecords() <= 0)
		{
		return false;
		}
		}
		catch (Exception e)
		{
			// Any exception counts as having no records.
			return false;
		}
		return true;
		}
		
}
