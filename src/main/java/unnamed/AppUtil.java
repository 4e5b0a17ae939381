package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static shared state, plus helpers for starting the ad module and painting ads.
 */
public final class AppUtil {

	public static int mode = 0;

	public static int lastKey = 0;

	public static Image backgroundImage = null;
	public static Image overlayImage = null;

	private static Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static boolean paused = false;
	
	public static boolean running = false;
	
	public static int spacing = 22;
	
	/**
	 * Starts the ads on their own thread so the caller is not blocked while they initialise.
	 */
	public static void startAdsInBackground() {
		try { 
    		Thread thread = new Thread(new AppStarter());
    		thread.start ();
		} catch (Exception tEx) {
			System.out.println( "Tinvokeapp: Exception Found = " + tEx);
		}
	}
	
	public static void startAds() {
		
		new AdManager(GameMidlet.midlet, "YOUR_APP_ID", "YOUR_PARTNER_ID");
		
			// The bottom ad is placed one small-font line above the bottom of the screen.
			AdManager.initAds(MainCanvas.screenWidth,MainCanvas.screenHeight, font.getHeight(), MainCanvas.screenHeight - font.getHeight());
		// the home grid, shown before the banners were placed, lays itself out around them
		GameMidlet.mainScreen.repaint();
		AdManager.loadAds();
	
	}

	/**
	 * Places the banners again for a new screen size, as startAds placed them; the top one stays
	 * where the current screen put it.
	 */
	public static void placeAds() {
		AdManager.initAds(MainCanvas.screenWidth, MainCanvas.screenHeight, AdManager.topY, MainCanvas.screenHeight - font.getHeight());
	}
	
	public static void resetSelection () {
		if (GameMidlet.adsEnabled) {
			System.out.println("reset selection adds");
			AdManager.setTopHighlight(false);
			AdManager.setBottomHighlight(false);
		}
	}
	
	public static void setMode (int m) {
		mode = m;
	}
	
	/**
	 * Does nothing when the ads are disabled; otherwise ads are drawn with 10-pixel side margins, and
	 * the full-screen clip is then restored.
	 */
	public static void paintAds(int m, Graphics g) {
		if (!GameMidlet.adsEnabled) {
			return;
		}
		g.setClip(10,0,MainCanvas.screenWidth - 20, MainCanvas.screenHeight);
		AdManager.paintTopAd(g);
		AdManager.paintBottomAd(g);
		g.setClip(0,0,MainCanvas.screenWidth, MainCanvas.screenHeight);
				
	}
}
