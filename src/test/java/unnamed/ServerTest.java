/*
 * Runs the ad banners and the schedule refresh end to end against a local HTTP server that the app
 * reaches through the JVM's http.proxyPort setting, starting once at the home grid. Every test
 * shares the app's static state, such as the AdManager fields, the current screen and the proxy
 * port, so tests that change any of these put them back in a finally block for the tests that
 * follow. Server answers are checked only after waitFor polls for them, because they land after
 * the triggering call returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * The ads and the schedule refresh, against the stand-in server.
 */
public class ServerTest extends AppHarness {

    @BeforeClass
    public static void start() throws Exception {
        startAtHome();
    }

    /**
     * Samples one pixel at the centre of the image and masks off the alpha byte, so it can be
     * compared with a plain 24-bit colour constant.
     */
    private static int colour(Image image) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
        return pixel[0] & 0xffffff;
    }

    @Test
    public void bannersComeFromTheAdServerRefreshAndOpen() throws Exception {
        // The first ad answer has request count 0, so the ids are (0 + 0) % n + 1 = 1 for the top
        // ad and 2 for the bottom one, matching these targets.
        assertEquals(0xffe08a, colour(AdManager.topAdImage));
        assertEquals(0xa8d8ff, colour(AdManager.bottomAdImage));
        assertEquals("http://ads.example/MAPS/Click.aspx?Id=1", AdManager.topTarget);
        assertEquals("http://ads.example/MAPS/Click.aspx?Id=2", AdManager.bottomTarget);
        assertEquals("1", AdLoader.topAdTarget);

        // every thirtieth tick asks for new ads
        for (int i = 0; i < 30; i++) {
            game().tick();
        }
        // The second answer uses count 1, giving a top id of (1 + 0) % n + 1 = 2, so the top
        // banner now shows the image the bottom one had.
        waitFor("the next ads", () -> AdManager.topTarget.endsWith("Id=2"));
        waitFor("the next banners", () -> colour(AdManager.topAdImage) == 0xa8d8ff);

        // up from the grid's first row highlights the top banner; select opens it
        selectHomeEntry(0);
        // Cleared so that get(0) below is the request made by the select key.
        platformRequests.clear();
        press(-1);
        assertTrue(AdManager.topHighlight);
        press(-5);
        // The opened URL wraps the top target in the Redirect2URL Target parameter.
        assertEquals("http://www.advendor.example/MAPS/Redirect2URL.aspx?Id=2&Target=http://ads.example/MAPS/Click.aspx?Id=2",
                platformRequests.get(0));
    }

    @Test
    public void feedTextsAreReadWholeAndABadRequestIsRetriedOnceWithoutTheAgent() throws Exception {
        // Saves the statics that parseAds overwrites so that later tests still see the served ads.
        Object[] kept = {AdManager.topTarget, AdManager.bottomTarget, AdManager.topAdImage, AdManager.bottomAdImage, AdLoader.topAdTarget};
        List<String> agents = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets the OS pick a free loopback port.
        HttpServer rejecting = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        rejecting.createContext("/", exchange -> {
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            byte[] page = "<h1>Bad Request (Invalid Header Name)</h1>".getBytes("ISO-8859-1");
            // bounded: from the sixth request on it answers with a page that is no feed
            exchange.sendResponseHeaders(agents.size() > 5 ? 200 : 400, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        rejecting.start();
        try {
            // an entity splits a text into pieces for the parser
            new AdLoader("<Ads><Ad><Src>No Image</Src><Link>http://ads.example/MAPS/Click.aspx*Id=7&amp;Pos=top</Link><Id>7</Id></Ad></Ads>",
                    null, null).parseAds();
            // The expected target shows '*' read back as '?' and &amp; as '&'.
            assertEquals("http://ads.example/MAPS/Click.aspx?Id=7&Pos=top", AdManager.topTarget);
            assertEquals("7", AdLoader.topAdTarget);

            System.setProperty("http.proxyPort", String.valueOf(rejecting.getAddress().getPort()));
            new AdvertLoader(null).loadAd();
            // Exactly two requests show a single retry after the first 400.
            assertEquals(2, agents.size());
            assertTrue(agents.get(0).contains("Profile/"));
            // valueOf guards against a missing User-Agent header, for which getFirst gives null.
            assertFalse(String.valueOf(agents.get(1)).contains("Profile/"));
        } finally {
            rejecting.stop(0);
            // Points the app back at the shared server for the other tests.
            System.setProperty("http.proxyPort", String.valueOf(stub.port()));
            AdManager.topTarget = (String) kept[0];
            AdManager.bottomTarget = (String) kept[1];
            AdManager.topAdImage = (Image) kept[2];
            AdManager.bottomAdImage = (Image) kept[3];
            AdLoader.topAdTarget = (String) kept[4];
            GameMidlet.setCurrentScreen(GameMidlet.mainScreen);
        }
    }

    @Test
    public void textBannerAtTheBottomIsDrawnAboveBottomY() throws Exception {
        // valueOf covers a null target while the first ads are still loading.
        waitFor("the bottom ad", () -> String.valueOf(AdManager.bottomTarget).startsWith("http://ads.example/"));
        Image kept = AdManager.bottomAdImage;
        String keptText = AdManager.bottomAdText;
        // With no image, paintBottomAd has to draw bottomAdText.
        AdManager.bottomAdImage = null;
        AdManager.bottomAdText = "VIEW ADS";
        try {
            Image screen = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
            AdManager.paintBottomAd(screen.getGraphics());
            int[] row = new int[screen.getWidth()];
            boolean drawn = false;
            for (int y = 0; y < screen.getHeight(); y++) {
                screen.getRGB(row, 0, row.length, 0, y, row.length, 1);
                for (int pixel : row) {
                    // Pure black pixels are taken as text, and each one must lie above bottomY.
                    if ((pixel & 0xffffff) == 0) {
                        assertTrue("text at y " + y, y < AdManager.bottomY);
                        drawn = true;
                    }
                }
            }
            // Without this check, a banner that drew nothing would pass.
            assertTrue(drawn);
        } finally {
            AdManager.bottomAdImage = kept;
            AdManager.bottomAdText = keptText;
        }
    }

    @Test
    public void unreachableAdServerBringsTheConnectionNote() throws Exception {
        int closed;
        // Binding port 0 and closing the socket leaves a port with no listener, so connections to
        // it are refused.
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
        // The stored match text must equal the whole schedule file, read with the same ISO-8859-1
        // encoding.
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
