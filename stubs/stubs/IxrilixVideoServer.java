/**
 * A stand-in for the ixrilix video ad server (not the real service), on 127.0.0.1, for the tests and the example.
 * Its inventory folder holds one {@code <name>.ad} properties file per ad ({@code video} = a video file of the folder,
 * {@code click} = click URL, {@code refresh} = seconds, {@code trackers} = names of third-party trackers, whose URLs
 * point back at this server) beside the video files. Each {@code GET /ad} answers with the next ad, in name order, in
 * the reply format of {@code BaseController.readAdserverInfo} (an empty reply when the folder has no ad).
 * {@code /video/<file>} serves the files; {@code /report/<ad>/<code>,0,0,0} and {@code /track/<tracker>/<event>/<ad>}
 * are recorded, like the ad requests and downloads, in {@link #received()}.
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
import java.util.List;
import java.util.Properties;

public class IxrilixVideoServer implements AutoCloseable {

    private final File inventory;
    private final HttpServer server;
    private final List<String> received = new ArrayList<>();
    private int next = 0;

    public IxrilixVideoServer(File inventory) throws IOException {
        this.inventory = inventory;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The URL to set as the SDK's ad server. */
    public String adserverUrl() {
        return base() + "/ad";
    }

    /** What the server received so far, in order: "ad ...", "video ...", "report ...", "track ...". */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private synchronized void record(String line) {
        received.add(line);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] part = ex.getRequestURI().getPath().split("/");
        byte[] body = new byte[0];
        int status = 200;
        if (part.length == 2 && part[1].equals("ad")) {
            body = nextAd(ex).getBytes(StandardCharsets.UTF_8);
        } else if (part.length == 3 && part[1].equals("video") && new File(inventory, part[2]).isFile()) {
            body = Files.readAllBytes(new File(inventory, part[2]).toPath());
            record("video " + part[2]);
        } else if (part.length == 4 && part[1].equals("report")) {
            record("report " + part[2] + " " + part[3].split(",")[0]);
        } else if (part.length == 5 && part[1].equals("track")) {
            record("track " + part[2] + " " + part[3] + " " + part[4]);
        } else {
            status = 404;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized String nextAd(HttpExchange ex) throws IOException {
        String fc = "";
        for (String kv : ex.getRequestURI().getRawQuery().split("&")) {
            if (kv.startsWith("fc=")) {
                fc = URLDecoder.decode(kv.substring(3), "UTF-8");
            }
        }
        String request = "ad aid=" + ex.getRequestHeaders().getFirst("X-Adspace-Id") + " fc=" + fc;
        File[] ads = inventory.listFiles((dir, name) -> name.endsWith(".ad"));
        if (ads.length == 0) {
            record(request + " -> none");
            return "";
        }
        Arrays.sort(ads);
        File file = ads[next++ % ads.length];
        String name = file.getName().substring(0, file.getName().length() - 3);
        Properties ad = new Properties();
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            ad.load(in);
        }
        record(request + " -> " + name);

        // the frequency-cap parameter counts the ads this client was served
        int served = fc.startsWith("served=") ? Integer.parseInt(fc.substring(7)) : 0;
        StringBuilder reply = new StringBuilder()
                .append("video=").append(base()).append("/video/").append(ad.getProperty("video")).append('\n')
                .append("click=").append(ad.getProperty("click", "")).append('\n')
                .append("refresh=").append(ad.getProperty("refresh", "15")).append('\n');
        String[] trackers = ad.getProperty("trackers", "").trim().split("\\s+");
        for (String[] event : new String[][] {{"clicktrack", "click"}, {"started"}, {"ended"}, {"closed"}}) {
            reply.append(event[0]).append('=');
            for (String tracker : trackers) {
                if (!tracker.isEmpty()) {
                    reply.append(base()).append("/track/").append(tracker).append('/')
                            .append(event[event.length - 1]).append('/').append(name).append(' ');
                }
            }
            reply.append('\n');
        }
        return reply.append("report=").append(base()).append("/report/").append(name).append("/\n")
                .append("fc=served=").append(served + 1).append('\n').toString();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
