/*
 * Builds an advert request URL from the app's ids and a per-device id, fetches it over HTTP, and
 * either passes the reply to the ad parser or falls back to the static banner images. The
 * constructor loads the id from a record store, or creates one from the clock and saves it, then
 * pads it to 15 characters with formatImei before appending it to the URL. loadAd calls fetchData,
 * and the two share connState, useUserAgent and badRequestCount to decide whether to check the
 * response code, send a User-Agent header and retry. A "Nodata" result shows a note whose Ok
 * command exits the app.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStoreException;

final class AdvertLoader implements CommandListener {

   private AdManager host;
   private Command okCommand;
   /**
    * Both constructor branches overwrite this default before it is used.
    */
   private String imei = "000000000000000";
   private String adUrl;
   private Random random;
   private String userAgent;
   private boolean useUserAgent;
   /**
    * 0 means no 400 has been seen yet, 1 means fetchData has already retried once after a 400, and
    * loadAd sets -1 after its own refetch.
    */
   private int badRequestCount;
   /**
    * 0 means the response code has not been checked yet, 1 means a check succeeded or loadAd has
    * handled a failure, and -1 means getResponseCode threw.
    */
   private int connState;
   private NameRecordStore imeiStore;

   public AdvertLoader(AdManager manager) {
      this.adUrl = new StringBuffer("http://ads.example/MAPS/Advert.aspx?Duc=").append(AdManager.ducId).append("&AppId=").append(AdManager.appId).append("&W=350&H=100&TotAds=2&IMEI=").toString();
      this.userAgent = "Nokia5800d-1b/20.2.014; Profile/MIDP-2.1 Configuration/CLDC-1.1";
      this.useUserAgent = true;
      this.badRequestCount = 0;
      this.connState = 0;
      this.host = manager;
      this.random = new Random();
      this.imeiStore = new NameRecordStore("imAddImei");
      if(this.imeiStore.hasRecords()) {
         this.imei = this.imeiStore.loadName();
      } else {
         // No stored id yet: derive one from the current time and save it
         Date now = new Date();
         this.imei = new StringBuffer().append(now.getTime()).toString();
         System.out.println(new StringBuffer("Stirng add in db =").append(this.imei).toString());
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         try {
            out.writeUTF(this.imei);
            byte[] data = bytes.toByteArray();
            // An empty store gets the id as a new record; otherwise record 1 is overwritten, so
            // the store keeps a single id.
            if(this.imeiStore.store.getNumRecords() == 0) {
               this.imeiStore.store.addRecord(data, 0, data.length);
            } else {
               System.out.println(new StringBuffer("set record name = ").append(this.imei).toString());
               this.imeiStore.store.setRecord(1, data, 0, data.length);
            }
         } catch (IOException e) {
            System.out.println(e);
            e.printStackTrace();
         } catch (RecordStoreException e) {
            System.out.println(e);
            e.printStackTrace();
         }
      }

      // Only the formatted id goes into the URL; the record store keeps the raw clock value, which
      // is formatted again on each start.
      this.imei = formatImei(false, this.imei);
      this.adUrl = new StringBuffer(String.valueOf(this.adUrl)).append(this.imei).toString();
   }

   /**
    * Pads source toward 15 characters by appending its own odd-indexed characters, one for each
    * missing character. For example, "1234567890123" has 13 characters, so 2 are missing: the loop
    * runs i from 0 to 3, appends chars[1]='2' and chars[3]='4', and returns "123456789012324". A
    * source of 15 or more characters passes through unchanged. The flag argument is not read.
    */
   private static String formatImei(boolean flag, String source) {
      String result = source;
      int length = result.length();
      char[] chars = result.toCharArray();
      length = 15 - length;

      // The second condition stops the loop at the end of the source, so very short sources still
      // come out short and go on to the zero padding below.
      for(int i = 0; i < length << 1 && i <= chars.length - 1; ++i) {
         if(i % 2 != 0) {
            result = new StringBuffer(String.valueOf(result)).append(chars[i]).toString();
         }
      }

      if(result.length() < 15) {
         for(int i = 0; i < 15 - result.length(); ++i) {
            result = new StringBuffer(String.valueOf(result)).append("0").toString();
         }
      }

      System.out.println(new StringBuffer("return time IMEI = ").append(result).append("devId len =").append(result.length()).toString());
      return result;
   }

   /**
    * Fetches the advert feed and sends the UI to one of three outcomes: a connection note, the XML
    * ad parser, or the static images.
    */
   final void loadAd() {
      String response;
      try {
         System.out.println("call getStream");
         response = fetchData(this.adUrl);
         // This runs only when getResponseCode threw inside fetchData. If the body is the server's
         // invalid-header page, the header is dropped, and when fetchData has already retried
         // once, the request is made one more time.
         if(this.connState == -1) {
            if(response.equals("<h1>Bad Request (Invalid Header Name)</h1>")) {
               this.useUserAgent = false;
               if(this.badRequestCount == 1) {
                  response = this.fetchData(this.adUrl);
                  this.badRequestCount = -1;
               }
            }

            this.connState = 1;
         }

         // Only the exact "Nodata" text reaches this branch; "Nodata *" (an IOException in
         // fetchData) falls through to the static-image branch below.
         if(response.equals("Nodata")) {
            try {
               String message = "Unable to Connect, Please Check your Connection Settings";
               Form form = new Form("Note");
               // The note's only command is handled by commandAction, which exits the app.
               this.okCommand = new Command("Ok", Command.OK, 5);
               form.addCommand(this.okCommand);
               form.append(message);
               form.setCommandListener(this);
               this.host.display.setCurrent(form);
            } catch (Exception e) {
               System.out.println(new StringBuffer("Exception in  showAddNote= ").append(e).toString());
            }

            return;
         }

         if(response.startsWith("<Ads>")) {
            // Every '?' is changed to '*' before the text reaches the parser.
            response = response.replace('?', '*');
            this.host.startParser(response);
            AdManager.adLoader.parseAds();
            return;
         }

         // Any other reply, including an error page, shows the two static images and points both
         // adverts at the home URL.
         if(!response.startsWith("<Ads>")) {
            Math.abs(this.random.nextInt());
            int choice = 0;
            if(choice == 0) {
               AdManager.topAdImage = AdManager.staticTopImage;
               AdManager.bottomAdImage = AdManager.staticBottomImage;
            } else {
               AdManager.topAdImage = AdManager.staticBottomImage;
               AdManager.bottomAdImage = AdManager.staticTopImage;
            }

            AdManager.topTarget = AdManager.adHomeUrl;
            AdManager.bottomTarget = AdManager.adHomeUrl;
         }
      } catch (NullPointerException e) {
         showAlert("NullPointerException in getStream", e.toString());
         System.out.println(new StringBuffer("NullPointerException in getStream =").append(e).toString());
         return;
      } catch (Exception e) {
         showAlert("Exception in getStream", e.toString());
         System.out.println(new StringBuffer("NullPointerException in getStream =").append(e).toString());
      }

   }

   public final void showAlert(String title, String message) {
      try {
         // A null message gets a default text, so the Alert always has something to show.
         if(message == null) {
            message = "serVer Responce is Null";
         }

         System.out.println(new StringBuffer("show Alert = ").append(message).toString());
         Alert alert = new Alert(title, message, null, AlertType.CONFIRMATION);
         // The alert stays until dismissed.
         alert.setTimeout(Alert.FOREVER);
         alert.addCommand(Alert.DISMISS_COMMAND);
         this.host.display.setCurrent(alert);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void commandAction(Command command, Displayable displayable) {
      if(command == this.okCommand) {
         AdManager.exitApp();
      }

   }

   /**
    * Returns the response body, or a "Nodata" marker for any failure, so callers never have to
    * catch exceptions.
    */
   private String fetchData(String url) {
      try {
         System.out.println(new StringBuffer("getDataFromUrl =  ").append(url).toString());
         StringBuffer buffer = new StringBuffer();
         HttpConnection connection = null;
         int responseCode = 0;

         try {
            try {
               connection = (HttpConnection)Connector.open(url);
            } catch (Exception e) {
               return "Nodata";
            }

            try {
               String platform = System.getProperty("microedition.platform");
               // String.valueOf turns a missing platform property into the text "null" rather than
               // throwing.
               this.userAgent = new StringBuffer(String.valueOf(platform)).append(";Profile/").append(System.getProperty("microedition.profiles")).append(" Configuration/").append(System.getProperty("microedition.configuration")).toString();
            } catch (Exception e) {
               this.userAgent = "Nokia5800d-1b/20.2.014; Profile/MIDP-2.1 Configuration/CLDC-1.1";
            }

            if(this.useUserAgent) {
               connection.setRequestProperty("User-Agent", this.userAgent);
            }

            try {
               // The response code is read only while connState is 0. After a success,
               // responseCode stays 0, so neither branch below runs on later calls.
               if(this.connState == 0) {
                  responseCode = connection.getResponseCode();
               }
            } catch (Exception e) {
               this.connState = -1;
            }

            // A 400 means the device rejects the User-Agent header: retry once without it
            if(responseCode == HttpConnection.HTTP_BAD_REQUEST) {
               this.useUserAgent = false;
               if(this.badRequestCount == 0) {
                  this.badRequestCount = 1;
                  connection.close();
                  // The retry requests adUrl rather than the url argument. Because badRequestCount
                  // is now 1, a second 400 is not retried again, and its body is read and
                  // returned.
                  return this.fetchData(this.adUrl);
               }
            } else if(responseCode == HttpConnection.HTTP_OK) {
               this.connState = 1;
            }
         } catch (Exception e) {
            if(connection != null) {
               connection.close();
            }

            return "Nodata";
         }

         System.out.println(new StringBuffer("getDataFromUrl 4=  ").append(responseCode).toString());
         InputStream stream;
         try {
            stream = connection.openInputStream();
         } catch (IOException e) {
            if(connection != null) {
               connection.close();
            }

            return "Nodata";
         }

         try {
            // Each byte becomes one char with no charset decoding. With a known length the loop
            // stops after that many reads; otherwise it reads until the end of the stream.
            long length = connection.getLength();
            System.out.println(new StringBuffer("getDataFromUrl 5=  ").append(length).toString());
            if(length != -1L) {
               for(int i = 0; i < length; ++i) {
                  int read;
                  if((read = stream.read()) != -1) {
                     buffer.append((char)read);
                  }
               }
            } else {
               int read;
               while((read = stream.read()) != -1) {
                  stream.available();
                  buffer.append((char)read);
               }
            }
         } finally {
            stream.close();
            connection.close();
         }
         return buffer.toString();
      } catch (ConnectionNotFoundException e) {
         return "Nodata";
      } catch (SecurityException e) {
         return "Nodata";
      } catch (IOException e) {
         // This marker differs from "Nodata", which changes the branch loadAd takes.
         return "Nodata *";
      } catch (Exception e) {
         return "Nodata";
      }
   }
}
