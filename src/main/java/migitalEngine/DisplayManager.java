package migitalEngine;

import javax.microedition.lcdui.Display;

/**
 * Gives the application the display of the running EngineMidlet.
 */
public final class DisplayManager {

    static EngineMidlet midlet;

    /**
     * Needs midlet, which only the first EngineMidlet.startApp sets.
     */
    public static Display getDisplay() {
        return midlet.display;
    }
}
