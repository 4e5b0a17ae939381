/*
 * Draws a horizontal row of tabs starting at y 22 and moves the selection with left and right
 * keys. setItems must be called before paint: it stores the labels, resets the selection, splits
 * the given width evenly between tabs, loads and scales the images and computes per-tab widths.
 * Fewer than five tabs get button backgrounds and centred labels. The images and the tab width are
 * static, so every TabBar instance uses the images and sizes from the most recent setItems call.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TabBar
{
    private int normalColor = 8347159;
    private int selectedColor = 8344599;
    private int normalOutlineColor = 0;
    private int selectedOutlineColor = 0;
    private int gap = 2;
    private Font plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private Font boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    public int selectedIndex = 0;
    private int[] itemWidths = null;
    private int[] itemOffsets = null;
    public static int barHeight = 25;
    public String[] labels = null;
    private int contentWidth = 0;
    private static int barTop = 22;
    private int viewportWidth = 0;
    private Image[] icons = new Image[5];
    /**
     * Starts at 47 (22 plus 25); layoutItems sets it to 52, adding five pixels below the bar.
     */
    public static int totalHeight = 22 + barHeight;
    private int layoutCount = 0;
    private static Image selectedBackImage;
    private static Image backImage;
    private static Image unselectedBackImage;
    private static int itemWidth = 0;
    private int itemCount = 0;
    private int scrollX = 0;
    private int textOffset = 2;

    /**
     * An empty array makes the width division in loadImages throw ArithmeticException, which is
     * outside its try block.
     */
    public final void setItems(final String[] items, int width) {
        labels = items;
        selectedIndex = 0;
        viewportWidth = width;
        System.out.println("viewportWidth = "+viewportWidth);
        itemCount = items.length;
        loadImages(items.length, width);
        layoutItems();
    }

    private void loadImages(int barNumber, int tabBarLength) {
        // Integer division, e.g. 240 pixels and 4 tabs give 60 per tab; any remainder is left
        // unused.
        itemWidth = tabBarLength / barNumber;

        try {
            if (barNumber < 5) {
                backImage = Image.createImage("/back-button.png");
                backImage = ImageLoader.scaleImage(backImage, itemWidth, 20);
                selectedBackImage = Image.createImage("/tback.png");
                selectedBackImage = ImageLoader.scaleImage(selectedBackImage, itemWidth, 25);
                unselectedBackImage = Image.createImage("/Unsback-button.png");
                unselectedBackImage = ImageLoader.scaleImage(unselectedBackImage, itemWidth, 20);
            } else {
                // five or more tabs are drawn with icons instead of labels
                selectedBackImage = Image.createImage("/tback.png");
                selectedBackImage = ImageLoader.scaleImage(selectedBackImage, itemWidth, 25);

                // one icon for each tab
                icons = new Image[barNumber];
                for (int i = 0; i < barNumber; ++i) {
                    // Icons are read from resources named by tab index, starting at 0.png. A
                    // missing one raises an exception that stops the loop and leaves later icons
                    // null, and paint then catches the failure when it draws them.
                    icons[i] = Image.createImage("/Thisicon/" + i + ".png");
                    icons[i] = ImageLoader.scaleImage(icons[i], itemWidth, 20);
                }
            }
        } catch (Exception e) {
            System.out.println("Exception in loadGropImage =" + e);
        }

    }

    /**
     * Gives each tab the shared width and a running offset. The gap is added only after tabs with
     * index above 0, so with 60-pixel tabs the offsets are 0, 60, 122 and 184, and contentWidth
     * ends at 246.
     */
    private void layoutItems() {
        barHeight = 25;
        layoutCount=0;
        contentWidth = 0;
        scrollX = 0;
        itemWidths = new int[labels.length];
        itemOffsets = new int[labels.length];
        for (int i = 0; i < itemWidths.length; i++) {
            itemWidths[i] = itemWidth;
            System.out.println("size = "+itemWidths[i]+"");
            itemOffsets[i] = contentWidth;
            contentWidth += itemWidths[i];
            if (i > 0) {
                contentWidth += gap;
            }
            layoutCount++;
        }
        totalHeight = barTop + barHeight + 5;
    }



    /**
     * Clamps the selection to 0 through layoutCount - 1; any direction other than 1 or -1 does
     * nothing.
     */
    private void moveSelection(final int direction) {
        try {
            if (direction == 1) {
                if (selectedIndex < layoutCount - 1) {
                    selectedIndex++;

                }
            } else if (direction == -1 && selectedIndex > 0) {
                selectedIndex--;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Sets MainCanvas.needsRefresh on every call, then paints the bar background, the outline and
     * each tab left to right. x advances by the tab width plus gap, e.g. 0, 62, 124 and 186 for
     * 60-pixel tabs.
     */
    public final void paint(Graphics g) {
        try {
            MainCanvas.needsRefresh = true;
            int ax = 0;
            g.setColor(HomeCanvas.backgroundColor);
            g.fillRect(0, TabBar.barTop, this.viewportWidth, TabBar.barHeight);
            g.setColor(0);
            g.drawRect(0, TabBar.barTop - 1, MainCanvas.screenWidth, TabBar.barHeight + 3);
            for (int i = 0; i < this.labels.length; ++i) {
                g.setColor((i == this.selectedIndex) ? this.selectedColor : this.normalColor);
                if (i == this.selectedIndex)  g.drawImage(this.selectedBackImage, ax, TabBar.barTop, 0);
                g.setColor(0);
                if(this.itemCount <5){
                    if (i == this.selectedIndex) {
                        g.drawImage(this.backImage, ax, TabBar.barTop + 2, 0);
                        g.setFont(this.boldFont);
                    }  else {
                        g.drawImage(this.unselectedBackImage, ax, TabBar.barTop + 2, 0);
                        g.setFont(this.plainFont);
                    }
                }else {
                    g.drawImage(this.icons[i], ax, TabBar.barTop + 2, 0);
                }
                // Centres the label using the plain font's width: a 30-pixel label in a 60-pixel
                // tab gives (60 + 2 - 30) / 2 = 16.
                this.textOffset = (this.itemWidths[i] + this.gap - this.plainFont.stringWidth(this.labels[i])) / 2;
                // Labels as wide as a tab or wider are not drawn, and with five or more tabs no
                // label is drawn.
                if(this.plainFont.stringWidth(this.labels[i]) < TabBar.itemWidth && this.itemCount < 5)
                    g.drawString(this.labels[i], ax + this.textOffset, TabBar.barTop + 3, Graphics.TOP | Graphics.LEFT);
                ax += this.itemWidths[i] + this.gap;
            }
        } catch (Exception e) {
            System.out.println("Exception " + e);
        }
    }


    public final void handleKey(final int keyCode) {

            // 52 and 54 are the key codes of the '4' and '6' number keys (Canvas.KEY_NUM4 and
            // KEY_NUM6), handled along with -3 and -4; other keys are ignored.
            switch (keyCode) {
                case 52:
                case -3:{
                    this.moveSelection(-1);
                    break;
                }
                case 54:
                case -4:{
                    this.moveSelection(1);
                    break;
                }
            }

    }


}
