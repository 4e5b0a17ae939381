package unnamed;

/**
 * Starts the ads off the calling thread.
 */
final class AppStarter implements Runnable {
    /**
     * Starts the ad module and loads the first ads.
     */
    public void run() {        
        AppUtil.startAds();       
    }
}
