package unnamed;

final class RefreshAdsTask implements Runnable {
   private AccountService owner;

   RefreshAdsTask(AccountService owner) {
      this.owner = owner;
   }

   /**
    * Reads, parses and applies the stored data; any failure is printed and ignored.
    */
   public final void run() {
      try {

         (this.owner).applyData(AccountService.parseData(AccountService.readFile(this.owner)));

      } catch (Exception e) {

         e.printStackTrace();

      }
   }
}
