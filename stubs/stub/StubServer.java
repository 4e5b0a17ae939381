/*
 * STAND-IN SERVER. The app names two servers by fixed host names, and neither can be had here:
 * the ad server (ads.example, www.advendor.example) and the app server (www.sportsapp.example,
 * www.appserver.example). This one small HTTP server stands in for both. The app's HTTP reaches it
 * through the JVM's proxy setting: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * It answers only the requests the app makes, in the form the app parses:
 * - ads: two of the banners in stubs/ads/ in turn, their click links, and the redirect;
 * - the schedule refresh: stubs/schedule.txt and stubs/calendar.txt, newer than the app's copy
 *   when they were changed after the time the app sends;
 * - the Cricket Fun profile calls: profiles and uploaded photos are kept in memory, so they last
 *   as long as this server runs.
 *
 * Run from the project's root: java stubs/stub/StubServer.java [port]   (default 8089)
 */
package stub;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {

    private final File dir;
    private final HttpServer server;
    private final File[] banners;
    private int adRequests = 0;
    /** user id to {mail, password, image setting} */
    private final Map<String, String[]> profiles = new HashMap<>();
    private final Map<String, List<byte[]>> photos = new HashMap<>();

    public StubServer(int port, File dir) throws IOException {
        this.dir = dir;
        this.banners = new File(dir, "ads").listFiles((folder, name) -> name.endsWith(".png"));
        Arrays.sort(banners);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089, new File("stubs"));
        System.out.println("Stand-in server on 127.0.0.1:" + stub.port());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/MAPS/Advert.aspx")) {
            reply(exchange, 200, ads());
        } else if (path.equals("/MAPS/Banner.aspx")) {
            send(exchange, 200, Files.readAllBytes(banners[Integer.parseInt(query.get("Id")) - 1].toPath()), "image/png");
        } else if (path.equals("/MAPS/Click.aspx")) {
            redirect(exchange, "http://wap.advendor.example/?Ad=" + query.get("Id"));
        } else if (path.equals("/MAPS/Redirect2URL.aspx")) {
            redirect(exchange, query.get("Target"));
        } else if (path.equals("/SuperSports/ClT20/ClT20Schedule.aspx")) {
            reply(exchange, 200, schedule(query));
        } else if (path.equals("/SuperSports/CreateUsrProfile.aspx")) {
            reply(exchange, 200, status(createProfile(query)));
        } else if (path.equals("/SuperSports/Login.aspx")) {
            reply(exchange, 200, status(login(query)));
        } else if (path.equals("/SuperSports/UploadImage.aspx")) {
            reply(exchange, 200, status(upload(query, exchange.getRequestBody())));
        } else if (String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith("wap.advendor.example")) {
            reply(exchange, 200, "<html><body>Advertiser page (stand-in)</body></html>");
        } else {
            reply(exchange, 404, "Not found");
        }
    }

    /** Two ads, top then bottom, each Src, Link, Id; each request moves on by one banner. */
    private String ads() {
        StringBuilder xml = new StringBuilder("<Ads>");
        for (int i = 0; i < 2; i++) {
            int id = (adRequests + i) % banners.length + 1;
            xml.append("<Ad><Src>http://ads.example/MAPS/Banner.aspx?Id=").append(id).append("</Src>")
                    .append("<Link>http://ads.example/MAPS/Click.aspx?Id=").append(id).append("</Link>")
                    .append("<Id>").append(id).append("</Id></Ad>");
        }
        adRequests++;
        return xml.append("</Ads>").toString();
    }

    /**
     * The schedule and calendar with the time they were last changed, when that is later than the
     * app's time; the app splits the answer on '@'.
     */
    private String schedule(Map<String, String> query) throws IOException {
        File scheduleFile = new File(dir, "schedule.txt");
        File calendarFile = new File(dir, "calendar.txt");
        Calendar changed = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        changed.setTimeInMillis(Math.max(scheduleFile.lastModified(), calendarFile.lastModified()));
        int[] server = {changed.get(Calendar.YEAR), changed.get(Calendar.MONTH) + 1, changed.get(Calendar.DAY_OF_MONTH),
                changed.get(Calendar.HOUR_OF_DAY), changed.get(Calendar.MINUTE), changed.get(Calendar.SECOND)};
        String[] names = {"yy", "mm", "dd", "hh", "min", "sec"};
        int[] app = new int[6];
        for (int i = 0; i < 6; i++) {
            try {
                app[i] = Integer.parseInt(query.getOrDefault(names[i], ""));
            } catch (NumberFormatException e) {
                app[i] = 0;
            }
        }
        if (Arrays.compare(app, server) >= 0) {
            return "<Root><msg>File Not Updated</msg></Root>";
        }
        StringBuilder time = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            time.append(i > 0 ? "/" : "").append(server[i]);
        }
        return "<Root><Schedule>@" + read(scheduleFile) + "</Schedule><Updated>@" + time + "</Updated><Calendar>@"
                + read(calendarFile) + "</Calendar></Root>";
    }

    /** A new profile, or with CAttr the image setting of a known one. */
    private String createProfile(Map<String, String> query) {
        String id = query.getOrDefault("UserId", "");
        String[] profile = profiles.get(id);
        if (query.containsKey("CAttr")) {
            if (profile == null || !profile[0].equals(query.get("UsrMailId"))) {
                return "Not Updated";
            }
            profile[2] = query.get("CAttr");
            return "Updated";
        }
        if (profile != null) {
            return "Profile Exist";
        }
        profiles.put(id, new String[] {query.getOrDefault("UsrMailId", ""), query.getOrDefault("UsrPwd", ""), "A"});
        return "Profile Created";
    }

    /** A log-in, or with newPwd a password change. */
    private String login(Map<String, String> query) {
        String[] profile = profiles.get(query.getOrDefault("UsrId", ""));
        boolean known = profile != null && profile[0].equals(query.get("UsrMailId"));
        if (query.containsKey("newPwd")) {
            if (!known || !profile[1].equals(query.get("oldPwd"))) {
                return "Not Updated";
            }
            profile[1] = query.get("newPwd");
            return "Updated";
        }
        for (String name : new String[] {"UsrId", "UsrMailId", "UsrPwd"}) {
            if (query.getOrDefault(name, "").isEmpty()) {
                return "Check Request";
            }
        }
        return known && profile[1].equals(query.get("UsrPwd")) ? "Granted" : "Denied";
    }

    /** Keeps the photo of a known profile. */
    private String upload(Map<String, String> query, InputStream body) throws IOException {
        String id = query.getOrDefault("UsrId", "");
        String[] profile = profiles.get(id);
        if (profile == null || !profile[0].equals(query.get("UsrMailId")) || !profile[1].equals(query.get("UsrPwd"))) {
            return "Not Verified";
        }
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        body.transferTo(photo);
        photos.computeIfAbsent(id, key -> new ArrayList<>()).add(photo.toByteArray());
        return "Uploaded";
    }

    private static String status(String status) {
        return "<Root><Status>" + status + "</Status></Root>";
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.US_ASCII);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        reply(exchange, 302, "");
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        send(exchange, status, text.getBytes(StandardCharsets.ISO_8859_1), "text/xml");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
