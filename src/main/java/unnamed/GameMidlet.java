package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import migitalEngine.AppController;
import migitalEngine.DisplayManager;
import migitalEngine.EngineMidlet;
import migitalEngine.MainMenu;

public final class GameMidlet extends AppController {

    public static Display display;
    public SplashCanvas splash;
    MainCanvas mainCanvas;
    DataFileManager dataFiles;
    ScheduleLoader scheduleLoader;
    StartupScreen startupScreen;
    //
    /**
     * Whether the banner ads are shown.
     */
    public static boolean adsEnabled = true;
    //
    /**
     * This is the instance of the base midlet, which is used during
     * platformRequest.
     */
    public static EngineMidlet midlet;
    //
    /**
     * The home canvas of the application.
     */
    static HomeCanvas mainScreen;
    private int tickCount = 0;

    // ===========================
    /**
     * Creates all screens and managers of the application and shows the
     * splash canvas.
     */
    public GameMidlet(EngineMidlet midlet) {
        try {
            // Assigns the static field, so the last instance created wins.
            GameMidlet.midlet = midlet;
            display = DisplayManager.getDisplay();
            // The splash is shown before the other managers are built, so it is on screen while
            // they load.
            splash = new SplashCanvas(this);
            setCurrentScreen(splash);
            mainScreen = new HomeCanvas(this);
            // Must follow HomeCanvas and come before MainCanvas, since it opens the stores and
            // loads saved selections.
            dataFiles = new DataFileManager(this);
            scheduleLoader = new ScheduleLoader(this);
            mainCanvas = new MainCanvas(this);
            startupScreen = new StartupScreen();
            new AppUtil();
        } catch (Exception e) {
            // Before mainCanvas is assigned, the alert is shown on its own.
            if (mainCanvas != null) {
                mainCanvas.showAlert("", "Ex in m cons" + e, mainCanvas);
            } else {
                setCurrentScreen(new Alert("", "Ex in m cons" + e, null, null));
            }
        }

    }

    public final void tick() {
        tickCount++;
        // AdManager.refreshAds runs on every 30th tick.
        if (tickCount == 30) {
            tickCount = 0;
            AdManager.refreshAds();
        }
    }

    public final Display getDisplay() {
        return DisplayManager.getDisplay();
    }

    public static void showAppPower() {
        if (MainMenu.alertStage == 1) {
            EngineMidlet.showScreen(mainScreen);
        } else {
            display.setCurrent(AppController.currentScreen);
        }
        // currentScreen is set to the home canvas only after the old value has been used.
        AppController.currentScreen = mainScreen;
    }

    public static void reloadResources() {
        ImageLoader.loadMenuIcons();
        mainScreen.reset();
        return;
    }

    /**
     * Requests a garbage collection, then ends the application.
     */
    public final void exitApp() {
        System.gc();
        exit();
    }

    // =========================================================
    /**
     * Sets the current screen to the given displayable. This is just a shortcut
     * method that calls <code>Display.setCurrent()</code> on the midlet's
     * underlying display.
     *
     * @param nextScreen the new screen to show.
     */
    public static void setCurrentScreen(Displayable nextScreen) {
        System.out.println("Current displayble  = " + nextScreen);
        display.setCurrent(nextScreen);
    }

    // ===========================
    /**
     * Shows the given alert, followed by the given screen.
     *
     * @param alert is the alert to be shown.
     * @param nextScreen is the next screen to be shown.
     */
    public static void showAlert(Alert alert, Displayable nextScreen) {
        display.setCurrent(alert, nextScreen);
    }

    // ===========================
    /**
     * Open the given link in the mobile browser.
     *
     * @param url The URL to be opened.
     */
    public final void openLink(String url) {
        try {
            // Returns when the platform can open the link without closing the midlet; otherwise
            // the midlet exits first.
            if (!midlet.platformRequest(url))
			return;
            midlet.notifyDestroyed();
        } catch (ConnectionNotFoundException e) {
            mainCanvas.showAlert("", "Unable to establish Connection !", mainCanvas);
        } catch (SecurityException e) {
            mainCanvas.showAlert("", "Unable to establish Connection !", mainCanvas);
        } catch (Exception e) {
            mainCanvas.showAlert("", "Unable to establish Connection !", mainCanvas);
        }
    }

}
