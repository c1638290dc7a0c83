package com.lanrivex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;
import com.ixrilix.android.ads.AdListener;
import com.ixrilix.android.ads.AdManager;
import com.ixrilix.android.ads.controllers.VideoAdController;
import com.ixrilix.android.ads.views.AdVideoPlayerActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import stubs.IxrilixVideoServer;

/** com.ixrilix: video pre-rolls played through VideoAdController before the app's own video (tapped and ended, or closed). */
final class IxrilixDemo {
    static void run(ExampleActivity activity, File input) throws Exception {
        System.out.println("== com.ixrilix video pre-roll, stand-in ad server inventory " + input);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // on Wi-Fi the SDK caches the ad's video before it is played
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        try (IxrilixVideoServer server = new IxrilixVideoServer(input)) {
            AdManager.setAdserverUrl(server.adserverUrl());
            AdManager.setVideoAdspaceId("example-video");
            VideoAdController controller = VideoAdController.initVideoAdController(activity);
            controller.setAdListener(new AdListener() {
                public void onFailedToReceiveVideoAd() { System.out.println("  listener: onFailedToReceiveVideoAd"); }
                public void onPlayVideoAd() { System.out.println("  listener: onPlayVideoAd"); }
                public void onFailedToPlayVideoAd() { System.out.println("  listener: onFailedToPlayVideoAd"); }
            });
            controller.setVideoFinishEvent((ctx, url) -> System.out.println("  finished(): back to the app's video " + url));
            File cacheList = activity.getFileStreamPath("ixrilixVideos.fc");
            for (int round = 1; round <= 2; round++) {
                final int cached = round;
                settle(server, () -> cacheList.exists() && read(cacheList).lines().count() >= cached);
                controller.playVideo("http://app.example/movie.mp4");
                Intent it = shadowOf(activity).getNextStartedActivity();
                String adUrl = it.getStringExtra("ADUrl");
                String started = it.getComponent().getClassName();
                System.out.println("playVideo(): " + started.substring(started.lastIndexOf('.') + 1) + " plays the cached " + adUrl
                        + " (\"" + read(new File(adUrl)).trim() + "\")");
                ViewGroup player = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(AdVideoPlayerActivity.class, it).setup().get()
                        .findViewById(android.R.id.content)).getChildAt(0);
                ShadowVideoView video = shadowOf((VideoView) player.getChildAt(0));
                video.getOnPreparedListener().onPrepared(null); // the video starts
                settle(server, () -> true);
                if (round == 1) {
                    System.out.println(" user taps the video");
                    player.getChildAt(0).performClick();
                    Intent browser = shadowOf(activity).getNextStartedActivity();
                    System.out.println("  browser: " + browser.getAction() + " " + browser.getDataString());
                    settle(server, () -> true);
                    System.out.println(" video ends");
                    video.getOnCompletionListener().onCompletion(null);
                } else {
                    System.out.println(" user closes the video");
                    player.getChildAt(1).performClick();
                }
                settle(server, () -> true);
            }
            controller.stop();
        }
    }

    static int printed = 0;

    /** Runs the main looper until the condition holds and the server has had nothing new for 0.4 s; prints what it received. */
    static void settle(IxrilixVideoServer server, java.util.function.BooleanSupplier condition) throws InterruptedException {
        int quiet = 0;
        for (int size = -1, n = 0; n < 200 && (quiet < 4 || !condition.getAsBoolean()); n++, Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = server.received().size() == size ? quiet + 1 : 0;
            size = server.received().size();
        }
        List<String> received = server.received();
        for (; printed < received.size(); printed++) {
            System.out.println("  server received: " + received.get(printed));
        }
    }

    static String read(File f) {
        try {
            return Files.readString(f.toPath());
        } catch (Exception e) {
            return "";
        }
    }
}
