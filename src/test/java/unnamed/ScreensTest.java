/*
 * Walks through the home grid's screens (match list, calendar, groups, teams, venues, results,
 * history, world clock and background colour) and checks the loading of the data files. Private
 * state is read through field(), and shows() paints the current screen and reports whether a
 * colour appears in it.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest extends AppHarness {

    @BeforeClass
    public static void start() throws Exception {
        startAtHome();
    }

    @After
    public void home() throws Exception {
        goHome();
    }

    @Test
    public void matchShowsTheScheduleRows() throws Exception {
        openHomeEntry(0);
        waitForScreen(1);
        // Columns in a row are padded with spaces, and a '~' splits a row onto a second line.
        assertEquals(20, ScheduleLoader.lines.length);
        assertEquals("Group A    10-22 Sep 2010    time not known    South Africa~Chennai Super Kings    v    Warriors    ",
                ScheduleLoader.lines[0]);
        // the highlighted first row is on screen
        assertTrue(shows(0x9ecc3b));
        ListScreen rows = (ListScreen) field(canvas(), "matchDetails");
        press(-2);
        assertEquals(1, rows.selectedIndex);

        // a two-line row after a one-line row takes the room of its two lines
        ListScreen mixed = new ListScreen();
        mixed.setItems(new String[] {"one", "two~lines", "three"}, null, 240, 320, false, 60);
        mixed.paint(Image.createImage(240, 320).getGraphics());
        int[] tops = (int[]) field(mixed, "itemTops");
        // The third row starts no higher than the second row's top plus its two-line height, so
        // the rows never overlap.
        assertTrue(tops[2] >= tops[1] + ((int[]) field(mixed, "itemHeights"))[1]);
    }

    @Test
    public void calendarShowsAMatchDaysDetails() throws Exception {
        openHomeEntry(1);
        CalendarScreen calendar = game().startupScreen.calendar;
        // Steps month by month with -4 while month is below 8 and with -3 otherwise, until month
        // is 8 and selectedDate is 9.
        while (!(field(calendar, "month").equals(8) && field(calendar, "selectedDate").equals(9))) {
            press((Integer) field(calendar, "month") < 8 ? -4 : -3);
        }
        // The repaint sets flag, which is true for a day that has matches.
        shows(0);
        assertEquals(true, field(calendar, "flag"));
        // -6 opens the day's popup in place of the calendar, and -7 closes it.
        press(-6);
        assertEquals(false, field(calendar, "isCalenderDrawn"));
        assertTrue(field(calendar.matchPop, "text").toString().trim().startsWith("10 September 2010 # Group stage"));
        assertTrue(shows(0));
        press(-7);
        assertEquals(true, field(calendar, "isCalenderDrawn"));
        // a day with no matches has nothing to view
        press(-4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4, -4);
        shows(0);
        assertEquals(false, field(calendar, "flag"));
    }

    @Test
    public void groupsSwitchBetweenGroupAAndB() throws Exception {
        openHomeEntry(2);
        waitForScreen(3);
        assertArrayEquals(new String[] {"Group A", "Group B"}, MainCanvas.tabMenu.labels);
        Object groups = field(canvas(), "groupScreen");
        shows(0);
        assertEquals(0, field(groups, "scrollIndex"));
        // -4 switches to the second tab, which moves scrollIndex from 0 to 5.
        press(-4);
        shows(0);
        assertEquals(5, field(groups, "scrollIndex"));
    }

    @Test
    public void teamsShowPlayersAndDetails() throws Exception {
        openHomeEntry(3);
        waitForScreen(4);
        // Selects the second team and opens its players.
        press(-2, -5);
        assertTrue(TeamMenu.showingDetails);
        assertEquals("BATSMEN", ((String[]) field(canvas().teamPanel, "playerInfo"))[0]);
        // the headings are red
        assertTrue(shows(0xff0000));
        // -4 moves to the next tab, which shows the team's detail text.
        press(-4);
        assertEquals(1, MainCanvas.tabMenu.selectedIndex);
        assertTrue(field(canvas().teamPanel.detailPanel, "text").toString().trim().startsWith("Warriors # South African"));
        press(-7);
        assertFalse(TeamMenu.showingDetails);
    }

    @Test
    public void venuesShowStadiumsAndTheHostCountry() throws Exception {
        openHomeEntry(4);
        waitForScreen(5);
        StadiumMenu venues = (StadiumMenu) field(canvas(), "venueView");
        assertTrue(venues.active);
        // Three presses of -2 highlight the fourth stadium (index 3), and select opens its text.
        press(-2, -2, -2, -5);
        assertFalse(venues.active);
        assertEquals(venues.stadiumInfos[3], field(venues.panel, "text"));
        shows(0);
        assertTrue(AlertPopup.textBelow);
        // The text is longer than the panel, so -2 scrolls it down one line.
        press(-2);
        assertEquals(1, field(venues.panel, "firstLine"));
        press(-7);
        assertTrue(venues.active);

        // -4 moves on to the host country page (screen 10), and -3 returns to the venues (screen
        // 5).
        press(-4);
        assertEquals(10, MainCanvas.screen);
        assertTrue(field(field(canvas(), "textPage"), "text").toString().startsWith("South Africa hosted"));
        press(-3);
        assertEquals(5, MainCanvas.screen);
        press(-7);
        waitFor("the home grid", () -> current() instanceof HomeCanvas);
    }

    @Test
    public void resultsOpenTheirLinks() throws Exception {
        openHomeEntry(5);
        waitForScreen(6);
        platformRequests.clear();
        // Select, move down, and select again, three times over, opens the three links in list
        // order. No user has signed up in this class, so UsrId is left empty.
        press(-5, -2, -5, -2, -5);
        assertArrayEquals(new Object[] {"http://www.sportsapp.example/SuperSports/ClT20/WinnerPredict.aspx?UsrId=",
                "http://www.sportsapp.example/SuperSports/ClT20/LiveScore.aspx",
                "http://www.sportsapp.example/SuperSports/ClT20/ScoreCard.aspx"}, platformRequests.toArray());
    }

    @Test
    public void historyListsRecordsAndOpensOne() throws Exception {
        openHomeEntry(8);
        waitForScreen(9);
        assertTrue(shows(0x9ecc3b));
        press(-2, -5);
        assertTrue(canvas().recordScreen.active);
        String[] lines = (String[]) field(canvas().recordScreen, "wrappedLines");
        assertEquals("Largest Margin of Loss", lines[0]);
        press(-7);
        assertFalse(canvas().recordScreen.active);

        // a record longer than the screen scrolls down until its end is in view
        StringBuilder record = new StringBuilder("short~");
        for (int i = 0; i < 300; i++) {
            record.append("word ");
        }
        Field fileLine = RecordScreen.class.getDeclaredField("fileLine");
        fileLine.setAccessible(true);
        // fileLine is private, so it is set by reflection before -5 opens the record.
        fileLine.set(canvas().recordScreen, record.toString());
        press(-5);
        shows(0);
        // Each -2 press shrinks the part still below the view; the cap of 100 presses keeps the
        // loop from running forever.
        for (int i = 0; i < 100 && (Integer) field(canvas().recordScreen, "contentHeight") > MainCanvas.screenHeight - 110; i++) {
            press(-2);
        }
        assertTrue((Integer) field(canvas().recordScreen, "contentHeight") <= MainCanvas.screenHeight - 110);
        press(-7);
    }

    @Test
    public void worldClockShowsAZonesDateAndTime() throws Exception {
        openHomeEntry(9);
        waitForScreen(13);
        // Ten presses of -2 reach the eleventh zone.
        for (int i = 0; i < 10; i++) {
            press(-2);
        }
        press(-5);
        Object clock = field(canvas(), "clockScreen");
        assertEquals(true, field(clock, "showing"));
        assertEquals("GMT+5:30 = New Delhi , Mumbai ", field(clock, "cityLabel"));
        Calendar delhi = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
        // The date has no zero padding, and one is added to the month because Calendar months
        // count from 0.
        assertEquals(delhi.get(Calendar.DAY_OF_MONTH) + "/" + (delhi.get(Calendar.MONTH) + 1) + "/" + delhi.get(Calendar.YEAR),
                field(clock, "dateText"));
        // The hour is on a 12-hour clock, with 0 shown as 12.
        assertTrue(field(clock, "timeText").toString().startsWith((delhi.get(Calendar.HOUR) == 0 ? 12 : delhi.get(Calendar.HOUR)) + " : "));
        press(-5);
        assertEquals(false, field(clock, "showing"));
    }

    @Test
    public void backgroundColourIsKeptForTheNextStart() throws Exception {
        openHomeEntry(6);
        waitForScreen(14);
        // Seven presses of -2 reach entry 7, Set Background Color.
        for (int i = 0; i < 7; i++) {
            press(-2);
        }
        press(-5);
        waitFor("the colours", () -> current() instanceof HomeCanvas && GameMidlet.mainScreen.state == 5);
        // The third colour is 0xC0F7FE.
        press(-2, -2, -5);
        assertEquals(0xC0F7FE, HomeCanvas.backgroundColor);
        // Three more presses of -2 put the highlight on the bottom banner.
        press(-2, -2, -2);
        assertTrue(AdManager.bottomHighlight);
        press(-7);
        waitFor("Cricket Fun", () -> current() instanceof MainCanvas);

        // Resetting the static colour to white shows that the new HomeCanvas reads the kept colour
        // back from its store.
        HomeCanvas.backgroundColor = 0xffffff;
        new HomeCanvas(game());
        assertEquals(0xC0F7FE, HomeCanvas.backgroundColor);
    }

    @Test
    public void scheduleAndCalendarAreCopiedToTheirStoresAndReadBackNextStart() throws Exception {
        String schedule = resource("files/Schedule_GroupStage_match_countwise.txt");
        // Clearing both flags shows that the constructor sets them again.
        DataFileManager.matchSelected = false;
        DataFileManager.dateSelected = false;
        new DataFileManager(game());
        assertTrue(DataFileManager.matchSelected);
        assertEquals(schedule, DataFileManager.selectedMatch);
        assertEquals(resource("files/calender_data.txt"), DataFileManager.selectedDate);
        // The schedule and calendar files are served from their stores, so reading them as data
        // files gives null.
        assertNull(game().dataFiles.readDataFile("files/Schedule_GroupStage_match_countwise.txt"));
        assertNull(game().dataFiles.readDataFile("files/calender_data.txt"));
        // the other files are read each time, an entry up to each '!'
        Vector players = game().dataFiles.readDataFile("files/PLAYER.txt");
        assertEquals(10, players.size());
        // The closing '!' stays part of each entry.
        assertTrue(players.elementAt(9).toString().endsWith("Not known!"));
    }

    /**
     * The \A delimiter makes the whole stream a single token, and ISO-8859-1 turns each byte into
     * one char.
     */
    private static String resource(String path) {
        InputStream in = DataFileManager.class.getResourceAsStream(path);
        return new Scanner(in, "ISO-8859-1").useDelimiter("\\A").next();
    }
}
