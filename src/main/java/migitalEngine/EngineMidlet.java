package migitalEngine;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.GameMidlet;

/**
 * The MIDlet the host starts. The first start builds the application; a later start (a resume)
 * reloads its images.
 */
public class EngineMidlet extends MIDlet {

    public Display display;

    protected void startApp() {
        // display is null only on the first start. DisplayManager.midlet and display are set
        // before GameMidlet is built, so its constructor can already reach getDisplay.
        if (display == null) {
            DisplayManager.midlet = this;
            display = Display.getDisplay(this);
            new GameMidlet(this);
        } else {
            GameMidlet.reloadResources();
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void showScreen(Displayable screen) {
        DisplayManager.getDisplay().setCurrent(screen);
    }

    /**
     * About: the application's name, version and vendor from its descriptor, then back to the
     * given screen.
     */
    public static void showAbout(Displayable back) {
        EngineMidlet midlet = DisplayManager.midlet;
        Alert about = new Alert("About", midlet.getAppProperty("MIDlet-Name") + "\nVersion "
                + midlet.getAppProperty("MIDlet-Version") + "\n" + midlet.getAppProperty("MIDlet-Vendor"), null,
                AlertType.INFO);
        // FOREVER keeps the alert up until it is dismissed; the display then shows back.
        about.setTimeout(Alert.FOREVER);
        DisplayManager.getDisplay().setCurrent(about, back);
    }

    /**
     * Shows the App Power! screen; its Back returns to the given screen.
     */
    public static void showAppPower(Displayable back) {
        // Swap: currentScreen holds the App Power! list, and back takes its place, so
        // AppController's Back returns to it. A second call before Back would show back itself and
        // lose the list.
        Displayable appPower = AppController.currentScreen;
        AppController.currentScreen = back;
        showScreen(appPower);
    }
}
