/*
 * Timer task that calls refreshScreen on the main canvas at each run and prints a message if that
 * throws.
 */
package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {
   private MainCanvas target;

   public RefreshTask(MainCanvas target) {
      this.target = target;
   }

   public final void run() {
      try {
         (this.target).refreshScreen();

      } catch (Exception e) {
         System.out.println("Exception i n MyTimer");

      }
   }
}
