package com.lanrivex.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import com.selrafen.AdConfig;
import com.selrafen.AdItem;
import com.selrafen.AdListenerEx;
import com.selrafen.AdPanel;
import com.selrafen.AdView;
import com.selrafen.AdViewFull;
import java.io.File;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowDialog;
import stubs.SelrafenAdServer;

/** com.selrafen: the rotating banner (AdView, app id from the manifest's appkey) with taps and the offline default ad, then the full-screen gallery (AdViewFull). */
final class SelrafenDemo {
    static void run(ExampleActivity activity, File input) throws Exception {
        System.out.println("== com.selrafen banner and full-screen gallery, stand-in ad server inventory " + input);
        SelrafenAdServer server = new SelrafenAdServer(input);
        AdConfig.adRequestUrl = server.getAdUrl();
        AdView banner = new AdView(activity);
        banner.setOnAdListenerEx(new AdListenerEx() {
            public void OnAcceptAd(int adid) { System.out.println("  listener: OnAcceptAd(" + adid + ")"); }
            public void OnConnectFailed(String msg) { System.out.println("  listener: OnConnectFailed(" + msg + ")"); }
        });
        activity.column.addView(banner);
        View shown = null;
        for (int shows = 0; shows < 9; shows++) {
            View last = shown;
            waitFor(() -> banner.getCurrentView() != null && banner.getCurrentView() != last);
            AdPanel panel = (AdPanel) (shown = banner.getCurrentView());
            Map<String, String> asked = server.getAds.get(server.getAds.size() - 1);
            System.out.println("ad " + panel.getAdId().getAdId() + " shown for " + panel.getAdId().getShowTime() + " s"
                    + ("def".equals(panel.getAdId().getDescription()) ? " (the default ad)" : "") + (shows > 3 ? "; ad service down"
                    : "; GetAd #" + server.getAds.size() + ": app " + asked.get("token.mid") + ", lastposition " + asked.get("token.lpos") + " -> ad " + asked.get("served")));
            for (int i = 0; i < panel.getChildCount(); i++) {
                ViewGroup cell = (ViewGroup) panel.getChildAt(i);
                AdItem item = (AdItem) panel.getItems().get(cell.getId() - 256);
                StringBuilder what = new StringBuilder();
                for (int j = 0; j < cell.getChildCount(); j++) {
                    View v = cell.getChildAt(j);
                    what.append(v instanceof ImageView ? " image " + size((ImageView) v) : " \"" + ((TextView) v).getText() + "\"");
                }
                System.out.println("  cell " + cell.getId() + " " + cell.getClass().getSimpleName() + " " + item.getWidthPercent() + "%:" + what
                        + " (" + item.getActionType() + " " + item.getActionValue() + ")");
            }
            if (shows < 2) { // tap the first cell of the first two ads
                int clicks = server.clicks.size();
                panel.getChildAt(0).performClick();
                Intent opened = shadowOf(activity).getNextStartedActivity();
                System.out.println("  tap cell " + panel.getChildAt(0).getId() + ": opens " + opened.getAction() + " " + opened.getDataString());
                waitFor(() -> server.clicks.size() > clicks);
                System.out.println("  server recorded click " + server.clicks.get(clicks));
            }
            if (shows == 3) {
                System.out.println("-- the ad service goes away");
                server.stop();
            }
        }
        activity.column.removeView(banner);

        SelrafenAdServer fullServer = new SelrafenAdServer(input);
        AdConfig.adRequestUrl = fullServer.getAdUrl();
        AdViewFull full = new AdViewFull(activity);
        activity.column.addView(full);
        Dialog progress = ShadowDialog.getLatestDialog();
        System.out.println("full-screen: progress dialog " + (progress.isShowing() ? "showing" : "not showing"));
        Gallery gallery = (Gallery) full.getChildAt(0);
        waitFor(() -> gallery.getAdapter() != null);
        System.out.println("full-screen: GetAd adtype " + fullServer.getAds.get(0).get("adtype") + " answered ad " + fullServer.getAds.get(0).get("served")
                + "; gallery of " + gallery.getAdapter().getCount() + " images; progress dialog " + (progress.isShowing() ? "showing" : "dismissed"));
        for (int i = 0; i < gallery.getAdapter().getCount(); i++) {
            ImageView image = (ImageView) gallery.getAdapter().getView(i, null, gallery);
            System.out.println("  image " + i + ": " + size(image) + " " + image.getScaleType());
        }
        activity.column.removeView(full);
        fullServer.stop();
    }

    static String size(ImageView v) {
        android.graphics.Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    /** Runs the main looper, the clock moving 0.5 s a turn, while the SDK's threads talk to the server. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int n = 0; n < 2000 && !condition.getAsBoolean(); n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
    }
}
