package unnamed;

final class ReloadTask implements Runnable {
   private AccountService owner;

   ReloadTask(AccountService owner) {
      this.owner = owner;
   }

   /**
    * Marks the service busy before the profile is sent.
    */
   public final void run() {
      AccountService.setBusy(this.owner, true);
      AccountService.createProfile(this.owner);
   }
}
