package unnamed;

final class ServerDataUpdater implements Runnable {

    private MainCanvas owner;
    private final String data;

    ServerDataUpdater(MainCanvas owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    /**
     * Fetches the data, stores it as the owner's pending message, and passes that stored message
     * to processServerResponse.
     */
    public final void run() {
        MainCanvas.setPendingMessage(this.owner, MainCanvas.fetchUrlData(this.data));
        System.out.println("NewdatafromServer = " + MainCanvas.getPendingMessage(this.owner));
        this.owner.processServerResponse(MainCanvas.getPendingMessage(this.owner));
    }
}
