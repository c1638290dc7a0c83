/*
 * A stand-in for the com.selrafen ad service (not the real one): GetAd, the items XML and the click reports,
 * on 127.0.0.1, port 0.
 *
 * Inventory: a folder with one plain file per ad, {@code <name>.properties}, read again on every request:
 * {@code id, showtime, turns, adtype} (1 banner, default; 2 full screen) and items {@code item1., item2., ...} each with
 * {@code type} (IMG|TEXT), {@code image} (a file, relative to the folder), {@code title, message, caption, action,
 * actdata, width}.
 *
 * GetAd (POST form) decodes the {@code key} token (last position, app id, uid) and answers the ad of the requested
 * {@code adtype} after the last position, with {@code <uri>} pointing at {@code /ads/<name>.xml}, which this server
 * builds from the ad's file (images base64 from the image files). Each item's feeuri is {@code /click?adid=&item=&key=};
 * click reports are recorded with their decoded token. Every request is recorded for tests and the example to read.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelrafenAdServer {

    private static final int MASK = 0x6ac327d3;

    private final File inventory;
    private final HttpServer server;
    /** GetAd requests: the form parameters, the decoded token (token.lpos, token.mid, token.uid) and the served ad ("served"). */
    public final List<Map<String, String>> getAds = new CopyOnWriteArrayList<>();
    /** Items XML fetches: the ad file names. */
    public final List<String> itemFetches = new CopyOnWriteArrayList<>();
    /** Click reports: the form parameters and the decoded token (token.adid, token.mid, token.uid). */
    public final List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();
    /** When not 0, GetAd answers with this HTTP status (a failing ad service). */
    public volatile int failStatus;

    public SelrafenAdServer(File inventory) throws IOException {
        this.inventory = inventory;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/AdShowService.asmx/GetAd", this::getAd);
        server.createContext("/ads/", this::items);
        server.createContext("/click", this::click);
        server.start();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String getAdUrl() {
        return base() + "/AdShowService.asmx/GetAd";
    }

    public void stop() {
        server.stop(0);
    }

    private void getAd(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        int[] k = decode(form.get("key"));
        form.put("token.lpos", "" + k[0]);
        form.put("token.mid", "" + k[1]);
        form.put("token.uid", "" + uid(k));
        getAds.add(form);
        if (failStatus != 0) {
            reply(ex, failStatus, "failing");
            return;
        }
        List<Properties> ads = new ArrayList<>();
        for (Properties ad : ads())
            if (ad.getProperty("adtype", "1").equals(form.get("adtype")))
                ads.add(ad);
        if (ads.isEmpty()) {
            reply(ex, 404, "no ad of adtype " + form.get("adtype"));
            return;
        }
        int position = Math.floorMod(k[0] + 1, ads.size());
        Properties ad = ads.get(position);
        form.put("served", ad.getProperty("id"));
        reply(ex, 200, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<adhead>\n<adid>" + ad.getProperty("id")
                + "</adid>\n<showtime>" + ad.getProperty("showtime") + "</showtime>\n<turns>" + ad.getProperty("turns")
                + "</turns>\n<adtype>" + ad.getProperty("adtype", "1") + "</adtype>\n<uri>" + base() + "/ads/"
                + ad.getProperty("name") + ".xml</uri>\n<lastposition>" + position + "</lastposition>\n</adhead>\n");
    }

    private void items(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath().substring("/ads/".length());
        for (Properties ad : ads()) {
            if (!(ad.getProperty("name") + ".xml").equals(file))
                continue;
            itemFetches.add(ad.getProperty("name"));
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<aditems>\n");
            for (int i = 1; ad.getProperty("item" + i + ".type") != null; i++) {
                String p = "item" + i + ".";
                String image = ad.getProperty(p + "image", "");
                String content = image.isEmpty() ? ""
                        : Base64.getEncoder().encodeToString(Files.readAllBytes(inventory.toPath().resolve(image)));
                xml.append("<aditem><type>").append(ad.getProperty(p + "type")).append("</type><content>").append(content)
                        .append("</content><title>").append(esc(ad.getProperty(p + "title", "")))
                        .append("</title><message>").append(esc(ad.getProperty(p + "message", "")))
                        .append("</message><footercaption>").append(esc(ad.getProperty(p + "caption", "")))
                        .append("</footercaption><feeuri>").append(esc(base() + "/click?adid=" + ad.getProperty("id") + "&item=" + i + "&key="))
                        .append("</feeuri><action>").append(esc(ad.getProperty(p + "action", "")))
                        .append("</action><actdata>").append(esc(ad.getProperty(p + "actdata", "")))
                        .append("</actdata><width>").append(ad.getProperty(p + "width", "100")).append("</width></aditem>\n");
            }
            reply(ex, 200, xml.append("</aditems>\n").toString());
            return;
        }
        reply(ex, 404, "no such ad");
    }

    private void click(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        int[] k = decode(form.get("key"));
        form.put("token.adid", "" + k[0]);
        form.put("token.mid", "" + k[1]);
        form.put("token.uid", "" + uid(k));
        clicks.add(form);
        reply(ex, 200, "ok");
    }

    private List<Properties> ads() throws IOException {
        File[] files = inventory.listFiles((dir, name) -> name.endsWith(".properties"));
        List<Properties> ads = new ArrayList<>();
        Arrays.sort(files);
        for (File f : files) {
            Properties ad = new Properties();
            try (Reader r = new FileReader(f, StandardCharsets.UTF_8)) {
                ad.load(r);
            }
            ad.setProperty("name", f.getName().replace(".properties", ""));
            ads.add(ad);
        }
        return ads;
    }

    /** The SDK's token: six words, rotated left one bit, words 0-4 masked with word 5 and a constant. */
    private static int[] decode(String key) {
        int[] w = new int[6];
        for (int i = 0; i < 6; i++)
            w[i] = Integer.parseUnsignedInt(key.substring(8 * i, 8 * i + 8), 16);
        for (int i = 0; i < 5; i++)
            w[i] ^= w[5] ^ MASK;
        int[] k = new int[6];
        for (int i = 0; i < 6; i++)
            k[i] = (w[i] >>> 1) | ((w[(i + 5) % 6] & 1) << 31);
        return k;
    }

    private static long uid(int[] k) {
        return (k[2] & 0xffffffffL) | ((long) k[3] << 32);
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
