package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Selection index for the canvas, starting at 0.
 */
final class SelectionState {
   private MainCanvas owner;
   private String[] items;
   public int index;

   public SelectionState(MainCanvas owner) {
      Font.getFont(32, 0, 8);

      this.items = null;

      this.index = 0;
      this.owner = owner;
   }
}
