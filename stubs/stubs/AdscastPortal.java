/*
 * A stand-in for the XSP portal of the com.lanrivex.adscast SDK, NOT the real ad service: a plain HTTP server on
 * 127.0.0.1, port 0, that answers from an inventory folder. Point the SDK at it with SharedPreferences "Config"
 * serverPortal = url(); the paths are the SDK's defaults (serverurlActive / serverurlGetform / serverurlNope).
 *
 * Wire: every command is POSTed as its UTF-8 string (text/xml), e.g. <GETFORM prodId="8" amount="3" .../>;
 * the reply is <xml><code>000000</code>...</xml>. ACTIVATE (on ACTIVE) gets the profile and the productConfig of
 * its prodId; GETFORM (on GETFORM) gets the forms not yet sent to that prodId (at most amount when > 0) and their
 * data packages, or code 100005 when none is left; REGISTER / LOGVIEWED / REQUEST (on NOPE) get a bare reply.
 * A command on another path gets HTTP 400. Resources are GET (or POST) /files/<name>, served with their Content-Type.
 *
 * Inventory (read again on every request):
 * - portal.properties: profile.<tag>=value (ACTIVATE's profile, e.g. status, adkViewInterval, logWindow) and
 *   dailyLimit (productConfig); steering tags added to the replies of one command: <COMMAND>.stop, .logAccepted,
 *   .smsgate, .openURL (sent AES-ciphered as the SDK's StringCipher reads it), .action.<pid>=clear|reset,
 *   .profile.<tag>, .clientUpgradeDetails.<tag> (version, description, downloadURL, strategy). "{prodId}" in a key
 *   or value is the request's prodId.
 * - every other *.properties file is one form (sorted by file name): id, type (ads|coupon|poll|rate), priority
 *   (urgent|high|normal|default), validDays (window = from a day ago to now + validDays), totalLimit, dailyLimit,
 *   contact fields phone, sms, fax, email, webUrl, download, feedback, purchase, latitude, longitude, background,
 *   and banner / fullSize (image files).
 * - any value naming a file of the folder (image, page, apk) is sent as this portal's URL of that file.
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AdscastPortal {

    private static final String ACTIVE = "/adservice1/active", GETFORM = "/adservice1/getform",
            NOPE = "/adservice1/nope", FILES = "/files/";
    /** The SDK's key (UrlOpenHandler) for the ciphered URL tag. */
    private static final String CIPHER_KEY = "YOUR_URL_CIPHER_KEY";
    private static final String[] CONTACTS = {"phone", "sms", "fax", "email", "webUrl", "download", "feedback",
            "purchase", "latitude", "longitude", "background"};
    private static final Pattern COMMAND = Pattern.compile("<\\s*([A-Za-z_][\\w.-]*)([^>]*?)/?>");
    private static final Pattern ATTRIBUTE = Pattern.compile("([\\w:.-]+)\\s*=\\s*\"([^\"]*)\"");

    /** One request the portal received: HTTP method and path, command name, its attributes and the reply. */
    public static final class Received {
        public final String method, path, command;
        public final Map<String, String> attributes;
        public volatile String reply;

        Received(String method, String path, String command, Map<String, String> attributes) {
            this.method = method;
            this.path = path;
            this.command = command;
            this.attributes = Collections.unmodifiableMap(attributes);
        }

        @Override
        public String toString() {
            return method + " " + path + " " + command + " " + attributes;
        }
    }

    private final File inventory;
    private final HttpServer server;
    private final List<Received> received = new CopyOnWriteArrayList<>();
    /** Form ids already sent, per prodId. */
    private final Map<String, Set<String>> delivered = new ConcurrentHashMap<>();

    private AdscastPortal(File inventory) throws IOException {
        this.inventory = inventory;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AdscastPortal start(File inventory) throws IOException {
        return new AdscastPortal(inventory);
    }

    /** The portal's base URL: the SDK's serverPortal setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every request received, in order. */
    public List<Received> received() {
        return received;
    }

    /** The requests of one command (ACTIVATE, GETFORM, DOWNLOAD, REGISTER, LOGVIEWED, REQUEST). */
    public List<Received> received(String command) {
        List<Received> list = new ArrayList<>();
        for (Received r : received)
            if (r.command.equalsIgnoreCase(command))
                list.add(r);
        return list;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES)) {
                download(ex, path);
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> attrs = new LinkedHashMap<>();
            Matcher m = COMMAND.matcher(body);
            String command = m.find() ? m.group(1) : "";
            if (!command.isEmpty())
                for (Matcher a = ATTRIBUTE.matcher(m.group(2)); a.find(); )
                    attrs.put(a.group(1), unescape(a.group(2)));
            Received r = new Received(ex.getRequestMethod(), path, command, attrs);
            received.add(r);
            String c = command.toUpperCase();
            boolean fits = path.equals(ACTIVE) ? c.equals("ACTIVATE") : path.equals(GETFORM) ? c.equals("GETFORM")
                    : path.equals(NOPE) && (c.equals("REGISTER") || c.equals("LOGVIEWED") || c.equals("REQUEST"));
            if (!fits) {
                r.reply = "command '" + command + "' does not belong to " + path;
                send(ex, 400, "text/plain", r.reply.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Properties portal = load(new File(inventory, "portal.properties"));
            String pid = attrs.getOrDefault("prodId", "");
            StringBuilder x = new StringBuilder("<xml>");
            if (c.equals("ACTIVATE"))
                activate(x, portal, pid);
            else if (c.equals("GETFORM"))
                forms(x, pid, attrs.get("amount"));
            else
                x.append("<code>000000</code>");
            steer(x, portal, c, pid);
            r.reply = x.append("</xml>").toString();
            send(ex, 200, "text/xml; charset=utf-8", r.reply.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void activate(StringBuilder x, Properties portal, String pid) {
        x.append("<code>000000</code>");
        Map<String, String> profile = new TreeMap<>();
        for (String k : portal.stringPropertyNames())
            if (k.startsWith("profile."))
                profile.put(k.substring(8), portal.getProperty(k));
        group(x, "profile", profile);
        x.append("<productConfig id=\"").append(esc(pid)).append("\"><dailyLimit>")
                .append(esc(portal.getProperty("dailyLimit", "10"))).append("</dailyLimit></productConfig>");
    }

    private void forms(StringBuilder x, String pid, String amount) throws IOException {
        File[] files = inventory.listFiles((d, n) -> n.endsWith(".properties") && !n.equals("portal.properties"));
        if (files == null)
            files = new File[0];
        Arrays.sort(files);
        int max = amount == null || !amount.trim().matches("\\d+") ? 0 : Integer.parseInt(amount.trim());
        Set<String> sent = delivered.computeIfAbsent(pid, k -> ConcurrentHashMap.newKeySet());
        List<Properties> forms = new ArrayList<>();
        for (File f : files) {
            Properties p = load(f);
            if (!sent.contains(p.getProperty("id")) && (max <= 0 || forms.size() < max))
                forms.add(p);
        }
        if (forms.isEmpty()) {
            x.append("<code>100005</code>");
            return;
        }
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis(), day = 86_400_000L;
        StringBuilder packages = new StringBuilder("<dataDeliveries>");
        x.append("<code>000000</code><body><formDeliveries>");
        for (Properties p : forms) {
            String id = p.getProperty("id"), pkg = "R" + id;
            sent.add(id);
            x.append("<form id=\"").append(esc(id)).append("\" type=\"").append(esc(p.getProperty("type", "ads")))
                    .append("\"><resource package=\"").append(esc(pkg)).append("\"/><priority>")
                    .append(esc(p.getProperty("priority", "default"))).append("</priority><window start=\"")
                    .append(utc.format(new Date(now - day))).append("\" end=\"")
                    .append(utc.format(new Date(now + day * Long.parseLong(p.getProperty("validDays", "30")))))
                    .append("\"/><limits totalLimit=\"").append(esc(p.getProperty("totalLimit", "100")))
                    .append("\" dailyLimit=\"").append(esc(p.getProperty("dailyLimit", "20"))).append("\"/>");
            for (String k : CONTACTS)
                if (p.getProperty(k) != null)
                    x.append('<').append(k).append('>').append(esc(ref(p.getProperty(k)))).append("</").append(k).append('>');
            x.append("</form>");
            packages.append("<dataPackage id=\"").append(esc(pkg)).append("\">");
            data(packages, "bannerSize", p.getProperty("banner"));
            data(packages, "fullSize", p.getProperty("fullSize"));
            packages.append("</dataPackage>");
        }
        x.append("</formDeliveries>").append(packages).append("</dataDeliveries></body>");
    }

    /** A data element: the image's URL on this portal, its width and height read from the PNG / GIF header. */
    private void data(StringBuilder x, String name, String file) throws IOException {
        if (file == null)
            return;
        byte[] b = Files.readAllBytes(new File(inventory, file).toPath());
        int w = 0, h = 0;
        if (b.length > 24 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            w = (b[16] & 255) << 24 | (b[17] & 255) << 16 | (b[18] & 255) << 8 | (b[19] & 255);
            h = (b[20] & 255) << 24 | (b[21] & 255) << 16 | (b[22] & 255) << 8 | (b[23] & 255);
        } else if (b.length > 10 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            w = (b[6] & 255) | (b[7] & 255) << 8;
            h = (b[8] & 255) | (b[9] & 255) << 8;
        }
        x.append("<data name=\"").append(name).append("\" mimetype=\"text/url\" width=\"").append(w)
                .append("\" height=\"").append(h).append("\">").append(esc(ref(file))).append("</data>");
    }

    /** The steering tags portal.properties sets for this command ("<COMMAND>.<tag>[.<child>]"). */
    private void steer(StringBuilder x, Properties portal, String command, String pid) throws Exception {
        Map<String, Map<String, String>> groups = new TreeMap<>();
        for (String key : new TreeSet<>(portal.stringPropertyNames())) {
            if (!key.toUpperCase().startsWith(command + "."))
                continue;
            String tag = key.substring(command.length() + 1).replace("{prodId}", pid);
            String value = portal.getProperty(key).replace("{prodId}", pid);
            int dot = tag.indexOf('.');
            if (dot > 0 && tag.startsWith("action."))
                x.append("<action productId=\"").append(esc(tag.substring(dot + 1))).append("\">").append(esc(value))
                        .append("</action>");
            else if (dot > 0)
                groups.computeIfAbsent(tag.substring(0, dot), k -> new TreeMap<>()).put(tag.substring(dot + 1), value);
            else
                x.append('<').append(tag).append('>')
                        .append(esc(tag.equals("openURL") ? cipher(ref(value)) : value)).append("</").append(tag).append('>');
        }
        for (Map.Entry<String, Map<String, String>> g : groups.entrySet())
            group(x, g.getKey(), g.getValue());
    }

    private void group(StringBuilder x, String tag, Map<String, String> children) {
        x.append('<').append(tag).append('>');
        for (Map.Entry<String, String> c : children.entrySet())
            x.append('<').append(c.getKey()).append('>').append(esc(ref(c.getValue()))).append("</").append(c.getKey()).append('>');
        x.append("</").append(tag).append('>');
    }

    /** A resource: GET (the SDK's connection may also send POST) /files/<name>, recorded as DOWNLOAD. */
    private void download(HttpExchange ex, String path) throws IOException {
        String name = path.substring(FILES.length());
        Map<String, String> attrs = new LinkedHashMap<>();
        attrs.put("file", name);
        if (ex.getRequestURI().getRawQuery() != null)
            attrs.put("query", ex.getRequestURI().getRawQuery());
        Received r = new Received(ex.getRequestMethod(), path, "DOWNLOAD", attrs);
        received.add(r);
        File f = new File(inventory, name);
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            r.reply = "404";
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = name.toLowerCase(), type = n.endsWith(".png") ? "image/png" : n.endsWith(".gif") ? "image/gif"
                : n.endsWith(".html") ? "text/html; charset=utf-8"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        r.reply = type;
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    /** A value naming a file of the inventory becomes its URL on this portal. */
    private String ref(String value) {
        return !value.isEmpty() && !value.contains("/") && new File(inventory, value).isFile() ? url() + FILES + value : value;
    }

    /** As the SDK's StringCipher decrypts: AES/CBC/PKCS5Padding, key = SHA-256(key)[0..16), Base64(IV || ciphertext). */
    static String cipher(String plain) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(CIPHER_KEY.getBytes(StandardCharsets.UTF_8)), 16);
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] ct = c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), out = Arrays.copyOf(iv, 16 + ct.length);
        System.arraycopy(ct, 0, out, 16, ct.length);
        return Base64.getEncoder().encodeToString(out);
    }

    private static Properties load(File f) throws IOException {
        Properties p = new Properties();
        if (f.isFile())
            try (Reader r = new FileReader(f, StandardCharsets.UTF_8)) {
                p.load(r);
            }
        return p;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&apos;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
