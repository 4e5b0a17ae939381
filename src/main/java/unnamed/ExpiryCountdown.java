/*
 * Works out once, at construction, how long remains until a fixed deadline, and splits that time
 * into days, hours, minutes and seconds. state records the outcome: 0 while the deadline is ahead,
 * 1 once it has passed, and 2 when today's calendar fields pass a hard-coded cutoff, in which case
 * no countdown is computed.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;

final class ExpiryCountdown
{
    private int state = 0;
    private int days;
    private int hours;
    private int minutes;
    private int seconds;
    private int ticks = 0;
    int step =1;
    private boolean firstRun = true;
    private Font font;
    
    public ExpiryCountdown()
    {
        font = Font.getFont(32,1,8);
        font.stringWidth("Hour= ");
        font.stringWidth(" : ");
        font.stringWidth(" : ");
        if (firstRun) {
            firstRun = false;
            long expiryDate = 0L;
            final Date currentDate = new Date();
            // The field numbers are the java.util.Calendar constants (1 YEAR, 2 MONTH counting
            // from 0, 5 DAY_OF_MONTH, 11 to 14 the time fields), read and set in a fixed GMT+2
            // zone.
            final TimeZone timeZone = TimeZone.getTimeZone("GMT+2");
            final Calendar calendar = Calendar.getInstance(timeZone);
            final int currentMonth = calendar.get(2);
            final int currentDay = calendar.get(5);
            final int currentYear = calendar.get(1);
            // All three tests must hold together, so a day of 25 or less keeps state 0 whatever
            // the month.
            if (currentMonth >= 9 && currentDay > 25 && currentYear >= 2010) {
                this.state = 2;
            }
            else {
                // Countdown target: 10 September 2010, midnight
                Date date = null;
                calendar.setTime(currentDate);
                calendar.set(1, 2010);
                calendar.set(2, 8);
                calendar.set(5, 10);
                // Clearing the time fields down to milliseconds puts the target exactly at
                // midnight in that zone.
                calendar.set(11, 0);
                calendar.set(12, 0);
                calendar.set(13, 0);
                calendar.set(14, 0);
                date = calendar.getTime();
                expiryDate = date.getTime();
            }
            if (this.state != 2) {
                final Date date2 = new Date();
                final long offset = date2.getTime();
                System.out.println("current date = " + date2.toString());
                long timeRemaining = expiryDate - offset;
                // A passed deadline stops here, with days through seconds left at 0.
                if (timeRemaining < 0L) {
                    this.state = 1;
                    return;
                }
                // Each step takes the remainder of the one before: 90061000 ms gives 1 day, then
                // 3661000 gives 1 hour, 61000 gives 1 minute and 1000 gives 1 second.
                this.days = (int)(timeRemaining / 86400000L);
                this.hours = (int)((timeRemaining %= 86400000L) / 3600000L);
                this.minutes = (int)((timeRemaining %= 3600000L) / 60000L);
                this.seconds = (int)((timeRemaining %= 60000L) / 1000L);
                System.gc();
            }
            else {
                return;
            }
            return;
        }
        // ticks goes back to 0 at once, so each pass through this block takes one second off, and
        // the lower units wrap as each reaches 0.
        ++this.ticks;
        if (this.ticks == 1) {
            this.ticks = 0;
            --this.seconds;
            if (this.seconds == 0) {
                this.seconds = 60;
                --this.minutes;
                if (this.minutes == 0) {
                    this.minutes = 59;
                    --this.hours;
                    if (this.hours == 0) {
                        this.hours = 23;
                        --this.days;
                    }
                }
            }
        }
    }
}
