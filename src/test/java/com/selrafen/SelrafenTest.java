package com.selrafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.view.View;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.SelrafenAdServer;

@RunWith(RobolectricTestRunner.class)
public class SelrafenTest {

    static final File INVENTORY = new File("example/input/selrafen");
    SelrafenAdServer server;
    Activity act;

    @Before
    public void setUp() throws Exception {
        // the SDK keeps its state in statics, which outlive a test: let the last test's fetch end first
        Thread last = (Thread) requestThread().get(null);
        if (last != null) last.join(15000);
        while (AdQueue.size() > 0) AdQueue.remove(AdQueue.next());
        AdQueue.index = 0;
        AdView.currentAd = null;
        AdUtils.listener = null;
        requestThread().set(null, null);
        act = Robolectric.buildActivity(Activity.class).setup().get();
        start(INVENTORY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static Field requestThread() throws Exception {
        Field thread = AdView.class.getDeclaredField("requestThread");
        thread.setAccessible(true);
        return thread;
    }

    void start(File inventory) throws Exception {
        if (server != null) server.stop();
        server = new SelrafenAdServer(inventory);
        AdConfig.adRequestUrl = server.getAdUrl();
    }

    /** An inventory holding only the given ads of the default one. */
    File only(String... ads) throws Exception {
        File dir = Files.createTempDirectory("selrafen").toFile();
        for (String ad : ads) Files.copy(new File(INVENTORY, ad).toPath(), new File(dir, ad).toPath());
        return dir;
    }

    AdView banner() {
        AdView v = new AdView(act, 1234, Color.GRAY, Color.BLACK, Color.WHITE, 255, true);
        act.setContentView(v);
        await(() -> v.getChildCount() > 0);
        return v;
    }

    AdViewFull fullScreen() {
        Bundle meta = new Bundle();
        meta.putInt("appkey", 4321);
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName()).applicationInfo.metaData = meta;
        return new AdViewFull(act);
    }

    static AdPanel panel(AdView v) {
        return (AdPanel) v.getCurrentView();
    }

    /** Runs the main looper (the clock moves 0.5 s a turn) while the fetch threads work, until cond holds. */
    static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    @Test
    public void s1BannerShowsTheServedCellsRotatesAndPausesWhenHidden() {
        AdView v = banner();
        assertEquals(7, panel(v).getAdId().getAdId());
        assertTrue(panel(v).findViewById(256) instanceof ImageAdView);
        assertTrue(panel(v).findViewById(257) instanceof TextAdView);
        assertEquals("1234", server.getAds.get(0).get("token.mid"));
        assertEquals("-1", server.getAds.get(0).get("token.lpos"));
        assertEquals("1", server.getAds.get(0).get("adtype"));
        assertEquals("1.0.4.0", v.getVersion());

        await(() -> panel(v).getAdId().getAdId() == 8);
        assertEquals("0", server.getAds.get(1).get("token.lpos")); // lastposition echoed back

        v.onWindowVisibilityChanged(View.GONE);
        int asked = server.getAds.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(asked, server.getAds.size());
        v.onWindowVisibilityChanged(View.VISIBLE);
        await(() -> server.getAds.size() > asked);
    }

    @Test
    public void s2TapReportsTheClickWithItsTokenAndOpensTheBrowser() {
        AdView v = banner();
        panel(v).findViewById(256).performClick();
        Intent opened = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://shop.example.com/spring", opened.getDataString());
        await(() -> server.clicks.size() == 1);
        assertEquals("7", server.clicks.get(0).get("adid"));
        assertEquals("1", server.clicks.get(0).get("item"));
        assertEquals("7", server.clicks.get(0).get("token.adid"));
        assertEquals("1234", server.clicks.get(0).get("token.mid"));
        assertEquals(String.valueOf(AdBootstrap.secret), server.clicks.get(0).get("token.uid"));
    }

    @Test
    public void s3ListenerHearsAcceptedAdsAndFailures() {
        List<String> heard = new CopyOnWriteArrayList<>();
        AdUtils.listener = new AdListenerEx() {
            public void OnAcceptAd(int adid) { heard.add("accept " + adid); }
            public void OnConnectFailed(String msg) { heard.add("failed " + msg); }
        };
        banner();
        await(() -> heard.contains("accept 7"));
        server.failStatus = 500;
        await(() -> heard.contains("failed 500"));
        server.stop();
        await(() -> heard.stream().anyMatch(s -> s.startsWith("failed ") && !s.equals("failed 500")));
    }

    @Test
    public void s4DefaultAdIsShownWhenTheServerFails() throws Exception {
        start(only("c-house.properties")); // turns 102: kept as the default ad
        AdView v = banner();
        AdInfo served = panel(v).getAdId();
        assertEquals(10, served.getAdId());
        server.failStatus = 500;
        await(() -> panel(v).getAdId() != served); // rebuilt from prefs and house.default
        assertEquals(10, panel(v).getAdId().getAdId());
        assertEquals(1, server.itemFetches.size());
        assertTrue(panel(v).findViewById(256) instanceof TextAdView);
    }

    @Test
    public void s5FullScreenGalleryShowsTheImagesAfterTheProgressDialog() {
        AdViewFull full = fullScreen();
        act.setContentView(full);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        await(() -> full.gallery.getAdapter() != null);
        assertEquals(2, full.gallery.getAdapter().getCount());
        assertFalse(progress.isShowing());
        assertEquals("2", server.getAds.get(0).get("adtype"));
        assertEquals("4321", server.getAds.get(0).get("token.mid"));
    }

    @Test
    public void tapRemovesTheClickedAdNotTheFirstQueuedOne() {
        AdView v = banner();
        await(() -> panel(v).getAdId().getAdId() == 8); // queue: 7, 8
        panel(v).findViewById(256).performClick();
        assertEquals("tel:4001234567", shadowOf(act).getNextStartedActivity().getDataString());
        assertEquals(1, AdQueue.size());
        assertEquals(7, AdQueue.next().getHead().getAdId());
    }

    @Test
    public void itemsCachedByAnEarlierViewAreNotFetchedAgain() throws Exception {
        start(only("b-taxi.properties"));
        banner();
        ((Thread) requestThread().get(null)).join();
        while (AdQueue.size() > 0) AdQueue.remove(AdQueue.next());
        AdView.currentAd = null;
        AdView again = banner(); // a new view reloads the cache from the files folder
        assertEquals(8, panel(again).getAdId().getAdId());
        assertEquals(2, server.getAds.size());
        assertEquals(1, server.itemFetches.size());
    }

    @Test
    public void postedRepliesOver8KbAreReadWhole() throws Exception {
        HttpServer big = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] body = "x".repeat(40000).getBytes();
        big.createContext("/", ex -> { ex.sendResponseHeaders(200, body.length); ex.getResponseBody().write(body); ex.close(); });
        big.start();
        String read = AdUtils.readStream(HttpHelper.postForm("http://127.0.0.1:" + big.getAddress().getPort() + "/", new HashMap()));
        big.stop(0);
        assertEquals(40000, read.length());
    }

    @Test
    public void aCdmaCellIsNoFixAndARevisibleBannerAsksWithItsNewTracker() {
        shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setCellLocation(new CdmaCellLocation());
        AdView v = banner();
        assertEquals("-1", server.getAds.get(0).get("loc"));

        LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
        v.onWindowVisibilityChanged(View.VISIBLE); // the window shows the banner set up by init()
        assertEquals(1, new HashSet<>(shadowOf(lm).getLocationUpdateListeners()).size());
        Location fix = new Location("gps");
        fix.setLatitude(31.5);
        shadowOf(lm).simulateLocation(fix);
        int asked = server.getAds.size();
        await(() -> server.getAds.size() > asked);
        assertEquals("1", server.getAds.get(asked).get("loc"));
        assertEquals("31.5", server.getAds.get(asked).get("lat"));
    }

    @Test
    public void headAndItemsWithSpacesBetweenElementsAreParsed() {
        AdInfo head = AdParser.parseHead(AdUtils.readStream(new ByteArrayInputStream(
                "<adhead>\n  <adid>7</adid> <showtime>15</showtime>\n  <lastposition>0</lastposition>\n</adhead>".getBytes())));
        assertEquals(15, head.getShowTime());
        List items = AdParser.parseItems(AdUtils.readStream(new ByteArrayInputStream(
                "<aditems>\n  <aditem> <type>TEXT</type> <width>60</width></aditem>\n</aditems>".getBytes())));
        assertEquals("TEXT", ((AdItem) items.get(0)).getType());
        assertEquals(60, ((AdItem) items.get(0)).getWidthPercent());
    }

    @Test
    public void fullScreenItemsThatFailLeaveNoStaleGalleryAndKeepThePosition() throws Exception {
        AdViewFull first = fullScreen();
        await(() -> first.gallery.getAdapter() != null);
        String position = AdUtils.getPreference(act, "lastpositionfull");
        byte[] head = ("<adhead><adid>11</adid><uri>" + server.getAdUrl().replace("AdShowService.asmx/GetAd", "ads/gone.xml")
                + "</uri><lastposition>5</lastposition></adhead>").getBytes();
        HttpServer heads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        heads.createContext("/", ex -> { ex.sendResponseHeaders(200, head.length); ex.getResponseBody().write(head); ex.close(); });
        heads.start();
        AdConfig.adRequestUrl = "http://127.0.0.1:" + heads.getAddress().getPort() + "/";
        AdViewFull again = new AdViewFull(act);
        Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> !progress.isShowing());
        heads.stop(0);
        assertEquals(null, again.gallery.getAdapter());
        assertEquals(position, AdUtils.getPreference(act, "lastpositionfull"));
    }
}
