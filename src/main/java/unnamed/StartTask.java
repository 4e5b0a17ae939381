package unnamed;

/**
 * Background job that loads the account data.
 */
final class StartTask implements Runnable {
   private AccountService owner;

   StartTask(AccountService owner) {
      this.owner = owner;
   }

   public final void run() {
      AccountService.loadAccount(this.owner);
   }
}
