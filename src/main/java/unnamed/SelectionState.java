package unnamed;

/**
 * Selection index for the canvas, starting at 0.
 */
final class SelectionState {
   private MainCanvas owner;
   private String[] items;
   public int index;

   public SelectionState(MainCanvas owner) {
      this.items = null;

      this.index = 0;
      this.owner = owner;
   }

   /**
    * Takes the items when given, then moves the index up or down within them.
    */
   final void handleKey(int key, String[] newItems) {
      if (newItems != null) {
         this.items = newItems;
      }
      if (this.items == null) {
         return;
      }
      if (key == -1 && this.index > 0) {
         --this.index;
      } else if (key == -2 && this.index < this.items.length - 1) {
         ++this.index;
      }
   }
}
