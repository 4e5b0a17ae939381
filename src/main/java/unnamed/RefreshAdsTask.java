package unnamed;

final class RefreshAdsTask implements Runnable {
   private AccountService owner;

   RefreshAdsTask(AccountService owner) {
      this.owner = owner;
   }

   /**
    * Reads the chosen photo, decodes it and shows it; any failure is printed and ignored.
    */
   public final void run() {
      try {

         (this.owner).showPhoto(AccountService.createPhotoImage(AccountService.readPhoto(this.owner)));

      } catch (Exception e) {

         e.printStackTrace();

      }
   }
}
