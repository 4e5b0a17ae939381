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

final class NameStore
{
		
		/**
		 * This contains the name of the state record store.
		 */
		private String name = "";
		
		
		/**
		 * This contains the record store.
		 */
		private RecordStore store;
		
		
		/**
		 * The constructor of the class that takes the
		 * name for the record store as a string parameter.
		 */
		public NameStore(MainCanvas host,String recordName)
		{
			name = recordName;
			try {
				// A failure leaves store null, so every later call on this object throws a
				// NullPointerException.
				store = RecordStore.openRecordStore(name, true);
							
			} catch (Exception e) {
				System.out.println(""+e);
			}
		}
		
		
		
		/**
		 * This method writes the given name to the first record
		 * of the record store.
		 */
		public final void saveName(String name)
		{
			ByteArrayOutputStream bops = new ByteArrayOutputStream();
			DataOutputStream dops = new DataOutputStream(bops);	
			try {
				dops.writeUTF(name);
				
				byte[] b = bops.toByteArray();
				
				// The name is always held in a single record, which is added once and then
				// overwritten as record 1.
				if (store.getNumRecords() == 0)
					store.addRecord(b, 0, b.length);
				else{
					store.setRecord(1, b, 0, b.length);		
					return;
				}
				
			} catch (IOException ioe) {
				System.out.println(ioe);
				ioe.printStackTrace();
				return;
			}catch (RecordStoreException ioe) {
				System.out.println(ioe);
				ioe.printStackTrace();
			}
			
		}
		
		
		public final String loadName()
		{
			try {
				
				
				RecordEnumeration rex = store.enumerateRecords(null, null, true);
				// Returns the first record found, so only one record is ever read.
				while(rex.hasNextElement()&& rex.numRecords() > 0){
					int i = rex.nextRecordId();
					
					ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(i));
					DataInputStream dis = new DataInputStream(bais);
					
					String s = dis.readUTF();
					System.out.println("name = "+s);
					return s;
					
				}//while ends
			} catch (RecordStoreException ioe) {
				System.out.println(ioe);
				ioe.printStackTrace();
				// The text "Error" is returned on failure and on an empty store, so callers cannot
				// tell it apart from a stored name.
				return "Error";
			}catch (EOFException eofe) {
				System.out.println("getfileName seting EOFException"+eofe);
				eofe.printStackTrace();
				return "Error";
			}catch (IOException ioe) {
				System.out.println(ioe);
				ioe.printStackTrace();
				return "Error";
			}
			return "Error";
			
		}

}
