/*
 * Builds the lines of a match list, either from the selected match text or, once only, from a
 * bundled schedule file, and shows them with MainCanvas.showMenuList. Each record is split at '~'
 * and reformatted by storeLine into the static lines array.
 */
package unnamed;

import java.util.Vector;

final class ScheduleLoader {
	private GameMidlet midlet;

	public static String[] lines;

	private boolean loaded = false;

	public ScheduleLoader(GameMidlet midlet) {
		this.midlet = midlet;
	}

	private static void storeLine(String[] sp, int index) {
		String s = "";
		// Seven fields become a two-line item: fields 0, 4, 5 and 6, then '~', then fields 1, 2
		// and 3, separated by four spaces; ListScreen splits the item back into two lines at the
		// '~'. Any other field count keeps field 0 only.
		if (sp.length == 7) {
			s = sp[0] + "    " + sp[4] + "    " + sp[5] + "    " + sp[6] + "~"
					+ sp[1] + "    " + sp[2] + "    " + sp[3] + "    ";
		} else {
			s = sp[0];
		}
		lines[index] = s;
	}

	public final void loadSchedule() {
		System.out
				.println("Readfiles.IsgetDataFromRms_match ------------- > = "
						+ DataFileManager.matchSelected);
		try {
			if (DataFileManager.matchSelected) {
				System.out
						.print("matchdetal --------------------------------- >= "
								+ DataFileManager.selectedMatch);
				// Records in the selected match are separated by '!'; this path rebuilds lines on
				// every call and returns before System.gc.
				lines = DataFileManager.split(DataFileManager.selectedMatch,
						"!");
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i];
					line = line.trim();
					String[] sp = DataFileManager.split(line, "~");
					storeLine(sp, i);

				}

				MainCanvas.showMenuList(lines, MainCanvas.screenWidth,
						MainCanvas.screenHeight, false, 70);
				loaded = true;
				return;
			} else {

				// The file is read only while loaded is false; later calls with no match selected
				// show nothing.
				if (!loaded && !DataFileManager.matchSelected) {
					Vector vec = midlet.dataFiles.readDataFile(
							"files/Schedule_GroupStage_match_countwise.txt");
					lines = new String[vec.size()];

					for (int i = 0; i < vec.size(); i++) {
						String line = vec.elementAt(i).toString();
						line = line.substring(0, line.length() - 1);// drop the
																	// last character
						line = line.trim();
						String[] sp = DataFileManager.split(line, "~");
						storeLine(sp, i);
					}

					MainCanvas.showMenuList(lines, MainCanvas.screenWidth,
							MainCanvas.screenHeight, false, 70);
					loaded = true;
				}

			}

			System.gc();
		} catch (Exception e) {
			// Any failure is only printed.
			e.printStackTrace();
		}
	}
}
