package unnamed;

/**
 * Runs the app launch off the calling thread.
 */
final class AppStarter implements Runnable {
    /**
     * Performs the application launch operation.
     */
    public void run() {        
        AppUtil.launchApp();       
    }
}
