package migitalEngine;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;
import unnamed.GameMidlet;
import unnamed.MainCanvas;

/**
 * The home screen's grid of icons, laid out between the title bar with its ad and the soft-key
 * bar with its ad. The selected cell is highlighted and its label drawn under the grid.
 */
public final class MainMenu {

    /**
     * At 1 the application shows its home screen instead of App Power!; nothing here sets it.
     */
    public static int alertStage = 0;

    private static final int COLUMNS = 4;
    private String[] items;
    private Image[] icons;
    private int selectedIndex = 0;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

    public MainMenu(byte style, String[] items, Image[] icons) {
        this.items = items;
        this.icons = icons;
    }

    public void paint(Graphics g) {
        int width = MainCanvas.screenWidth;
        // Title line: one font height plus 2. Soft keys and label: two font heights plus 4. For
        // example, font height 14 on a 320 screen gives top 16 and bottom 288.
        int top = font.getHeight() + 2;
        int bottom = MainCanvas.screenHeight - 2 * font.getHeight() - 4;
        // bottomY stays 0 until the ads have been placed, so until then the default bars are used.
        if (GameMidlet.adsEnabled && AdManager.bottomY > 0) {
            // between the banners where AdManager draws them, once the ads have placed them: the
            // top one (and its highlight) from topY down, the bottom one up to bottomY
            top = Math.max(top, AdManager.topY + (AdManager.topAdImage != null ? AdManager.topAdImage.getHeight() : AdManager.topAdHeight) + 2);
            // Above the bottom banner it also leaves a font line plus 2 for the selected label.
            bottom = Math.min(bottom, AdManager.bottomY - (AdManager.bottomAdImage != null ? AdManager.bottomAdImage.getHeight() : AdManager.bottomAdHeight) - font.getHeight() - 2);
        }
        // Rounds up: 14 items give (14 + 3) / 4 = 4 rows. items must not be empty: rows would be
        // 0, the division below would throw, and the label indexes items.
        int rows = (items.length + COLUMNS - 1) / COLUMNS;
        int cellWidth = width / COLUMNS;
        int cellHeight = (bottom - top) / rows;
        for (int i = 0; i < items.length; i++) {
            int x = (i % COLUMNS) * cellWidth;
            int y = top + (i / COLUMNS) * cellHeight;
            if (i == selectedIndex) {
                g.setColor(0x9ecc3b);
                // Inset by one pixel so neighbouring highlights never touch.
                g.fillRect(x + 1, y + 1, cellWidth - 2, cellHeight - 2);
            }
            if (icons != null && i < icons.length && icons[i] != null) {
                g.drawImage(icons[i], x + cellWidth / 2, y + cellHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        g.setFont(font);
        g.setColor(0);
        g.drawString(items[selectedIndex], width / 2, bottom + 2, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Arrows or 2/4/6/8 move the selection; up from the first row and down from the last
     * highlight the ad there.
     */
    public void keyPressed(int key) {
        // -3/-4/-1/-2 are the codes taken as left, right, up and down. 52, 54, 50 and 56 are the
        // characters '4', '6', '2' and '8'.
        switch (key) {
            case -3:
            case 52:
                // Left and right step through the list, so they wrap across rows; they stop at the
                // first and last item.
                if (selectedIndex > 0) {
                    selectedIndex--;
                }
                break;
            case -4:
            case 54:
                if (selectedIndex < items.length - 1) {
                    selectedIndex++;
                }
                break;
            case -1:
            case 50:
                if (selectedIndex >= COLUMNS) {
                    selectedIndex -= COLUMNS;
                } else if (AdManager.isTopDrawn()) {
                    AdManager.setTopHighlight(true);
                }
                break;
            case -2:
            case 56:
                if (selectedIndex + COLUMNS < items.length) {
                    selectedIndex += COLUMNS;
                } else if (selectedIndex / COLUMNS < (items.length - 1) / COLUMNS) {
                    selectedIndex = items.length - 1;
                } else if (AdManager.isBottomDrawn()) {
                    AdManager.setBottomHighlight(true);
                }
                break;
            default:
                break;
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
