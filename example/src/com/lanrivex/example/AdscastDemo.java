package com.lanrivex.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import com.lanrivex.adscast.banner.AdkBannerView;
import com.lanrivex.adscast.banner.AdkListener;
import com.lanrivex.adscast.banner.AdkManager;
import com.lanrivex.adscast.banner.BannerAdView;
import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.AppContext;
import java.io.File;
import java.util.function.BooleanSupplier;
import stubs.AdscastPortal;

/** com.lanrivex.adscast: the banner (L1) registers, activates, fetches and downloads forms from the portal, then rotates. */
final class AdscastDemo {
    static AdscastPortal portal;
    static AdkBannerView banner;
    static BannerAdView view;

    static void run(ExampleActivity activity, File input) throws Exception {
        System.out.println("== com.lanrivex.adscast, stand-in portal inventory " + input);
        portal = AdscastPortal.start(input);
        try {
            showBanner(activity);
            // further steps (taps, portal steering) go here, one method each, using banner / view / portal
            tapBanner(activity);
            steer(activity, input); // last: it removes the product's forms
        } finally {
            activity.column.removeView(banner); // stops the banner's refresher (it reports the last view)
            waitFor(() -> AppContext.getInstance().getService().getResultCode() == 0);
            portal.stop();
        }
    }

    /** L1: the app sets its product and user, puts an AdkBannerView into its layout and listens. */
    static void showBanner(ExampleActivity activity) throws Exception {
        activity.getSharedPreferences("Config", 0).edit().putString("serverPortal", portal.url()).commit();
        AdkManager.initialParam(8, "320*50");
        AdkManager.setBirthday("1990-05-06");
        AdkManager.setGender(true);
        banner = new AdkBannerView(activity);
        banner.setBannerSelectedColor(Color.argb(127, 0, 120, 255));
        banner.setListener(new AdkListener() {
            public void onReceiveAd(AdkBannerView v) { System.out.println("  listener: onReceiveAd"); }
            public void onFailedAd(AdkBannerView v) { System.out.println("  listener: onFailedAd"); }
        });
        activity.column.addView(banner);
        view = (BannerAdView) banner.getChildAt(1);
        waitFor(() -> !shown().equals("nothing"));
        System.out.println("banner shows " + shown() + " at first");
        waitFor(() -> !shown().startsWith("the placeholder"));
        String first = shown();
        System.out.println("banner shows " + first);
        long start = System.currentTimeMillis();
        waitFor(() -> !shown().equals(first));
        System.out.println("after " + (System.currentTimeMillis() - start + 500) / 1000 + " s it shows " + shown());
        printReceived();
    }

    /** L2 / L3: the user taps the banner of form 101 (one contact: a direct action), then of form 102 (several: the
     *  full-size GIF is downloaded into the full-screen ad), presses its WEB button and closes it. */
    static void tapBanner(ExampleActivity activity) throws Exception {
        while (shadowOf(activity).getNextStartedActivity() != null) { } // what the other demos opened
        for (long form : new long[] { 101, 102 }) {
            waitFor(() -> BannerAdView.getAdSource(view) != null && BannerAdView.getAdSource(view).getItem().formId == form);
            System.out.println("tap on the banner showing " + shown());
            for (int action : new int[] { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP })
                banner.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 5, 5, 0));
            android.content.Intent[] opened = new android.content.Intent[1];
            waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
            android.content.Intent intent = opened[0];
            if (intent.getComponent() == null) {
                System.out.println("  opens " + intent.getAction() + " " + intent.getDataString());
                continue;
            }
            AdscastPortal.Received fetched = portal.received("DOWNLOAD").get(portal.received("DOWNLOAD").size() - 1);
            System.out.println("  DOWNLOAD " + fetched.attributes.get("file") + " (" + fetched.reply + "), progress bar at "
                    + ((android.widget.ProgressBar) banner.findViewById(5000)).getProgress() + "%, then opens " + intent.getComponent().getShortClassName());
            org.robolectric.android.controller.ActivityController<com.lanrivex.adscast.PopAdsActivity> pop =
                    org.robolectric.Robolectric.buildActivity(com.lanrivex.adscast.PopAdsActivity.class, intent).setup();
            com.lanrivex.adscast.view.AdsMaxView2 max = (com.lanrivex.adscast.view.AdsMaxView2)
                    ((android.view.ViewGroup) pop.get().findViewById(android.R.id.content)).getChildAt(0);
            com.lanrivex.adscast.model.vo.AdRecordVo vo =
                    (com.lanrivex.adscast.model.vo.AdRecordVo) intent.getSerializableExtra("vo");
            max.getChildAt(0).performClick(); // the picture shows the buttons
            java.util.List<Object> buttons = new java.util.ArrayList<>();
            for (int i = 0; i < max.gallery.getAdapter().getCount(); i++)
                buttons.add(max.gallery.getAdapter().getItem(i));
            System.out.println("  full-screen ad: " + vo.imagePath.substring(vo.imagePath.indexOf("app_")) + " (media type "
                    + vo.mediaType + " = animated GIF), tapped: buttons " + buttons);
            max.gallery.performItemClick(null, buttons.indexOf("WEB"), 0);
            android.content.Intent web = shadowOf(pop.get()).getNextStartedActivity();
            System.out.println("  WEB opens " + web.getComponent().getShortClassName() + " web_url=" + web.getStringExtra("web_url"));
            pop.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("  closed: the banner is " + BannerAdView.getPhase(view) + " (idle) again");
        }
    }

    /** L5: the portal steers the SDK in its replies; here it answers the LOGVIEWED of the next rotation with <stop>
     *  for the shown product and a ciphered URL (a copy of the inventory with these two steering lines switched on). */
    static void steer(ExampleActivity activity, File input) throws Exception {
        File copy = java.nio.file.Files.createTempDirectory("adscast-steer").toFile();
        for (File f : input.listFiles())
            java.nio.file.Files.copy(f.toPath(), new File(copy, f.getName()).toPath());
        java.nio.file.Files.writeString(new File(copy, "portal.properties").toPath(),
                "\nLOGVIEWED.stop={prodId}\nLOGVIEWED.openURL=sale.html\n", java.nio.file.StandardOpenOption.APPEND);
        portal.stop();
        portal = AdscastPortal.start(copy);
        activity.getSharedPreferences("Config", 0).edit().putString("serverPortal", portal.url()).commit();
        System.out.println("portal restarted on a copy of the inventory with LOGVIEWED.stop={prodId}, LOGVIEWED.openURL=sale.html");
        System.out.println("banner shows " + shown());
        waitFor(() -> !portal.received("LOGVIEWED").isEmpty() && BannerAdView.getAdSource(view) == null
                && AppContext.getInstance().getService().getResultCode() == 0);
        AdscastPortal.Received logged = portal.received("LOGVIEWED").get(0);
        System.out.println("next rotation: LOGVIEWED " + logged.attributes + "\n  portal answered " + logged.reply);
        System.out.println("forms of product 8 left: " + AdFormStore.countForms(8, 1) + "; banner (told by message 1000) shows "
                + shown());
        android.content.Intent browser;
        do browser = shadowOf(activity).getNextStartedActivity();
        while (browser != null && !android.content.Intent.ACTION_VIEW.equals(browser.getAction()));
        System.out.println("browser: " + (browser == null ? "not started" : browser.getAction() + " " + browser.getDataString()));
        printReceived();
    }

    /** Which form's image the banner draws (Robolectric's bitmaps name the files drawn on them). */
    static String shown() {
        Bitmap b = Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        String drawn = shadowOf(b).getDescription();
        if (BannerAdView.getAdSource(view) != null) {
            AdCampaign c = BannerAdView.getAdSource(view).getItem();
            for (AdResource r : AdFormStore.loadPolicy(c.productId, c.groupId, c.resourceId).items) {
                String file = AdResourceList.cachePath(c.productId, r.position);
                if (drawn.contains(file))
                    return "form " + c.formId + "'s image " + r.url.substring(r.url.lastIndexOf('/') + 1)
                            + " (downloaded to " + file.substring(file.indexOf("app_")) + ")";
            }
        }
        return drawn.contains("taken from") ? "the placeholder (no ad yet)" : "nothing";
    }

    static void printReceived() {
        System.out.println("the portal received:");
        for (AdscastPortal.Received r : portal.received())
            System.out.println("  " + r.command + " " + r.attributes);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 40_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
