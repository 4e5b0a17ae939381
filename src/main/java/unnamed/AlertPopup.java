package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A page of wrapped text shown from a top line down to the soft-key bar, scrolled a line at a
 * time. '#' in the text starts a new line.
 */
final class AlertPopup {

    /**
     * Set while a text page is on screen.
     */
    static boolean textMode = false;
    /**
     * Whether text lies above or below the view, as the last paint found it (the scroll arrows).
     */
    static boolean textAbove = false;
    static boolean textBelow = false;

    int width;
    int height;
    private int top;
    private String text = "";
    private String[] lines = new String[0];
    private int firstLine = 0;
    private int visibleLines = 0;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /**
     * Lays the text out for the given size; a null text keeps the text already set.
     */
    final void init(String newText, int width, int height, int top) {
        // New text starts again from its first line. A null text keeps the text and the scroll and
        // only re-wraps it for the new size.
        if (newText != null) {
            this.text = newText;
            this.firstLine = 0;
        }
        this.width = width;
        this.height = height;
        this.top = top;
        // Ten pixels narrower: 5 on each side, matching paint's x of 5.
        this.lines = wrapText(this.text, this.font, width - 10);
    }

    /**
     * Breaks the text into lines no wider than width, at spaces; '#' ends a line.
     */
    static String[] wrapText(String text, Font font, int width) {
        Vector result = new Vector();
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();
        for (int i = 0; i <= text.length(); i++) {
            // Goes one past the end with a '#' that flushes the last word and line.
            char c = i < text.length() ? text.charAt(i) : '#';
            // Any character up to ' ' (space, tab, line break) separates words; runs of them
            // collapse into one.
            if (c != '#' && c > ' ') {
                word.append(c);
                continue;
            }
            if (word.length() > 0) {
                // A word wider than width still gets a line of its own, unbroken.
                if (line.length() > 0 && font.stringWidth(line.toString() + " " + word) > width) {
                    result.addElement(line.toString());
                    line.setLength(0);
                }
                if (line.length() > 0) {
                    line.append(' ');
                }
                line.append(word);
                word.setLength(0);
            }
            // A '#' in the text always ends a line, even an empty one. The closing '#' adds only a
            // non-empty line. "a##b" gives "a", "" and "b"; "a#" gives "a"; "" gives no lines.
            if (c == '#' && (i < text.length() || line.length() > 0)) {
                result.addElement(line.toString());
                line.setLength(0);
            }
        }
        String[] lines = new String[result.size()];
        result.copyInto(lines);
        return lines;
    }

    final void paint(Graphics g) {
        int lineHeight = this.font.getHeight() + 2;
        int y = this.top;
        // Leaves one font line for the soft-key bar.
        int bottom = this.height - this.font.getHeight();
        // The ads take the top and the bottom of the page.
        if (GameMidlet.adsEnabled) {
            y += AdManager.topAdHeight;
            bottom -= AdManager.bottomAdHeight;
        }
        // At least one line, even when the space is smaller, so scrolling still moves.
        this.visibleLines = Math.max(1, (bottom - y) / lineHeight);
        g.setFont(this.font);
        g.setColor(0);
        for (int i = this.firstLine; i < this.lines.length && i < this.firstLine + this.visibleLines; i++) {
            g.drawString(this.lines[i], 5, y, Graphics.LEFT | Graphics.TOP);
            y += lineHeight;
        }
        textAbove = this.firstLine > 0;
        // Static, so it reflects the page painted last.
        textBelow = this.firstLine + this.visibleLines < this.lines.length;
    }

    /**
     * Up (-1 or 2) and down (-2 or 8) move the text a line, within the text.
     */
    final void handleKey(int key) {
        if ((key == -1 || key == 50) && this.firstLine > 0) {
            this.firstLine--;
        } else if ((key == -2 || key == 56) && this.firstLine + this.visibleLines < this.lines.length) {
            this.firstLine++;
        }
    }
}
