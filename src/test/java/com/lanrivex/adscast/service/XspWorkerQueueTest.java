package com.lanrivex.adscast.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.net.httpserver.HttpServer;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.lanrivex.adscast.utils.AppContext;

// The dispatcher's queue as XspWorker uses it: the request in work stays in the queue until it is done,
// waiting requests run by rank (ACTIVATE, then NOPE, then GETFORM/DOWNLOAD in order), a repeated
// command is queued once, getResultCode counts what is still pending, and a drained queue restarts.
@RunWith(RobolectricTestRunner.class)
public class XspWorkerQueueTest {
    private final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;

    @After
    public void stop() {
        release.countDown();
        if (server != null) server.stop(0);
    }

    @Test
    public void requestsRunOnceByRankAndTheQueueDrains() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            received.add(body.substring(1, body.indexOf(' ')) + " " + body.replaceAll(".*(cmd|reqId)=\"([^\"]*)\".*", "$2"));
            try { release.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { }
            byte[] out = "<xml><code>000000</code></xml>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("Config", 0).edit()
                .putString("serverPortal", "http://127.0.0.1:" + server.getAddress().getPort()).commit();
        AdsRequestDispatcher d = service();

        d.postRequest("<REQUEST prodId=\"8\" cmd=\"first\" para=\"\"/>");
        waitFor(() -> received.size() == 1);
        d.getForm("<GETFORM prodId=\"8\" amount=\"1\" size=\"1*1\" reqId=\"11\" prg=\"off\"/>", null);
        d.postRequest("<REQUEST prodId=\"8\" cmd=\"second\" para=\"\"/>");
        d.postRequest("<REQUEST prodId=\"8\" cmd=\"second\" para=\"\"/>");
        d.sendRequest("<ACTIVATE prodId=\"8\" birthday=\"1900-01-01\" gender=\"male\" reqId=\"12\" prg=\"on\"/>", null);
        assertEquals(4, d.getResultCode());

        release.countDown();
        waitFor(() -> d.getResultCode() == 0 && received.size() >= 4);
        assertEquals("[REQUEST first, ACTIVATE 12, REQUEST second, GETFORM 11]", received.toString());

        d.postRequest("<REQUEST prodId=\"8\" cmd=\"later\" para=\"\"/>");
        waitFor(() -> received.size() == 5 && d.getResultCode() == 0);
        assertEquals("REQUEST later", received.get(4));
    }

    /** A download whose body is cut off fails: the part received is not stored as the resource. */
    @Test
    public void aDownloadCutOffMidBodyFails() throws Exception {
        ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = socket.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                while (!in.readLine().isEmpty()) { }
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\n"
                        + "Transfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n").getBytes("UTF-8"));
            } catch (IOException e) { }
        }).start();
        AdsRequestDispatcher d = service();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "1001.dat");

        d.requestDownload("<DOWNLOAD prodId=\"8\" url=\"http://127.0.0.1:" + socket.getLocalPort() + "/b.png\" filename=\""
                + file + "\" locId=\"1\" reqId=\"5\" prg=\"off\"/>", r -> received.add(r.getHeader().text));
        waitFor(() -> d.getResultCode() == 0);
        socket.close();
        assertFalse(file.exists());
        assertEquals("[]", received.toString());
    }

    private static AdsRequestDispatcher service() throws Exception {
        java.lang.reflect.Field shared = AppContext.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null); // a fresh service on this test's context
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppContext.getInstance().initService();
        return AppContext.getInstance().getService();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(20);
    }
}
