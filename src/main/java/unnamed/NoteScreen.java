package unnamed;

/**
 * The first-run note: shows the list of phone families, whose texts open in a SkipTextBox. Skip
 * on either leads back to the splash at note step 2.
 */
final class NoteScreen {

    NoteScreen(GameMidlet midlet) {
        // The list gets this note and a SkipTextBox for the entry texts.
        GameMidlet.setCurrentScreen(new NetworkAccessHelpList(midlet, this, new SkipTextBox(midlet)));
    }
}
