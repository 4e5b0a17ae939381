package unnamed;

/**
 * Runs the owner's uploadPhoto() on whichever thread starts this runnable.
 */
final class OwnerRunnable implements Runnable {

    private AccountService owner;

    OwnerRunnable(AccountService owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.uploadPhoto();
    }
}
