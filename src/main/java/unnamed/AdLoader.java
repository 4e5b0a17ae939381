/*
 * Parses an ad feed held as an XML string and turns its first six URL entries into the top and
 * bottom ads shown by AdManager. parseAds runs a SAX parse with an XmlFeedHandler that is given
 * this loader. addUrl stores each URL twice, once as read and once after a redirect lookup, so
 * both vectors keep the same indexes. After parsing, setTopAd reads slots 0 to 2 and setBottomAd
 * reads slots 3 to 5, fetching and scaling images over the network and writing the results into
 * static fields of AdManager and of this class.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public final class AdLoader {
   boolean inSrc = false;
   boolean inLink = false;
   boolean inError = false;
   boolean inId = false;
   /**
    * Targets taken from slots 2 and 5 of the resolved URLs; they stay "0" until a parse yields
    * enough entries.
    */
   public static String topAdTarget = "0";
   public static String bottomAdTarget = "0";
   private String xmlData;
   /**
    * addUrl appends to this vector and to rawUrls in one call, so index i of each refers to the
    * same feed entry.
    */
   private Vector resolvedUrls;
   private Vector rawUrls;


   public AdLoader(String xml, AdvertLoader advertLoader, AdManager adManager) {
      this.resolvedUrls =  new Vector();
      this.rawUrls = new Vector();

      this.xmlData = xml;
   }

   // follows a single 302 redirect and returns the target location
   private static String resolveRedirect(String url) {
      try {
         if (url.startsWith("http")) {
            HttpConnection connection = (HttpConnection)Connector.open(url);
            try {
               if (connection.getResponseCode() == HttpConnection.HTTP_MOVED_TEMP) {
                  System.out.println("OldUrl = " + url);
                  return connection.getHeaderField("location");
               } else {
                  return url;
               }
            } finally {
               // Runs on both return paths, after the status or header has been read.
               connection.close();
            }
         }
      } catch (Exception e) {
         System.out.println("Exception in ActualUrlOfAdd = " + e);
      }

      return url;
   }

   /**
    * Synchronized so two parses can't clear and refill the shared vectors at once. The vectors and
    * element flags are reset first so slot numbers in setTopAd and setBottomAd count from this
    * feed only. A parse failure shows an alert and skips both setters, leaving the current ads as
    * they were.
    */
   public final synchronized void parseAds() {
      try {
         SAXParser parser = SAXParserFactory.newInstance().newSAXParser();

       resolvedUrls.removeAllElements();
         rawUrls.removeAllElements();
         inSrc = false;
         inLink = false;
         inError = false;
         inId = false;
         XmlFeedHandler handler = new XmlFeedHandler(this);
         byte[] bytes = xmlData.getBytes();
         ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
         InputSource source = new InputSource(stream);
         parser.parse(source, handler);
         this.setTopAd();
         this.setBottomAd();

      }
      catch (Exception e) {
         System.out.println("Exception in characters Stautus parser " + e);
         System.out.println(e.getMessage());
         e.printStackTrace();
         AdManager.advertLoader.showAlert("Exception in parsing ", e.toString());
      }

   }

   /**
    * Reads elements 0 and 2 of resolvedUrls and element 1 of rawUrls; with fewer than three
    * entries the top ad is left as it is.
    */
   private void setTopAd() {
      try {
         if(resolvedUrls.size() < 3) {
            return;
         }
         String topAdUrl = resolvedUrls.elementAt(0).toString();
         topAdTarget = resolvedUrls.elementAt(2).toString();

         // Only values starting with "http:" are fetched as images, so an "https:" value takes the
         // text branch. "No Image" keeps the current image and text, and any other value replaces
         // the image with that text.
         if(topAdUrl.startsWith("http:")) {
            Image topAdImg;
            if((topAdImg = loadImage(topAdUrl)) != null) {
               // Scaled to screen width minus 20 by 23 pixels, e.g. a 240-pixel screen gives 220
               // by 23.
               AdManager.topAdImage = AdManager.scaleImage(topAdImg, MainCanvas.screenWidth - 20, 23);
            } else {
               AdManager.topAdImage = null;
               AdManager.topAdText = "VIEW ADS";
            }
         } else if(!topAdUrl.equals("No Image")) {
            AdManager.topAdImage = null;
            AdManager.topAdText = topAdUrl;
         }

         // The click target uses the unresolved URL from rawUrls, while topAdTarget holds the
         // resolved one.
         AdManager.topTarget = rawUrls.elementAt(1).toString();

      }
      catch (Exception e) {
         AdManager.advertLoader.showAlert("Exception in setTopAdd ", e.toString());
      }

   }

   /**
    * Uses elements 3 and 5 of resolvedUrls and element 4 of rawUrls; with fewer than six entries
    * the bottom ad is left as it is.
    */
   private void setBottomAd() {
      try {
         if(resolvedUrls.size() < 6) {
            return;
         }
         String bottomAdUrl = resolvedUrls.elementAt(3).toString();
         bottomAdTarget = resolvedUrls.elementAt(5).toString();

         if(bottomAdUrl.startsWith("http:")) {
            Image bottomAdImg;
            if((bottomAdImg = loadImage(bottomAdUrl)) != null) {
               AdManager.bottomAdImage = AdManager.scaleImage(bottomAdImg, MainCanvas.screenWidth - 20, 23);
            } else {
               AdManager.bottomAdImage = null;
               AdManager.bottomAdText = "VIEW ADS";
            }
         } else if(!bottomAdUrl.equals("No Image")) {
            AdManager.bottomAdImage = null;
            AdManager.bottomAdText = bottomAdUrl;
         }

         // Same split as the top ad: raw index 4 for the click target, resolved index 5 for
         // bottomAdTarget.
         AdManager.bottomTarget = rawUrls.elementAt(4).toString();

      }
      catch (Exception e) {
         AdManager.advertLoader.showAlert("Exception in setBottomAdd ", e.toString());
      }

   }

   /**
    * Returns the decoded image or null; any exception, including data that Image.createImage can't
    * decode, is caught and gives null.
    */
   private static Image loadImage(String url) {
      try {
         byte[] data;
         ContentConnection connection = (ContentConnection)Connector.open(url);
         DataInputStream input = null;
         ByteArrayOutputStream buffer = null;

         Image image;
         try {
            input = connection.openDataInputStream();
            int length;
            if ((length = (int)connection.getLength()) == -1) {
               // unknown length: read byte by byte
               buffer = new ByteArrayOutputStream();

               int value;
               while((value = input.read()) != -1) {
                  buffer.write(value);
               }

               data = buffer.toByteArray();
               buffer.close();
            } else {
               // With a known length, readFully reads exactly that many bytes and throws
               // EOFException if the stream ends sooner, which yields null.
               data = new byte[length];
               input.readFully(data);
            }

          
            image = Image.createImage(data, 0, data.length);
         } finally {
            if(input != null) {
               input.close();
            }

            if(connection != null) {
               connection.close();
            }

            if(buffer != null) {
               buffer.close();
            }

         }

         if(image == null) {
            return null;
         }
         return image;
      }
      catch (IOException e) {
         e.printStackTrace();
      } catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   /**
    * Appends the raw form with every '*' turned into '?', e.g. "a*b=1" becomes "a?b=1", then the
    * result of resolveRedirect, which opens a network connection for http URLs and so blocks the
    * caller.
    */
   static void addUrl(AdLoader loader, String url) {
      try {
         String rawUrl = url.replace('*', '?');
         (loader.rawUrls).addElement(rawUrl);

         url = resolveRedirect(rawUrl);
         (loader.resolvedUrls).addElement(url);

      }
      catch (Exception e) {
         System.out.println("Exception in  addInVector ------------------    = " + e);
      }
   }
}
