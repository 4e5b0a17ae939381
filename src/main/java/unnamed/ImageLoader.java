package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds all shared images in static fields; a failed load leaves the affected field null or at its
 * old value.
 */
public  final class ImageLoader
{

	private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	
	/**
	 * An offscreen buffered image for the top bar.
	 */
	public static Image tabImage; 
	/**
	 * An offscreen buffered image of the tab bar
	 */
	public static Image tabBarImage;
	public static Image arrowSource;
	public static Image arrowImage;
	private static Image[] groupImages = new Image[2];
	private static Image[] groupImagesSelected = new Image[2];
	/*__________________________________________________________________
	 |                              |                                   |
	 |         Menu Images                                              |
	 |__________________________________________________________________|
	 */
	
	/**
	 * This is an array of all the images (off-screen buffered)
	 * that are to be loaded from persistent memory for usage as
	 * menu icons.
	 */
	public static Image[] menuIcons = null;
	public static Image waitImage;
	public static int groupWidth = 32;
	public static int groupHeight = 35;
	/*__________________________________________________________________
	 |                              |                                   |
	 |              Flags                                               |
	 |__________________________________________________________________|
	 */

	public static boolean imagesLoaded = false;
	/**
	 * Responsible for loading images from the application jar:
	 * the wait image, the top tab bar (scaled to the screen width)
	 * and the menu icons.
	 * 
	 * @param host the owning midlet.
	 * @param w not used.
	 * @param h not used.
	 */
    
	public  ImageLoader(GameMidlet host,int w, int h )
	{     
		System.out.println("ImageLoder in");
		try 
		{
		// These images are created and discarded; a missing file still throws and skips every
		// later load in this block.
		Image.createImage("/Transparent.png");
		Image.createImage("/menu/calender_point.png");
		Image.createImage("/smiley-ball.png");
		waitImage = Image.createImage("/menu/wait.png");
		tabImage = Image.createImage("/TOPTAB.png");
		tabImage = scaleImage(tabImage, MainCanvas.screenWidth, 20 );
		// Scales the already width-scaled tab image again to one font height, so it lines up with
		// the title text.
		tabBarImage = scaleImage(tabImage, MainCanvas.screenWidth, font.getHeight());
		loadMenuIcons();
		// Stays false if any earlier load threw.
		imagesLoaded = true;
		
		System.gc();
		} catch (Exception e) {
			System.out.println("Exception in imageloader ="+e);
		}
	}

	public static void loadMenuIcons() 
	{
		try {
			// Icons are read from /icons/0.png to /icons/13.png; a missing file stops the loop and
			// leaves later slots null.
			menuIcons = new Image[14];
			for ( int i = 0; i < menuIcons.length; i++ ) {
				menuIcons[i] = Image.createImage( "/icons/" + i + ".png" );
			}
		} catch (Exception e) {
			System.out.println("Exception in imageloader loadMenuIcons="+e);
		}
	}
	
	/**
	 * Loads the arrow image and a copy of it rotated by 180 degrees.
	 */
	public static void loadArrow()
	{
		
		try {
			arrowSource = Image.createImage("/arrow.png");
			int arrowSize = arrowSource.getWidth();
			// The source is kept too, giving an up and a down arrow for the two scroll directions.
			arrowImage = Image.createImage(arrowSource,0,0,arrowSize,arrowSource.getHeight(),Sprite.TRANS_ROT180);
		} catch (Exception e) {
			System.out.println("Exception in imageloader loadArrow="+e);
		}
	
	}
	/**
	 * Loads both group images and sets a fixed size for group icons.
	 * 
	 *@param w not used.
	 *@param h not used.
	 */
	public static void loadGroupImages(int w,int h)
	{
		try {
			// Fixed at 25 by 25, overriding the initial 32 by 35.
			groupWidth = 25;
			groupHeight = 25;
			groupImages[0] = Image.createImage("/group/a.png");
			// Arguments go height first then width, while scaleImage takes width first; this only
			// matches because both are 25.
			groupImages[0] = scaleImage(groupImages[0], groupHeight, groupWidth);
			// The selected version is scaled from the already scaled image, so it is 25 wide and
			// 33 tall.
			groupImagesSelected[0] = scaleImage(groupImages[0], groupHeight, groupWidth+ 8);
			
			groupImages[1] = Image.createImage("/group/b.png");
			groupImages[1] = scaleImage(groupImages[1], groupHeight, groupWidth);
			groupImagesSelected[1] = scaleImage(groupImages[1], groupHeight, groupWidth+ 8);
			
		System.gc();
		} catch (Exception e) {
			System.out.println("Exception in loadGropImage ="+e);
		}
		
	
	}
	
	
	public static Image scaleImage(Image img, int W, int H) {
		if (img == null) {
			// A null source gives a blank image of the requested size instead of failing.
			return Image.createImage(W, H);
		}
		int height = img.getHeight();
		int width = img.getWidth();
		if (height == H && width == W) {
			return img;
		}
		return resampleImage(img, W, H);
	}

	private static Image resampleImage(Image img, int W, int H) {
		try {
			int w = img.getWidth();
			int h = img.getHeight();

			int[] in = new int[w * h];

			img.getRGB(in, 0, w, 0, 0, w, h);

			int[] out = new int[W * H];

			// Nearest-neighbour sampling of the source pixels.
			for (int i = 0; i < H; i++) {

				int i1 = i * W;
				// Maps output row i to source row i*h/H; for example with h 40 and H 20, output
				// row 5 reads source row 10.
				int j1 = i * h / H * w;
				for (int j = 0; j < W; j++) {
					// Column j maps to j*w/W, giving nearest-neighbour sampling with no smoothing.
					out[i1 + j] = in[j1 + j * w / W];
				}
			}
			img = Image.createRGBImage(out, W, H, true);

		} catch (Exception eException) {
			// On any failure, including out of memory, the unscaled source image is returned.
			return img;
		} catch (Error eException) {
			return img;
		}
		return img;
	}
	
	
}
