package unnamed;

import java.util.TimerTask;

final class TickTask extends TimerTask {

    private SplashCanvas owner;

    public TickTask(SplashCanvas owner) {
        this.owner = owner;
    }

    public final void run() {
        try {
            // The splash stage pauses while the owner's note is shown, but the owner is still
            // refreshed on every tick.
            if (!this.owner.noteShown) {
                this.owner.stage++;
            }

            this.owner.refresh();
        } catch (Exception e) {
            System.out.println("");
        }
    }
}
