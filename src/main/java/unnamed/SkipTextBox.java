package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * Text entry screen whose only command is Skip, which returns to the splash at note step 2.
 */
public final class SkipTextBox extends TextBox implements CommandListener
{
    private GameMidlet owner;
    private Command skipCommand;

    public SkipTextBox(final GameMidlet owner) {
        // The shown text cannot be changed. The maximum size is 20 characters.
        super("Text title", "text", 20, TextField.UNEDITABLE);
        this.owner = owner;
        this.skipCommand = new Command("Skip", Command.BACK, 1);
        this.addCommand(this.skipCommand);
        this.setCommandListener(this);
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        System.out.println("In command action");
        // Only the Skip command is handled; any other command is ignored.
        if (command == this.skipCommand) {
            // The step is set before the splash is made current, so it is already in place when the
            // splash is shown.
            owner.splash.noteStep = 2;
            this.owner.getDisplay().setCurrent(this.owner.splash);
        }
    }
}
