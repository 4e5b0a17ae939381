/*
 * Checks the home grid's Extras, About and Help entries, line wrapping by AlertPopup.wrapText, and
 * relayout of the screens after a change in display size.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceDisplayImpl;
import org.microemu.device.impl.Rectangle;

public class HomeTest extends AppHarness {

    @BeforeClass
    public static void start() throws Exception {
        startAtHome();
    }

    @Test
    public void extrasShowsAppPowerEveryTimeAndBackGoesHome() throws Exception {
        // Opening Extras a second time must show App Power again and not a screen left over from
        // the first visit.
        for (int i = 0; i < 2; i++) {
            openHomeEntry(10);
            waitFor("App Power!", () -> current() instanceof List && ((List) current()).getTitle().startsWith("App Power!"));
            command("Back");
            waitFor("the home grid", () -> current() instanceof HomeCanvas);
        }
    }

    @Test
    public void aboutShowsTheDescriptor() throws Exception {
        openHomeEntry(11);
        // The About alert puts the name, version and vendor on separate lines.
        dismissAlert("Champions T20 League\nVersion 1.0.0\nVendor not known");
        waitFor("the home grid", () -> current() instanceof HomeCanvas);
    }

    @Test
    public void helpScrollsWithinItsText() throws Exception {
        openHomeEntry(12);
        // Help puts the main screen into state 2; state 0 is the home grid.
        assertEquals(2, GameMidlet.mainScreen.state);
        assertTrue(shows(0));
        assertFalse(AlertPopup.textAbove);
        assertTrue(AlertPopup.textBelow);
        int presses = 0;
        // Each call to shows repaints the page, which updates the textBelow flag, so the loop
        // stops once the last line is on screen.
        while (AlertPopup.textBelow) {
            press(-2);
            shows(0);
            presses++;
        }
        assertTrue(presses > 10);
        AlertPopup page = (AlertPopup) field(GameMidlet.mainScreen, "textPage");
        int last = (Integer) field(page, "firstLine");
        // At the end of the text, key 56 leaves firstLine where it is.
        press(56);
        assertEquals(last, field(page, "firstLine"));
        assertTrue(AlertPopup.textAbove);
        // The same number of key 50 presses as down presses brings firstLine back to 0.
        for (int i = 0; i < presses; i++) {
            press(50);
        }
        assertEquals(0, field(page, "firstLine"));
        press(-1);
        assertEquals(0, field(page, "firstLine"));
        press(-7);
        assertEquals(0, GameMidlet.mainScreen.state);
    }

    @Test
    public void wrapTextBreaksAtTheWidthAndAtHash() throws Exception {
        Font font = Font.getDefaultFont();
        // The width fits exactly "one two three", so each line holds three words.
        String[] lines = AlertPopup.wrapText("one two three four five six seven", font, font.stringWidth("one two three"));
        assertArrayEquals(new String[] {"one two three", "four five six", "seven"}, lines);
        // Each '#' forces a break: "a " ends at the first, the lone space between the two gives an
        // empty line, then come "b c" and "d". At width 500 only the '#' marks break lines.
        assertArrayEquals(new String[] {"a", "", "b c", "d"}, AlertPopup.wrapText("a # #b c#d", font, 500));
        // a word wider than the page stands on a line of its own
        assertArrayEquals(new String[] {"a", "unbreakable", "b"}, AlertPopup.wrapText("a unbreakable b", font, font.stringWidth("a b")));
    }

    @Test
    public void screenSizeChangeLaysTheScreensOutAgain() throws Exception {
        DeviceDisplayImpl device = (DeviceDisplayImpl) DeviceFactory.getDevice().getDeviceDisplay();
        try {
            // Switches to a 320 by 240 landscape display.
            device.setDisplayRectangle(new Rectangle(0, 0, 320, 240));
            display.sizeChanged();
            settle();
            assertEquals(320, MainCanvas.screenWidth);
            // the banners are placed again within the new screen
            assertTrue(AdManager.bottomY <= 240);
            assertGridClearsTheBanners();
            openHomeEntry(0);
            waitFor("Match", () -> current() instanceof MainCanvas);
            display.sizeChanged();
            settle();
            StadiumMenu venues = (StadiumMenu) field(canvas(), "venueView");
            assertEquals(320, venues.panel.width);
            // The calendar splits the width into seven columns, so 320 / 7 gives 45 pixels each.
            assertEquals(320 / 7, field(game().startupScreen.calendar, "cellWidth"));
            assertTrue(shows(0x9ecc3b));
            press(-7);
        } finally {
            // Restores the 240 by 320 display so the other tests keep the portrait layout.
            device.setDisplayRectangle(new Rectangle(0, 0, 240, 320));
            display.sizeChanged();
            settle();
        }
    }
}
