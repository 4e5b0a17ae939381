package unnamed;

/**
 * Returns to the ad module's main menu when run.
 */
final class CleanupTask implements Runnable{
    
    CleanupTask() {  
    
    }
    
    public void run () {
        AdManager.showMainMenu();
    }
}
