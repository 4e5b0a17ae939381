package unnamed;

/**
 * Builds the calendar, placed at the shared content top.
 */
final class StartupScreen
{
    CalendarScreen calendar;
    
    public StartupScreen() {
        this.calendar = new CalendarScreen(MainCanvas.contentTop);
    }
}
