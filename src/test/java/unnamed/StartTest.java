/*
 * Walks the app from a fresh start through the first-run help note to the home grid, and then
 * exits it. The tests run in name order because each one continues from the screen the previous
 * one left, so their a_ and b_ prefixes must keep that order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import migitalEngine.MainMenu;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest extends AppHarness {

    @BeforeClass
    public static void start() throws Exception {
        startApp();
    }

    @Test
    public void a_firstRunNoteShowsThePhoneHelpAndNoIsKept() throws Exception {
        press(-5);
        waitFor("the Series 40 text", () -> current() instanceof TextBox);
        assertEquals("Series 40", ((TextBox) current()).getTitle());
        command("Skip");
        waitFor("the question", () -> current() instanceof SplashCanvas);
        SplashCanvas splash = (SplashCanvas) current();
        // After Skip, the splash is on note step 2 and still shows the note.
        assertEquals(2, splash.noteStep);
        assertTrue(splash.noteShown);

        press(-7);
        assertFalse(splash.noteShown);
        waitFor("the home grid", () -> current() instanceof HomeCanvas);
        // Declining is saved in the "saveAsk" name store, which a new splash reads.
        assertEquals("USER DO NOT WANT TO SEE FILE AGAIN", new NameStore(null, "saveAsk").loadName());
        // the next start goes straight to the splash
        assertFalse(new SplashCanvas(game()).noteShown);
    }

    @Test
    public void b_homeGridMovesAndExitEndsTheApp() throws Exception {
        MainMenu grid = (MainMenu) field(GameMidlet.mainScreen, "mainMenu");
        press(-4, -2);
        assertEquals(5, grid.getSelectedIndex());
        // None of these four keys changes the selection.
        press(54, 56, 52, 50);
        assertEquals(5, grid.getSelectedIndex());
        press(-2, -2);
        // Two presses move from 5 to 13, so each -2 adds 4 here.
        assertEquals(13, grid.getSelectedIndex());

        // the app's display stops with it, so the key is not waited for
        display.keyPressed(-5);
        // The MIDlet context becomes null once the app has been destroyed.
        waitFor("the app to end", () -> MIDletBridge.getMIDletContext(midlet) == null);
    }
}
