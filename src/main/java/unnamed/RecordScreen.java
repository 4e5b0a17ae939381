/*
 * Shows a list of cricket record categories and, on select, the text for the chosen entry, wrapped
 * and scrollable. The entries are read lazily from the first line of files/preRecord.txt. That
 * line is split on '~' and indexed by the shared menu's selection. handleKey switches between the
 * list and the detail view via active, and moves scrollY. paint draws the wrapped lines from
 * scrollY and records overflow and contentHeight, which the scroll keys then check.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class RecordScreen {

    String[] recordNames;
    private String[] wrappedLines;
    String[] categories;
    boolean active;
    public boolean ready;
    /**
     * The raw '~'-separated line, read once and then reused on every later select.
     */
    private String fileLine;
    private Font font;
    public int mode;
    private boolean overflow;
    private int contentHeight;
    private int scrollY;
    private boolean needsLoad;
    boolean loaded;
    private String[] pendingLines;

    public RecordScreen(MainCanvas canvas) {
        String[] years = new String[]{"2007", "2009"};
        this.recordNames = new String[]{"Most Sixes", "Largest Margin of Loss", "Highest Team score", "Minimum runs conceded", "Most Successive Victories", "Maximum Number of bowlers used in an inning", "Most consecutive defeats", "Most Ducks in an innings:", "Most Maiden overs", "Most sixes conceded", "Most Fours in an inning:", "Successful Debut", "Most Century Partnerships", "Most Runs by a player", "Highest Score by Wicketkeeper", "Fastest Hundred", "Most Fifties", "Most Ducks", "Consecutive ducks", "Most run given by bowler", "Highest Match aggregate"};
        String[] bowlingRecords = new String[]{"Best bowling figures", "Most wickets", "Most wickets in a tournament", "Most four wicket haul", "Most economical(Minimum 20 overs bowled)", "Most expensive(Minimum 20 overs bowled"};
        String[] fieldingRecords = new String[]{"Most dismissals (wicket-keeper)", "Most catches (fielder)", "Most run outs"};
        String[] teamRecords = new String[]{"Highest score", "Lowest score", "Largest victory margin (runs)", "Largest victory margin (wickets)"};
        this.wrappedLines = null;
        this.categories = new String[]{"Records", "Batting Records", "Bowling Records", "Fielding Records", "Team Records"};
        this.active = false;
        this.ready = false;
        this.fileLine = null;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.mode = 0;
        this.overflow = false;
        this.contentHeight = 0;
        this.scrollY = MainCanvas.contentTop + 10;
        this.needsLoad = true;
        this.loaded = false;
        this.pendingLines = null;
    }

    protected final void handleKey(int key) {
        // The labelled blocks route keys: -2 and 56 (the char code of '8') break to the
        // scroll-down code after label64, and -1 and 50 (the char code of '2') break to the
        // scroll-up code after label66.
        label66:
        {
            label64:
            {
                switch (key) {
                    case -7:
                        // Back first closes an open record; only from the list does it leave the
                        // screen.
                        if (this.active) {
                            this.active = false;
                            return;
                        }

                        MainCanvas.returnToHome();
                        return;
                    case -5:
                        if (!this.active) {
                            if (this.needsLoad) {
                                if (this.fileLine == null) {
                                    Vector lines = MainCanvas.midlet.dataFiles.readDataFile("files/preRecord.txt");
                                    this.fileLine = lines.elementAt(0).toString();
                                    System.out.println("temp.size()  = " + lines.size());
                                }

                                this.needsLoad = false;
                            }

                            // Records are stored as one '~'-separated line, one entry per menu item
                            this.wrappedLines = AlertPopup.wrapText(DataFileManager.split(this.fileLine, "~")[MainCanvas.menuList.selectedIndex], this.font, MainCanvas.screenWidth - 20);
                            this.active = true;
                            // Each opened record starts at y=20, the top of the clip set in paint.
                            this.scrollY = 20;
                            System.out.println("yearlyRecord = " + this.wrappedLines);
                            return;
                        }
                        break;
                    case -2:
                    case 56:
                        break label64;
                    case -1:
                    case 50:
                        break label66;
                    default:
                        return;
                }
                return;
            }

            // Scrolling down needs mode 1, an open record whose text passed the bottom margin, and
            // content reaching more than 110 pixels above the screen bottom.
            if (this.mode != 1 || !this.active || !this.overflow) {
                return;
            }

            if (this.contentHeight > MainCanvas.screenHeight - 110) {
                this.scrollY -= 15;
            }

            return;
        }

        // Scrolling up stops once scrollY is back at 20, so the text cannot move below its
        // starting position.
        if (this.mode == 1 && this.active && this.overflow && this.scrollY < 20) {
            this.scrollY += 15;
        }

    }

    final void paint(Graphics g) {
        int y = this.scrollY;
        if (this.active) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
            g.setColor(0);
            // Clipping from y=20 hides lines that have scrolled above the top.
            g.setClip(0, 20, MainCanvas.screenWidth, MainCanvas.screenHeight);

            for (int i = 0; i < this.wrappedLines.length; ++i) {
                g.drawString(this.wrappedLines[i], 5, y, Graphics.TOP | Graphics.LEFT);
                y += this.font.getHeight() + 2;
                // overflow is only ever set to true here, which enables the scroll keys once any
                // line reaches within 20 pixels of the bottom.
                if (y >= MainCanvas.screenHeight - 20) {
                    this.overflow = true;
                }
            }

            // contentHeight is scrollY plus one line height plus 2 for each wrapped line; the
            // scroll-down check compares it to the screen height.
            this.contentHeight = y;
        }
    }
}
