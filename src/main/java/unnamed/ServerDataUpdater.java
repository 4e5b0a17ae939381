/*
 * Fetches server data for the owner canvas on whichever thread runs it, stores the reply in
 * pendingMessage, then passes it to processServerResponse.
 */
package unnamed;

final class ServerDataUpdater implements Runnable {

    private MainCanvas owner;
    private final String data;

    ServerDataUpdater(MainCanvas owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    public final void run() {
        this.owner.pendingMessage = MainCanvas.fetchUrlData(this.data);
        System.out.println("NewdatafromServer = " + this.owner.pendingMessage);
        this.owner.processServerResponse(this.owner.pendingMessage);
    }
}
