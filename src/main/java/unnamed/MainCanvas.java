/*
 * A full-screen MIDP canvas that hosts the app's tabbed content views and picks which one paints
 * and takes keys through the static int `screen`. Home-menu choices arrive in onMenuSelected,
 * which builds the needed list or view and sets `screen`. keyPressed then routes each key to the
 * tab bar, the focused sub-view and a global switch for back, refresh, select and side keys, and
 * finishes with refreshScreen. Server calls set `requestType` first and then runInBackground
 * starts a ServerDataUpdater thread. processServerResponse reads a reply according to that type
 * and shows alerts whose dismissal commandAction handles using `alertResult` and `returnScreen`.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

public final class MainCanvas extends Canvas implements CommandListener   {

    /**
     * Small monospace font for the header, info text and soft-key labels; its height also sets
     * fontHeight (the soft-key bar height) and the top offset handed to AdManager on return home.
     */
    private static Font titleFont = Font.getFont(Font.FACE_MONOSPACE,
                Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Key-focus flag: keyPressed forwards keys to the sub-views only when it is 1. It starts at 0
     * and is only ever set to 1, by key -2 or by the team tab on screen 4.
     */
    public static int focusState = 0;
    /**
     * Current view code read by paint and keyPressed. At -1 no paint branch matches, so only the
     * header and tab bar appear; onMenuSelected maps menu indexes onto the other values.
     */
    public static int screen = -1;
    public static TabBar tabMenu = null;
    /**
     * One shared list, replaced by every showMenuList call; screens 4, 6, 9 and 14 paint and key
     * it, so only the most recent menu survives.
     */
    public static ListScreen menuList = null;
    /**
     * Match list built from ScheduleLoader.lines; it is rebuilt on menu entry, on resize while on
     * screen 1, and after a schedule download, so it reflects the latest lines.
     */
    private ListScreen matchDetails = null;
    public static int screenWidth;
    public static int screenHeight;
    static GameMidlet midlet;
    private TeamListScreen groupScreen;
    private StadiumMenu venueView;
    private ExpiryCountdown headerBar;
    public TeamMenu teamPanel;
    private SelectionState scroller;
    private NullScreen nullScreen;
    RecordScreen recordScreen;
    private AlertPopup textPage;
    private ClockScreen clockScreen;
    private Timer timer;
    private String[] infoLines = null;
    /**
     * Header band height in pixels; paint fills it black and drawInfoText starts its text 15 px
     * below it.
     */
    private static int headerHeight = 20;
    private static int fontHeight;
    /**
     * Y where content views start: tab bar height + 20 + 10, so a 25 px tab bar gives 55.
     * showTabMenu recomputes it only when the bar height is positive.
     */
    public static int contentTop = TabBar.barHeight + headerHeight + 10;
    /**
     * Chosen in sizeChanged only when both dimensions change; drawSoftKeys uses it to switch to
     * the landscape label placement.
     */
    private static boolean landscape = false;
    private AccountService accountService;
    KeyState uploadHistoryStore;
    public static boolean needsRefresh = true;
    public static boolean sizeSettled = false;
    /**
     * Stays true until loadCalendarData fills CalendarScreen.lines; refreshMatchDetails does its
     * loading only while it is true.
     */
    private boolean dataPending = true;
    private String countryText = "";
    /**
     * Makes refreshMatchDetails build the match list at most once.
     */
    private boolean firstMatchShown = true;
    private TextField userNameField;
    private TextField passwordField;
    private Form loginForm;
    private Command backCommand;
    private Command okCommand;
    /**
     * Credentials read from AccountService stores when the account menu's first entry is chosen;
     * commandAction compares the login form's fields against them.
     */
    private String savedUserId = "";
    private String savedPassword = "";
    public Vector uploadHistory = null;
    private NameStore refreshDateStore;
    private boolean loginFlag = false;
    String pendingMessage = "";
    /**
     * Parts of the last refresh date, split from the "refresh_date" store when key -6 is pressed
     * on screen 15 and then left for the request to use.
     */
    public static String year;
    public static String month;
    public static String dayOfMonth;
    public static String hour;
    public static String minute;
    public static String second;
    /**
     * Tells processServerResponse how to read the next reply: 1 schedule refresh, 2 profile
     * creation, 3 login, 4 password change, 5 image privacy. It is reset to 0 after each reply.
     */
    public static int requestType = 0;
    public String statusText = "";
    /**
     * Outcome code left by processServerResponse for commandAction: on screen 7, dismissing an
     * alert acts on values 1 to 4, and -1 means no action.
     */
    private int alertResult = -1;
    private Alert alertBox;
    /**
     * Displayable that commandAction restores when an alert is dismissed while screen is not 7.
     */
    private Displayable returnScreen;

    /**
     * Builds every sub-view with a back-reference to this canvas, records the midlet in a static
     * field and starts the refresh timer. Any exception is caught and dropped, so construction
     * stops at the failing step and the fields after it stay null.
     */
    public MainCanvas(GameMidlet main)
    {
        try {
            // Switching to full screen first means getWidth and getHeight below report the
            // full-screen area.
            setFullScreenMode(true);
            midlet = main;
            screenWidth = getWidth();
            screenHeight = getHeight();
            groupScreen = new TeamListScreen();
            headerBar = new ExpiryCountdown();
            teamPanel = new TeamMenu(this);
            scroller = new SelectionState(this);
            nullScreen = new NullScreen(this);
            recordScreen = new RecordScreen(this);
            clockScreen = new ClockScreen(this);
            uploadHistoryStore = new KeyState(this, "Image_file");
            venueView = new StadiumMenu();
            startTimer();
            fontHeight = titleFont.getHeight();
            // Needs GameMidlet.mainScreen to exist already; if it does not, the resulting
            // exception is swallowed by the catch below.
            GameMidlet.mainScreen.initStores();
        } catch (Exception e) {
    }
    }

    /**
     * Re-lays out every view for a new size. The orientation flag changes only when both width and
     * height differ from the stored ones: 240x320 to 320x240 sets landscape, 240x320 to 240x300
     * keeps the old flag, and a square size leaves it as it was.
     */
    protected final void sizeChanged(int width, int height) {
        if (screenWidth != width && screenHeight != height) {
            if (width < height) {
                landscape = false;
                sizeSettled = false;
            } else if (width > height) {
                landscape = true;
                sizeSettled = false;
            }
        }
        // The home screen also gets the new size and, in state 2, re-lays its help text.
        if (GameMidlet.mainScreen != null) {
            if (GameMidlet.mainScreen.state == 2) {
                GameMidlet.mainScreen.showHelpText();
            }
            GameMidlet.mainScreen.screenWidth = width;
            GameMidlet.mainScreen.screenHeight = height;
        }
        // Stored before the dependent views are rebuilt, because showTabMenu, loadInfoText and the
        // list builders read the static size fields.
        screenWidth = width;
        screenHeight = height;
        AppUtil.placeAds();
        // Rebuilds the tab bar for the new width with the same labels, and puts back the selected
        // tab so the user stays on it.
        if (tabMenu != null) {
            int index = tabMenu.selectedIndex;
            showTabMenu(tabMenu.labels);
            tabMenu.selectedIndex = index;
        }
        // The info text is re-wrapped only while it is showing, since its wrap width is
        // screenWidth - 10.
        if (screen == 15)
        {
            loadInfoText();
        }
  
        // Reloads the tab image and scales it to the full width by one font height; the soft-key
        // bar image is scaled from the same picture. On IOException the previous images are kept.
        try {
            ImageLoader.tabImage = Image.createImage("/TOPTAB.png");
            ImageLoader.tabImage = ImageLoader.scaleImage(ImageLoader.tabImage, width, titleFont.getHeight());
            ImageLoader.tabBarImage = ImageLoader.scaleImage(ImageLoader.tabImage, width, titleFont.getHeight());
        } catch (IOException e) {
        }
        if (textPage != null) {
            textPage.init(null, screenWidth, screenHeight, contentTop);
        }
        if (teamPanel != null) {
            teamPanel.detailPanel.width = width;
            teamPanel.detailPanel.height = height;
            teamPanel.layoutScreen();
        }
        if (groupScreen != null) {
            // Each group row gets an eighth of the content height less 5 px: height 320 with
            // contentTop 55 gives 265 / 8 - 5 = 28.
            ImageLoader.groupWidth = (screenHeight - contentTop) / 8 - 5;
        }
        // Only the visible match list is rebuilt, so it uses the new size and contentTop.
        if (screen == 1) {
            matchDetails = new ListScreen();
            matchDetails.setItems(ScheduleLoader.lines, null,
                    screenWidth, screenHeight, false, contentTop);
        }
        if (menuList != null) {
            menuList.width = width;
            // viewHeight is static on ListScreen, so this sets the view height for every list.
            ListScreen.viewHeight = height;
        }
        if (midlet.startupScreen != null) {
            midlet.startupScreen.calendar.layout();
            midlet.startupScreen.calendar.matchPop.width = width;
            midlet.startupScreen.calendar.matchPop.height = height;
        }
        if (venueView != null) {
            venueView.panel.width = width;
            venueView.panel.height = height;
        }
        System.gc();
    }

    /**
     * Creates the timer once; later calls do nothing. RefreshTask first runs 10 s after scheduling
     * and then every second.
     */
    final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new RefreshTask(this), 10000L, 1000L);
        }
    }

    /**
     * Fills CalendarScreen.lines from one of two sources. A selected date always wins and replaces
     * any lines, split on "!". Otherwise the data file is read only when no lines exist yet; each
     * entry loses its last character and is trimmed, so a 10-character entry keeps its first 9
     * characters. If neither path runs, dataPending stays true.
     */
    private void loadCalendarData() {
        if (DataFileManager.dateSelected )
        {
            System.out.println("Readfiles.Caldata   =  "+DataFileManager.selectedDate);

            CalendarScreen.lines =
                    (DataFileManager.split(DataFileManager.selectedDate,"!"));
            dataPending = false;
            return;
        }
        if (CalendarScreen.lines == null &&
                midlet.dataFiles != null) {
            Vector vector = (midlet.dataFiles.readDataFile(
                    "files/calender_data.txt"));
            CalendarScreen.lines =
                    new String[(vector.size())];
            for (int i = 0; i < vector.size(); i++) {
                String s = (vector.elementAt(i)).toString();
                s = ((s.substring(0, (s.length() - 1))));
                CalendarScreen.lines[i] = s.trim();
            }
            dataPending = false;
        }
    }

    /**
     * Reuses the one TabBar and resets its labels for the current width; contentTop follows the
     * bar height so content views start below it.
     */
    public static void showTabMenu(String[] items) {
        if (tabMenu == null) {
            tabMenu = new TabBar();
        }
        tabMenu.setItems(items, screenWidth);
        if (TabBar.barHeight > 0) {
            contentTop = TabBar.barHeight + headerHeight + 10;
        }
    }

    /**
     * With no tab bar, paint skips it and keyPressed sends no keys to it.
     */
    public static void hideTabMenu() {
        tabMenu = null;
    }

    /**
     * Replaces the shared menuList; top is the y offset at which the list's rows begin.
     */
    public static void showMenuList(String[] strings, int width, int height, boolean hide,
            int top) {
        menuList = new ListScreen();
        menuList.setItems(strings, null, width, height, false, top);
    }

   
    /**
     * Loads schedule and calendar data only while data is pending and no schedule lines exist. The
     * match list is built, at a fixed top of 60, the first time only. Once loadCalendarData
     * succeeds, later calls return at once.
     */
    public final void refreshMatchDetails() {
        if (dataPending && ScheduleLoader.lines == null) {
            midlet.scheduleLoader.loadSchedule();
            loadCalendarData();
            System.out.println("setMatch_detail = " + ScheduleLoader.lines);
            if (firstMatchShown) {
                matchDetails = new ListScreen();
                matchDetails.setItems(ScheduleLoader.lines,
                        null, screenWidth, screenHeight, false, 60);
                firstMatchShown = false;
            }
        }
    }

    /**
     * Maps a home-menu index to a view code: 0→1 matches, 1→2 calendar, 2→3 groups, 3→4 teams, 4→5
     * venues, 5→6 rounds, 6→14 account, 7→15 info, 8→9 records, 9→13 clock. Any other index leaves
     * `screen` unchanged, but the canvas is still shown.
     */
    public final void onMenuSelected(int index) {
        if (index == 0) {
            // Built again here: during the splash the ads were not yet placed, so its rows were clipped.
            matchDetails = new ListScreen();
            matchDetails.setItems(ScheduleLoader.lines, null, screenWidth, screenHeight, false, contentTop);
            screen = 1;
        } else if (index == 1) {
            screen = 2;
           
        } else if (index == 2) {
           
           screen = 3;
        } else if (index ==3) {
            System.out.println("Tabs team="+tabMenu);
            String[] TEAM_LIST_FILES = {"Chennai Super Kings",
                    "Warriors",
                    "Victoria Bushrangers","Wayamba","Central Districts","Mumbai Indians","Highveld Lions",
                    "South Australia Redbacks","Royal Challengers Bangalore","Guyana"
                  };     
            // Team menu uses a fixed top of 60 rather than contentTop.
            showMenuList(TEAM_LIST_FILES, screenWidth, screenHeight, false, 60);
            screen = 4;
        } else if (index == 4) {
             System.out.println("Tabs venue="+tabMenu);
             venueView.showCities();
             screen = 5;
 
        } else if (index == 5) {
            // keyPressed's screen 6 select branch dispatches on the selected index 0 to 2, so the
            // order here decides which link each row opens.
            String[] ROUND_LIST_FILES= {"Winner Prediction",
                   "Score Card","Games Result"
        };
           showMenuList(ROUND_LIST_FILES,screenWidth,screenHeight,false,60);
           screen=6;
         
        } else if (index==7)
        {

            loadInfoText();
            screen = 15;
        }
        else if (index==8)
        {
            
            // Record names list sits at top 70; the record screen's mode and loaded flag are reset
            // before it is shown.
            showMenuList(recordScreen.recordNames, screenWidth, screenHeight, false, 70);
            recordScreen.mode = 1;
            recordScreen.loaded = false;
            screen = 9;
        }
        else if (index==9)
        {
            // ClockScreen.open is static; the instance's showing flag is cleared before switching
            // to view 13.
            ClockScreen.open();
            clockScreen.showing = false;
            screen = 13;
        }
        else if(index==6)
        {
            screen=14;
            // Row order matters: the screen 14 select branch in keyPressed acts on indexes 0 to 7
            // in exactly this order.
            String[] PREDICTION_FILES= {"View & Download",
                                       "Upload History","Create Profile","Upload Photos", "Image Privacy Setting","Reset Password","Sign in Option"
                                       ,"Set Background Color"};
            showMenuList(PREDICTION_FILES ,screenWidth, screenHeight, false, 60);
        }
        GameMidlet.setCurrentScreen(this);
    }

    /**
     * Wraps the fixed refresh notice to screenWidth - 10 pixels; drawInfoText needs this to have
     * run before screen 15 is painted.
     */
    private void loadInfoText() {
        infoLines =
                (AlertPopup.wrapText("Press Ok to update all your Match schedules and Calendar # (Day, Date & Time , Venue of the  match) # If there is any updation in 20-20 world Cup it will be automatically updated .",
                titleFont, screenWidth - 10));
    }

    /**
     * Each paint re-reads the height, keeps AppUtil's mode in step with the tab bar's total height
     * and clears to the home screen's background colour. It draws the black header with the tab
     * image and title, then the tab bar, and then the view chosen by `screen`.
     */
    protected final void paint(Graphics g) {
        screenHeight = getHeight();
        if (AppUtil.mode != TabBar.totalHeight) {
            AppUtil.setMode(TabBar.totalHeight);
        }
        // Reset on every paint; only views 5 and 8 turn it back on.
        AlertPopup.textMode = false;
        g.setColor(HomeCanvas.backgroundColor);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(titleFont);
 
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, headerHeight);
        g.drawImage(ImageLoader.tabImage, 0, 0, 0);
        g.setColor(0xffffff);
        // The title's y comes from headerBar.step, so the title's vertical position follows that
        // value.
        g.drawString("Champions T20 League", (screenWidth / 2), headerBar.step, Graphics.HCENTER | Graphics.TOP);
        // Cleared whenever a paint happens.
        needsRefresh = false;
        if (tabMenu != null) {
            tabMenu.paint(g);
        }
        if (screen == 1) {

            if (matchDetails != null) {
                matchDetails.paint(g);
            }
            drawSoftKeys(g, "Back", null, null);

        } else if (screen == 2) {
            // A calendar failure is only logged, so the header and tabs already drawn stay on
            // screen.
            try {
                midlet.startupScreen.calendar.paint(g);
            } catch (Exception e) {
                 System.out.println("Exception in calendar printing =" + e);
            }
       } else if (screen == 3) {
            groupScreen.paint(g);
            drawSoftKeys(g, "Back", null, null);
        }
        else if (screen == 4) {
            teamPanel.paintScreen(g);
        } 
        else if (screen == 5) {
           AlertPopup.textMode = true;
           venueView.paint(g);
        }
        else if (screen == 6)
        {
            menuList.paint(g);
            drawSoftKeys(g, "Back", null, null);
        } else if (screen == 8) {
            AlertPopup.textMode = true;
            if (textPage != null) {
                textPage.paint(g);
            }
            drawSoftKeys(g, "Back", null, null);
            drawScrollArrows(g);
         
        } else if (screen == 9) {
           menuList.paint(g);
           recordScreen.paint(g);
           drawSoftKeys(g, "Back", null, null);
        } else if (screen == 10) {

            // View 10 paints textPage directly; keyPressed creates textPage before it switches to
            // view 10 from the venue tab.
            textPage.paint(g);
            g.drawString("South Africa", (screenWidth / 2),
                    contentTop, Graphics.HCENTER | Graphics.TOP);
            drawSoftKeys(g, "Back", null, null);
            drawScrollArrows(g);
            
        }else if (screen == 12)
        {}
        else if (screen == 13) {
           clockScreen.paint(g);
        } else if (screen == 7) {
            
            g.drawImage (ImageLoader.waitImage,
                    (screenWidth / 2), (screenHeight / 2),
                    Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0x000000);
            g.drawString("Please Wait ...", (screenWidth / 2),
                    ((screenHeight / 2) + 75),
                    Graphics.HCENTER | Graphics.TOP);
        } else if (screen == 14) {


            menuList.paint(g);
        drawSoftKeys(g, "Back", null, null);
        } else if (screen == 15) {
            drawInfoText(g);
        }

    }

    /**
     * Draws the wrapped info lines centred, starting at headerHeight + 15 = 35 and moving down one
     * font height plus 5 each line; a 13 px font gives 35, 53, 71. Back goes on the right key and
     * Ok on the left, matching the -6 refresh handler.
     */
    private void drawInfoText(Graphics g) {
        g.setColor(0x000000);
        int top = headerHeight + 15;
        for (int i = 0; i < infoLines.length; i++) {
            g.drawString(infoLines[i], (screenWidth / 2), top,
                    Graphics.HCENTER | Graphics.TOP);
            top += titleFont.getHeight() + 5;
        }
        drawSoftKeys(g, "Back", "Ok", null);
    }

    /**
     * Replaces the account service. With true, the interactive constructor is used, and an
     * existing service is stopped first unless a profile is being created. With false, any
     * existing service is stopped and the byte-0 variant is made. A NullPointerException along the
     * way is only logged.
     */
    final void startAccountService(boolean showScreen) {
        try {
            if (showScreen) {
                if (accountService != null && AccountService.creatingProfile == false) {
                    accountService.stop();
                }
                accountService = new AccountService(midlet);
            } else if (!showScreen) {
                if (accountService != null) {
                    accountService.stop();
                }
                accountService = new AccountService(midlet, (byte) 0);
            }
        } catch (NullPointerException ne) {
             System.out.println("NullPointerException in startAccountService =" + ne);
        }
    }

    /**
     * Draws the soft-key bar, one font height tall, at the bottom edge, using the scaled bar image
     * or a solid fill. In portrait the labels sit bottom-right, bottom-left and bottom-centre in
     * white. In landscape they are black, the right label goes top-right, the left label
     * bottom-right, and the centre label is not drawn.
     */
    public static void drawSoftKeys(Graphics g, String right, String left, String center) {
        if (ImageLoader.tabBarImage != null) {
            g.drawImage(ImageLoader.tabBarImage, 0, screenHeight - fontHeight, 0);
        } else {
            g.setColor(0x330099);
            g.fillRect(0, screenHeight - fontHeight, screenWidth, fontHeight);
        }
        g.setColor(0xffffff);
        if (!landscape) {
            if (right != null) {
                g.drawString(right, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
            if (left != null) {
                g.drawString(left, (0), screenHeight, Graphics.LEFT | Graphics.BOTTOM);
            }
            if (center != null) {
                g.drawString(center, (screenWidth / 2), screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
            }
        } else if (landscape == true) {
            g.setColor(0x000000);
            if (right != null) {
                g.drawString(right, screenWidth, 0, Graphics.TOP | Graphics.RIGHT);
            }
            g.setColor(0x000000);
            if (left != null) {
                g.drawString(left, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
            }
        }
    }

    /**
     * requestType is set before the thread starts, so when the reply reaches processServerResponse
     * it is read as a login answer.
     */
    private void requestLogin()
    {

        String rootUrl =
        "http://www.sportsapp.example/SuperSports/Login.aspx?UsrId=xx&UsrMailId=xx&UsrPwd=xx";
         String url=AccountService.encodeUrl(rootUrl);
        requestType = 3;
        runInBackground(url);

    }
      /**
       * Ok logs in only when both form fields equal the stored id and password; otherwise an alert
       * returns to this canvas. Back returns to this canvas. On alert dismissal while on screen 7,
       * codes 1, 3 and 4 restart the interactive account service. Code 2 shows the existing
       * profile form, or clears the session and restarts when there is none. Elsewhere the
       * remembered returnScreen is shown.
       */
      public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
             if (savedUserId.equals(userNameField.getString()) && savedPassword.equals(passwordField.getString())) {
                requestLogin();
            } else {
                showAlert("", "Password and UserId Not Match", this);
            }

        } else if (c == backCommand) {
            GameMidlet.setCurrentScreen(this);
        }  else if (c == Alert.DISMISS_COMMAND) {
            if (screen == 7) {
                if (alertResult == 1) {
                    startAccountService(true);
                } else if (alertResult == 2) {
                    if (accountService.profileForm != null) {
                        GameMidlet.setCurrentScreen(accountService.profileForm);
                    } else {
                        AccountService.clearSession();
                        startAccountService(true);
                    }
                } else if (alertResult == 3) {
                    startAccountService(true);
                } else if (alertResult == 4) {
                    startAccountService(true);
                }
            } else if (returnScreen != null) {
                GameMidlet.setCurrentScreen(returnScreen);
            }
        }

    }
    
        /**
         * Clears or creates the shared vector, calls uploadHistoryStore.start(), then lists
         * whatever the vector holds; an empty vector gives one placeholder row. The Back command
         * is created once and routed to commandAction, which returns to this canvas.
         */
        private void showUploadHistory() {
        if (uploadHistory == null) {
            uploadHistory = new Vector(1);
        } else {
            uploadHistory.removeAllElements();
        }
        uploadHistoryStore.start();
        String[] names = null;
        int size = uploadHistory.size();
        if (size != 0) {
            names = new String[size];
            for (int i = 0; i < uploadHistory.size(); i++) {
                names[i] = ((uploadHistory.elementAt(i)).toString());
            }
        } else {
            names = new String[1];
            names[0] = "[No Uploded History]";
        }
        Displayable list = (new List("Upload history", List.IMPLICIT, names, null));
        if (backCommand == null) {
            backCommand = new Command("Back", Command.BACK, 0);
        }
        list.addCommand(backCommand);
        list.setCommandListener(this);
        GameMidlet.setCurrentScreen(list);
    }

    /**
     * Both images are anchored at the bottom edge: one is centred when AlertPopup reports text
     * above, the other 15 px left of centre when it reports text below. Missing images are
     * skipped.
     */
    public static void drawScrollArrows(Graphics g) {
        if (ImageLoader.arrowSource != null && AlertPopup.textAbove) {
            g.drawImage(ImageLoader.arrowSource, screenWidth / 2, screenHeight,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
        if (ImageLoader.arrowImage != null && AlertPopup.textBelow) {
            g.drawImage(ImageLoader.arrowImage, (screenWidth / 2) - 15, screenHeight,
                    Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
               
    /**
     * Each call starts a new thread, so the network work runs off the event thread that calls
     * keyPressed and commandAction; a failure to start is only logged.
     */
    public final void runInBackground(String aUrl)
    {
        try
        {
            new Thread(new ServerDataUpdater(this,aUrl)).start();
        } catch (Exception s) {
            System.out.println("Tinvokeapp: Exception Found = " + s);
        }

    }

    /**
     * Reads a server reply by requestType. The reply "Error" is handled first: it alerts and sets
     * requestType to -1 so no type branch runs. Any exception thrown while parsing is caught at
     * the end, where requestType is reset and a generic error alert is shown.
     */
    final void processServerResponse(String response)
    {
        try{

          alertResult = -1;
                if(response.equals("Error"))
                  {
                     GameMidlet.setCurrentScreen(this);
                     alertResult = 1;
                     String message = "Unable to establish connection ! Please try next time. ";
                     showAlert("", message, midlet.mainCanvas);
                     requestType=-1;
                  }


        if(requestType==1)
        {
              System.out.println("processResponce 1= ");
                if (response.equals("<Root><msg>File Not Updated</msg></Root>"))
                {
                  System.out.println("processResponce 1 _ 1= ");

                showAlert( "", "No New Update Available", this);
               
                }
                else if (response.equals("Event finish"))
                {
                showAlert( "No data", "Event finish", this);
                
                }
            else
            {
                 // The reply is split on "@": part 2 (cut at its first '<') becomes the saved
                 // refresh date, part 1 (cut at '<') goes to the match store and part 3 to the
                 // calendar store. For "A@M<x@D<x@C" these are "D", "M" and "C". Fewer than four
                 // parts, or a part without '<', throws into the outer catch.
                 String[] fileName = DataFileManager.split(response, "@");

                 fileName[2] = ( fileName[2].substring(0, fileName[2].indexOf('<')));
                 refreshDateStore.saveName(fileName[2]);
                 fileName[1] = fileName[1].substring(0, fileName[1].indexOf('<'));
                 DataFileManager.matchStore.addMatchData(fileName[1]);
                 DataFileManager.calendarStore.addMatchData(fileName[3]);
                 // After the stores change, the file manager is rebuilt and both selection flags
                 // are set. The schedule reload and loadCalendarData then take the newly stored
                 // data (the selected-date branch), and the match list is rebuilt from it.
                 new DataFileManager(midlet);
                 DataFileManager.matchSelected = true;
                 DataFileManager.dateSelected = true;
                 midlet.scheduleLoader.loadSchedule();
                 loadCalendarData();
                 matchDetails = new ListScreen();
                 matchDetails.setItems(ScheduleLoader.lines, null,
                     screenWidth, screenHeight, false, 60);
                 showAlert( "", "Data Updated", this);
        }
          
        }
         else if(requestType==2)  // for createProfile hittng
          {

             // Each outcome stores a distinct alertResult, which commandAction uses when the alert
             // is dismissed (this canvas is on screen 7 during profile work).
             if (response.equals("<Root><Status>Profile Created</Status></Root>"))
             {
                alertResult = 1;
                AccountService.profileStore.saveName("Profile Created");
                showAlert("Profile Created", statusText, midlet.mainCanvas);
             } else if (response.equals("<Root><Status>Profile Exist</Status></Root>")) {
                alertResult = 2;
                String message = "profile Exist";
                showAlert( "Profile Not Created", message, midlet.mainCanvas);
             } else if (response.equals("Error")) {
                alertResult = 3;
                String message = "Not connect to server";
                showAlert("Profile Not Created", message, midlet.mainCanvas);
            } else {
                alertResult = 4;
                String message = "Error ! please try later";
                showAlert("Profile Not Created", message, midlet.mainCanvas);
             }

          }

         else if(requestType==3)
         {

                if (response.equals("<Root><Status>Denied</Status></Root>"))
                {
                    showAlert("", "Error ! Access Denied", midlet.mainCanvas);
                } else if (response.equals("<Root><Status>Check Request</Status></Root>")) {
                    showAlert("", "Error ! Check Request", midlet.mainCanvas);
                } else if(response.equals("<Root><Status>Granted</Status></Root>")) {

                // On a granted login, a fresh non-interactive account service is made before the
                // encoded download link is opened.
                startAccountService(false);
                 String url2 =
           "http://www.sportsapp.example/SuperSports/DownLoadImages.aspx?UsrMailId=xx&UsrId=xx&DImg=NA";
         String url=AccountService.encodeUrl(url2);
         midlet.openLink(url);
               }

         }
      else if(requestType == 4)
      {
              if(response.equals("<Root><Status>Updated</Status></Root>"))
              {

             // Only the exact "Updated" reply saves the new password; any other reply shows the
             // server error message, returning to the home screen.
             GameMidlet.mainScreen.passwordStore.saveName(HomeCanvas.newPassword);
             showAlert("", MessageStrings.passwordChangedMsg, GameMidlet.mainScreen);
           
              }
               else if(response.equals("<Root><Status>Not Updated</Status></Root>"))
               {
                showAlert("", MessageStrings.serverErrorMsg, GameMidlet.mainScreen);
                
               }
               else
               {

                showAlert("", MessageStrings.serverErrorMsg, GameMidlet.mainScreen);
               }
      }
      else if(requestType == 5)
      {

                     if(response.equals("<Root><Status>Updated</Status></Root>"))
                     {

                        // Same pattern for the image privacy value: it is saved only on the exact
                        // "Updated" reply.
                        GameMidlet.mainScreen.imagePrivacyStore.saveName(HomeCanvas.imagePrivacyValue);
                        showAlert("", MessageStrings.imageSettingChangedMsg, GameMidlet.mainScreen);

                     }
                     else if(response.equals("<Root><Status>Not Updated</Status></Root>"))
                     {
                     showAlert("", MessageStrings.imageSettingNotChangedMsg, GameMidlet.mainScreen);
                     }
                     else
                     {
                     showAlert("", MessageStrings.imageSettingNotChangedMsg, GameMidlet.mainScreen);
                     }
         }

System.out.println("processResponce 1 _ 1 End= ");
// Reset so that a later reply with no new request set matches no branch.
requestType=0;

}catch(Exception e)
{
 System.out.println("Exception in dataFromServer = " + e);
 requestType=0;
 showAlert("", "Error ! please try later", this);
}
}

/**
 * Blocking HTTP GET that returns the body, or the string "Error" on a non-200 status, a missing
 * connection, a security refusal or any other exception; callers test for that string. Each byte
 * read becomes one char, so the body is not decoded as a multi-byte charset. The stream and
 * connection are closed in finally.
 */
public static String fetchUrlData(String url)
    {
    System.out.println("getDataFromUrl =" + url);
    HttpConnection connection = null;
    InputStream inputStream = null;

    try {
        StringBuffer stringBuffer = new StringBuffer();
        connection = (HttpConnection) Connector.open(url);
         int status = 0;
        try
        {
            status = connection.getResponseCode();
            if (status != HttpConnection.HTTP_OK)
            {
             return "Error";
           }    
        }catch(IOException e)
        {
            return "Error";
        }
        inputStream = connection.openInputStream();
        long len = connection.getLength();
        // With a known length, exactly that many reads are made and end-of-stream results are
        // skipped; with length -1, reading goes on until the stream ends.
        if (len != -1)
        {
            for (int i = 0; i < len; i++) {
                int ch = inputStream.read();
                if (ch != -1) {
                    stringBuffer.append((char) ch);
                }
            }

        } else
        {
            int ch;
            while ((ch = inputStream.read()) != -1)
            {
                inputStream.available();
                stringBuffer.append((char) ch);
            }
        }
        return stringBuffer.toString();
    } catch (ConnectionNotFoundException e) {
        System.out.println("ConnectionNotFoundException in getDataFromUrl = " + e);
        return "Error";
    } catch (SecurityException e) {
        return "Error";
    } catch (IOException e) {
        System.out.println("IOException in getDataFromUrl = " + e);
        return "Error";
     }catch (Exception e) {
        System.out.println("Exception in getDataFromUrl = " + e);
        return "Error";
       } finally {
        try {
            if (inputStream != null) inputStream.close();
            if (connection != null) connection.close();
        } catch (IOException e) {
        }
       }
    }

   /**
    * Shows a modal alert with no timeout whose commands come to commandAction, and records the
    * screen to return to on dismissal.
    */
   public final void showAlert(String title, String message, Displayable current)
    {
       alertBox = new Alert(title);
       alertBox.setString(message);
       alertBox.setTimeout(Alert.FOREVER);
       alertBox.setCommandListener(this);
       returnScreen = current;
       // not setCurrent(alert, current): MicroEmulator's form below would not be hidden, and its text field would keep the keys
       GameMidlet.setCurrentScreen(alertBox);
     }

 /**
  * Releases are ignored; all key handling happens in keyPressed.
  */
 protected final void keyReleased(int keyCode) {
    }

 /**
  * Back action. On the info view, the data stores are reopened and the schedule reloaded before
  * going home. Views 2, 4, 5 and 9 stay on this canvas. Every other view repaints and returns to
  * the home screen.
  */
 private void goBack()
  {
          if (screen == 15)
          {
            midlet.dataFiles.openStores();
            midlet.scheduleLoader.loadSchedule();
            refreshScreen();
            returnToHome();

            return;
          }
          if (screen == 2 || screen == 4) {
          } else if (screen == 5 || screen == 9) {
          } else {
            refreshScreen();
            returnToHome();
          }
  }

 /**
  * Puts the home screen back in state 0, sets the ad top offset to one title-font height and shows
  * it.
  */
 public static void returnToHome()
 {
        GameMidlet.mainScreen.state = 0;
        AdManager.setTopY(titleFont.getHeight());
        GameMidlet.setCurrentScreen(GameMidlet.mainScreen);
  }
             
 /**
  * Key order is ad-selection reset, tab bar, team panel, focused sub-view, the global key switch,
  * and finally refreshScreen. The ad branches of the select key return early and skip the final
  * repaint.
  */
 protected final void keyPressed(int keyCode)
    {
        boolean changed = true;
        // For key -5 or 53 (Canvas.KEY_NUM5), a highlighted ad keeps its highlight while ads are
        // enabled; any other key clears the selection through AppUtil.
        if (keyCode == -5 || keyCode == 53) {
            if (GameMidlet.adsEnabled
                    && (AdManager.topHighlight || AdManager.bottomHighlight)) {
                changed = false;
                System.out.println("remain selection");
            }
        }
        if (changed) {
            AppUtil.resetSelection();
        }
        // The tab bar sees every key while it exists; on the team view with the first tab
        // selected, key focus is forced on.
        if (tabMenu != null) {
            if (screen != 4) {
            }
            tabMenu.handleKey(keyCode);
            if(screen==4 && tabMenu.selectedIndex==0)
{
                focusState =1;
            }
        }
            
          if (screen == 4) {
            teamPanel.handleKey(keyCode);
        } 
        // With focus on, view 1 sends keys to its match list; other views send them to menuList,
        // except the team view while details show, the venue view while inactive, and the
        // calendar. This step needs menuList to exist, even for view 1.
        if (focusState == 1) {
            if (menuList != null) {
                if (screen == 1) {
                    matchDetails.handleKey(keyCode);
                } else if ((screen != 4 || TeamMenu.showingDetails == false)
                          && (screen !=5 || venueView.active) && screen != 2)
                  {
                    menuList.handleKey(keyCode);
                }
           
            }
             if (screen == 2) {
                 midlet.startupScreen.calendar.handleCommand(keyCode);
            }
            else if (screen == 3) {
                groupScreen.handleKey(keyCode);
            } else if (screen == 5) {
              venueView.handleKey(keyCode);
            } else if (screen == 8) {
                switch (keyCode) {

                    // Key -7 on view 8 switches to view 1 here, before goBack also runs for the
                    // same key below.
                    case -7:
                        screen = 1;
                        break;
                }
            } else if (screen == 9) {
                recordScreen.handleKey(keyCode);

            } else if (screen == 13) {
                clockScreen.handleKey(keyCode);
            }
            // textPage gets keys whenever it exists, whichever view is showing.
            if (textPage != null) {
                textPage.handleKey(keyCode);
            }
        } else if (focusState == 1 && scroller != null)
        {
            scroller.handleKey(keyCode, null);
        }
        switch (keyCode) {

            case -7: {
                goBack();

            }
            break;
            case -6: {
                // refresh the match schedule from the server
                if (screen == 15) {
                    // The placeholder query values are passed through AccountService.encodeUrl
                    // before the request is made.
                    String aUrl = "http://www.sportsapp.example/SuperSports/ClT20/ClT20Schedule.aspx?yy=xxxx&mm=xx&dd=xx&hh=xx&min=xx&sec=xx";

                   new AccountService(midlet, (byte) 0);
                    requestType=1;
                    // The store reports "Error" when no date is saved; a placeholder date built
                    // from the fixed numbers is then saved and split the same way. For example
                    // "1111/11/11/11/11/11" splits on "/" into six parts, for year through second.
                    refreshDateStore = new NameStore(this, "refresh_date");
                    String temp = refreshDateStore.loadName();
                    System.out.println("------->>>>>>>>>>>>>>>>>>temp Alex  -->> = " + temp);
                    if (temp.equals("Error"))
                    {
                        int yy = 1111;
                        int mm = 11;
                        int dd = 11;
                        int hh = 11;
                        int min = 11;
                        int sec = 11;
                        String date = yy + "/" + mm + "/" + dd + "/" + hh + "/" + min + "/" + sec;
                        refreshDateStore.saveName(date);
                        String[] splitDate = DataFileManager.split(date, "/");
                        year = splitDate[0];
                        month = splitDate[1];
                        dayOfMonth = splitDate[2];
                        hour = splitDate[3];
                        minute = splitDate[4];
                        second = splitDate[5];
                    } else {
                        String[] splitDate = DataFileManager.split(temp, "/");
                        year = splitDate[0];
                        month = splitDate[1];
                        dayOfMonth = splitDate[2];
                        hour = splitDate[3];
                        minute = splitDate[4];
                        second = splitDate[5];
                    }
                    // requestType 1 was set above, before the thread starts, so the reply is read
                    // as a schedule update.
                    runInBackground(AccountService.encodeUrl(aUrl));
                    System.gc();
                }
            }
            break;
           case -5:
            // Select acts on the current view only when no ad is highlighted or ads are disabled;
            // otherwise it opens the highlighted top or bottom ad and returns.
            if ((AdManager.topHighlight == false && AdManager.bottomHighlight == false)
                    || GameMidlet.adsEnabled == false) {
                if (screen == 1 || screen == 9) {
                }  else if (screen == 6)
                {
                    int index=menuList.selectedIndex;
                    String winnerPrediction="http://www.sportsapp.example/SuperSports/ClT20/WinnerPredict.aspx?UsrId=xx";
                    String liveScore="http://www.sportsapp.example/SuperSports/ClT20/LiveScore.aspx";
                      String scoreCard="http://www.sportsapp.example/SuperSports/ClT20/ScoreCard.aspx";
                       String[] ROUND_LIST_URL={winnerPrediction,liveScore,scoreCard};
                       // Row 0 makes a non-interactive account service and opens the encoded
                       // prediction link; rows 1 and 2 open their fixed links without encoding.
                       if(index==0)
                        {

                             startAccountService(false);
                             winnerPrediction=AccountService.encodeUrl(ROUND_LIST_URL[index]);
                             midlet.openLink(winnerPrediction);

                        }
                      else if(index==1)
                        {
                            midlet.openLink(liveScore);
                        }
                       else if(index==2)
                       {
                           midlet.openLink(scoreCard);
                       }

                }
                if(screen==14)
                {
                    int index = menuList.selectedIndex;
                    try {
                    if(index==0)
                      {

                       startAccountService(false);
                       savedUserId = AccountService.userIdStore.loadName();
                       savedPassword = AccountService.passwordStore.loadName();
                       // Both stores returning "Error" means no profile has been saved.
                       if (savedUserId.equals("Error") && savedPassword.equals("Error"))
                        {
                        showAlert("", "Profile Not created! Create your profile", this);
                        }
                    else
                    {
                      // The sign-in option store decides the path: "1" logs in at once with the
                      // stored credentials, while any other value, including text that fails to
                      // parse, shows the login form.
                      String c = GameMidlet.mainScreen.signInOptionStore.loadName();
                       int i = 0;
                          try
                          {
                              i = Integer.parseInt(c);
                           } catch (NumberFormatException e)
                            {
                            i = 0;
                         }
                         if (i == 1)
                         {
                          requestLogin();
                         } else
                         {
                           // The form's Back and Ok commands come to commandAction, which checks
                           // the entries against savedUserId and savedPassword.
                           loginForm = new Form("Log in");
                           backCommand = new Command("Back", Command.BACK, 0);
                           userNameField = new TextField("User Name :", "", 50, TextField.ANY);
                           passwordField = new TextField("Password :", "", 50, TextField.PASSWORD);
                           okCommand = new Command("Ok", Command.OK, 1);
                           loginForm.addCommand(backCommand);
                           loginForm.addCommand(okCommand);
                           loginForm.append(userNameField);
                           loginForm.append(passwordField);
                           loginForm.setCommandListener(this);
                           GameMidlet.setCurrentScreen(loginForm);
                          }

                      }
                  }
                 else if(index==1)
                 {
                      showUploadHistory();
                 }
                else if(index==2)
                 {
                       // Create-profile and upload-photos both start the interactive service,
                       // differing only in the creatingProfile flag. Upload switches to wait view
                       // 7, where commandAction reacts to the alert result codes.
                       AccountService.creatingProfile=true;
                       startAccountService(true);
                 }
                else if(index==3)
                {
                     AccountService.creatingProfile=false;
                     startAccountService(true);
                    screen=7;
                     
                }
                else if (index == 4)
                {
                   // Rows 4 to 6 open the home screen's settings pages 0, 1 and 2.
                   GameMidlet.mainScreen.showSettings(0);
                }
                else if (index == 5)
                {
                   GameMidlet.mainScreen.showSettings(1);
                }
                else if (index == 6)
                {
                GameMidlet.mainScreen.showSettings(2);
                }
                else if (index==7)
                {
                  // The background-colour row shows the home screen in state 5 after a repaint
                  // here.
                  refreshScreen();
                  GameMidlet.mainScreen.state = 5;
                  AdManager.setTopY(titleFont.getHeight());
                  GameMidlet.setCurrentScreen(GameMidlet.mainScreen);
                }

                }
                catch(Exception e)
                {

                }
              }
                else if(screen==9)
                {
           }
              }
                else if (AdManager.topHighlight) {
                    AdManager.openTopAd();
                    return;
                }
                else if (AdManager.bottomHighlight) {
                    AdManager.openBottomAd();
                    return;
                }
        

            break;

            // Key -2 turns focus on; nothing in this class turns it back off.
            case -2: {
                   if (focusState == 0) {
                    focusState = 1;

                }
            }
            break;


             // Key -3 or 52 (Canvas.KEY_NUM4): the text page goes back to view 1, view 12 goes to
             // 10, and view 10 returns to the venue city list when the first tab is selected.
             case -3: case 52: {
                if (screen == 13) {
                } else if (screen == 8) {
                    screen = 1;
                } else if (screen == 9) {
                } else if (screen == 12)
                {
                    screen = 10;

                } else if (screen == 10) {
                    if (tabMenu.selectedIndex == 0) {
                        venueView.active = true;
                        venueView.showCities();
                        screen = 5;
                    }
                }
            }
            break;
             // Key -4 or 54 (Canvas.KEY_NUM6) on the venue view's second tab opens the host
             // country text page. The description's first line is read once and cached, and the
             // popup is created once and re-initialised for the current size.
             case -4: case 54: {
                if (screen != 1 && screen != 9) {
                    if (screen == 5) {
                        if (tabMenu.selectedIndex == 1) {
                            if (countryText == "") {
                                countryText = midlet.dataFiles.readDataFile("files/host country description.txt").elementAt(0).toString();
                            }
                            if (textPage == null) {
                                textPage = new AlertPopup();
                            }
                            textPage.init(countryText, screenWidth, screenHeight, contentTop);
                            screen = 10;
                        }
                    }
                }
            }
            break;
        }
        refreshScreen();
    }
   


    /**
     * midlet.tick runs before the repaint, and serviceRepaints blocks until the pending paint has
     * finished, so callers return with the screen already updated.
     */
    public final void refreshScreen()
    {
        midlet.tick();
        repaint();
        serviceRepaints();
    }
}
