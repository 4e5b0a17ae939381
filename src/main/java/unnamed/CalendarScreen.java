/*
 * Draws a month grid with a movable day cursor and, for days that have match details, opens an
 * AlertPopup showing the matching entry of lines. The constructor starts on today's month and day.
 * handleCommand sends keys either to the cursor or, once the popup is open, to the popup, and
 * paint draws whichever of the two is active. paint also works out flag and alertid for the
 * selected day, so View acts on what the last paint found. Month lengths and first weekdays come
 * from fixed tables; the Calendar only supplies today's date and year.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class CalendarScreen {

	/**
	 * Days per month by zero-based month index; February always has 28.
	 */
	private int daysInMonth[] = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
	
	private static String[] monthNames = {"January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December"};
	
	private static String[] weekdayNames = {"S", "M", "T", "W", "T", "F", "S"};

	// weekday (0 = Sunday) of the first day of each month
	private int lowFirstDayOfWeek[] = {5, 1, 1, 4, 6, 2, 4, 0, 3, 5, 1, 3};

	private int lowerCase = 1;

	private int firstDayOfWeek;

	private int dayTextOffset = 0;

	private Font dayFont;

	private Font monthFont;

	private Font headerFont;
	
	private int headerFontColor = 0x3300ff;

	private int cellWidth;
	
	private int cellHeight;
	
	private int weekdayColor = 0x3399;

	private Calendar cal = null;
	
	/**
	 * True while the month grid is shown and false while the detail popup is open; it decides
	 * which of the two paint draws and where handleCommand sends keys.
	 */
	private boolean isCalenderDrawn = true;
	
	/**
	 * Zero-based day of the month, so 0 is the 1st.
	 */
	private int selectedDate;
	
	private int month;

	/**
	 * Days in the shown month, taken from daysInMonth; it bounds the cursor and the number of
	 * cells drawn.
	 */
	private int maxDays;

	private int year;

	// true when the selected day has match details to view
	private boolean flag;

	// toggles the colour of the selection frame on every paint
	private boolean cursorBlink = true;

	private int topY;
	
	private int curY;

	AlertPopup matchPop;

	private int expandedWidth;

	/**
	 * Index into lines for the selected day, set by paint and read by the View command.
	 */
	private int alertid;

	public static String[] lines;

	
	public CalendarScreen(int y) {
	
		cal = Calendar.getInstance();
	
		headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		dayFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		monthFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		
		topY = y;
		matchPop = new AlertPopup();
		matchPop.init("Calender detail", MainCanvas.screenWidth, MainCanvas.screenHeight, MainCanvas.contentTop);
		
		
		layout();
		// Calendar.DATE counts from 1, so the next line makes it zero-based; on the 15th
		// selectedDate becomes 14.
		selectedDate = cal.get(Calendar.DATE);// current date
		selectedDate = selectedDate - 1;

		month = cal.get(Calendar.MONTH); // current month
		maxDays = daysInMonth[month];

		// The grid's starting column comes from the fixed table, not from cal, so it does not
		// change with the year.
		firstDayOfWeek = lowFirstDayOfWeek[month];

		year = cal.get(Calendar.YEAR);

	}

	public void layout() {

		// Seven equal columns; on a 240-pixel screen each is 34 wide and expandedWidth is 238, so
		// the month title centres slightly left of the screen middle.
		cellWidth = MainCanvas.screenWidth / 7;
		
		if (GameMidlet.adsEnabled) {
			// With ads on, the grid starts below an extra AppUtil.spacing band and the room left
			// above a header-high footer is split into six rows; without ads it is split into
			// seven.
			topY = MainCanvas.contentTop + AppUtil.spacing + 5;
			curY = topY + 2 * headerFont.getHeight();
			cellHeight = ((MainCanvas.screenHeight - (headerFont.getHeight() + AppUtil.spacing) - curY) / 6);
			System.out.println("headerFont.getHeight() = " + headerFont.getHeight() + "Y = " + curY + "cellH = " + cellHeight + "OptionScreen.height = " + MainCanvas.screenHeight);
		}
		else {
			topY = MainCanvas.contentTop + 5;
			curY = (topY + 2 * headerFont.getHeight());
			cellHeight = ((MainCanvas.screenHeight - headerFont.getHeight() - curY) / 7);
		}
		
		
		expandedWidth = cellWidth * 7;
		
	}

	public void handleCommand (int command) {
		
			switch (command) {
			
			case -7: // back
				
				 // Back first closes the popup and moves the top ad back to contentTop; only a
				 // second Back, from the grid, returns to the home screen.
				 if (!isCalenderDrawn) {
					 AdManager.setTopY(MainCanvas.contentTop);
					isCalenderDrawn = true;
				} else if (isCalenderDrawn) {
					AlertPopup.textMode = false;
					MainCanvas.returnToHome();
				} 
				 break;
			
			case -6: // view
			case -5:
				
	        // View needs an earlier paint, because flag and alertid are only set while the grid is
	        // painted.
	        if (isCalenderDrawn && flag) {
	        	
	        	System.out.println("alertid = " + alertid);
				AlertPopup.textMode = true;
				// alertid picks the entry of the static lines array, which must already hold at
				// least alertid + 1 entries.
				String item = lines[alertid];
				
				try {
					System.out.println("Calender Line =" + item );
					matchPop = new AlertPopup();
					matchPop.init(item, MainCanvas.screenWidth, MainCanvas.screenHeight, 25);
				} catch (Exception e) {
			    	System.out.println("Exception in setString = " + e);
				}
				
				// While the popup is open, the top ad is moved up to the height of one dayFont
				// line.
				AdManager.setTopY(dayFont.getHeight());
	        	isCalenderDrawn = false;
	        }
				
				break;
				
			
			 case -4: // right
		            moveDay(1);
		            break;
		            
		        case -3: // left
		            moveDay(-1);
		            break;
		            
		        case -2: // down
		        	moveDay(7);
		        	break;
		        	
		        case -1: // up
		        	moveDay(-7);
		        	break;
			}
		
		// This runs after the switch, so the command that opens the popup is also passed to it at
		// once, and every later key goes to the popup.
		if (!isCalenderDrawn) {
			matchPop.handleKey(command);
		}
	}
	
	private void moveDay(int delta) {
		
		// Cursor moves are ignored while the popup is open; only deltas of 1, -1, 7 and -7 change
		// the day.
		if (!isCalenderDrawn) {
			return;
		}
		int lastDay = selectedDate;
		
		if (delta == 1) {
			selectedDate++;
		}
		
		else if (delta == -1) {
			selectedDate--;
		}
		
		else  if (delta == 7) {
			selectedDate += 7;
		}
		
		else if (delta == -7) {
			selectedDate -= 7;
		}
		
		// Past the end: December keeps the old day; a vertical move with ads on highlights the
		// bottom ad without changing the month; otherwise the cursor goes to the 1st of the next
		// month.
		if ((selectedDate) >= maxDays) {
			if (month == 11) {
				selectedDate = lastDay;
			}
			else  {
				if (GameMidlet.adsEnabled && (delta == 7 || delta == -7) ) {
					AdManager.setBottomHighlight(true);
					System.out.println("bottom debug 3");
				}
				else {
					selectedDate = 0;
					month = (month < 11) ? (month + 1) : month;
					maxDays = daysInMonth[month];
					firstDayOfWeek = lowFirstDayOfWeek[month];
				}
			}
		}
		
		// Before the start: January keeps the old day; a vertical move with ads on highlights the
		// top ad and returns; otherwise the cursor goes to the last day of the previous month.
		// With ads off, up on the 3rd of March gives 2 - 7 = -5 and lands on 28 February, not a
		// week back.
		if (selectedDate < 0) {
			if (month == 0) {
				selectedDate = lastDay;
			}
			else  {
				if ( GameMidlet.adsEnabled && (delta == 7 || delta == -7)) {
					AdManager.setTopHighlight(true);
					return;
				}
				month = (month > 0) ? (month - 1) : month;
				selectedDate = daysInMonth[month] - 1;
				maxDays = daysInMonth[month];
				firstDayOfWeek = lowFirstDayOfWeek[month];
			}
		}
}
	
	public void paint(Graphics g) {
		if (isCalenderDrawn) {
			g.setFont(monthFont);
			// Cells are cellWidth + 1 apart, and the 1st starts in the column of its weekday.
			int xLoc = firstDayOfWeek * (cellWidth + 1);
			int yLoc = curY;

			g.setFont(headerFont);
			g.setColor(headerFontColor);
			g.drawString(monthNames[month] + " " + year, expandedWidth / 2, topY, Graphics.HCENTER | Graphics.TOP);
			int wdayLoc = dayTextOffset;
			for (int j = 0; j < maxDays; j++) {

				// The seven weekday letters are drawn during the first seven passes; Sunday, index
				// 0, is red.
				if (j < 7) {
					if (j == 0) {
						g.setColor(0xff0000);
					} else {
						g.setColor(weekdayColor);
					}
					g.setFont(headerFont);
					g.drawString(weekdayNames[j], 
							(wdayLoc + cellWidth / 2),
							topY + headerFont.getHeight() + 2,
							Graphics.LEFT | Graphics.TOP);
					wdayLoc += cellWidth + 1;
				}

				//draw colored cell
				if (((j >= 9) && (j < 22)  && (month == 8)) || ((j == 23) && (month == 8)) || ((j == 24) && (month == 8)) || ((j == 25) && (month == 8))) {
					// For month index 8, day indices 9 to 21 and 23 to 25 get a green fill; these
					// are the same days that set flag below.
					g.setColor(0x99cc33);
					g.fillRect(xLoc + 2,
							yLoc + 8, cellWidth - 4, cellHeight - 2);
				}

				g.setFont(dayFont);

				// The cursor frame switches between black and red on each paint, so repeated
				// paints make it blink.
				if (j == selectedDate) {
					if (cursorBlink) {
						g.setColor(0);
						cursorBlink = false;
					} else if (!cursorBlink) {
						g.setColor(255, 2, 0);
						cursorBlink = true;
					}
					g.drawRoundRect(xLoc,
							yLoc + 6,
							cellWidth, cellHeight, 2, 2);
				}

				int textColor = 0;
				// Day numbers in the first column are drawn red.
				if (xLoc == 0) {
					textColor = 0xff0000;
				}
				g.setColor(textColor);

				g.drawString(new StringBuffer().append(j + 1).toString(), (xLoc + cellWidth / 2),
						yLoc + cellHeight / 2, Graphics.HCENTER | Graphics.TOP);

				// flag and alertid depend only on selectedDate, so every pass gives the same
				// result. Indices 9 to 21 map to entries 0 to 12, and 23 to 25 skip one to give 13
				// to 15; for example index 24 gives alertid 14.
				if ((((selectedDate >= 9) && (selectedDate < 22)  && (month == 8)) )  || ((selectedDate == 23) && (month == 8)) || ((selectedDate == 24) && (month == 8)) || ((selectedDate == 25) && (month == 8))) {

					if ((selectedDate >= 9) && (selectedDate < 22)) {
						alertid = (selectedDate - 9);
					} else {
						alertid = (selectedDate - 10);
					}

					flag = true;

				} else {
					flag = false;
				}
				 
				 xLoc += cellWidth + 1;
			      
				// A row ends after the cell that falls in the last column; when that cell is the
				// 1st (j is 0), the wrap happens only for month index 4.
				if (((j + 1) + firstDayOfWeek) % 7 == 0) {
					if (j != 0 || month == 4) {
					 yLoc += cellHeight + 1;
					 xLoc = 0;
					}		
				}

				AppUtil.paintAds(1, g);

				
			}

			// The notice is drawn whenever the current year is not 2010.
			if (year != 2010) {
				g.drawString("Soccer World Cup Calender" , MainCanvas.screenWidth / 2, MainCanvas.screenHeight - 40, Graphics.HCENTER | Graphics.TOP);
				g.drawString("only Valid for 2010" , MainCanvas.screenWidth / 2, MainCanvas.screenHeight - 20, Graphics.HCENTER | Graphics.TOP);
			}
			
			// The View soft key is offered only when the selected day has details.
			if (flag) {
				MainCanvas.drawSoftKeys(g, "Back", "View", null);
			}
			else {
				MainCanvas.drawSoftKeys(g, "Back", null, null);
			}
		}
		
		if (!isCalenderDrawn) {
			matchPop.paint(g);
			MainCanvas.drawSoftKeys(g, "Back", null, null);
			MainCanvas.drawScrollArrows(g);
		}
		
		
	}

}
