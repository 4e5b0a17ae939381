/*
 * Drives the Cricket Fun menu through its screens: profile creation, log-in, photo upload, upload
 * history, image privacy, password change, sign-in option and URL placeholder filling. The harness
 * helpers press keys, fire commands, dismiss alerts and wait for the expected displayable. Account
 * data lives in static stores on AccountService and GameMidlet.mainScreen, so it carries over from
 * one test to the next. signUp reuses whatever user id is already stored when the name matches.
 * After each test the app is sent back to the home grid.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import migitalEngine.MainMenu;

/**
 * The Cricket Fun entries, against the stand-in app server. Each test signs up its own user.
 */
public class CricketFunTest extends AppHarness {

    @BeforeClass
    public static void start() throws Exception {
        // Puts one PNG under the phone's c/Images folder, so the photo list has c/Images/photo.png
        // as its first entry; REPLACE_EXISTING lets a second run overwrite it.
        File photos = new File(phone, "c/Images");
        photos.mkdirs();
        Files.copy(new File("stubs/ads/1.png").toPath(), new File(photos, "photo.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        startAtHome();
    }

    @After
    public void home() throws Exception {
        // Every test starts from the home grid, because openCricketFun only takes a shortcut when
        // Cricket Fun (screen 14) is already showing.
        goHome();
    }

    /**
     * Opens a Cricket Fun entry: 0 View & Download ... 7 Set Background Color.
     */
    static void openCricketFun(int entry) throws Exception {
        // When Cricket Fun is already up, as after signUp, the menu is stepped from its current
        // selection rather than reopened from the home grid.
        if (!(current() instanceof MainCanvas && MainCanvas.screen == 14)) {
            openHomeEntry(6);
            waitForScreen(14);
        }
        // Each press of -1 moves the selection up one row and each press of -2 moves it down one;
        // from index 5 to entry 2 that is three presses of -1.
        while (MainCanvas.menuList.selectedIndex > entry) {
            press(-1);
        }
        while (MainCanvas.menuList.selectedIndex < entry) {
            press(-2);
        }
        // -5 opens the highlighted entry.
        press(-5);
    }

    /**
     * Sets the fields of the current Form in order. The first values.length items must be
     * TextFields; any further items keep their text.
     */
    static void fill(String... values) throws Exception {
        Form form = (Form) current();
        for (int i = 0; i < values.length; i++) {
            ((TextField) form.get(i)).setString(values[i]);
        }
    }

    /**
     * Creates the user's profile through Create Profile, unless it is the one stored.
     */
    static void signUp(String user) throws Exception {
        new AccountService(game(), (byte) 0);
        // A phone that already stores this user id skips sign-up, so later calls with the same
        // name cost nothing.
        if (AccountService.userIdStore.loadName().equals(user)) {
            return;
        }
        // Without a stored session, Create Profile shows its form; with one, it leads straight on
        // to the photos.
        AccountService.clearSession();
        openCricketFun(2);
        waitFor("the profile form", () -> current() instanceof Form);
        // The e-mail is the user id plus a fixed domain and the password is always pw1; the log-in
        // and URL tests rely on both.
        fill(user, user + "@mail.example", "pw1");
        command("Submit");
        dismissAlert("User Id : " + user);
        waitFor("the photos", () -> current() instanceof List);
        // Back from the photo list lands on screen 14, so the next openCricketFun takes the
        // shortcut.
        command("Back");
        waitForScreen(14);
    }

    @Test
    public void createProfileIsCreatedOnceThenExists() throws Exception {
        AccountService.clearSession();
        openCricketFun(2);
        waitFor("the profile form", () -> current() instanceof Form);
        Displayable form = current();
        // The empty e-mail fails the check, and the same Form instance stays up rather than a new
        // one.
        fill("Ann Lee", "", "pw1");
        command("Submit");
        dismissAlert("Please fill in Name, E-mail and Password");
        waitFor("the form again", () -> current() == form);

        fill("Ann Lee", "ann@mail.example", "pw1");
        command("Submit");
        dismissAlert("User Id : Ann Lee");
        // profileStore keeps the server's answer, "Profile Created" here and "Error" for a
        // duplicate.
        assertEquals("Profile Created", AccountService.profileStore.loadName());
        // with a profile, Create Profile leads on to the photos
        waitFor("the photos", () -> current() instanceof List && ((List) current()).getString(0).equals("c/Images/photo.png"));
        command("Back");

        // another phone, the same user id
        AccountService.clearSession();
        openCricketFun(2);
        // clearSession also empties the form, so an empty first field shows that a fresh form was
        // built.
        waitFor("an empty profile form", () -> current() instanceof Form && ((TextField) ((Form) current()).get(0)).getString().isEmpty());
        Displayable again = current();
        fill("Ann Lee", "ann@mail.example", "pw1");
        command("Submit");
        dismissAlert("profile Exist");
        waitFor("the form again", () -> current() == again);
        assertEquals("Error", AccountService.profileStore.loadName());
        command("Back");
    }

    @Test
    public void viewAndDownloadLogsInAndOpensTheDownloads() throws Exception {
        signUp("Bo");
        openCricketFun(0);
        waitFor("the log-in form", () -> current() instanceof Form);
        fill("Bo", "wrong");
        command("Ok");
        dismissAlert("Password and UserId Not Match");

        // Clearing the request list makes the contains check below see only the request from this
        // log-in.
        platformRequests.clear();
        openCricketFun(0);
        waitFor("the log-in form", () -> current() instanceof Form);
        fill("Bo", "pw1");
        command("Ok");
        // The '@' in the e-mail is sent URL-encoded as %40, next to the user id and DImg=NA.
        waitFor("the downloads", () -> platformRequests.contains(
                "http://www.sportsapp.example/SuperSports/DownLoadImages.aspx?UsrMailId=Bo%40mail.example&UsrId=Bo&DImg=NA"));
    }

    @Test
    public void uploadPhotosSendsThePhotoAndKeepsItsName() throws Exception {
        AccountService.clearSession();
        // With no session, Upload Photos refuses with an alert and stays on screen 14.
        openCricketFun(3);
        dismissAlert("Profile Not created! Create your profile");
        waitForScreen(14);

        signUp("Cy");
        int uploaded = historySize();
        uploadThePhoto(MessageStrings.imageUploadedMsg);
        waitForScreen(14);
        assertEquals(uploaded + 1, historySize());

        // a profile this phone has but the server does not know
        AccountService.userIdStore.saveName("Nobody");
        uploadThePhoto(MessageStrings.profileNotVerifiedMsg);
        assertEquals(uploaded + 1, historySize());
    }

    /**
     * Selects the first photo, uploads it, and expects the given alert text.
     */
    private static void uploadThePhoto(String answer) throws Exception {
        openCricketFun(3);
        waitFor("the photos", () -> current() instanceof List);
        press(-5);
        waitFor("the photo", () -> current() instanceof Form);
        command("Upload");
        dismissAlert(answer);
    }

    private static int historySize() throws Exception {
        openCricketFun(1);
        waitFor("the upload history", () -> current() instanceof List);
        List history = (List) current();
        // The placeholder row counts as zero uploads; otherwise every row is an upload, so two
        // names give 2.
        int size = history.getString(0).equals("[No Uploded History]") ? 0 : history.size();
        command("Back");
        return size;
    }

    @Test
    public void uploadHistoryListsTheNamesInTheOrderKept() throws Exception {
        // Writes each name with writeUTF, a two-byte length followed by the UTF-8 bytes, straight
        // into the record store, adding b.png before a.png.
        for (String name : new String[] {"b.png", "a.png"}) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeUTF(name);
            canvas().uploadHistoryStore.store.addRecord(bytes.toByteArray(), 0, bytes.size());
        }
        openCricketFun(1);
        waitFor("the upload history", () -> current() instanceof List);
        List history = (List) current();
        // The last two rows keep the order the records were added in, not alphabetical order.
        assertEquals("b.png", history.getString(history.size() - 2));
        assertEquals("a.png", history.getString(history.size() - 1));
    }

    @Test
    public void imagePrivacySettingIsSentAndKept() throws Exception {
        signUp("Di");
        openCricketFun(4);
        waitFor("the privacy list", () -> current() instanceof List);
        // the select key leads to all the settings, and Ok there to the one chosen
        display.commandAction(List.SELECT_COMMAND, current());
        settle();
        waitFor("the settings", () -> current() instanceof List && ((List) current()).getTitle().equals("Settings"));
        command("Ok");
        waitFor("the privacy list", () -> current() instanceof List && ((List) current()).getTitle().equals("Image Privacy Setting"));
        // The second option is saved as "1" in imagePrivacyStore and sent as the code S.
        press(-2);
        command("Ok");
        dismissAlert(MessageStrings.imageSettingChangedMsg);
        // back on the home grid with the top banner where the Cricket Fun screen put it
        waitFor("the home grid", () -> current() instanceof HomeCanvas);
        assertGridClearsTheBanners();
        assertEquals("1", GameMidlet.mainScreen.imagePrivacyStore.loadName());
        assertEquals("S", HomeCanvas.imagePrivacyCode);
    }

    @Test
    public void resetPasswordThenLogInWithTheNewOne() throws Exception {
        signUp("Ed");
        openCricketFun(5);
        waitFor("the password form", () -> current() instanceof Form);
        // The first field is the old password, and the new one is typed twice.
        fill("bad", "pw2", "pw2");
        command("Ok");
        dismissAlert("Old Password Not Verified");
        // the form's text field no longer takes the keys from the home grid
        waitFor("the home grid", () -> current() instanceof HomeCanvas);
        // mainMenu is private, so it is read by reflection; one press of -4 moving its selection
        // by one shows that keys reach the grid.
        MainMenu grid = (MainMenu) field(GameMidlet.mainScreen, "mainMenu");
        int selected = grid.getSelectedIndex();
        pressInWindow(-4);
        assertEquals(selected + 1, grid.getSelectedIndex());

        // a second change in the same run sends its own values
        for (String[] change : new String[][] {{"pw1", "pw2"}, {"pw2", "pw3"}}) {
            openCricketFun(5);
            waitFor("the password form", () -> current() instanceof Form);
            fill(change[0], change[1], change[1]);
            command("Ok");
            dismissAlert(MessageStrings.passwordChangedMsg);
            assertEquals(change[1], AccountService.passwordStore.loadName());
        }

        platformRequests.clear();
        openCricketFun(0);
        waitFor("the log-in form", () -> current() instanceof Form);
        fill("Ed", "pw3");
        command("Ok");
        // Logging in with the last password produces exactly one request.
        waitFor("the downloads", () -> platformRequests.size() == 1);
    }

    @Test
    public void signInOptionIsKeptApartFromThePassword() throws Exception {
        signUp("Flo");
        try {
            openCricketFun(6);
            waitFor("the sign-in options", () -> current() instanceof List);
            // The second sign-in option is stored as "1" and leaves the stored password as it was.
            press(-2);
            command("Ok");
            dismissAlert("Sign in option changed");
            assertEquals("1", GameMidlet.mainScreen.signInOptionStore.loadName());
            assertEquals("pw1", AccountService.passwordStore.loadName());

            // signs in by itself now
            platformRequests.clear();
            openCricketFun(0);
            waitFor("the downloads", () -> platformRequests.size() == 1);
            // Checking the exact class shows that no log-in Form came up.
            assertSame(MainCanvas.class, current().getClass());
        } finally {
            // Resetting the option to "0" lets later tests see the log-in form again.
            GameMidlet.mainScreen.signInOptionStore.saveName("0");
        }
    }

    @Test
    public void urlPlaceholdersAreFilledByName() throws Exception {
        signUp("Gus");
        // year and month fill the yy and mm placeholders.
        MainCanvas.year = "2010";
        MainCanvas.month = "9";
        // encodeUrl fills UsrId, UserId, UsrMailId, UsrPwd, yy and mm, and leaves DImg=NA and
        // oldPwd=xx as they are.
        assertEquals("http://h/a.aspx?UsrId=Gus&UserId=Gus&UsrMailId=Gus%40mail.example&UsrPwd=pw1&yy=2010&mm=9&DImg=NA&oldPwd=xx",
                AccountService.encodeUrl("http://h/a.aspx?UsrId=xx&UserId=xx&UsrMailId=xx&UsrPwd=xx&yy=xxxx&mm=xx&DImg=NA&oldPwd=xx"));
        HomeCanvas.oldPassword = "pw1";
        HomeCanvas.newPassword = "new pw";
        HomeCanvas.imagePrivacyCode = "A";
        // resolveUrl takes the passwords and privacy code from HomeCanvas, and the space in the
        // new password becomes %20.
        assertEquals("http://h/b.aspx?UsrId=Gus&oldPwd=pw1&newPwd=new%20pw&CAttr=A",
                AccountService.resolveUrl("http://h/b.aspx?UsrId=xx&oldPwd=xx&newPwd=xx&CAttr=xx"));
        AccountService.clearSession();
        // Without a session, resolveUrl returns "Error" while encodeUrl fills in an empty user id.
        assertEquals("Error", AccountService.resolveUrl("http://h/b.aspx?UsrId=xx"));
        assertEquals("http://h/c.aspx?UsrId=", AccountService.encodeUrl("http://h/c.aspx?UsrId=xx"));
    }
}
