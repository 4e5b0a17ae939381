package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStoreException;

/**
 * 
 * Manages the functionality of the Color screen.
 *
 */
final class ColorScreen
{

		/**
		 * Layout fields are recomputed on every paint from the current clip size, so values set
		 * before the first paint are placeholders.
		 */
		private int scrollOffset;
		private int boxHeight;
		private int boxWidth;
		private int  boxX;
		private int selectedBoxY;
		private int selectedBox = 0;
		private HomeCanvas owner;
		private int screenWidth;
		private int listHeight;
		private Font font;
		private int selectedColor;
		private int marginX;
		private int rowY;
		/**
		 * Instance of <code>RecordStore</code> which is responsible for saving
		 * the most recently selected background color by user.
		 */
		final private CountStore colorStore;
		/**
		 * A flag to track if a new color has been set or not.
		 */
		private boolean colorChanged;

		public ColorScreen(HomeCanvas home)
		{
			// This array is local and never read after construction.
			final int layerColors[] =
			{
				2, 4, 2, 2, 3, 3, 3, 3, 2, 2,
					2, 3, 3, 3, 3, 3
			};
			
			colorChanged = false;
			owner = home;
			colorStore = new CountStore();
			font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			// Called before any paint, so screenWidth and listHeight are still zero and every box
			// size starts at zero.
			resetLayout();
		}
		public final int getSavedColor()
		{
			// Returns whatever CountStore reads back; the int written by handleKeyAction is the
			// saved background color.
			return colorStore.readColor();
		}
		private void resetLayout()
		{
			boxWidth = screenWidth ;
			// Integer division drops the remainder, so up to four pixels of the list area stay
			// unused below the last box.
			boxHeight = listHeight / 5 ;// five color boxes stacked vertically
			scrollOffset = 0;
			marginX = 0;
			boxX = marginX;
			rowY = scrollOffset;
			selectedBoxY = scrollOffset;
			rowY += font.getHeight();
			
		}
		public final void paint( Graphics g )
		{
			int k = 0;
			screenWidth = g.getClipWidth();
			// Two font heights are reserved, one for the title bar and one for the soft key bar.
			listHeight = g.getClipHeight() - (font.getHeight() << 1);
			// Must run after screenWidth and listHeight are updated so the box sizes match this
			// clip.
			resetLayout();
			marginX =0;
			// The extra pixel keeps the first box clear of the title bar line.
			rowY = font.getHeight() +1;
			g.setFont(font);
			g.setColor( 255, 255, 255 );
			g.fillRect( 0 , 0, g.getClipWidth(), g.getClipHeight() );
			if(ImageLoader.tabBarImage !=null)
			g.drawImage(ImageLoader.tabBarImage,0, 0 ,0);
			g.setColor(0xFFFFFF );
			g.drawString("Set Background Color",g.getClipWidth() /2,0,Graphics.TOP|Graphics.HCENTER);
			//
			// Write all color boxes as rectangles.
			for ( int i = 0 ; i < 5  ; i++ )
			{   
				// The color order here must match the order in handleKeyAction, or the saved color
				// differs from the box shown as selected.
				if(k==0)
				g.setColor(0x74BAAC);
				else if(k==1)
					g.setColor(0xFFFFFF);
				else if(k==2)
					g.setColor(0xC0F7FE);
				else if(k==3)
					g.setColor(0x25A0C5);
				else if(k==4)
					g.setColor(0xFFF284);
				
				g.fillRect(marginX + 1, rowY + 1, boxWidth - 2, boxHeight - 2);
				g.setColor( 0 );
				// boxX is always equal to marginX here, so the outline starts at x 0.
				g.drawRect(marginX-boxX, rowY , boxWidth, boxHeight);
				
				k++;
				System.out.println("drawRectYcord = " + rowY +  "drawRectXcord = " + -boxX);
				// After five boxes rowY points just below the list, where the soft key bar is
				// drawn.
				rowY += boxHeight;
			}
			//
			// Soft key bar
			g.setColor(0xB8143C);
			// Uses MainCanvas.screenWidth rather than the clip width, so the bar width follows the
			// screen size.
			g.fillRect(0,rowY, MainCanvas.screenWidth,font.getHeight());
			g.setColor(0xFFFFFF);
			MainCanvas.drawSoftKeys(g, "Back", "Set Color",null);
			//
			//Show alert message at the vertical centre of the screen 
			//as soon as color changed.
			if ( colorChanged )
			{
				g.setColor( 255, 255, 255 );
				g.fillRect( 0, listHeight /2, g.getClipWidth(), font.getHeight() );
				g.setColor( 0 );
				g.drawString( "Color Changed", g.getClipWidth() / 2, listHeight /2,
						Graphics.TOP | Graphics.HCENTER );
			}
			
			//
			// Draw a selection rectangle over currently selected item.
			
			scrollOffset = 0;
			// Uses font height without the extra pixel added to rowY, so the highlight sits one
			// pixel above the box top.
			selectedBoxY = scrollOffset + (selectedBox * boxHeight)+ font.getHeight();	
			g.setColor( 255, 255, 255 );
			// Three nested one-pixel frames of white, black and white keep the highlight visible
			// on both light and dark boxes.
			g.drawRect( (2 - boxX), selectedBoxY + 2, boxWidth - 4, boxHeight - 4 );
			g.setColor( 0 );
			g.drawRect( (3 - boxX), selectedBoxY + 3, boxWidth - 6, boxHeight - 6 );
			g.setColor( 255, 255, 255 );
			g.drawRect( (4 - boxX), selectedBoxY + 4, boxWidth - 8, boxHeight - 8 );
			
		}
		/**
		 * Provides functionality for handling soft key press events. Only the
		 * key code -6 (left soft key) is handled: it leaves the color screen
		 * and returns to the main menu.
		 * 
		 * @param key
		 *            is the key code returned by the Canvas.
		 */
		protected final void handleSoftKey(int key)
		{
			// Any key other than -6 is ignored here.
			switch(key)
			{
			case -6:
			{
				/*
				 * The user is leaving this screen, so the color changed flag
				 * is reset before switching back to the main menu state.
				 */
				colorChanged = false;
				// main menu state
				owner.state = 0;
				// The host's main canvas is shown, not the owner canvas.
				GameMidlet.setCurrentScreen(owner.host.mainCanvas);
				break;
			}
			default:
				break;
			}
		}
		/**
		 * Provides functionality for handling key press events by raw key
		 * code:
		 * <ul>
		 * <li>-1 => previous box (or the ad before it),</li>
		 * <li>-2 => next box (or the ad after it),</li>
		 * <li>-3, -4 => ignored,</li>
		 * <li>-5, -6 => save the selected color</li>
		 * </ul>
		 * 
		 * @param key
		 *            is the key code returned by the Canvas.
		 */
		protected final void handleKeyAction(int key)
		{	System.out.println("selectedBoxNumber = " +selectedBox);
		switch (key)
		{
		case -6:  
		case -5:  
		{
			// No branch covers values outside 0 to 4, so selectedColor keeps its previous value in
			// that case.
			if(selectedBox == 0)
			{
				 selectedColor =  0x74BAAC;
			}
			else if(selectedBox == 1)
			{
				 selectedColor =  0xFFFFFF;
			}
			else if(selectedBox == 2)
			{
				 selectedColor =  0xC0F7FE;
			}
			else if(selectedBox == 3)
			{
				 selectedColor = 0x25A0C5;
			}
			else if(selectedBox == 4)
			{
				 selectedColor =  0xFFF284;
			}
			//
			HomeCanvas.backgroundColor  = selectedColor;
			int color = HomeCanvas.backgroundColor;
			/*
			 * Save the selected color to the record store and raise a flag
			 * indicating that the color has changed.
			 */
			ByteArrayOutputStream bops = new ByteArrayOutputStream();
			DataOutputStream dops = new DataOutputStream(bops);
			try
			{
				dops.writeInt(color);
				byte[] b = bops.toByteArray();
				// The color always lives in record 1; the first save adds it and later saves
				// overwrite it, which assumes the first added record got ID 1.
				if (colorStore.store.getNumRecords() == 0)
					colorStore.store.addRecord(b, 0, b.length);
				else
					colorStore.store.setRecord(1, b, 0, b.length);
			}
			catch (IOException ioe)
			{
				System.out.println(ioe);
				ioe.printStackTrace();
			}
			catch (RecordStoreException rse)
			{
				System.out.println(rse);
				rse.printStackTrace();
			}
			// Set even when the save failed, so the message shows whenever the in-memory color
			// changed.
			colorChanged = true;
			break;
		}
		case -4:
		{
			return;
		}
		case -3:
		{
			return;
		}
		case -2:
		{
			// At the last box the key moves to the ad below instead, if one can be reached.
			if(selectedBox < 4 )
			{
				selectedBox ++;
				return;
			}
			else if(AdManager.bottomDrawn)
			{
				AdManager.setBottomHighlight(true);
				return;
			}
			break;
		}
		case -1:
		{
			// At the first box the key moves to the ad above instead, if one can be reached.
			if(selectedBox > 0 )
			{
				selectedBox --;
				return;
			}
			else if(AdManager.topDrawn)
			{
				AdManager.setTopHighlight(true);
				return;
			}
			break;
		}
		default:
		{
			break;
		}
		}
	}
		
		
}
