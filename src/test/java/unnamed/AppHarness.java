package unnamed;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import migitalEngine.EngineMidlet;
import migitalEngine.MainMenu;
import stub.StubServer;

/**
 * Starts the stand-in server and the app in MicroEmulator, headless and in-process, as run.sh
 * starts them (system class loader, 240x320 resizable device, the descriptor, the proxy), and
 * drives it with keys and commands through the emulator's display.
 */
abstract class AppHarness {

    /**
     * Synchronized, since emulator threads add to it while the test reads it.
     */
    static final List<String> platformRequests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The phone's file system root; its folder c appears to the app as root "c/".
     */
    static final File phone = new File("target/phone");
    // MicroEmulator keeps its file record stores under user.home, as run.sh's stores are kept
    static final File home = new File("target/home");
    static StubServer stub;
    static Common emulator;
    static EngineMidlet midlet;
    static DisplayAccess display;
    static final NoUiDisplayComponent screen = new NoUiDisplayComponent();

    static void startEmulator() throws Exception {
        // Port 0 lets the system pick a free port; stub.port() reports it.
        stub = new StubServer(0, new File("stubs"));
        if (home.exists()) {
            // Deepest paths come first, so each folder is empty before it is deleted. This gives
            // the app no stored data.
            Files.walk(home.toPath()).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        // Set before the emulator is created, so its stores go under target/home.
        System.setProperty("user.home", home.getAbsolutePath());
        // The app's HTTP requests go through the proxy to the stub server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        emulator = new Common(new EmulatorContext() {
            private InputMethod inputMethod = new J2SEInputMethod();
            private DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return screen;
            }

            public InputMethod getDeviceInputMethod() {
                return inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                // Resources come from the MIDlet's class, which the system class loader finds on
                // the test classpath.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
                platformRequests.add(url);
                // Records the request and reports it as not handled, so nothing opens outside the
                // test; tests read platformRequests.
                return false;
            }
        });
        new File(phone, "c").mkdirs();
        Map<String, String> fileSystem = new HashMap<String, String>();
        fileSystem.put("fsRoot", phone.getAbsolutePath());
        // Roots the emulator's file API at the phone folder.
        emulator.registerImplementation("org.microemu.cldc.file.FileSystem", fileSystem, true);
        // The same arguments run.sh passes.
        emulator.initParams(new ArrayList<String>(Arrays.asList("--usesystemclassloader",
                "--resizableDevice", "240", "320", "--propertiesjad", "target/app.jad", "migitalEngine.EngineMidlet")),
                new DeviceEntry("Default device", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
    }

    /**
     * Starts the app, with no stored data, and waits for the first-run note.
     */
    static void startApp() throws Exception {
        startEmulator();
        emulator.initMIDlet(true);
        midlet = (EngineMidlet) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // The first-run note always appears here, because the stores were just deleted.
        waitFor("the first-run note", () -> current() instanceof NetworkAccessHelpList);
    }

    /**
     * Starts the app and goes past the first-run note (Skip, then No) to the home grid with the
     * stand-in's ads.
     */
    static void startAtHome() throws Exception {
        startApp();
        command("Skip");
        waitFor("the splash", () -> current() instanceof SplashCanvas);
        // -7 at the splash is No.
        press(-7);
        waitFor("the home grid", () -> current() instanceof HomeCanvas);
        // The ads count as loaded once topTarget holds an address of the stub server.
        waitFor("the ads", () -> String.valueOf(AdManager.topTarget).startsWith("http://ads.example/"));
    }

    static GameMidlet game() {
        return GameMidlet.mainScreen.host;
    }

    static MainCanvas canvas() {
        return game().mainCanvas;
    }

    static Displayable current() {
        return display.getCurrent();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Gives up after 20 seconds, polling every 50 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what + "; showing " + current(), System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * Presses and releases a key and waits until the app has handled it.
     */
    static void press(int... keys) throws InterruptedException {
        for (int key : keys) {
            display.keyPressed(key);
            display.keyReleased(key);
            settle();
        }
    }

    /**
     * Presses and releases a key the way the window does, through the emulator's input method,
     * which gives it to a focused text field instead of the screen.
     */
    static void pressInWindow(int key) throws InterruptedException {
        J2SEInputMethod input = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        for (Object button : DeviceFactory.getDevice().getButtons()) {
            if (((J2SEButton) button).getKeyCode() == key) {
                input.buttonPressed((J2SEButton) button, '\0');
                input.buttonReleased((J2SEButton) button, '\0');
                settle();
                return;
            }
        }
        throw new AssertionError("no button for key " + key);
    }

    /**
     * Waits for the events queued so far, and for those that they queue in turn (a new screen).
     */
    static void settle() throws InterruptedException {
        // Each callSerially runs only after the events queued before it. Events those queue in
        // turn need another round, and three rounds cover a new screen and its first paint.
        for (int round = 0; round < 3; round++) {
            CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(done::countDown);
            assertTrue(done.await(20, TimeUnit.SECONDS));
        }
    }

    /**
     * Whether the screen, painted now, shows the given colour (or one close to it) anywhere.
     */
    static boolean shows(int rgb) throws InterruptedException {
        display.repaint();
        display.serviceRepaints();
        settle();
        BufferedImage image = (BufferedImage) ((J2SEMutableImage) screen.getDisplayImage()).getImage();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int pixel = image.getRGB(x, y);
                // text is smoothed, so its colour is matched loosely
                if (Math.abs((pixel >> 16 & 255) - (rgb >> 16 & 255)) < 48 && Math.abs((pixel >> 8 & 255) - (rgb >> 8 & 255)) < 48
                        && Math.abs((pixel & 255) - (rgb & 255)) < 48) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Paints the home grid alone and checks that it and its label lie between the banners, where
     * AdManager draws them.
     */
    static void assertGridClearsTheBanners() throws Exception {
        // Needs both banner images loaded, as startAtHome ensures.
        int topEnd = AdManager.topY + AdManager.topAdImage.getHeight();
        int bottomStart = AdManager.bottomY - AdManager.bottomAdImage.getHeight();
        // A new mutable image is white, so any other pixel is the grid's drawing.
        Image grid = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        ((MainMenu) field(GameMidlet.mainScreen, "mainMenu")).paint(grid.getGraphics());
        int[] row = new int[grid.getWidth()];
        for (int y = 0; y < grid.getHeight(); y++) {
            grid.getRGB(row, 0, row.length, 0, y, row.length, 1);
            for (int pixel : row) {
                assertTrue("the grid is drawn at y " + y, (pixel & 0xffffff) == 0xffffff || y >= topEnd && y < bottomStart);
            }
        }
    }

    /**
     * Fires the command with the given label on the current screen.
     */
    static void command(String label) throws Exception {
        Displayable screen = current();
        // Displayable offers no public list of its commands, so the emulator's own getCommands is
        // reached by reflection.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector<?>) commands.invoke(screen)) {
            if (((Command) command).getLabel().equals(label)) {
                display.commandAction((Command) command, screen);
                settle();
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    /**
     * Waits for an alert, checks its text and dismisses it.
     */
    static void dismissAlert(String text) throws Exception {
        waitFor("an alert saying " + text, () -> current() instanceof Alert && text.equals(((Alert) current()).getString()));
        // Delivered like the user's dismissal, so the alert's own listener gets it.
        display.commandAction(Alert.DISMISS_COMMAND, current());
        settle();
    }

    /**
     * From the home grid, opens the entry at the given index (0 Match ... 13 Exit).
     */
    static void openHomeEntry(int index) throws Exception {
        selectHomeEntry(index);
        press(-5);
    }

    static void selectHomeEntry(int index) throws Exception {
        waitFor("the home grid", () -> current() instanceof HomeCanvas && GameMidlet.mainScreen.state == 0);
        MainMenu grid = (MainMenu) field(GameMidlet.mainScreen, "mainMenu");
        // Left and right move one cell at a time across rows, so they reach any index.
        while (grid.getSelectedIndex() > index) {
            press(-3);
        }
        while (grid.getSelectedIndex() < index) {
            press(-4);
        }
    }

    /**
     * Waits for the canvas to show the given screen (MainCanvas.screen).
     */
    static void waitForScreen(int number) throws InterruptedException {
        waitFor("screen " + number, () -> current() instanceof MainCanvas && MainCanvas.screen == number);
    }

    /**
     * Backs out to the home grid: Back on the canvas, the Back command elsewhere.
     */
    static void goHome() throws Exception {
        // At most three steps, so a screen that never reaches home stops here. command throws if a
        // screen has no Back.
        for (int i = 0; i < 3 && !(current() instanceof HomeCanvas && GameMidlet.mainScreen.state == 0); i++) {
            if (current() instanceof MainCanvas) {
                press(-7);
            } else {
                command("Back");
            }
        }
    }

    /**
     * A field of the app that it keeps to itself.
     */
    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
