package com.ixrilix.android.ads.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.ixrilix.android.ads.AdEngine.ERecvAdStatus;
import com.ixrilix.android.ads.AdListener;
import com.ixrilix.android.ads.AdManager;
import com.ixrilix.android.ads.views.AdVideoPlayerActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import stubs.IxrilixVideoServer;

@RunWith(RobolectricTestRunner.class)
public class VideoAdControllerTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private IxrilixVideoServer server;
    private Activity host;
    private VideoAdController controller;
    private final List<String> events = new ArrayList<>();

    // the stand-in serves the given ads (refresh 1 s, trackers t1 and t2); the host is on Wi-Fi
    private void start(String... ads) throws Exception {
        File inventory = tmp.newFolder();
        for (String ad : ads) {
            Files.writeString(new File(inventory, ad + ".mp4").toPath(), "fake video " + ad);
            Files.writeString(new File(inventory, ad + ".ad").toPath(), "video=" + ad + ".mp4\nclick=http://click.example/"
                    + ad + "\nrefresh=1\ntrackers=t1 t2\n");
        }
        server = new IxrilixVideoServer(inventory);
        AdManager.setAdserverUrl(server.adserverUrl());
        AdManager.setVideoAdspaceId("V1");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // the shadow leaves the name unset
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        controller = VideoAdController.initVideoAdController(host);
        controller.setAdListener(new AdListener() {
            public void onFailedToReceiveVideoAd() { events.add("onFailedToReceiveVideoAd"); }
            public void onPlayVideoAd() { events.add("onPlayVideoAd"); }
            public void onFailedToPlayVideoAd() { events.add("onFailedToPlayVideoAd"); }
        });
        controller.setVideoFinishEvent((ctx, url) -> events.add("finished " + url));
    }

    @After
    public void stop() throws Exception {
        controller.stop();
        server.close();
        java.lang.reflect.Field instance = VideoAdController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    // runs the main looper until the condition holds (5 s at most)
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("server received " + server.received(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void awaitServer(String... lines) throws InterruptedException {
        await(() -> server.received().containsAll(Arrays.asList(lines)));
    }

    // waits until the ad is fetched and its video cached, plays it: the player gets the cached file
    private ViewGroup play(String ad) throws Exception {
        File list = host.getFileStreamPath("ixrilixVideos.fc");
        await(() -> list.exists() && read(list).contains("/video/" + ad + ".mp4|||"));
        controller.playVideo("app.mp4");
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals(AdVideoPlayerActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("app.mp4", it.getStringExtra("Url"));
        File cached = new File(it.getStringExtra("ADUrl"));
        assertTrue(cached.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
        assertEquals("fake video " + ad, read(cached));
        Activity player = Robolectric.buildActivity(AdVideoPlayerActivity.class, it).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(cached.getPath(), shadowOf((VideoView) root.getChildAt(0)).getVideoPath());
        return root;
    }

    private static String read(File f) {
        try {
            return Files.readString(f.toPath());
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void preRollIsPlayedReportedAndHandsBackTheAppVideo() throws Exception {
        start("a1", "a2");
        ShadowVideoView video = shadowOf((VideoView) play("a1").getChildAt(0));
        video.getOnPreparedListener().onPrepared(null);
        awaitServer("report a1 207", "track t1 started a1", "track t2 started a1");
        // the ad ends during the refresh wait (it is shorter than the refresh time): its end is still reported
        await(() -> controller.mRunState == ERecvAdStatus.ERefreshAd);
        Thread.sleep(300); // the worker, stepping every 50 ms, is now inside the 1 s wait
        video.getOnCompletionListener().onCompletion(null);
        awaitServer("report a1 208", "track t1 ended a1", "track t2 ended a1");
        assertEquals(Arrays.asList("onPlayVideoAd", "finished app.mp4"), events);

        // then the next ad is fetched, with the frequency-cap parameter the server gave; closing it sends 209
        ViewGroup player = play("a2");
        assertTrue(server.received().contains("ad aid=V1 fc=served=1 -> a2"));
        shadowOf((VideoView) player.getChildAt(0)).getOnPreparedListener().onPrepared(null);
        awaitServer("report a2 207");
        player.getChildAt(1).performClick();
        // the close is over when the ad after it is requested: only a2's closed tracks were sent
        awaitServer("report a2 209", "ad aid=V1 fc=served=2 -> a1");
        assertEquals(Arrays.asList("track t1 closed a2", "track t2 closed a2"), server.received().stream()
                .filter(s -> s.contains(" closed ")).sorted().collect(Collectors.toList()));
        assertEquals(Arrays.asList("onPlayVideoAd", "finished app.mp4", "onPlayVideoAd", "finished app.mp4"), events);
    }

    @Test
    public void withoutAdTheAppVideoIsHandedBackAtOnce() throws Exception {
        start();
        awaitServer("ad aid=V1 fc= -> none");
        controller.playVideo("app.mp4");
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(Arrays.asList("finished app.mp4"), events);
    }

    @Test
    public void tapOpensTheClickUrlAndReportsTheClick() throws Exception {
        start("a1");
        play("a1").getChildAt(0).performClick();
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://click.example/a1", browser.getDataString());
        awaitServer("report a1 1", "track t1 click a1", "track t2 click a1");
    }
}
