/*
 * Draws the app's full-screen home canvas and routes its keys: `state` selects between the icon
 * main menu (0), a scrolling help page (2) and the background-colour screen (5). In state 0 a
 * select key maps the highlighted menu index to a section opened through `MainCanvas`, or to
 * about, app power, help or exit. `showSettings` builds LCDUI List and Form screens for the
 * settings. Their OK commands go to `handleOk`, which saves the sign-in choice, checks a password
 * change, or sends privacy and password requests through `openAccountUrl`. `reset` must run before
 * the menu gets keys, because `keyPressed` uses `mainMenu` in state 0 without a null check.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import migitalEngine.EngineMidlet;
import migitalEngine.MainMenu;

public final class HomeCanvas extends Canvas
implements CommandListener, ItemCommandListener
{
    private ListScreen menuView;
    /**
     * Screen mode read by paint and keyPressed: 0 main menu, 1 a single centred image, 2 help
     * text, 5 colour screen.
     */
    int state;
    private String[] mainMenuItems;
    private String[] matchItems;
    private String[] venueItems;
    private String[] teamItems;
    private String[] historyItems;
    private String[] groupItems;
    GameMidlet host;
    int screenWidth;
    int screenHeight;
    private int selectedIndex;
    private AlertPopup textPage;
    NameStore imagePrivacyStore;
    NameStore passwordStore;
    NameStore signInOptionStore;
    private ColorScreen colorScreen;
    private MainMenu mainMenu;
    /**
     * Shared fill colour for every paint of this canvas; the constructor replaces it with the
     * colour saved by ColorScreen when one exists.
     */
    public static int backgroundColor = 16777215;
    private Font font;
    /**
     * When false, keyPressed lowers the chosen menu index by one, so menu index 0 becomes -1 and
     * opens app power.
     */
    public static boolean autoAdvance = true;
    private Command backCommand;
    private Command okCommand;
    private Form passwordForm;
    private TextField oldPasswordField;
    private TextField newPasswordField;
    private TextField verifyPasswordField;
    private List settingsList;
    private StringItem submitItem;
    /**
     * Which settings screen is active: -1 the top-level list, 0 image privacy, 1 password reset, 2
     * sign-in option; handleOk and commandAction branch on it.
     */
    private int settingType;
    
    /**
     * Set by handleOk only after the old password matched the stored one and the new one matched
     * its verification.
     */
    public static String newPassword = "";
    public static String oldPassword = "";
    private String loginUrl;
    private String createProfileUrl;
	public static String imagePrivacyValue = "";
	/**
	 * Code and label follow the privacy list choice: selection 0 gives "A"/"All", any other gives
	 * "S"/"Self".
	 */
	public static String imagePrivacyCode = "A";
	public static String imagePrivacyLabel = "All";

    public HomeCanvas(GameMidlet host) {
        // The position of each entry is the index keyPressed dispatches on, e.g. index 4 "Venue"
        // opens the venue tabs and index 13 "Exit" saves the favourite team and exits.
        this.mainMenuItems = new String[]{"Match", "Calendar", "Groups", "Teams", "Venue", "Results", "Cricket Fun", "Refresh", "History", "World Clock", "Extras", "About", "Help", "Exit"};
        this.matchItems = new String[]{"Match"};
        this.venueItems = new String[]{"Venue", "Country"};
        this.teamItems = new String[]{"Teams"};
        this.historyItems = new String[]{"History"};
        this.groupItems = new String[]{"Group A", "Group B"};
        this.settingType = 0;
        this.loginUrl = "http://www.appserver.example/SuperSports/Login.aspx?UsrId=xx&UsrMailId=xx&oldPwd=xx&newPwd=xx";
        this.createProfileUrl = "http://www.appserver.example/SuperSports/CreateUsrProfile.aspx?UserId=xx&UsrMailId=xx&CAttr=xx";
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();
        this.setFullScreenMode(true);
        this.host = host;
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        String[] menuItems = new String[]{"Soccar world cup 2010", "Settings", "App power !", "About", "Help", "Exit"};
        this.menuView = new ListScreen();
        // keyPressed reads this list's selectedIndex as the default choice, before mainMenu's own
        // index replaces it when mainMenu exists.
        this.menuView.setItems(menuItems, null, this.getWidth(), this.getHeight(), false, 40);
        this.colorScreen = new ColorScreen(this);
        int savedColor;
        // getSavedColor returns -1 when nothing is stored, and then the default white background
        // stays.
        if ((savedColor = this.colorScreen.getSavedColor()) != -1) {
            HomeCanvas.backgroundColor = savedColor;
        }
    }

    /**
     * Publishes the new size to MainCanvas, repositions ads, and scales the tab bar image to the
     * full width and one font line of height. The help page is rebuilt so its text is laid out for
     * the new size.
     */
    protected final void sizeChanged(int width, int height) {
        MainCanvas.screenWidth = width;
        MainCanvas.screenHeight = height;
        AppUtil.placeAds();
		try {
			Image image = Image.createImage("/TOPTAB.png");
			ImageLoader.tabBarImage = image;
			ImageLoader.tabBarImage = ImageLoader.scaleImage(ImageLoader.tabBarImage, width, this.font.getHeight());
		}
		catch(IOException e){
			// the tab bar image is optional
		}
		this.showHelpText();
    }

    public final void reset() {
        autoAdvance = true;
        // Recreated on every call, so the menu returns to its initial selection; `autoAdvance` is
        // also restored to true so menu indices are not shifted.
        this.mainMenu = new MainMenu((byte) 0, this.mainMenuItems, ImageLoader.menuIcons);
    }

    /**
     * Opens the three NameStore record names used by the settings screens; showSettings calls this
     * lazily when a needed store is still null.
     */
    public final void initStores() {
        this.imagePrivacyStore = new NameStore(this.host.mainCanvas, "serverimage");
        this.passwordStore = new NameStore(this.host.mainCanvas, "serverimage1");
        this.signInOptionStore = new NameStore(this.host.mainCanvas, "serverimage2");
    }

    /**
     * Rebuilds the help page from one long string on every call, sized to the current canvas;
     * keyPressed calls it before switching to state 2, and sizeChanged calls it after a resize.
     */
    public final void showHelpText() {
    	String helpText = "1)Match : Allows user to see all scheduled programs of Champions T20  League  # # 2)Calender : Allows user to see calendar of 2010 and view scheduled program on selected date (if any event is on selected  date ) # #" +
		"3)Groups : Allows user to see teams Group wise  # #4)Teams : Allows user to show the team information and details of the  club  # 5)Venues : Allows user to know venue details of" +
		" Champions T20 League  # i)Host Country : Allows user to know about  host country (South Africa) #  # 6)Result : #  i)Winner Prediction : Allows user to go On line and analyze  winner  #" +
		"  ii)Score Card :  Allows user to check status of running  match  # iii)Games Result:  Allows user to see score card of all played matches  # #  7)Cricket Fun :  #" +
		"  1)View & Download : Allow you to view and download the images after creating  profile  # ii)Upload History : Allows you to find the  uploaded  history  #" +
		"  iii)Create Profile : Allows user to create profile it will ask you to enter your Name, Email ID, Password #  " +
		"iv)Upload Photos : Allows you to upload your image on the network and user can also save it in 'Gallery' # v)Image Setting : All/Self enables user to make his photo visible/invisible  to  others #  vi)Reset " +
		"Password : Allows user to change the password of created  profile #  vii)Sign In Option : Allows user to enter into the created profile after  verification  # " +
		" viii)Set Background color : Allows you to set background color of the Application # # 8)Refresh : Allows you to find the refreshed schedule in case, there is any change  # " +
		"# 9)History :Allows user to see all previous Record of Champions T20 League  # # 10)World Clock : Allows user to know the date and time of the 31 different cities of the world  #" +
		" #  11)App Power! : Allows you to do various things like finding Updated & Upgraded Applications,Downloading more/free Applications, Sharing of Applications with friends," +
		" Writing Reviews, Rating,Reporting a bug, giving feedback and Suggestions to improve the  Applications...  # # 12)About : # " +
		"i)About Product : Allows you to know the details of the Product # ii)About Company : Allows you to know the details of the company";
		// AlertPopup.textMode is static; it is set before init here and again before painting in
		// state 2, since paint clears it for every other state.
		AlertPopup.textMode = true;
		this.textPage = new AlertPopup();
		this.textPage.init(helpText, this.getWidth(), this.getHeight(), 0);
    }

    protected final void paint(Graphics graphics) {
        // The shared layout mode follows the font height everywhere except the help page; it is
        // skipped when already equal to avoid relaying out on every paint.
        if (AppUtil.mode != this.font.getHeight() && this.state != 2) {
            AppUtil.setMode(this.font.getHeight());
        }
        AlertPopup.textMode = false;
        // Width and height are re-read on every paint so both this canvas and MainCanvas match the
        // current display.
        MainCanvas.screenWidth = this.screenWidth = this.getWidth();
        MainCanvas.screenHeight = this.screenHeight = this.getHeight();
        graphics.setFont(this.font);
        graphics.setColor(HomeCanvas.backgroundColor);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.state == 0) {
            if (this.mainMenu != null) {
                this.mainMenu.paint(graphics);
            }
            if (ImageLoader.tabBarImage != null) {
                graphics.drawImage(ImageLoader.tabBarImage, 0, 0, 0);
            }
            MainCanvas.drawSoftKeys(graphics, "Exit", "Select", null);
            graphics.setColor(16777215);
            // Title drawn after the tab bar image so it sits on top of it, centred on the top
            // edge.
            graphics.drawString("Champions T20 League", MainCanvas.screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        } else {
            if (this.state == 1) {
                graphics.drawImage(null, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                MainCanvas.drawSoftKeys(graphics, "Back", null, null);
            } else if (this.state == 2) {
                AlertPopup.textMode = true;
                this.textPage.paint(graphics);
                MainCanvas.drawSoftKeys(graphics, "Back", null, null);
                MainCanvas.drawScrollArrows(graphics);
            } else if (this.state == 5) {
                this.colorScreen.paint(graphics);
            }
        }
        // Ads are painted last so they overlay whichever state was drawn.
        AppUtil.paintAds(1, graphics);
    }

    /**
     * Every call builds new commands, a new form and a new submit button, so commandAction's
     * identity checks compare against the objects from the latest call. `type` -1 lists the four
     * settings, 0 and 2 show a choice list preselected from the stored value, and 1 shows the
     * three password fields.
     */
    public final void showSettings(int type) {
        int selection;
        String[] settingItems;
        this.settingType = type;
        // On entry `selection` is 0, so lists open on their first item unless a stored value
        // replaces it.
        System.out.println(new StringBuffer("Setting_form = ").append(type).toString());
        settingItems = new String[]{"Image setting", "Reset Password", "Sign in Option", "Set Background Color"};
        String[] privacyItems = new String[]{"EveryOne", "MySelf"};
        String[] signInItems = new String[]{"Manuallly", "Automatically"};
        selection = 0;
        System.out.println("Setting_form = 1");
        this.passwordForm = new Form("Reset Password");
        this.backCommand = new Command("Back", Command.BACK, 0);
        this.okCommand = new Command("Ok", Command.OK, 5);
        this.submitItem = new StringItem("", "Submit", Item.BUTTON);
        this.submitItem.setLayout(Item.LAYOUT_CENTER);
        System.out.println("Setting_form = 2");
        if (type == -1) {
            this.settingsList = new List("Settings", List.IMPLICIT, settingItems, null);
        }
        if (type == 0) {
            this.settingsList = new List("Image Privacy Setting", List.IMPLICIT, privacyItems, null);
        }
        if (type == 1) {
            System.out.println("Setting_form = 3");
            this.oldPasswordField = new TextField("Old Password :", "", 50, TextField.ANY);
            this.newPasswordField = new TextField("New Password :", "", 50, TextField.ANY);
            this.verifyPasswordField = new TextField("Verify New Password:", "", 50, TextField.ANY);
            this.passwordForm.append(this.oldPasswordField);
            this.passwordForm.append(this.newPasswordField);
            this.passwordForm.append(this.verifyPasswordField);
        }
        if (type == 2) {
            this.settingsList = new List("Sign in Option", List.IMPLICIT, signInItems, null);
        }
        if (type == 0) {
            if (this.imagePrivacyStore == null) {
                this.initStores();
            }
            // The stored value is a decimal index written by handleOk; anything that does not
            // parse, such as a missing value, falls back to 0.
            String stored = this.imagePrivacyStore.loadName();
            int parsed;
            try {
                parsed = Integer.parseInt(stored);
            }
            catch (NumberFormatException e) {
                parsed = 0;
            }
            selection = parsed;
        }
        if (type == 1 && this.passwordStore == null) {
            this.initStores();
        }
        if (type == 2) {
            if (this.signInOptionStore == null) {
                this.initStores();
            }
            String stored = this.signInOptionStore.loadName();
            int parsed;
            try {
                parsed = Integer.parseInt(stored);
            }
            catch (NumberFormatException e) {
                parsed = 0;
            }
            selection = parsed;
        }
        // A stored index is applied only when it is within the list, e.g. "1" selects "MySelf",
        // while "7" leaves the default selection.
        if (this.settingsList != null && selection < this.settingsList.size()) {
            this.settingsList.setSelectedIndex(selection, true);
        }
        this.passwordForm.addCommand(this.backCommand);
        this.passwordForm.addCommand(this.okCommand);
        if (this.settingsList != null) {
            this.settingsList.addCommand(this.backCommand);
            this.settingsList.addCommand(this.okCommand);
        }
        // The submit button is added after any password fields, so it appears below them; its OK
        // command reaches commandAction(Command, Item).
        this.passwordForm.append(this.submitItem);
        this.submitItem.addCommand(this.okCommand);
        this.submitItem.setDefaultCommand(this.okCommand);
        this.submitItem.setItemCommandListener(this);
        // Lists are used for types -1, 0 and 2; any other type shows the password form.
        if (type == 0 || type == -1 || type == 2) {
            this.settingsList.setCommandListener(this);
            GameMidlet.setCurrentScreen(this.settingsList);
            return;
        }
        this.passwordForm.setCommandListener(this);
        GameMidlet.setCurrentScreen(this.passwordForm);
        return;
    }

    /**
     * Called for the submit button inside the password form; only OK is acted on.
     */
    public final void commandAction(Command command, Item item) {
        if (command == this.okCommand) {
            this.handleOk();
        }
    }

    /**
     * Back always returns to the main canvas on screen 14. The list select action either leaves
     * the top-level list for the main screen or, from a sub-list, clears the form and reopens the
     * top-level list.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.okCommand) {
            this.handleOk();
            return;
        }
        if (command == this.backCommand) {
            MainCanvas.screen = 14;
            GameMidlet.setCurrentScreen(this.host.mainCanvas);
            return;
        }
        if (command == List.SELECT_COMMAND) {
            if (this.settingType == -1) {
                GameMidlet.setCurrentScreen(GameMidlet.mainScreen);
                return;
            }
            this.passwordForm.deleteAll();
            this.showSettings(-1);
            return;
        }
    }

    protected final void keyReleased(int keyCode) {
        if (this.state == 5) {
            this.colorScreen.handleSoftKey(keyCode);
        }
        this.refresh();
    }

    protected final void keyPressed(int keyCode) {
        // The selection is cleared on every key except a select key pressed while ads are on and
        // an ad is highlighted, so that press can open the ad instead.
        if (keyCode != -5 && keyCode != 53 || !GameMidlet.adsEnabled || !AdManager.topHighlight && !AdManager.bottomHighlight) {
            AppUtil.resetSelection();
        }
        this.selectedIndex = this.menuView.selectedIndex;
        switch (keyCode) {
            case -7: {
                if (this.state == 5) {
                    MainCanvas.screen = 14;
                    AdManager.setTopY(MainCanvas.contentTop);
                    GameMidlet.setCurrentScreen(this.host.mainCanvas);
                    break;
                }
                // From any non-menu state this key returns to the main menu and restores the ad
                // offset to one font line; from the menu it exits the app.
                if (this.state != 0) {
                    AlertPopup.textMode = false;
                    AdManager.setTopY(this.font.getHeight());
                    this.state = 0;
                    break;
                }
                if (this.state == 0) {
                    this.host.exitApp();
                    break;
                }
                break;
            }
            case -6: 
            case -5: 
            case 53: {
                // Menu selection is handled only when no ad is highlighted or ads are off;
                // otherwise the highlighted top or bottom ad is opened and the method returns
                // without repainting.
                if (!AdManager.topHighlight && !AdManager.bottomHighlight || !GameMidlet.adsEnabled) {
                    if (this.state == 0) {
                        if (this.mainMenu != null) {
                            this.selectedIndex = this.mainMenu.getSelectedIndex();
                        }
                        // The main canvas timer is started and its focus reset before any section
                        // opens, so each branch below starts from the same state.
                        this.host.mainCanvas.startTimer();
                        MainCanvas.focusState = 1;
                        // without the extra leading entry the menu indices are shifted by one
                        if (!HomeCanvas.autoAdvance) {
                            --this.selectedIndex;
                        }
                        // Reached only after the shift above, e.g. autoAdvance false with menu
                        // index 0 gives -1, which opens app power and resets the index to 0.
                        if (this.selectedIndex == -1) {
                            this.selectedIndex = 0;
                            EngineMidlet.showAppPower(this);
                            break;
                        }
                        if (this.selectedIndex == 0) {
                            MainCanvas.showTabMenu(this.matchItems);
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 1) {
                            MainCanvas.showTabMenu(new String[]{"Calendar"});
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 2) {
                            MainCanvas.showTabMenu(this.groupItems);
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 3) {
                            MainCanvas.showTabMenu(this.teamItems);
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 4) {
                            MainCanvas.showTabMenu(this.venueItems);
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 5) {
                            MainCanvas.showTabMenu(new String[]{"Result"});
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 7) {
                            MainCanvas.hideTabMenu();
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 8) {
                            MainCanvas.showTabMenu(this.historyItems);
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 9) {
                            MainCanvas.showTabMenu(new String[]{"World Clock"});
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 10) {
                            GameMidlet.showAppPower();
                            break;
                        }
                        if (this.selectedIndex == 11) {
                            EngineMidlet.showAbout(this);
                            break;
                        }
                        if (this.selectedIndex == 12) {
                            // The help page is rebuilt, ads move to the top edge and state 2 takes
                            // over painting and keys.
                            this.showHelpText();
                            AdManager.setTopY(0);
                            this.state = 2;
                            break;
                        }
                        if (this.selectedIndex == 6) {
                            MainCanvas.showTabMenu(new String[]{"Cricket Fun"});
                            this.switchToPage(this.selectedIndex);
                            break;
                        }
                        if (this.selectedIndex == 13) {
                            // The favourite team is saved before exit.
                            this.host.mainCanvas.teamPanel.sloganStore.saveFavTeam(this.host.mainCanvas.teamPanel.favTeam);
                            this.host.exitApp();
                            break;
                        }
                    }
                    break;
                }
                if (AdManager.topHighlight) {
                    AdManager.openTopAd();
                    return;
                }
                if (!AdManager.bottomHighlight) return;
                AdManager.openBottomAd();
                return;
            }
            case -2: 
            case -1: {
                AppUtil.resetSelection();
                break;
            }
        }
        // After the switch the key is also forwarded to the active sub-screen so it can scroll or
        // move its cursor; in state 0 the menu itself handles navigation keys.
        if (this.state == 2) {
            this.textPage.handleKey(keyCode);
        } else if (this.state == 5) {
            this.colorScreen.handleKeyAction(keyCode);
        }
        if (this.state == 0) {
            this.mainMenu.keyPressed(keyCode);
        }
        this.refresh();
    }

    /**
     * Handles OK from the settings list, the password form or its submit button. The list's
     * selected index is read first and defaults to 0 when no list exists.
     */
    private void handleOk() {
        int selection;
        selection = 0;
        String privacy = null;
        if (this.settingsList != null) {
            selection = this.settingsList.getSelectedIndex();
        }
        System.out.println(new StringBuffer("call handle ok = ").append(this.settingType).append("id = ").append(selection).toString());
        if (this.settingType == -1) {
            // Top-level list items 0 to 2 map straight to settingType values 0 to 2; item 3 brings
            // this canvas back in colour state 5.
            if (selection != 3) {
                this.passwordForm.deleteAll();
                this.showSettings(selection);
                return;
            }
            this.state = 5;
            GameMidlet.setCurrentScreen(this);
            return;
        }
        if (this.settingType == 0) {
            // The index is kept as a decimal string; "0" gives everyone access and any other index
            // gives self only, and a privacy request is then sent.
            HomeCanvas.imagePrivacyValue = new StringBuffer().append(selection).toString();
            privacy = new StringBuffer().append(selection).toString();
            System.out.println(new StringBuffer("image privacy = ").append(privacy).toString());
            if (privacy.equals("0")) {
                HomeCanvas.imagePrivacyCode = "A";
                HomeCanvas.imagePrivacyLabel = "All";
            } else {
                HomeCanvas.imagePrivacyCode = "S";
                HomeCanvas.imagePrivacyLabel = "Self";
            }
            this.openAccountUrl(2);
            return;
        }
        if (this.settingType == 1) {
            String oldValue = this.oldPasswordField.getString();
            String newValue = this.newPasswordField.getString();
            String verifyValue = this.verifyPasswordField.getString();
            // The instance is not kept; it is constructed before AccountService.passwordStore is
            // read.
            new AccountService(this.host, (byte)0);
            // Both checks must hold to send the request; when they fail, a wrong old password is
            // reported ahead of a verification mismatch.
            if (oldValue.equals(AccountService.passwordStore.loadName()) && newValue.equals(verifyValue)) {
                HomeCanvas.newPassword = newValue;
                HomeCanvas.oldPassword = oldValue;
                this.openAccountUrl(1);
            } else {
                System.out.println("handleOk 3");
                if (!oldValue.equals(AccountService.passwordStore.loadName())) {
                    this.host.mainCanvas.showAlert("", "Old Password Not Verified", this);
                } else {
                    this.host.mainCanvas.showAlert("", "New Password Not Match", this);
                }
            }
            System.gc();
            return;
        }
        if (this.settingType == 2) {
            // Saved as a decimal index so showSettings can parse it back to preselect the list.
            this.signInOptionStore.saveName(new StringBuffer().append(selection).toString());
            this.host.mainCanvas.showAlert("", "Sign in option changed", this);
            return;
        }
    }

    /**
     * Starts the account service, then resolves the URL template for the request kind: 1 is a
     * password change with request type 4, 2 is an image privacy change with request type 5. A
     * resolved value of "Error" shows the create-profile alert instead of running the request;
     * other kinds only start the service.
     */
    private void openAccountUrl(int requestKind) {
        this.host.mainCanvas.startAccountService(false);
        if (requestKind == 1) {
            String url = AccountService.resolveUrl(this.loginUrl);
            if (!url.equals("Error")) {
                MainCanvas.requestType = 4;
                this.host.mainCanvas.runInBackground(url);
                return;
            }
            this.host.mainCanvas.showAlert("", "Profile Not created! Create your profile", this);
            return;
        }
        if (requestKind == 2) {
            String url = AccountService.resolveUrl(this.createProfileUrl);
            if (!url.equals("Error")) {
                MainCanvas.requestType = 5;
                this.host.mainCanvas.runInBackground(url);
                return;
            }
            this.host.mainCanvas.showAlert("", "Profile Not created! Create your profile", this);
            return;
        }
    }

    /**
     * The ad area is moved to the content top before MainCanvas opens the page for this menu
     * index.
     */
    private void switchToPage(int page) {
        AdManager.setTopY(MainCanvas.contentTop);
        this.host.mainCanvas.onMenuSelected(page);
    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the new state is on screen before
     * the key handler returns.
     */
    private void refresh() {
        this.repaint();
        this.serviceRepaints();
    }
}
