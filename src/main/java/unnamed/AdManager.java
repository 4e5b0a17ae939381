/*
 * Holds the shared ad state for a top and a bottom banner, and paints, highlights and opens those
 * banners. The constructor must run first: it stores the midlet, the IDs and the small font, and
 * creates the AdvertLoader that loadAds, startParser and the alert paths use. initAds then fixes
 * the banner width and anchor rows, and installs bundled fallback images with the home URL as
 * their target. Each paint call records whether its banner was drawn, and the open calls build a
 * redirect URL from the AdLoader target ID and hand it to the platform.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import migitalEngine.EngineMidlet;

public final class AdManager
{
    /**
     * Set by the constructor; openUrl and exitApp use it, so an AdManager must be built before
     * either runs.
     */
    private static EngineMidlet midlet;
    public Display display;
    public static String adHomeUrl = "http://wap.advendor.example";
    public static String topTarget;
    public static String bottomTarget;
    private static int adWidth;
    /**
     * topY is the top edge of the top banner and bottomY the bottom edge of the bottom banner; the
     * paint methods anchor images and text on these rows.
     */
    public static int topY;
    public static int bottomY;
    /**
     * Both start at 15 and take the image height each time an image banner is painted; text
     * banners leave them unchanged.
     */
    public static int bottomAdHeight;
    public static int topAdHeight;
    private static Font smallFont;
    public static AdvertLoader advertLoader;
    public static AdLoader adLoader;
    public static String topAdText;
    public static String bottomAdText;
    public static Image topAdImage;
    public static Image bottomAdImage;
    /**
     * While set, the matching paint method fills a highlight band two pixels taller than the
     * banner before drawing it.
     */
    public static boolean topHighlight;
    public static boolean bottomHighlight;
    /**
     * Reset to false at the start of each paint call and set only when an image or text is drawn,
     * so they describe the last frame.
     */
    public static boolean topDrawn;
    public static boolean bottomDrawn;
    private static int highlightColor;
    public static Image staticTopImage;
    public static Image staticBottomImage;
    public static String ducId;
    public static String appId;
    
    static {
        AdManager.topAdText = null;
        AdManager.bottomAdText = null;
        AdManager.topAdImage = null;
        AdManager.bottomAdImage = null;
        AdManager.topTarget = null;
        AdManager.bottomTarget = null;
        AdManager.topHighlight = false;
        AdManager.bottomHighlight = false;
        AdManager.bottomAdHeight = 15;
        AdManager.topAdHeight = 15;
        AdManager.topDrawn = false;
        AdManager.bottomDrawn = false;
        AdManager.highlightColor = 16711680;
        AdManager.ducId = "";
    }
    
    /**
     * Every field set here is static, so a second AdManager replaces the midlet, IDs, font and
     * loader for all callers.
     */
    public AdManager(final EngineMidlet midlet, final String ducId, final String appId) {
        AdManager.midlet = midlet;
        AdManager.ducId = ducId;
        AdManager.appId = appId;
        AdManager.smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        this.display = midlet.display;
        AdManager.advertLoader = new AdvertLoader(this);
    }
    
    /**
     * The bundled images are read only while staticTopImage is null, so repeated calls update the
     * width and rows but keep the images already loaded. If the top image is wider than adWidth,
     * both images are scaled to adWidth and keep their own heights; the bottom image is scaled on
     * the top image's test. For example, with adWidth 176 and a 240-wide top image, both images
     * become 176 wide.
     */
    public static void initAds(final int adWidth, final int screenHeight, final int topY, final int bottomY) {
        AdManager.adWidth = adWidth;
        AdManager.topY = topY;
        AdManager.bottomY = bottomY;
        if (AdManager.staticTopImage == null) {
            try {
                AdManager.staticTopImage = Image.createImage("/staticAddTop.png");
                AdManager.staticBottomImage = Image.createImage("/staticAddBottom.png");
                if (AdManager.staticTopImage.getWidth() > adWidth) {
                    AdManager.staticTopImage = scaleImage(AdManager.staticTopImage, adWidth, AdManager.staticTopImage.getHeight());
                    AdManager.staticBottomImage = scaleImage(AdManager.staticBottomImage, adWidth, AdManager.staticBottomImage.getHeight());
                }
                // These assignments follow both loads, so an IOException leaves the current ad
                // images and targets as they were.
                AdManager.topAdImage = AdManager.staticTopImage;
                AdManager.bottomAdImage = AdManager.staticBottomImage;
                AdManager.bottomTarget = AdManager.adHomeUrl;
                AdManager.topTarget = AdManager.adHomeUrl;
            }
            catch (IOException ex) {
                System.out.println("Exception in load static add" + ex);
            }
        }
    }
    
    public static void setTopY(final int topY) {
        AdManager.topY = topY;
    }
    
    /**
     * Nearest-neighbour scale to targetWidth by targetHeight. Each target pixel takes the source
     * pixel at (j*width/targetWidth, i*height/targetHeight). For example, 480 to 240 wide takes
     * every second column.
     */
    public static Image scaleImage(final Image image, final int targetWidth, final int targetHeight) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        // Needs width*height ints for the source plus targetWidth*targetHeight for the result; a
        // 240x40 source alone is 9600 ints.
        final int[] source = new int[width * height];
        image.getRGB(source, 0, width, 0, 0, width, height);
        final int[] target = new int[targetWidth * targetHeight];
        for (int i = 0; i < targetHeight; ++i) {
            final int targetRow = i * targetWidth;
            // The row offset is height*i/targetHeight multiplied by the width, so this must stay
            // in integer order for whole source rows.
            final int sourceRow = i * height / targetHeight * width;
            for (int j = 0; j < targetWidth; ++j) {
                target[targetRow + j] = source[sourceRow + j * width / targetWidth];
            }
        }
        // Alpha processing is on, so transparent pixels read by getRGB stay transparent in the
        // scaled copy.
        return Image.createRGBImage(target, targetWidth, targetHeight, true);
    }
    
    public static void paintTopAd(final Graphics graphics) {
        // The clip is reset to the full screen so that a clip left by earlier painting cannot cut
        // off the banner.
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        AdManager.topDrawn = false;
        // An image banner wins over text; the text path runs only when no image is set.
        if (AdManager.topAdImage != null) {
            if (AdManager.topHighlight) {
                graphics.setColor(AdManager.highlightColor);
                graphics.fillRect(0, AdManager.topY, AdManager.adWidth, AdManager.topAdImage.getHeight() + 2);
            }
            AdManager.topDrawn = true;
            AdManager.topAdHeight = AdManager.topAdImage.getHeight();
            // The image is centred at topY, with its top edge there.
            graphics.drawImage(AdManager.topAdImage, AdManager.adWidth / 2, AdManager.topY, Graphics.TOP | Graphics.HCENTER);
        }
        else if (AdManager.topAdText != null) {
            graphics.setColor(16777215);
            // The text path paints its own background strip, one font-height tall, and relies on
            // smallFont from the constructor.
            graphics.fillRect(0, AdManager.topY, AdManager.adWidth, AdManager.smallFont.getHeight());
            if (AdManager.topHighlight) {
                graphics.setColor(AdManager.highlightColor);
                graphics.fillRect(0, AdManager.topY, AdManager.adWidth, AdManager.smallFont.getHeight() + 2);
            }
            AdManager.topDrawn = true;
            graphics.setColor(0);
            graphics.drawString(AdManager.topAdText, AdManager.adWidth / 2, AdManager.topY, Graphics.TOP | Graphics.HCENTER);
        }
    }
    
    public static void paintBottomAd(final Graphics graphics) {
        graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        AdManager.bottomDrawn = false;
        if (AdManager.bottomAdImage != null) {
            if (AdManager.bottomHighlight) {
                graphics.setColor(AdManager.highlightColor);
                // The highlight is drawn from the image's top edge up to bottomY, matching the
                // BOTTOM | HCENTER anchor used below.
                graphics.fillRect(0, AdManager.bottomY - AdManager.bottomAdImage.getHeight(), AdManager.adWidth, AdManager.bottomAdImage.getHeight() + 2);
            }
            AdManager.bottomDrawn = true;
            graphics.drawImage(AdManager.bottomAdImage, AdManager.adWidth / 2, AdManager.bottomY, Graphics.BOTTOM | Graphics.HCENTER);
            AdManager.bottomAdHeight = AdManager.bottomAdImage.getHeight();
        }
        else if (AdManager.bottomAdText != null) {
            graphics.setColor(16777215);
            // For text, the strip ends at bottomY and rises by one font height; with bottomY 300
            // and a 12-pixel font it fills rows 288 to 299.
            graphics.fillRect(0, AdManager.bottomY - AdManager.smallFont.getHeight(), AdManager.adWidth, AdManager.smallFont.getHeight());
            if (AdManager.bottomHighlight) {
                graphics.setColor(AdManager.highlightColor);
                graphics.fillRect(0, AdManager.bottomY - AdManager.smallFont.getHeight(), AdManager.adWidth, AdManager.smallFont.getHeight() + 2);
            }
            AdManager.bottomDrawn = true;
            graphics.setColor(0);
            graphics.drawString(AdManager.bottomAdText, AdManager.adWidth / 2, AdManager.bottomY, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
    
    /**
     * Runs garbage collection before telling the platform the midlet has finished; notifyDestroyed
     * does not call destroyApp.
     */
    public static void exitApp() {
        System.gc();
        midlet.notifyDestroyed();
    }
    
    public static boolean isTopDrawn() {
        return AdManager.topDrawn;
    }
    
    public static boolean isBottomDrawn() {
        return AdManager.bottomDrawn;
    }
    
    public static void setTopHighlight(final boolean topHighlight) {
        AdManager.topHighlight = topHighlight;
    }
    
    public static void setBottomHighlight(final boolean bottomHighlight) {
        AdManager.bottomHighlight = bottomHighlight;
    }
    
    /**
     * Builds the AdLoader from the given string with the shared AdvertLoader; any exception is
     * reported through an alert with an empty title instead of propagating.
     */
    public final void startParser(final String s) {
        try {
            AdManager.adLoader = new AdLoader(s, AdManager.advertLoader, this);
        }
        catch (Exception ex) {
            AdManager.advertLoader.showAlert("", "Exception in startParser" + ex);
        }
    }
    
    public static void loadAds() {
        AdManager.advertLoader.loadAd();
    }
    
    public static void openTopAd() {
        String s;
        // An ID of "0" adds the Duc and AppId parameters to the redirect request; any other ID
        // sends only the ID and the banner target. equals is called on topAdTarget, so it must be
        // non-null here.
        if (AdLoader.topAdTarget.equals("0")) {
        s = "http://www.advendor.example/MAPS/Redirect2URL.aspx?Id=" + AdLoader.topAdTarget + "&Duc=" + AdManager.ducId + "&AppId=" + AdManager.appId + "&Target=" + AdManager.topTarget;
        }
        else {
            s = "http://www.advendor.example/MAPS/Redirect2URL.aspx?Id=" + AdLoader.topAdTarget + "&Target=" + AdManager.topTarget;
        }
        openUrl(s);
    }
    
    public static void openBottomAd() {
        String s;
        // Same rule as openTopAd, using the bottom ID and bottomTarget.
        if (AdLoader.bottomAdTarget.equals("0")) {
        s = "http://www.advendor.example/MAPS/Redirect2URL.aspx?Id=" + AdLoader.bottomAdTarget + "&Duc=" + AdManager.ducId + "&AppId=" + AdManager.appId + "&Target=" + AdManager.bottomTarget;
        }
        else {
            s = "http://www.advendor.example/MAPS/Redirect2URL.aspx?Id=" + AdLoader.bottomAdTarget + "&Target=" + AdManager.bottomTarget;
        }
        System.out.println("clickOnBottomAdd");
        openUrl(s);
    }
    
    private static void openUrl(final String s) {
        try {
            System.out.println(s);
            // platformRequest returns true when the midlet must exit before the platform can
            // handle the request, so only then is destroyApp called; on false the midlet keeps
            // running.
            if (!AdManager.midlet.platformRequest(s)) {
                return;
            }
            AdManager.midlet.destroyApp(true);
        }
        catch (ConnectionNotFoundException ex) {
            AdManager.advertLoader.showAlert("Error Found...", "Please check your settings..");
        }
        catch (SecurityException ex2) {
            AdManager.advertLoader.showAlert("Error Found...", "Please check your settings..");
        }
        catch (Exception ex3) {
            AdManager.advertLoader.showAlert("Error Found...", "Please check your settings..");
        }
    }
    
    /**
     * Any exception from creating or starting the thread is printed, not thrown.
     */
    public static void refreshAds() {
        try {
            // The ads load on their own thread so the caller is not blocked.
            new Thread(new CleanupTask()).start();
        }
        catch (Exception ex) {
            System.out.println("Tinvokeapp: Exception Found = " + ex);
        }
    }
}
