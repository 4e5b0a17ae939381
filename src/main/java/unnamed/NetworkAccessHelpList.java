/*
 * Shows a list of four phone platform names and, on Select, shows the matching network-access help
 * text in the SkipTextBox given to the constructor; Skip returns to the splash screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class NetworkAccessHelpList extends List implements CommandListener {
	/**
	 * Order must match helpTexts, since one selected index picks both the title and the text.
	 */
	private String[] titles=new String[]{"Series 40", "S60 1st Edition", "S60 3rd Edition", "S60 5th Edition"};
	private Command selectCommand;
	private Command skipCommand;
	private String s40Help= "Go to Menu -> Apps/Applications -> Games/Collections -> Highlight over the 'Application Name'! \n OR Go to Menu -> Gallery-> Highlight over the 'Application Name'! \nSelect 'Options' -> 'Application access'. Select 'Communication' -> Select 'Network Access'. \n Set the settings to 'Always  allowed'! \n \n ";
	private String s60ThirdHelp="*Go to Applications/Installed Applications -> Application Manager. Select the desired Application \n Select 'Options' ->  'Open/Suite Settings'!\nSelect 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ";
	private String s60FifthHelp="*Go to Settings -> Application Manager -> Installed Apps -> Select the desired Application \n Select 'Options' ->  'Suite Settings/Open'!\nSelect 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ";
	private String s60FirstHelp="*Go to Menu -> Tools -> Manager. Select the desired Application \n Select 'Options' ->  'Suite Settings'!\nSelect 'Network Access'. Set the settings to 'Always   allowed'! \n  \n ";
	private String[] helpTexts;
	private SkipTextBox textBox;
	private GameMidlet owner;
	
	NetworkAccessHelpList (GameMidlet parent, NoteScreen noteScreen, SkipTextBox passedTextBox){
		super ("Application Access For Nokia",List.IMPLICIT);
		// Built in the constructor because it refers to the instance help strings, in the same
		// order as titles.
		this.helpTexts= new String[] { s40Help, s60FirstHelp, s60ThirdHelp, s60FifthHelp } ;
		this.owner=parent;
		this.textBox=passedTextBox;
		for (byte i=0; i<titles.length; i++)
			append(titles[i], null);
		selectCommand= new Command("Select",Command.SCREEN,1);
		skipCommand= new Command("Skip",Command.BACK,2);
		// As the select command of an implicit list, selectCommand is what commandAction receives
		// when an entry is chosen.
		setSelectCommand(selectCommand);
		addCommand(skipCommand);
		setCommandListener(this);
	}
	
	public final void commandAction(Command c, Displayable d) {
		if (c==selectCommand)
		{
			switch (this.getSelectedIndex()) {
			case 0:
			case 1:
			case 2:
			case 3:
				System.out.println (helpTexts[this.getSelectedIndex()]);
				// The maximum size is set before the text because TextBox.setString throws
				// IllegalArgumentException for text longer than the current maximum; each text
				// thus fits exactly.
				textBox.setMaxSize(helpTexts[this.getSelectedIndex()].length());
				textBox.setTitle(titles[this.getSelectedIndex()]);
				textBox.setString (helpTexts[this.getSelectedIndex()]);
				GameMidlet.display.setCurrent(textBox);
				
		}
		} 
		else if (c==skipCommand)
		{	
			// Skip returns to the splash at note step 2.
			owner.splash.noteStep=2;
			owner.getDisplay().setCurrent(owner.splash);
		}
		

	}

}
