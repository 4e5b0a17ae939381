package unnamed;

import java.util.Date;

/**
 * Builds the calendar, placed at the shared content top.
 */
final class StartupScreen
{
    CalendarScreen calendar;
    
    public StartupScreen() {
        final Date date = new Date();
        this.calendar = new CalendarScreen(MainCanvas.contentTop);
    }
}
