/*
 * Draws a scrolling list of one- or two-line text rows with a highlighted selection, and moves the
 * selection or the scroll offset on up and down keys. setItems splits each string at the first '~'
 * into its lines and sets the geometry. paint lays the rows out, records each row's top and
 * height, and scrolls over-wide text of the selected row. handleKey uses those recorded positions
 * to choose between moving the selection and scrolling the view, so it relies on at least one
 * paint after setItems. topY, viewHeight and hideSelection are static and shared by every
 * instance.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen {

	private int baseOffset = 0;
	private int margin = 2;
	private int padding = 2;

	private Font normalFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private Font selectedFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);

	private int shadowColor = 0x000000;
	private int highlightTextColor = 0xcc0033;
	private int evenRowColor = 0xc0c0c0;
	private int selectedRowColor = 0x9ecc3b;
	private int oddRowColor = 0xffffff;
	private int blankColor;
	private int activeColor;
	private int focusColor;

	private String[][] items;
	private Image[] icons;

	/**
	 * Index of the highlighted row in items; setItems resets it to 0.
	 */
	public int selectedIndex;
	/**
	 * Row tops in list coordinates and the rows' text heights, both filled by paint, not by
	 * setItems.
	 */
	private int[] itemTops;
	private int[] itemHeights;
	private int scrollY;
	private int scrollStep;
	private int rowHeight;
	int width;
	private static int topY;
	public static int viewHeight;
	/**
	 * Horizontal text shift per row and line, changed by paint while the selected text scrolls.
	 */
	private int[][] textOffsets;
	/**
	 * When set, the selected row is drawn without its fill and the next up or down press does not
	 * move the selection; handleKey clears it again.
	 */
	public static boolean hideSelection;
	private boolean aboutMode;
	/**
	 * Cleared by each key press and set again by paint on the third paint after it, so text
	 * scrolling pauses briefly after input.
	 */
	private boolean canScrollText;
	private int scrollTick;

	public ListScreen() {
		scrollStep = 20;
		rowHeight = 32;
		items = null;
		icons = null;
		selectedIndex = 0;
		itemTops = null;
		itemHeights = null;
		scrollY = 0;
		blankColor = 0x000000;
		activeColor = 0x00ff00;
		focusColor = 0x66ff00;
		canScrollText = true;
		scrollTick = 0;
	}
	
	
	/**
	 * The row height, and with it the scroll step, is taken from the first item; with no items it
	 * stays as it was.
	 */
	public final void setItems(String[] itemList, Image[] iconList, int wid, int hei, boolean about, int y) {
		int k = itemList.length;
		System.out.println("wid = " + wid);
		// Icons are cleared, so getIcon returns null and icon heights play no part in the row
		// layout.
		icons = null;
		selectedIndex = 0;
		items = new String[k][];
		itemTops = new int[items.length];
		itemHeights = new int[items.length];
		textOffsets = new int[items.length][2];

		for (int i = 0; i < items.length; i++) {
			Image icon;
			if ((icon = getIcon(i)) != null) {
				icon.getWidth();
			}
		
		items[i] = split(itemList[i], '~');
		}

		// With the ads enabled the list sits below the top ad, and its height is tied to the
		// bottom ad position.
		if (GameMidlet.adsEnabled) {
			topY = y + AdManager.topAdHeight;
			viewHeight = AdManager.bottomY + 5;
		}
		else {
			topY = y;
			viewHeight = hei;

		}
		width = wid;
		aboutMode = about;

		// In about mode the width is the text width of a fixed string rather than wid, and paint
		// sets no clip.
		if (aboutMode) {
			width = normalFont.stringWidth("About    AcmeApp");
		}

		// With a font 12 pixels high, a two-part first item gives 2 * 12 + 2 * 4 = 32.
		if (k > 0)
			rowHeight = items[0].length * normalFont.getHeight()
					+ (items[0].length << 2);
	}

	// splits at the first separator only, giving one or two parts
	private static String[] split(String text, char separator) {
		Vector parts = new Vector();
		int index;
		if ((index = text.indexOf(separator)) != -1) {
			parts.addElement(text.substring(0, index));
			parts.addElement(text.substring(index + 1, text.length()));
		} else {
			parts.addElement(text.substring(0, text.length()));
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public final String getItem(int idx) {
		return items[idx][0];
	}

	public final void handleKey(int keyCode) {
		// Any key pauses the text scrolling; paint turns it back on after three paints.
		if (canScrollText) {
			canScrollText = false;
		}
		if (items.length > 0) {
			if (keyCode == -1) {
				// Up, when the selected row's top is at or above the top of the view, scrolls one
				// step and moves the selection up; on the first row it instead highlights the top
				// ad if drawn and takes the scroll back.
				if (itemTops[selectedIndex] <= scrollY + topY) {
					scrollY -= scrollStep;

					if (selectedIndex > 0) {
						--selectedIndex;
					} else {
						if (selectedIndex == 0) {
							if (GameMidlet.adsEnabled) {
								if (AdManager.isTopDrawn())
									AdManager.setTopHighlight(true);
							}
						}
						scrollY += scrollStep;
					}
				} else if (selectedIndex > 0) {
					if (!hideSelection) {
						--selectedIndex;
					}
				}
			} else if (keyCode == -2) {

				
				System.out.println("top = " + itemTops[selectedIndex]
				                                                                                                        + "hei = " + normalFont.getHeight()
				                                                                                                        + "scrollTop = " + scrollY
				                                                                                                        + "height = " + viewHeight);
				
				// Down scrolls once the selected row's bottom reaches a margin above the view's
				// end, three text lines plus the bottom ad height; on the last row it highlights
				// the bottom ad if drawn and undoes the scroll. In about mode this case does
				// nothing.
				if ((itemTops[selectedIndex]
						+ itemHeights[selectedIndex] >= scrollY + viewHeight
								-
								(normalFont.getHeight() * 3 + AdManager.bottomAdHeight))) {
					System.out.println("going down 1");
					if (!aboutMode) {
						scrollY += scrollStep;
						if (selectedIndex < items.length - 1) {
							++selectedIndex;
							System.out.println("111");
						} else {

							if ((selectedIndex == (items.length - 1))) {
								if (GameMidlet.adsEnabled) {
									if (AdManager.isBottomDrawn())
										AdManager.setBottomHighlight(true);
								}
							}
							scrollY -= scrollStep;
							System.out.println("222 = " + selectedIndex + "      " + items.length);

						}
					}
				} else if (selectedIndex < items.length - 1) {
					if (!hideSelection) {
						++selectedIndex;
					}
				} else {
					if ((selectedIndex == (items.length - 1))) {
						if (GameMidlet.adsEnabled) {
							if (AdManager.isBottomDrawn())
								AdManager.setBottomHighlight(true);
						}
					}
				}
			} else if (keyCode == -5) {
				// Select only switches the first item's label between two fixed texts.
				if (items[0][0].equals("Default Name")) {
					items[0][0] = "User defined";
				} else if (items[0][0].equals("User defined")) {
					items[0][0] = "Default Name";
				}
			}
		}
		// Reset after every key, so hideSelection affects at most one key press.
		highlightTextColor = 0xcc0033;
		hideSelection = false;
	}

	private Image getIcon(int i) {
		if (icons != null && icons.length > i) {
			return icons[i];
		}
		return null;
	}

	public final void paint(Graphics g) {

		if (!aboutMode) {
			// Clips to the list band, ending 15 pixels above viewHeight.
			g.setClip(0, topY, width, viewHeight - (topY +  15));
		}

		// Everything below is drawn shifted up by scrollY; the matching translate at the end
		// undoes it.
		g.translate(0, -scrollY);
		
		int curY = topY;
		
		g.setFont(normalFont);
		

		for (int i = 0; i < items.length; i++) {
			
			int lines = items[i].length; // one line per part of the item text
			Image icon = getIcon(i);
		    int spacing = 0;
			int ihei = lines * normalFont.getHeight() + spacing * (lines - 1);
			// itemTops is stored before the scroll shift, which is why handleKey compares it with
			// scrollY + topY.
			itemTops[i] = curY;
			itemHeights[i] = ihei;
			if (icon != null && icon.getHeight() > ihei) {
				ihei = icon.getHeight();
			}

			ihei += 2 * padding;
			// Each row is drawn at its own origin, so y below is relative to the row.
			g.translate(0, curY);

			if ((i % 2) == 0) {
				g.setColor(i == selectedIndex ? selectedRowColor: evenRowColor);
			} else {
				g.setColor(i == selectedIndex ? selectedRowColor: oddRowColor);
			}

			int y = margin;

			if ((i == selectedIndex && !hideSelection)) {
				g.fillRect(margin, y, (width - (2 * margin)), ihei);
			}

			g.setColor(i == selectedIndex ? highlightTextColor
					: 0x000000);

			for (int j = 0; j < lines; j++) {

				if (y > 0 && y < MainCanvas.screenHeight) {

					// A selected two-line row has its first line drawn bold.
					if (lines > 1 && i == selectedIndex) {
						if (j == 0) {
							g.setFont(selectedFont);
						} else {
							g.setFont(normalFont);
						}
					}
	            
					g.drawString(items[i][j], 5 + textOffsets[i][j], y, Graphics.LEFT
							| Graphics.TOP);
				}
				
				y += normalFont.getHeight() + spacing;
				// scroll the text of the selected item when it is wider than the list
				if ((i == selectedIndex) && (normalFont.stringWidth(items[i][j]) >
				width) && canScrollText && MainCanvas.focusState == 1 ) {
					// Over-wide selected text moves 5 pixels left on each paint while focusState
					// is 1; once it has moved past its full width it restarts 5 pixels to the
					// right. With 150-pixel text the offset runs 0, -5, ..., -155 and then 5.
					textOffsets[i][j] -= 5;
					if (textOffsets[i][j] < -1*normalFont.stringWidth(items[i][j])) {
						textOffsets[i][j] = 5;
					}
				}
				else {
					// Rows that are not selected snap back to no shift; the selected row keeps its
					// shift while scrolling is paused.
					if (i != selectedIndex) textOffsets[i][j] = 0;
				}

			}

			g.translate(0, -curY);

			// each row takes the room of its own lines, as the first row's height is worked out
			curY += lines * normalFont.getHeight() + (lines << 2);
			// The scroll step follows the first row's height, so one key press moves the view by
			// one such row.
			scrollStep = rowHeight;
		}
		
	    // The third paint after a key press turns text scrolling back on.
	    if (!canScrollText) {
	    	scrollTick++;
	    	if (scrollTick == 3) {
	    		scrollTick = 0;
	    		canScrollText = true;
	    	}
	    }


		g.translate(0, scrollY);// undo the scroll translation

		if (!aboutMode) {
			// The clip is widened back to the full list area before the ads are drawn.
			g.setClip(0, 0, width, viewHeight);
		}
		AppUtil.paintAds(1, g);
	}
}
