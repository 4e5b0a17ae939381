/*
 * Shows the start-up screen: a logo on black while a one-second Timer task runs, or, when the
 * "saveAsk" store holds no answer, a first-run note with a yes/no prompt. Once ImageLoader reports
 * images loaded, each logo paint counts a tick; on the fifth the timer stops and the main screen
 * takes over. Image loading begins when `stage` reaches 4, and `keyPressed` moves the note from
 * step 1 to step 2 and stores the user's answer. Paint errors also jump straight to the main
 * screen.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {

	private int screenWidth;
	private int screenHeight;
	private Timer timer;
	private Image logoImage;
	private int splashTicks = 0;
	int stage = 0;
	private GameMidlet midlet;
	private AlertPopup helpPage = null;
	public boolean noteShown = false;
	private NameStore saveAskStore;
	private static String platform = "";
	private static boolean nokiaE61i = false;
	private Font font;
	public int noteStep = 1;
	private boolean keyToggle = true;

	public SplashCanvas(GameMidlet midlet) {
		try {
			setFullScreenMode(true);
			this.midlet = midlet;
			ImageLoader.loadArrow();
			MainCanvas.screenWidth = this.screenWidth = getWidth();
			MainCanvas.screenHeight = this.screenHeight = getHeight();
			if (GameMidlet.adsEnabled)
				AppUtil.setMode(50);
			saveAskStore = new NameStore(this.midlet.mainCanvas, "saveAsk");
			// A value of "Error" is taken to mean no answer was saved yet, so the note is shown.
			if (saveAskStore.loadName().equals("Error")) {
				noteShown = true;
				new NoteScreen(this.midlet);

			} else {
				noteShown = false;
			}

			logoImage = Image.createImage("/menu/logo.png");

			if ((platform = System.getProperty("microedition.platform")) == null)
				platform = "";
			else {
				// Only platform strings longer than nine characters are cut to their first nine
				// and compared for the device that needs the key toggle below.
				if ((platform.length()) > 9) {
					platform = platform.substring(0, 9);
					if (platform.equalsIgnoreCase("NokiaE61i"))
						nokiaE61i = true;
				}
			}

			font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
					Font.SIZE_SMALL);
			if (timer == null) {
				timer = new Timer();
				// First run one second after construction, then once a second.
				timer.schedule(new TickTask(this), 1000L, 1000L);
			}
		} catch (Exception e) {
			// The platform check is repeated here so the device flag is still set when an earlier
			// step threw.
			if (platform == null)
				platform = "";
			else {
				if ((platform.length()) > 9) {
					platform = platform.substring(0, 9);
					if (platform.equalsIgnoreCase("NokiaE61i"))
						nokiaE61i = true;
				}
			}
		}
	}

	/**
	 * Safe to call repeatedly: the timer is cancelled once and then cleared.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			System.out.println("End Timer");
		}
	}

	public final void paint(Graphics g) {
		try {

			if (AppUtil.mode != 0)
				AppUtil.setMode(0);
			// Sizes come from the clip, so they match the area being repainted.
			this.screenWidth = g.getClipWidth();
			this.screenHeight = g.getClipHeight();
			g.setFont(font);
			if (midlet.mainCanvas != null)
				midlet.mainCanvas.refreshMatchDetails();
			if (noteShown == true) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				
				if(noteStep == 1)
				{
					
					new NoteScreen(midlet);
					
				}
				else if(noteStep == 2)
				{
					// The prompt fills the bottom quarter, e.g. a height of 320 draws the box from
					// y 240 with height 80, and both text lines start 5 and 20 pixels below its
					// top.
					g.setColor(0);
					g.drawRect(
							0, 
							screenHeight
									- (screenHeight / 4) - 1, 
									MainCanvas.screenWidth, 
									(screenHeight / 4) + 2);
					g.setColor(0x5cb3ff);
					g.fillRect(
							1, 
							( (screenHeight - (screenHeight / 4))), 
							(MainCanvas.screenWidth - 2),
							(screenHeight / 4));
					
					g.setColor(0xffffff);
					g.drawString("Do You Want To See", 
							this.screenWidth / 2,
							(screenHeight - (screenHeight / 4))+5,
							Graphics.TOP | Graphics.HCENTER);
					g.drawString("This Note Again ?", 
							this.screenWidth / 2,
							(screenHeight - (screenHeight / 4))+20,
							Graphics.TOP | Graphics.HCENTER);
					MainCanvas.drawSoftKeys(g, "No", "Yes", null);
				}
			} else {
				
				if (noteShown == true)
					return;
				g.setColor(0);
				g.fillRect(0, 0, this.screenWidth, this.screenHeight);
				g.drawImage(logoImage, this.screenWidth / 2,
						this.screenHeight / 2,
						Graphics.VCENTER | Graphics.HCENTER);
				// Ticks count only after images are loaded, so the logo stays at least five more
				// paints after loading.
				if (ImageLoader.imagesLoaded)
					splashTicks = splashTicks + 1;

				if (splashTicks == 5) {
					stopTimer();
					helpPage = null;
					AppUtil.setMode(font.getHeight());
					GameMidlet.mainScreen.reset();
					GameMidlet.setCurrentScreen(GameMidlet.mainScreen);
					if (GameMidlet.adsEnabled)
						AppUtil.startAdsInBackground();
				}
				// imagesLoaded is set before the loader is built, and stage moves past 4 so
				// loading starts only once.
				if (stage == 4) {

					ImageLoader.imagesLoaded = true;
					new ImageLoader(midlet, this.screenWidth, this.screenHeight);
					stage++;
				}
			}
		} catch (Exception e) {

			// Any paint failure ends the splash the same way as the fifth tick, apart from
			// starting ads.
			stopTimer();
			helpPage = null;
			AppUtil.setMode(font.getHeight());
			GameMidlet.mainScreen.reset();
			GameMidlet.setCurrentScreen(GameMidlet.mainScreen);
			System.out
					.println("");
		}
	}

	protected final void keyPressed(int key) {
		switch (key) {
		case -6:
			if (keyToggle) {
				if (noteShown == true && noteStep == 1) {
					noteStep = 2;
				} else if (noteShown == true && noteStep == 2) {
					noteShown = false;
				}
			}
			// on this device every other press of the left soft key is ignored
			if (nokiaE61i) {
				keyToggle = false;
			} else if (!keyToggle) {
				keyToggle = true;
			}
			break;
		case -7:
			// At step 1 this key exits; at step 2 it saves an answer, so later launches no longer
			// read "Error" and skip the note.
			if (noteShown == true && noteStep == 1) {
				midlet.exitApp();
			} else if (noteShown == true && noteStep == 2) {
				saveAskStore.saveName("USER DO NOT WANT TO SEE FILE AGAIN");
				noteShown = false;
			}
			
			break;
		default:
			break;
		}

		refresh();
	}

	public final void refresh() {
		repaint();
		serviceRepaints();
	}

}
