package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The ads and the schedule refresh, against the stand-in server.
 */
public class ServerTest extends AppHarness {

    @BeforeClass
    public static void start() throws Exception {
        startAtHome();
    }

    private static int colour(Image image) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void bannersComeFromTheAdServerRefreshAndOpen() throws Exception {
        assertEquals(0xffe08a, colour(AdManager.topAdImage));
        assertEquals(0xa8d8ff, colour(AdManager.bottomAdImage));
        assertEquals("http://ads.example/MAPS/Click.aspx?Id=1", AdManager.topTarget);
        assertEquals("http://ads.example/MAPS/Click.aspx?Id=2", AdManager.bottomTarget);
        assertEquals("1", AdLoader.topAdTarget);

        // every thirtieth tick asks for new ads
        for (int i = 0; i < 30; i++) {
            game().tick();
        }
        waitFor("the next ads", () -> AdManager.topTarget.endsWith("Id=2"));
        waitFor("the next banners", () -> colour(AdManager.topAdImage) == 0xa8d8ff);

        // up from the grid's first row highlights the top banner; select opens it
        selectHomeEntry(0);
        platformRequests.clear();
        press(-1);
        assertTrue(AdManager.topHighlight);
        press(-5);
        assertEquals("http://www.advendor.example/MAPS/Redirect2URL.aspx?Id=2&Target=http://ads.example/MAPS/Click.aspx?Id=2",
                platformRequests.get(0));
    }

    @Test
    public void unreachableAdServerBringsTheConnectionNote() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
        try {
            new CleanupTask().run();
            waitFor("the note", () -> current() instanceof Form && ((Form) current()).getTitle().equals("Note"));
            assertEquals("Unable to Connect, Please Check your Connection Settings",
                    ((StringItem) ((Form) current()).get(0)).getText());
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(stub.port()));
            GameMidlet.setCurrentScreen(GameMidlet.mainScreen);
        }
    }

    @Test
    public void refreshBringsTheNewerScheduleOnce() throws Exception {
        waitFor("the home grid", () -> current() instanceof HomeCanvas);
        openHomeEntry(7);
        waitForScreen(15);
        press(-6);
        dismissAlert("Data Updated");
        String schedule = new String(Files.readAllBytes(new File("stubs/schedule.txt").toPath()), "ISO-8859-1");
        assertEquals(schedule, DataFileManager.selectedMatch);
        assertEquals(24, ScheduleLoader.lines.length);
        assertTrue(ScheduleLoader.lines[22].startsWith("Final    26 Sep 2010"));
        assertTrue(CalendarScreen.lines[15].contains("Wanderers Stadium"));
        ListScreen rows = (ListScreen) field(canvas(), "matchDetails");
        assertEquals("Final", rows.getItem(22).trim().substring(0, 5));

        press(-6);
        dismissAlert("No New Update Available");
        press(-7);
    }
}
