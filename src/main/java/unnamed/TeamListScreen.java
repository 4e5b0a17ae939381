package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class TeamListScreen {

    private String[] teamNames = new String[]{"(A1) Chennai Super Kings", "(A2) Warriors", "(A3) Victoria Bushrangers", "(A4) Wayamba", "(A5) Central Districts", "(B1) Mumbai Indians", "(B2) Highveld Lions", "(B3) South Australia Redbacks", "(B4) Royal Challengers Bangalore", "(B5) Guyana"};
    private int[] teamOrder = new int[]{16, 11, 28, 6, 5, 23, 7, 18, 2, 31, 1, 12, 10, 9, 4, 14, 15, 29, 30, 17, 26, 27, 19, 8, 13, 3, 25, 31, 20, 24, 22, 21};
    private Font font;
    private int listTopY = 20;
    private int startY;
    public int selectedIndex = 1;
    int gap = 2;
    private int listHeight = 20;
    private int scrollIndex = 0;

    public TeamListScreen() {
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // With the ads enabled, the list starts below the top advert and leaves room for an extra
        // two lines at the bottom.
        if (GameMidlet.adsEnabled) {
            this.startY = this.listTopY = MainCanvas.contentTop + AdManager.topAdHeight;
            this.listHeight = MainCanvas.screenHeight - (this.font.getHeight() + this.listTopY + 2 * this.font.getHeight());
        } else {
            this.startY = this.listTopY = MainCanvas.contentTop + 5;
            this.listHeight = MainCanvas.screenHeight - this.font.getHeight() - this.listTopY;
        }

        ImageLoader.loadGroupImages(25, 25);
        System.out.println("height = " + this.listHeight + "initialTopY" + this.startY);
    }

    final void paint(Graphics g) {
        // Tab 0 shows the first five teams, tab 1 the next five
        if (MainCanvas.tabMenu.selectedIndex == 0) {
            this.scrollIndex = 0;
        } else if (MainCanvas.tabMenu.selectedIndex == 1) {
            this.scrollIndex = 5;
        }

        g.setFont(this.font);
        int y = this.startY;
        y += 5;
        g.setColor(0);

        // Draws five rows from scrollIndex, each font height + 5 pixels apart.
        for (int i = this.scrollIndex; i < this.scrollIndex + 5; y += this.font.getHeight() + 5) {
            // An index is drawn only if it is within both teamNames and teamOrder.
            if (i < this.teamNames.length && i < this.teamOrder.length) {
                g.drawString(this.teamNames[i], 10, y, Graphics.TOP | Graphics.LEFT);
            }

            ++i;
        }

        AppUtil.paintAds(1, g);
    }

    /**
     * The tab bar switches the groups; nothing painted here depends on a key.
     */
    final void handleKey(int key) {
    }
}
