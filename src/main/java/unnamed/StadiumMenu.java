/*
 * Shows a list of four cities and, for the chosen one, a scrollable popup with its stadium text.
 * The boolean active switches between the two views: paint draws MainCanvas.menuList with its soft
 * keys while active, and the popup with scroll arrows and ads otherwise. handleKey moves between
 * them, reading the list's selectedIndex to pick the text, and showCities hands cityNames to
 * MainCanvas.showMenuList.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class StadiumMenu

{
	
	/**
	 * Four names, in the same order as the four stadiumInfos entries, so one index serves both.
	 */
	private String[] cityNames = {"Johannesburg","Port Elizabeth","Centurion","Durban"};
	
	/**
	 * True while the city list is shown, false while a stadium text is open; starts in list mode.
	 */
	public boolean active = true;
	/**
	 * Popup showing a stadium's information text.
	 */
	AlertPopup panel;
	
	String[] stadiumInfos;
	Font font;
	
	public StadiumMenu()
	{
		String[] stadiumNames = {"Soccer City","Moses Mabhida Stadium","Cape Town Stadium","Ellis Park Stadium","Loftus Versfeld Stadium","Nelson Mandela Bay Stadium", "Free State Stadium","Peter Mokaba Stadium","Mbombela Stadium","Royal Bafokeng Stadium"};
		// Each entry is a heading, a line break ('#') and its description.
		stadiumInfos = new String[]{ //Johannesburg
							     		"Bidvest Wanderers Stadium, Corlett Drive, Illovo # " +
							     		"The Wanderers Stadium in Johannesburg is a symbol of South Africa's vast cricketing legacy." +
							     		" 'The Bullring' " +
							     		"- as it is known for its awe-inspiring atmosphere - was built in 1956, replacing the Old Wanderers Stadium.  " +
							     		"The stadium has since seen its fair share of high profile matches - playing host to the 2003 World Cup final between " +
							     		" The IPL 2009 final between the Deccan Chargers and Royal Challengers Bangalore was another historic moment at the Wanderers Stadium.",
							     		//Port Elizabeth 
							     		"St George's Park, Eastern Cape # " +
							     		"The home ground of the 2010 Pro 20 Series champions the Chevrolet Warriors," +
							     		" St. George's Park has seen its fair share of landmark achievements." +
							     		" Established in 1859 on an open piece of land just outside of Port Elizabeth, St. George's Park is now a swank, state of the art 18,500-seater "+
							     		"stadium. Nicknamed 'The Dragon's Lair', St. George's Park is South Africa's oldest Test venue and host to the nation's second oldest cricket club -" +
							     		" the Port Elizabeth Cricket Club.",
							     		//Centurion
							     		"SuperSport Park, Gauteng Province # " +
							     		"Rated as one of the best grounds in the world by cricketing connoisseurs and fans," +
							     		" SuperSport Park in Centurion is one of South Africa's newer cricket stadiums." +
							     		" Established in 1986, the stadium has gone from strength to strength hosting grand events of the scale of IPL 2009 and the ICC Champions Trophy 2009 Final. " +
							     		"The spacious grass embankments offer the perfect setting for families to enjoy cricket. Cricket. ",
							     		
							     		//Durban
							     		"Sahara Stadium Kingsmead, Kingsmead Way # " +
							     		"Timeless in every aspect, the Kingsmead cricket stadium in Durban is a stone's throw from the ocean" +
							     		" making it a perfect mixture of cricket against a spectacular backdrop. " +
							     		"The venue of the Timeless Test in 1939, Kingsmead has hosted some of " +
							     		"South Africa's finest cricketing moments. " +
							     		" Known for its unpredictable nature, the pitch at Kingsmead is identified" +
							     		" as a fast bowler's paradise." +
							     		" Durban's warm climate and some equally sizzling cricket tend to attract a lot of spectators" +
							     		" and if it gets too hot to handle, a dip in the sea just might help to cool things down."
							     		};
		
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		panel = new AlertPopup();
		// The popup is prepared with the first text at once, so it has content before any city is
		// chosen.
		panel.init(stadiumInfos[0], MainCanvas.screenWidth, MainCanvas.screenHeight, MainCanvas.contentTop);
	}
	public final void showCities()
	{
		MainCanvas.showMenuList(cityNames, MainCanvas.screenWidth, MainCanvas.screenHeight, false, 60);
	}

	/**
	 * While active the city list shows; otherwise the chosen city's stadium text.
	 */
	final void paint(Graphics g)
	{
		// Only the list view offers Select; the text view offers Back alone.
		if (active) {
			MainCanvas.menuList.paint(g);
			MainCanvas.drawSoftKeys(g, "Back", null, "Select");
		} else {
			panel.paint(g);
			MainCanvas.drawSoftKeys(g, "Back", null, null);
			MainCanvas.drawScrollArrows(g);
			AppUtil.paintAds(1, g);
		}
	}

	/**
	 * Select opens the highlighted city's text and Back closes it; from the list Back goes home.
	 * Other keys scroll the open text.
	 */
	final void handleKey(int key)
	{
		// Back from the list leaves for the home screen; from the text it only returns to the
		// list. active is set true in both cases.
		if (key == -7) {
			if (active) {
				MainCanvas.returnToHome();
			}
			active = true;
		} else if (!active) {
			// While text is open every key other than Back goes to the popup, including Select.
			panel.handleKey(key);
		} else if (key == -5 || key == 53) {
			// The popup is rebuilt with the selected city's text before switching views, so paint
			// shows the new text.
			panel.init(stadiumInfos[MainCanvas.menuList.selectedIndex], MainCanvas.screenWidth, MainCanvas.screenHeight, MainCanvas.contentTop);
			active = false;
		}
	}
	
	
	
}
