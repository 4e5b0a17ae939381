package unnamed;

/**
 * Background job that lists the photos on the phone.
 */
final class StartTask implements Runnable {
   private AccountService owner;

   StartTask(AccountService owner) {
      this.owner = owner;
   }

   public final void run() {
      AccountService.listPhotos(this.owner);
   }
}
