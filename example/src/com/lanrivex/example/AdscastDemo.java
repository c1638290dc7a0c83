package com.lanrivex.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.*;
import android.os.Looper;
import android.view.*;
import com.lanrivex.adscast.PopAdsActivity;
import com.lanrivex.adscast.banner.*;
import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.model.vo.AdRecordVo;
import com.lanrivex.adscast.utils.*;
import com.lanrivex.adscast.view.AdsMaxView2;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import stubs.AdscastPortal;

/** com.lanrivex.adscast: the banner registers, activates, fetches, downloads and rotates (L1); taps on it open a
 *  contact action or the full-screen ad (L2, L3); the portal stops the product and opens a ciphered URL (L5). */
final class AdscastDemo {
    static AdscastPortal portal;
    static BannerAdView view;

    static void run(ExampleActivity activity, File input) throws Exception {
        System.out.println("== com.lanrivex.adscast, stand-in portal inventory " + input);
        File inventory = Files.createTempDirectory("adscast").toFile(); // a copy: the steering lines are added to it
        for (File f : input.listFiles())
            Files.copy(f.toPath(), new File(inventory, f.getName()).toPath());
        portal = AdscastPortal.start(inventory);
        activity.getSharedPreferences("Config", 0).edit().putString("serverPortal", portal.url()).commit();
        // L1: the app sets its product and user, puts an AdkBannerView into its layout and listens
        AdkManager.initialParam(8, "320*50");
        AdkManager.setBirthday("1990-05-06");
        AdkManager.setGender(true);
        AdkBannerView banner = new AdkBannerView(activity);
        banner.setBannerSelectedColor(Color.argb(127, 0, 120, 255));
        banner.setListener(new AdkListener() {
            public void onReceiveAd(AdkBannerView v) { System.out.println("  listener: onReceiveAd"); }
            public void onFailedAd(AdkBannerView v) { System.out.println("  listener: onFailedAd"); }
        });
        activity.column.addView(banner);
        view = (BannerAdView) banner.getChildAt(1);
        try {
            waitFor(() -> shown().startsWith("form"));
            String first = shown(), form = first.substring(0, first.indexOf("'s") + 2);
            System.out.println("banner shows " + first);
            waitFor(() -> shown().startsWith("form") && !shown().startsWith(form)); // the next form's image
            System.out.println("after a rotation it shows " + shown());
            printReceived(0);
            while (shadowOf(activity).getNextStartedActivity() != null) { } // what the other demos opened
            File[] forms = input.listFiles((d, name) -> name.endsWith(".properties") && !name.equals("portal.properties"));
            Arrays.sort(forms);
            for (File f : forms) { // one contact: its action; several: the full-screen ad
                Properties p = new Properties();
                try (Reader r = new FileReader(f)) { p.load(r); }
                tap(activity, Long.parseLong(p.getProperty("id")));
            }
            steer(activity, inventory); // last: it removes the product's forms
        } finally {
            activity.column.removeView(banner); // stops the banner's refresher (it reports the last view)
            waitFor(() -> AppContext.getInstance().getService().getResultCode() == 0);
            portal.stop();
        }
    }

    /** L2 / L3: the user taps the banner of a form; in the full-screen ad, presses WEB and closes it. */
    static void tap(ExampleActivity activity, long form) throws Exception {
        waitFor(() -> shown().startsWith("form " + form + "'s"));
        System.out.println("tap on the banner showing " + shown());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        Intent intent = opened[0];
        if (intent.getComponent() == null) {
            System.out.println("  opens " + intent.getAction() + " " + intent.getDataString());
            return;
        }
        List<AdscastPortal.Received> downloads = portal.received("DOWNLOAD");
        AdRecordVo vo = (AdRecordVo) intent.getSerializableExtra("vo");
        System.out.println("  DOWNLOAD " + downloads.get(downloads.size() - 1).attributes.get("file") + ", then opens "
                + intent.getComponent().getShortClassName() + " with media type " + vo.mediaType);
        ActivityController<PopAdsActivity> pop = Robolectric.buildActivity(PopAdsActivity.class, intent).setup();
        AdsMaxView2 max = (AdsMaxView2) ((ViewGroup) pop.get().findViewById(android.R.id.content)).getChildAt(0);
        max.getChildAt(0).performClick(); // the picture shows the buttons
        List<Object> buttons = new ArrayList<>();
        for (int i = 0; i < max.gallery.getAdapter().getCount(); i++)
            buttons.add(max.gallery.getAdapter().getItem(i));
        max.gallery.performItemClick(null, buttons.indexOf("WEB"), 0);
        Intent web = shadowOf(pop.get()).getNextStartedActivity();
        System.out.println("  buttons " + buttons + "; WEB opens " + web.getComponent().getShortClassName() + " "
                + web.getStringExtra("web_url"));
        pop.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("  closed: the banner is " + BannerAdView.getPhase(view) + " (idle) again");
    }

    /** L5: the portal answers the next LOGVIEWED with <stop> for the shown product and the ciphered URL of a page. */
    static void steer(ExampleActivity activity, File inventory) throws Exception {
        String page = inventory.list((d, name) -> name.endsWith(".html"))[0]; // a page of the input folder
        Files.writeString(new File(inventory, "portal.properties").toPath(),
                "\nLOGVIEWED.stop={prodId}\nLOGVIEWED.openURL=" + page + "\n", StandardOpenOption.APPEND);
        System.out.println("portal.properties += LOGVIEWED.stop={prodId}, LOGVIEWED.openURL=" + page);
        int from = portal.received().size(), logged = portal.received("LOGVIEWED").size();
        waitFor(() -> portal.received("LOGVIEWED").size() > logged && BannerAdView.getAdSource(view) == null
                && AppContext.getInstance().getService().getResultCode() == 0);
        System.out.println("next rotation: the portal answered LOGVIEWED with " + portal.received("LOGVIEWED").get(logged).reply);
        System.out.println("forms of product 8 left: " + AdFormStore.countForms(8, 1) + "; the banner shows " + shown());
        Intent browser;
        do browser = shadowOf(activity).getNextStartedActivity();
        while (browser != null && !Intent.ACTION_VIEW.equals(browser.getAction()));
        System.out.println("browser: " + (browser == null ? "not started" : browser.getAction() + " " + browser.getDataString()));
        printReceived(from);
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
        return drawn.contains("taken from") ? "the placeholder (no ad)" : "nothing";
    }

    static void printReceived(int from) {
        System.out.println("the portal received:");
        List<AdscastPortal.Received> all = portal.received();
        for (AdscastPortal.Received r : all.subList(from, all.size()))
            System.out.println("  " + r.command + " " + r.attributes);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 40_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
