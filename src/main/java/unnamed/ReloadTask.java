package unnamed;

final class ReloadTask implements Runnable {
   private AccountService owner;

   ReloadTask(AccountService owner) {
      this.owner = owner;
   }

   /**
    * Marks the service busy before the reload starts.
    */
   public final void run() {
      AccountService.setBusy(this.owner, true);
      AccountService.reloadAccount(this.owner);
   }
}
