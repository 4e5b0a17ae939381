/*
 * Holds the stored account, builds the Create Profile form, finds image files on the phone and
 * uploads the chosen one to the app server. The constructor loads the cached user id, mail,
 * password and profile flag into statics. fillUrl and the upload then read those statics. A
 * submitted form saves the values and hands the request URL to the canvas's runInBackground. The
 * photo path lists files, keeps the chosen URL and its bytes in the instance, shows the photo,
 * POSTs the bytes and records the file name in the upload history. Work that blocks runs on new
 * threads, and the stopped flag lets a long step end without changing the screen.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

/**
 * The Cricket Fun account: the stored profile (user id, mail, password), the form that creates
 * it, and the photo step, which picks an image from the phone's file system and uploads it to the
 * app server.
 */
final class AccountService implements CommandListener {

    /**
     * Read only by the two-argument constructor when no profile is stored: true builds the profile
     * form, false shows the "Profile Not created" note.
     */
    static boolean creatingProfile = false;
    static NameStore userIdStore;
    static NameStore mailStore;
    static NameStore passwordStore;
    static NameStore profileStore;
    /**
     * Cached copies of the stored values, "" when a store holds no name; placeholderValue reads
     * them to fill the request URLs.
     */
    private static String userId = "";
    private static String mail = "";
    private static String password = "";
    /**
     * True only when the profile store holds "Profile Created"; while false, resolveUrl answers
     * "Error" instead of a URL.
     */
    private static boolean profileStored = false;
    /**
     * Hex digits indexed by a 4-bit value: the byte 0x2F becomes '%' + HEX.charAt(2) +
     * HEX.charAt(15), that is "%2F".
     */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * The profile form, shown again when the server answers that the profile exists.
     */
    Displayable profileForm;
    private GameMidlet midlet;
    /**
     * Set by stop(); listPhotos, showPhoto and uploadPhoto test it after their slow step and
     * return without touching the screen.
     */
    private boolean stopped = false;
    private TextField nameField;
    private TextField mailField;
    private TextField passwordField;
    private Command submitCommand = new Command("Submit", Command.OK, 1);
    private Command backCommand = new Command("Back", Command.BACK, 0);
    private Command uploadCommand = new Command("Upload", Command.OK, 1);
    private List photoList;
    /**
     * Full file URLs in the same order as photoList's entries, so a list index picks its URL
     * directly.
     */
    private String[] photoUrls;
    private String photoUrl;
    /**
     * The chosen file's bytes, filled by readPhoto and sent by uploadPhoto.
     */
    private byte[] photoData;

    /**
     * Loads the stored account for the calls that follow.
     */
    AccountService(GameMidlet midlet, byte mode) {
        this.midlet = midlet;
        // The stores are built once and shared by every later instance. The constructor needs
        // GameMidlet.mainScreen, because the password store comes from it.
        if (userIdStore == null) {
            userIdStore = new NameStore(midlet.mainCanvas, "UserId");
            mailStore = new NameStore(midlet.mainCanvas, "UserMail");
            // the store that a password change is saved into
            passwordStore = GameMidlet.mainScreen.passwordStore;
            profileStore = new NameStore(midlet.mainCanvas, "UserProfile");
        }
        // Reloaded on each construction, so a clearSession or a new profile shows up in the next
        // service.
        userId = load(userIdStore);
        mail = load(mailStore);
        password = load(passwordStore);
        // Any other text, including the "Error" written by clearSession, counts as no profile.
        profileStored = profileStore.loadName().equals("Profile Created");
    }

    /**
     * Create Profile and Upload Photos: the photo step once a profile is stored, else the profile
     * form (Create Profile) or a note that there is no profile (Upload Photos).
     */
    AccountService(GameMidlet midlet) {
        // Delegates first so that profileStored and the cached values are loaded before the choice
        // below.
        this(midlet, (byte) 0);
        if (profileStored) {
            new Thread(new StartTask(this)).start();
        } else if (creatingProfile) {
            Form form = new Form("Create Profile");
            // Each field is prefilled with the cached value, at most 50 characters, so a form
            // shown again keeps what was last saved.
            this.nameField = new TextField("Name :", userId, 50, TextField.ANY);
            this.mailField = new TextField("E-mail :", mail, 50, TextField.EMAILADDR);
            this.passwordField = new TextField("Password :", password, 50, TextField.PASSWORD);
            form.append(this.nameField);
            form.append(this.mailField);
            form.append(this.passwordField);
            form.addCommand(this.submitCommand);
            form.addCommand(this.backCommand);
            form.setCommandListener(this);
            this.profileForm = form;
            GameMidlet.setCurrentScreen(form);
        } else {
            note("Profile Not created! Create your profile");
        }
    }

    // "Error" is what a NameStore gives back when it holds no name
    private static String load(NameStore store) {
        String value = store.loadName();
        // For example, a store that holds no name gives "Error", which becomes "", so the form
        // fields and URL values start empty rather than showing the marker.
        return value.equals("Error") ? "" : value;
    }

    final void stop() {
        this.stopped = true;
    }

    /**
     * Forgets the stored account.
     */
    static void clearSession() {
        // Writes the "Error" marker instead of deleting, so load reads back "" later. The stores
        // are null until the first construction, so this needs an AccountService to have been
        // built.
        userIdStore.saveName("Error");
        mailStore.saveName("Error");
        passwordStore.saveName("Error");
        profileStore.saveName("Error");
        userId = "";
        mail = "";
        password = "";
        profileStored = false;
    }

    /**
     * Fills each placeholder value (xx, xxxx) by its parameter's name: the account and the refresh
     * date. Other values stay.
     */
    static String encodeUrl(String url) {
        return fillUrl(url, false);
    }

    /**
     * As encodeUrl, with the settings' values too; "Error" while no profile is stored.
     */
    static String resolveUrl(String url) {
        return profileStored ? fillUrl(url, true) : "Error";
    }

    private static String fillUrl(String url, boolean settings) {
        // With no '?', query is -1: the prefix is empty and the whole URL is parsed as parameters.
        int query = url.indexOf('?');
        StringBuffer result = new StringBuffer(url.substring(0, query + 1));
        String[] params = DataFileManager.split(url.substring(query + 1), "&");
        for (int i = 0; i < params.length; i++) {
            String[] pair = DataFileManager.split(params[i], "=");
            String value = null;
            // Only the exact values "xx" and "xxxx" are placeholders. A placeholder whose name has
            // no match keeps its literal value, because value stays null. For example,
            // "a.aspx?UserId=xx&k=1" becomes "a.aspx?UserId=<encoded id>&k=1".
            if (pair[1].equals("xx") || pair[1].equals("xxxx")) {
                value = placeholderValue(pair[0], settings);
            }
            result.append(i > 0 ? "&" : "").append(pair[0]).append('=').append(value == null ? pair[1] : encode(value));
        }
        return result.toString();
    }

    private static String placeholderValue(String name, boolean settings) {
        // Parallel arrays, and the first matching name wins; UsrId and UserId both take the user
        // id, and the date parts come from MainCanvas's statics.
        String[] names = {"UsrId", "UserId", "UsrMailId", "UsrPwd", "yy", "mm", "dd", "hh", "min", "sec"};
        String[] values = {userId, userId, mail, password, MainCanvas.year, MainCanvas.month, MainCanvas.dayOfMonth,
                MainCanvas.hour, MainCanvas.minute, MainCanvas.second};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return values[i];
            }
        }
        // encodeUrl stops here, so the password-change and privacy parameters are filled only
        // through resolveUrl.
        if (!settings) {
            return null;
        }
        if (name.equals("oldPwd")) {
            return HomeCanvas.oldPassword;
        }
        if (name.equals("newPwd")) {
            return HomeCanvas.newPassword;
        }
        return name.equals("CAttr") ? HomeCanvas.imagePrivacyCode : null;
    }

    // percent-encodes a query value
    private static String encode(String value) {
        StringBuffer result = new StringBuffer();
        byte[] bytes;
        try {
            // UTF-8 turns each non-ASCII character into several escaped bytes. The catch covers an
            // unsupported encoding by falling back to the platform default.
            bytes = value.getBytes("UTF-8");
        } catch (IOException e) {
            bytes = value.getBytes();
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking undoes Java's signed bytes, so 'é', UTF-8 bytes 0xC3 0xA9, gives c = 195 and
            // then 169, which encode as "%C3%A9".
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-_.~".indexOf(c) != -1) {
                result.append((char) c);
            } else {
                result.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
            }
        }
        return result.toString();
    }

    /**
     * Please Wait while busy, else back to the Cricket Fun list.
     */
    static void setBusy(AccountService owner, boolean busy) {
        MainCanvas.screen = busy ? 7 : 14;
        GameMidlet.setCurrentScreen(owner.midlet.mainCanvas);
    }

    /**
     * Stores what the profile form holds and asks the server to create the profile; the canvas
     * takes the answer.
     */
    static void createProfile(AccountService owner) {
        // The values are cached and saved before the URL is built, because encodeUrl fills UserId,
        // UsrMailId and UsrPwd from these statics.
        userId = owner.nameField.getString();
        mail = owner.mailField.getString();
        password = owner.passwordField.getString();
        userIdStore.saveName(userId);
        mailStore.saveName(mail);
        passwordStore.saveName(password);
        MainCanvas.requestType = 2;
        owner.midlet.mainCanvas.statusText = "User Id : " + userId;
        owner.midlet.mainCanvas.runInBackground(
                encodeUrl("http://www.sportsapp.example/SuperSports/CreateUsrProfile.aspx?UserId=xx&UsrMailId=xx&UsrPwd=xx"));
    }

    /**
     * The photo step: lists the image files found on the phone's file system.
     */
    static void listPhotos(AccountService owner) {
        Vector found = new Vector();
        try {
            // One try covers the whole walk: an IOException in any folder ends it, keeping the
            // files found before that folder.
            Enumeration roots = FileSystemRegistry.listRoots();
            while (roots.hasMoreElements()) {
                findImages("file:///" + roots.nextElement(), found);
            }
        } catch (Exception e) {
            System.out.println("Exception in listPhotos = " + e);
        }
        if (owner.stopped) {
            return;
        }
        if (found.size() == 0) {
            owner.note("No image found on the phone");
            return;
        }
        owner.photoUrls = new String[found.size()];
        found.copyInto(owner.photoUrls);
        String[] names = new String[found.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = owner.photoUrls[i].substring("file:///".length());
        }
        owner.photoList = new List("Upload Photos", List.IMPLICIT, names, null);
        owner.photoList.addCommand(owner.backCommand);
        owner.photoList.setCommandListener(owner);
        GameMidlet.setCurrentScreen(owner.photoList);
    }

    private static void findImages(String url, Vector found) throws IOException {
        // The folder is listed and closed before recursing, so each level holds its connection
        // only while listing. Names ending in '/' are subfolders, and appending the name builds
        // the child URL.
        FileConnection folder = (FileConnection) Connector.open(url, Connector.READ);
        Enumeration names = folder.list();
        folder.close();
        while (names.hasMoreElements()) {
            String name = (String) names.nextElement();
            String lower = name.toLowerCase();
            if (name.endsWith("/")) {
                findImages(url + name, found);
            } else if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")) {
                found.addElement(url + name);
            }
        }
    }

    static byte[] readPhoto(AccountService owner) throws IOException {
        FileConnection file = (FileConnection) Connector.open(owner.photoUrl, Connector.READ);
        try {
            DataInputStream in = file.openDataInputStream();
            // The buffer is sized from the file size and filled completely by readFully; the
            // finally closes the connection even if reading fails.
            owner.photoData = new byte[(int) file.fileSize()];
            in.readFully(owner.photoData);
            in.close();
            return owner.photoData;
        } finally {
            file.close();
        }
    }

    static Image createPhotoImage(byte[] data) {
        // Decodes the whole array; the lcdui throws IllegalArgumentException when the bytes are
        // not an image format it can decode.
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Shows the chosen photo with its Upload command.
     */
    final void showPhoto(Image photo) {
        if (this.stopped) {
            return;
        }
        Form form = new Form("Upload Photos");
        form.append(new ImageItem(fileName(), photo, ImageItem.LAYOUT_CENTER, fileName()));
        form.addCommand(this.uploadCommand);
        form.addCommand(this.backCommand);
        form.setCommandListener(this);
        GameMidlet.setCurrentScreen(form);
    }

    private String fileName() {
        // The text after the last '/', used as both the label and the alternative text of the
        // shown photo.
        return this.photoUrl.substring(this.photoUrl.lastIndexOf('/') + 1);
    }

    /**
     * Uploads the photo; once the server has it, its name goes into the upload history.
     */
    final void uploadPhoto() {
        String reply = upload(
                encodeUrl("http://www.sportsapp.example/SuperSports/UploadImage.aspx?UsrId=xx&UsrMailId=xx&UsrPwd=xx"),
                this.photoData);
        if (this.stopped) {
            return;
        }
        // Replies are matched exactly; anything else, including the "Error" that upload returns,
        // gives the connection message.
        if (reply.equals("<Root><Status>Uploaded</Status></Root>")) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Written with writeUTF, the form KeyState.start reads back with readUTF. A
                // failure here is only logged and still gives the success note.
                new DataOutputStream(bytes).writeUTF(fileName());
                this.midlet.mainCanvas.uploadHistoryStore.store.addRecord(bytes.toByteArray(), 0, bytes.size());
            } catch (Exception e) {
                System.out.println("Exception in upload history = " + e);
            }
            note(MessageStrings.imageUploadedMsg);
        } else if (reply.equals("<Root><Status>Not Verified</Status></Root>")) {
            note(MessageStrings.profileNotVerifiedMsg);
        } else {
            note("Unable to establish connection ! Please try next time. ");
        }
    }

    private static String upload(String url, byte[] data) {
        HttpConnection connection = null;
        try {
            // Sends the photo as the raw POST body; a status other than 200 is reported as "Error"
            // without reading the body.
            connection = (HttpConnection) Connector.open(url, Connector.READ_WRITE);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            OutputStream out = connection.openOutputStream();
            out.write(data);
            out.close();
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                return "Error";
            }
            InputStream in = connection.openInputStream();
            StringBuffer reply = new StringBuffer();
            int ch;
            while ((ch = in.read()) != -1) {
                // Each byte becomes one char, so only single-byte replies compare correctly with
                // the expected XML strings.
                reply.append((char) ch);
            }
            in.close();
            return reply.toString();
        } catch (Exception e) {
            System.out.println("Exception in upload = " + e);
            return "Error";
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
                System.out.println(e);
            }
        }
    }

    // a note whose dismissal returns to the Cricket Fun list
    private void note(String text) {
        Alert alert = new Alert("", text, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        // The dismiss command is none of submit, select or upload, so commandAction's last branch
        // returns to the Cricket Fun list.
        alert.setCommandListener(this);
        GameMidlet.setCurrentScreen(alert);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.submitCommand) {
            // All three fields must be non-empty. The warning alert returns to the same form, so
            // the typed values are kept.
            if (this.nameField.getString().length() == 0 || this.mailField.getString().length() == 0
                    || this.passwordField.getString().length() == 0) {
                Alert alert = new Alert("", "Please fill in Name, E-mail and Password", null, AlertType.WARNING);
                alert.setTimeout(Alert.FOREVER);
                GameMidlet.showAlert(alert, displayable);
            } else {
                new Thread(new ReloadTask(this)).start();
            }
        } else if (command == List.SELECT_COMMAND) {
            // The chosen entry's URL is kept before the thread starts, so later steps read it from
            // photoUrl.
            this.photoUrl = this.photoUrls[this.photoList.getSelectedIndex()];
            new Thread(new RefreshAdsTask(this)).start();
        } else if (command == this.uploadCommand) {
            // The busy screen is shown first, so the screen stays busy while the upload thread
            // runs.
            setBusy(this, true);
            new Thread(new OwnerRunnable(this)).start();
        } else {
            // Back on any screen, and the dismissal of this service's notes, return to the Cricket
            // Fun list.
            setBusy(this, false);
        }
    }
}
