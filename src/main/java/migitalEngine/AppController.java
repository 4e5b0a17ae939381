package migitalEngine;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Base of the application. currentScreen holds the App Power! screen until the application shows
 * it and puts its home screen there instead; leaving App Power! swaps the two back.
 *
 * App Power! is the maker's online portal, a service that can't be had here: its screen is a
 * stand-in that only lists the portal's entries.
 */
public abstract class AppController implements CommandListener {

    public static Displayable currentScreen;

    protected AppController() {
        List appPower = new List("App Power! (stand-in: the online portal is not available)", List.IMPLICIT,
                new String[] {"Updated Applications", "More Applications", "Share with Friends", "Write a Review",
                        "Rate", "Report a Bug", "Feedback"}, null);
        appPower.addCommand(new Command("Back", Command.BACK, 1));
        appPower.setCommandListener(this);
        currentScreen = appPower;
    }

    /**
     * Back shows the screen kept in currentScreen, which showAppPower stored there, and puts the
     * App Power! list back into currentScreen for the next showAppPower. The Displayable passed in
     * is the App Power! list, the only screen with this listener.
     */
    public void commandAction(Command command, Displayable appPower) {
        if (command.getCommandType() == Command.BACK) {
            Displayable home = currentScreen;
            currentScreen = appPower;
            DisplayManager.getDisplay().setCurrent(home);
        }
    }

    /**
     * Ends the application.
     */
    public void exit() {
        // destroyApp runs first because the host does not call it after notifyDestroyed.
        DisplayManager.midlet.destroyApp(true);
        DisplayManager.midlet.notifyDestroyed();
    }
}
