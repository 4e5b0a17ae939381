package unnamed;

import java.util.Date;

/**
 * Builds the startup panel, placed at the shared content top.
 */
final class StartupScreen
{
    StartupPanel screen;
    
    public StartupScreen() {
        final Date date = new Date();
        this.screen = new StartupPanel(MainCanvas.contentTop);
    }
}
