package unnamed;

/**
 * Loads the ads again when run.
 */
final class CleanupTask implements Runnable{
    
    CleanupTask() {  
    
    }
    
    public void run () {
        AdManager.loadAds();
    }
}
