/*
 * Keeps two bundled schedule text files in record stores and exposes the saved text as static
 * selection strings. Opening the stores reads them back, the match store into setSelectedMatch and
 * the calendar store into setSelectedDate. readDataFile reads one of the two known files only
 * while its store is empty, saves its whole text there and returns it split at '!' marks.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

final class DataFileManager 
{ 
	public static String selectedMatch=""; 
	public static String selectedDate=""; 
	public static boolean matchSelected = false; 
	public static boolean dateSelected = false; 
	public static ScheduleStore matchStore; 
	public static ScheduleStore calendarStore; 
	
	public DataFileManager(GameMidlet gameMidlet)
	{ 
		System.out.println("Readfiles ----------------------- ?  ???"); 
		openStores(); 
	} 
	
	public final void openStores() 
	{ 
		// The stores are static, so a second instance reuses the ones already opened instead of
		// opening them again.
		if (matchStore == null) 
			matchStore = new ScheduleStore(this, "Matchsch"); 
		if (calendarStore == null) 
			calendarStore = new ScheduleStore(this, "caldata"); 
		matchStore.loadRecords(1); 
		calendarStore.loadRecords(2); 
	} 
	
	public final Vector readDataFile(String path) 
	{ 
		// Once a file's text has been saved, null is returned so the bundled resource is not
		// parsed again.
		if (path.equals("files/Schedule_GroupStage_match_countwise.txt") && matchStore.hasRecords() == true) 
			return null; 
		if (path.equals("files/calender_data.txt") && calendarStore.hasRecords() == true) 
			return null; 
		System.out.println("datafile name ----= " + path); 
		Vector storeData = new Vector(1); 
		InputStream input = getClass().getResourceAsStream(path); 
		StringBuffer read = new StringBuffer(); 
		StringBuffer datafilestring = new StringBuffer(); 
		try 
		{ 
			int count=0; 
			while ((count = input.read()) != -1) 
			{ 
				char ch = (char) count; 
				read.append(ch); 
				datafilestring.append(ch);
				// Each chunk keeps its closing '!', and text after the last '!' is left out; for
				// example "a! b!c" gives "a!" and "b!".
				if (ch == '!') 
				{ 
				String mainString = read.toString(); 
				read.delete(0, read.length()); 
				// Chunks are kept without their surrounding whitespace.
				mainString = mainString.trim(); 
				storeData.addElement(mainString); 
				} 
			} // while ends
			String datafile = datafilestring.toString(); 
			if (path.equals("files/Schedule_GroupStage_match_countwise.txt")) 
				matchStore.addMatchData(datafile); 
			if (path.equals("files/calender_data.txt")) 
				calendarStore.addMatchData(datafile); 
			input.close(); 
			System.out.println("datafile storedata = " + storeData); 
		} catch (Exception e) 
		{ 
		return null; 
		} 
		return storeData; 
	} 
	
	public static void setSelectedMatch(String selected) 
	{ 
		selectedMatch = selected; 
		// An empty string is stored but leaves matchSelected unchanged; the flag is never set back
		// to false here.
		if (!selected.equals("")) 
			matchSelected = true; 
	}
	
	public static void setSelectedDate(String selected) 
	{ 
		selectedDate = selected; 
		if (!selected.equals("")) 
			dateSelected = true; 
	} 
	
	public static String[] split(String original, String separator) 
	{ 
		try 
		{ 
			Vector nodes = new Vector(); 
			// Parse nodes into vector 
			
			int index = original.indexOf(separator); 
			// Example: split("a,,b", ",") gives "a", "" and "b"; a string without the separator
			// gives a one-element array.
			while (index >= 0) 
			{ 
				nodes.addElement(original.substring(0, index)); 
				original = original.substring(index + separator.length()); 
				index = original.indexOf(separator); 
			} 
			// Get the last node 
			nodes.addElement(original); 
			// Create split string array 
			String[] result = new String[nodes.size()]; 
			if (nodes.size() > 0) 
			{ 
			for (int loop = 0; loop < nodes.size(); loop++) 
			{ 
				result[loop] = (String) nodes.elementAt(loop); 
			} 
			return result; 
			} // if ends
			return result; 
		} catch (ArrayIndexOutOfBoundsException aioube)
		
		{ 
		System.out.println("eException =" + aioube); 
		}
		return null; 
	} 
	
} 
// class ends
