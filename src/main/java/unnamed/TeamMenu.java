/*
 * Drives a team screen on MainCanvas with three parts: a list of teams, a per-team view with a
 * player tab and a detail tab, and a set of user slogans kept in a SloganStore and edited through
 * LCDUI forms and lists. handleKey moves between modes using showingMain, which is false while the
 * detail panel takes keys, the static showingDetails flag, set when a team is opened, and
 * MainCanvas.tabMenu's selected tab. paintScreen draws whichever mode those flags pick.
 * commandAction handles the slogan screens and reuses the backCommand field for both the edit form
 * and the slogan list.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStoreException;

final class TeamMenu implements CommandListener
{
    /**
     * Shared by all instances and filled lazily by loadFlags, one slot per file under /teams
     * numbered from 1.
     */
    private static Image[] flags;
    private String[] menuItems;
    private String[] teamNames;
    private String[] tabNames;
    private String[] playerInfo;
    /**
     * Static, so the player and detail mode carries across TeamMenu instances; key -7 clears it.
     */
    public static boolean showingDetails;
    private Vector playerList;
    private int scrollY;
    private Font smallFont;
    private Font boldFont;
    private boolean showingMain;
    private String[] teamDetails;
    AlertPopup detailPanel;
    private Font titleFont;
    private int width;
    private int bottomY;
    private int leftX;
    private int rightX;
    private int topY;
    /**
     * Only the left-key path changes it, stepping down to a floor of 0.
     */
    private int cursor;
    public SloganStore sloganStore;
    private int sloganCount;
    private int visibleRows;
    private MainCanvas canvas;
    String favTeam;
    private boolean editing;
    private int favFlagId;
    public String[] slogans;
    private Alert alert;
    private Command backCommand;
    private Command saveCommand;
    private Command deleteCommand;
    private Command addNewCommand;
    private Command editCommand;
    private TextField textField;
    private boolean textListShown;
    private List textList;
    private boolean editingExisting;
    private String editingText;
    /**
     * Y just past the last player row drawn by paintScreen; the down key uses it to decide whether
     * more rows lie below the screen.
     */
    private int listEndY;
    
    static {
        TeamMenu.flags = new Image[12];
        TeamMenu.showingDetails = false;
    }
    
    public TeamMenu(final MainCanvas canvas) {
        this.menuItems = new String[] { "Teams" };
        this.teamNames = new String[] { "Chennai Super Kings", "Warriors", "Victoria Bushrangers", "Wayamba", "Central Districts", "Mumbai Indians", "Highveld Lions", "South Australia Redbacks", "Royal Challengers Bangalore", "Guyana" };
        this.tabNames = new String[] { "Player", "Detail" };
        this.scrollY = MainCanvas.contentTop;
        this.smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        this.showingMain = true;
        // Placeholder text, used only to build the first detail panel before loadTeamDetails
        // replaces the array from the data file.
        this.teamDetails = new String[] { "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg ", "Johannesburg " };
        this.detailPanel = null;
        this.topY = 0;
        this.cursor = 7;
        this.sloganCount = 0;
        this.visibleRows = 35;
        this.favTeam = "";
        this.editing = false;
        this.favFlagId = 0;
        this.slogans = null;
        this.textListShown = false;
        this.editingExisting = false;
        this.editingText = "";
        this.listEndY = 0;
        this.canvas = canvas;
        this.titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        if (this.detailPanel == null) {
            this.detailPanel = new AlertPopup();
        }
        // Built from the placeholder text; opening a team later builds a fresh panel from the
        // loaded details.
        this.detailPanel.init(this.teamDetails[0], MainCanvas.screenWidth, MainCanvas.screenHeight, MainCanvas.contentTop);
        loadFlags();
        loadFlags();
        this.layoutScreen();
        this.loadTeamDetails();
        // The store is given this instance, and the favourite team is read before loadSlogans so
        // that a default slogan can name it.
        this.sloganStore = new SloganStore(this);
        this.favTeam = this.sloganStore.loadFavTeam();
        System.out.println("setFavteam = " + this.favTeam);
        if (!this.favTeam.equals("")) {}
        this.loadFavFlag(this.favTeam);
        // Rows of this vector are picked by the team menu's selected index, so the file's line
        // order must follow the menu order.
        this.playerList = MainCanvas.midlet.dataFiles.readDataFile("files/PLAYER.txt");
        this.loadSlogans();
    }
    
    /**
     * Sets favFlagId to the 1-based position of the matching name, so "Warriors" gives 2; an empty
     * or unmatched name leaves it at 0, and a load error is only printed.
     */
    private void loadFavFlag(final String favTeam) {
        try {
            if (favTeam.equals("")) {
                return;
            }
            for (int i = 0; i < this.teamNames.length; ++i) {
                if (this.teamNames[i].equals(favTeam)) {
                    this.favFlagId = i + 1;
                    System.out.println("favFalgid = " + this.favFlagId);
                    Image.createImage("/MyTeamFlag/" + this.favFlagId + ".png");
                    return;
                }
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in getFavtemFlag = " + ex);
        }
    }
    
    /**
     * A count of -1 from the store takes the default path. Any other count sizes the slogans
     * array, which the store then fills through the instance it was given; a count of 0 yields an
     * empty array.
     */
    final void loadSlogans() {
        try {
            System.out.println("come in set slogan");
            this.sloganCount = this.sloganStore.sloganCount();
            System.out.println("saved slogan = " + this.sloganCount);
            if (this.sloganCount != -1) {
                this.slogans = new String[this.sloganCount];
                this.sloganStore.loadSlogans();
            }
            else {
                // No slogans stored yet: create a default one for the favourite team
                this.slogans = new String[1];
                // Saved with the same arguments the add-new path uses.
                this.slogans[0] = "I cheer for" + this.favTeam;
                this.sloganStore.saveSlogan(this.slogans[0], false, 1);
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in setSlogan = " + ex);
        }
    }
    
    /**
     * Each line loses its final character, and an empty line makes substring throw.
     */
    private void loadTeamDetails() {
        final Vector lines = MainCanvas.midlet.dataFiles.readDataFile("files/team_dis.txt");
        this.teamDetails = new String[lines.size()];
        System.out.println("Teamdetail size = " + this.teamDetails.length);
        for (int i = 0; i < lines.size(); ++i) {
            final String line = lines.elementAt(i).toString();
            this.teamDetails[i] = line.substring(0, line.length()-1);
        }
    }
    
    /**
     * With ads on, both edges move inward by AppUtil.spacing to leave room for the banners.
     * visibleRows is capped at width/3+2 only when it exceeds width/3: at width 240 the limit is
     * 80 and 35 stays, while at width 96 it becomes 34.
     */
    public final void layoutScreen() {
        if (!GameMidlet.adsEnabled) {
            this.topY = TabBar.totalHeight + 2;
            this.bottomY = MainCanvas.screenHeight - this.titleFont.getHeight();
        }
        else {
            this.topY = TabBar.totalHeight + 2 + AppUtil.spacing;
            this.bottomY = MainCanvas.screenHeight - (this.titleFont.getHeight() + AppUtil.spacing);
        }
        this.leftX = 0;
        this.rightX = MainCanvas.screenWidth;
        this.width = rightX;
        if (this.visibleRows > this.width / 3) {
            this.visibleRows = this.width / 3 + 2;
        }
    }
    
    /**
     * Only null slots are loaded, so a repeated call retries missing flags; an exception ends the
     * loop and leaves the remaining slots null.
     */
    private static void loadFlags() {
        try {
            int fileNumber = 1;
            for (int i = 0; i < TeamMenu.flags.length; ++i, ++fileNumber) {
                if (TeamMenu.flags[i] == null) {
                    TeamMenu.flags[i] = Image.createImage("/teams/" + fileNumber + ".png");
                }
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in load flag on run time ");
        }
    }
    
    /**
     * Each case pairs a negative key code with a numeric one; 50, 52, 53, 54 and 56 equal Canvas
     * KEY_NUM2, KEY_NUM4, KEY_NUM5, KEY_NUM6 and KEY_NUM8.
     */
    protected final void handleKey(final int key) {
        switch (key) {
            case -3:
            case 52: {
                if (this.cursor > 0 && this.showingMain) {
                    --this.cursor;
                    break;
                }
                break;
            }
            case -4:
            case 54: {
                // The panel is rebuilt from the selected team's text on each press, and clearing
                // showingMain routes this key and later ones to it at the end of the method.
                if (TeamMenu.showingDetails) {
                    final String details = this.teamDetails[MainCanvas.menuList.selectedIndex];
                    this.detailPanel = new AlertPopup();
                    this.detailPanel.init(details, MainCanvas.screenWidth, MainCanvas.screenHeight, MainCanvas.contentTop);
                    this.showingMain = false;
                }
                break;
            }
            case -5:
            case 53: {
                // Splits the selected team's player line on "~" into one string per row, so
                // "BATSMEN~A~B" gives three rows, and resets the scroll to the content top.
                if (this.showingMain && MainCanvas.focusState == 1) {
                    this.scrollY = MainCanvas.contentTop;
                    final int index = MainCanvas.menuList.selectedIndex;
                    System.out.println("index = " + index + "v size = " + this.playerList.size());
                    this.playerInfo = DataFileManager.split(this.playerList.elementAt(index).toString(), "~");
                    TeamMenu.showingDetails = true;
                    MainCanvas.showTabMenu(this.tabNames);
                    break;
                }
                break;
            }
            case -1:
            case 50: {
                if (TeamMenu.showingDetails && MainCanvas.tabMenu.selectedIndex == 0) {
                    // Scrolling up raises scrollY by one row step (font height plus 3, so 15 for a
                    // 12-pixel font) until it is back at contentTop; once there, the key
                    // highlights the top ad instead.
                    if (this.scrollY < MainCanvas.contentTop) {
                        this.scrollY += this.smallFont.getHeight() + 3;
                        break;
                    }
                    AdManager.setTopHighlight(true);
                    break;
                }
                else {
                    break;
                }
            }
            case -2:
            case 56: {
                if (TeamMenu.showingDetails && MainCanvas.tabMenu.selectedIndex == 0) {
                    // Scrolling down continues while the end of the list from the last paint lies
                    // below screenHeight-20; once the list fits, the key highlights the bottom ad
                    // instead.
                    if (this.listEndY > MainCanvas.screenHeight - 20) {
                        this.scrollY -= this.smallFont.getHeight() + 3;
                        break;
                    }
                    AdManager.setBottomHighlight(true);
                    break;
                }
                else {
                    break;
                }
            }
            case -7: {
                // From the team list this returns home; from any other mode it resets both flags
                // and restores the team menu tab.
                if (this.showingMain && !TeamMenu.showingDetails) {
                    if (this.showingMain) {
                        MainCanvas.returnToHome();
                        break;
                    }
                    break;
                }
                else {
                    this.showingMain = true;
                    TeamMenu.showingDetails = false;
                    MainCanvas.showTabMenu(this.menuItems);
                    break;
                }
            }
        }
        // Runs after the switch, so the key that opened the panel is also passed to it in the same
        // call.
        if (!this.showingMain) {
            this.detailPanel.handleKey(key);
        }
    }
    
    /**
     * When a screen is given, the alert goes through GameMidlet.showAlert; with null, the alert
     * itself is made current and this class listens to its commands.
     */
    private void showAlert(final String title, final String message, final Displayable currentScreen) {
        this.alert = new Alert(title);
        this.alert.setString(message);
        this.alert.setTimeout(1000);
        if (currentScreen != null) {
            GameMidlet.showAlert(this.alert, currentScreen);
        }
        else {
            GameMidlet.setCurrentScreen(this.alert);
            this.alert.setCommandListener(this);
        }
    }
    
    /**
     * Cancel and Save are both BACK commands and are told apart by identity in commandAction.
     * Clearing textListShown makes Cancel report "Text not saved !", and input is capped at 50
     * characters.
     */
    private void showEditForm(final String text) {
        final Form form = new Form("Enter");
        this.backCommand = new Command("Cancel", Command.BACK, 0);
        this.textField = new TextField("Enter Text", text, 50, TextField.ANY);
        this.saveCommand = new Command("Save", Command.BACK, 1);
        form.addCommand(this.backCommand);
        form.addCommand(this.saveCommand);
        form.append(this.textField);
        form.setCommandListener(this);
        this.textListShown = false;
        GameMidlet.setCurrentScreen(form);
    }
    
    public final void commandAction(final Command command, final Displayable displayable) {
        // backCommand is the form's Cancel or the list's Back, whichever was created last;
        // textListShown tells them apart.
        if (command == this.backCommand) {
            if (!this.textListShown) {
                this.showAlert("", "Text not saved !", this.canvas);
            }
            else {
                GameMidlet.setCurrentScreen(this.canvas);
                this.textListShown = false;
            }
        }
        else if (command == this.saveCommand) {
            // Empty input returns to the canvas with no save and no alert. For an edit, the record
            // ID is looked up by the old text, so the record holding that text is overwritten.
            if (this.textField.getString().length() > 0) {
                if (this.editingExisting) {
                    final int recordId = this.sloganStore.findSloganId(this.editingText);
                    this.sloganStore.saveSlogan(this.textField.getString(), true, recordId);
                }
                else {
                    this.sloganStore.saveSlogan(this.textField.getString(), false, 1);
                }
                this.showAlert("", "Text saved !", this.canvas);
            }
            else {
                GameMidlet.display.setCurrent(this.canvas);
            }
        }
        else if (command == this.deleteCommand) {
            // The record is found by its text; -1 means no match and nothing is deleted, but the
            // list is still rebuilt.
            final String slogan = this.textList.getString(this.textList.getSelectedIndex());
            final int recordId = this.sloganStore.findSloganId(slogan);
            System.out.println("text to be deleted");
            if (recordId != -1) {
                try {
                    this.sloganStore.sloganStore.deleteRecord(recordId);
                }
                catch (RecordStoreException ex) {
                    System.out.println("EX in deleteRecord" + ex);
                    ex.printStackTrace();
                }
            }
            this.loadSlogans();
            // The old list's selection is read before the list is replaced, and kept if it is
            // still in range: deleting row 2 of 3 leaves 2 rows, so index 2 is dropped and the
            // default selection applies.
            int selectedIndex = 0;
            if (this.textList != null) {
                selectedIndex = this.textList.getSelectedIndex();
            }
            this.textList = new List("Text", List.IMPLICIT, this.slogans, null);
            if (selectedIndex < this.textList.size()) {
                this.textList.setSelectedIndex(selectedIndex, true);
            }
            // The commands are recreated and stored in the fields so that later identity checks in
            // this method match this list.
            this.backCommand = new Command("Back", Command.CANCEL, 0);
            this.deleteCommand = new Command("Delete", Command.BACK, 2);
            this.addNewCommand = new Command("Add New", Command.OK, 5);
            this.editCommand = new Command("Edit", Command.OK, 5);
            this.textList.addCommand(this.backCommand);
            this.textList.addCommand(this.deleteCommand);
            this.textList.addCommand(this.addNewCommand);
            this.textList.addCommand(this.editCommand);
            this.textList.setCommandListener(this);
            this.textListShown = true;
            GameMidlet.setCurrentScreen(this.textList);
        }
        else if (command == this.addNewCommand) {
            this.editingExisting = false;
            this.showEditForm("");
        }
        else if (command == this.editCommand) {
            // The selected text is remembered so that Save can find its record ID.
            this.editingText = this.textList.getString(this.textList.getSelectedIndex());
            this.editingExisting = true;
            this.showEditForm(this.editingText);
        }
    }
    
    final void paintScreen(final Graphics graphics) {
        try {
            if (!TeamMenu.showingDetails) {
                MainCanvas.menuList.paint(graphics);
                MainCanvas.drawSoftKeys(graphics, "Back", null, "Details");
            }
            else if (MainCanvas.tabMenu.selectedIndex == 0) {
                // Rows start 20 pixels under scrollY, and the clip starts one font height below
                // contentTop, so scrolled rows never cover the team name drawn there.
                int rowY = this.scrollY + 20;
                graphics.setClip(0, MainCanvas.contentTop + this.smallFont.getHeight(), MainCanvas.screenWidth, MainCanvas.screenHeight - MainCanvas.contentTop);
                for (byte b = 0; b < this.playerInfo.length; ++b) {
                    // The four section headings get their own colour, which sets them apart from
                    // the player names.
                    if (this.playerInfo[b].equals("BOWLERS") || this.playerInfo[b].equals("BATSMEN") || this.playerInfo[b].equals("ALL ROUNDERS") || this.playerInfo[b].equals("WICKET KEEPER")) {
                        graphics.setColor(255, 0, 0);
                    }
                    else {
                        graphics.setColor(0);
                    }
                    graphics.drawString(this.playerInfo[b], 10, rowY, Graphics.TOP | Graphics.LEFT);
                    rowY += this.smallFont.getHeight() + 3;
                }
                // The full clip is restored before the title and soft keys, which lie outside the
                // list area.
                graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
                this.listEndY = rowY;
                graphics.setFont(this.boldFont);
                graphics.setColor(1392254);
                // The team name is centred at the content top.
                graphics.drawString(MainCanvas.menuList.getItem(MainCanvas.menuList.selectedIndex), MainCanvas.screenWidth / 2, MainCanvas.contentTop, Graphics.TOP | Graphics.HCENTER);
                graphics.setFont(this.smallFont);
                graphics.setColor(0);
                MainCanvas.drawSoftKeys(graphics, "Back", null, null);
                MainCanvas.drawScrollArrows(graphics);
            }
            else {
                this.detailPanel.paint(graphics);
                graphics.setFont(this.boldFont);
                graphics.setColor(1392254);
                graphics.drawString(MainCanvas.menuList.getItem(MainCanvas.menuList.selectedIndex), MainCanvas.screenWidth / 2, MainCanvas.contentTop, Graphics.TOP | Graphics.HCENTER);
                graphics.setFont(this.smallFont);
                graphics.setColor(0);
                MainCanvas.drawSoftKeys(graphics, "Back", null, null);
                MainCanvas.drawScrollArrows(graphics);
            }
            AppUtil.paintAds(1, graphics);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
