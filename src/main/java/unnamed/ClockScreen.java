/*
 * Shows a menu of 16 world time zones and, on select, a rounded popup with the local date and time
 * of the chosen zone. open fills the shared menu list with the labels, and handleKey uses the
 * menu's selected index to read both timeZoneLabels and timeZoneIds. It then computes the strings
 * and sets showing, which paint checks to draw the popup over the list. A second select hides the
 * popup.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class ClockScreen {

    /**
     * Entries line up by index with timeZoneIds; both arrays hold 16 entries, so one selectedIndex
     * addresses both.
     */
    private static String[] timeZoneLabels = new String[]{"GMT-10:00 = Hawaii", "GMT-8:00 = Vancouver  , LA ", "GMT-6:00 = San Jose , Chicago ", "GMT-5:00 = New York , Toronto ", "GMT-4:00 = Santigo , San Juan ", "GMT-0:00 = London , Dublin ", "GMT+1:00 = Paris , Berlin ", "GMT+2:00 = Helsinki , Athens ", "GMT+3:00 = Kuwait , Moscow ", "GMT+4:00 = Abu Dhabi , Dubai  ", "GMT+5:30 = New Delhi , Mumbai ", "GMT+7:00 = Jakarta , Bangkok ", "GMT+8:00 = Hong Kong , Singapore ", "GMT+9:00 = Tokyo , Ossaka ", "GMT+11:00 = Melburne , Sydeny ", "GMT+13:00 = Auckland , Wellington "};
    private static String[] timeZoneIds = new String[]{"GMT-10:00", "GMT-8:00", "GMT-6:00", "GMT-5:00", "GMT-4:00", "GMT-0:00", "GMT+1:00", "GMT+2:00", "GMT+3:00", "GMT+4:00", "GMT+5:30", "GMT+7:00", "GMT+8:00", "GMT+9:00", "GMT+11:00", "GMT+13:00"};
    private Font smallFont;
    private Font largeFont;
    private String cityLabel;
    private String timeText;
    private String dateText;
    /**
     * True while the time popup is drawn; handleKey toggles it on each select key.
     */
    boolean showing;

    public ClockScreen(MainCanvas canvas) {
        this.smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
        this.cityLabel = "";
        this.timeText = "";
        this.dateText = "";
        this.showing = false;
    }

    static void open() {
        MainCanvas.showMenuList(timeZoneLabels, MainCanvas.screenWidth, MainCanvas.screenHeight, false, MainCanvas.contentTop + 5);
    }

    final void paint(Graphics g) {
        int color = HomeCanvas.backgroundColor;
        g.setColor(color);
        g.fillRect(0, MainCanvas.contentTop, MainCanvas.screenWidth, MainCanvas.screenHeight);
        g.setColor(0);
        MainCanvas.menuList.paint(g);
        if (this.showing) {
            // The box is ten small-font lines tall (line height plus 2 each) and is centred
            // vertically.
            int boxHeight = this.smallFont.getHeight() + 2;
            boxHeight = boxHeight * 10;
            int labelWidth = this.smallFont.stringWidth(this.cityLabel);
            int boxTop = (MainCanvas.screenHeight - boxHeight) / 2;
            g.setColor(0);
            g.drawRoundRect(9, boxTop - 1, MainCanvas.screenWidth - 18, boxHeight + 2, 20, 20);
            g.setColor(255, 255, 255);
            g.fillRoundRect(10, boxTop, MainCanvas.screenWidth - 20, boxHeight, 20, 20);
            g.setColor(0);
            int commaIndex;
            // Rows are placed in large-font line steps around the screen centre: label at -2, date
            // at -1, time at 0 and "(OK)" at +1. A label too wide to fit is split at its comma,
            // and its first part moves up to -3. A wide label with no comma is not drawn.
            if (labelWidth < MainCanvas.screenWidth - 20) {
                g.drawString(this.cityLabel, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 2 * (this.largeFont.getHeight() + 2), Graphics.TOP | Graphics.HCENTER);
            } else if ((commaIndex = this.cityLabel.indexOf(',')) != -1) {
                // Label too wide: split it into two lines at the comma
                g.drawString(this.cityLabel.substring(0, commaIndex), MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 3 * (this.largeFont.getHeight() + 2), Graphics.TOP | Graphics.HCENTER);
                g.drawString(this.cityLabel.substring(commaIndex + 1, this.cityLabel.length()), MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - 2 * (this.largeFont.getHeight() + 2), Graphics.TOP | Graphics.HCENTER);
            }

            g.drawString("(OK)", MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 + (this.largeFont.getHeight() + 2), Graphics.TOP | Graphics.HCENTER);
            g.setFont(this.largeFont);
            g.drawString(this.dateText, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2 - (this.largeFont.getHeight() + 2), Graphics.TOP | Graphics.HCENTER);
            g.drawString(this.timeText, MainCanvas.screenWidth / 2, MainCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            g.setFont(this.smallFont);
        }

        MainCanvas.drawSoftKeys(g, "Back", null, "Show Time");
    }

    protected final void handleKey(int key) {
        switch (key) {
            // Back does nothing here.
            case -7:
                return;
            case -5:
                if (!this.showing) {
                    this.cityLabel = timeZoneLabels[MainCanvas.menuList.selectedIndex];
                    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timeZoneIds[MainCanvas.menuList.selectedIndex]));
                    int hour;
                    // Calendar.HOUR runs from 0 to 11, so 0 is shown as 12 in the 12-hour text.
                    if ((hour = calendar.get(Calendar.HOUR)) == 0) {
                        hour = 12;
                    }

                    // Minutes are appended as plain numbers, so 9:05 PM gives "9 : 5 PM".
                    int minute = calendar.get(Calendar.MINUTE);
                    if (calendar.get(Calendar.AM_PM) == 0) {
                        this.timeText = new StringBuffer().append(hour).append(" : ").append(minute).append(" ").append("AM").toString();
                    } else {
                        this.timeText = new StringBuffer().append(hour).append(" : ").append(minute).append(" ").append("PM").toString();
                    }

                    int day = calendar.get(Calendar.DATE);
                    // Calendar.MONTH counts from 0, so 1 is added; January 5, 2010 gives
                    // "5/1/2010".
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int year = calendar.get(Calendar.YEAR);
                    this.dateText = new StringBuffer().append(day).append("/").append(month).append("/").append(year).toString();
                    this.showing = true;
                    return;
                }

                if (this.showing) {
                    this.showing = false;
                }
                break;
            default:
                break;
        }
    }
}
