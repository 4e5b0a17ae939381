/*
 * Opens a named record store on construction and reads a single UTF string from it, with
 * hasRecords reporting whether it holds anything.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

final class NameRecordStore 
{ 
// record store file name 
	private String name = ""; 
	/** 
	* This contains the record store. 
	*/ RecordStore store; 
	/** 
	* The constructor of the class that takes the 
	* name for the record store as a string parameter. 
	*/ 
	public NameRecordStore(String recordName) 
	{ 
	name = recordName; 
	try 
	{ 
	// Passing true creates the store if it does not exist; on failure store stays null.
	store = RecordStore.openRecordStore(name, true); 
	} 
	catch (Exception e) 
	{ 
	System.out.println("" + e); 
	}
	}
	public final String loadName() 
	{ 
	try 
	{ 
	// With no comparator the enumeration order is unspecified, so only the first record met is
	// read and returned.
	RecordEnumeration rex = store.enumerateRecords(null, null, true); 
	while (rex.hasNextElement() && rex.numRecords() > 0) 
	{ 
		int i = rex.nextRecordId(); 
		ByteArrayInputStream bais = new ByteArrayInputStream(store.getRecord(i)); 
		DataInputStream dis = new DataInputStream(bais); 
		String s = dis.readUTF(); 
		System.out.println("name = " + s); 
		return s; 
		} 
	 //while ends 
	} 
	
	catch (RecordStoreException ioe) 
	{
		System.out.println(ioe); 
		ioe.printStackTrace(); 
		return "Error"; 
	} 
	catch (EOFException eofe) 
	{
		System.out.println("getfileName seting EOFException" + eofe); 
		eofe.printStackTrace(); 
		return "Error"; 
	} 
	catch (IOException ioe) 
	{
		System.out.println(ioe); 
		ioe.printStackTrace(); 
		return "Error";
	} 
	
	// An empty store, like any read failure above, yields "Error".
	return "Error"; 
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
	// Any exception, including a store that failed to open, counts as having no records.
	return false; 
	} 
	return true; 
	} 
}
