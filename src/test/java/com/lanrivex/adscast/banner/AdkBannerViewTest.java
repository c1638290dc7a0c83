package com.lanrivex.adscast.banner;

import static com.lanrivex.adscast.banner.PortalBanner.EXAMPLE;
import static com.lanrivex.adscast.banner.PortalBanner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.utils.*;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import com.lanrivex.adscast.AdsItemHolder;
import android.view.ViewGroup;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.AdscastPortal;

// L1: AdkManager + AdkBannerView against the stand-in portal: REGISTER, ACTIVATE, GETFORM, DOWNLOAD, the banner
// draws the downloaded image and rotates with LOGVIEWED; no ad = placeholder + REQUEST lowwater; a 404 = onFailedAd.
@RunWith(RobolectricTestRunner.class)
public class AdkBannerViewTest {
    @Rule public PortalBanner sdk = new PortalBanner();
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private BannerAdView view;

    private void show(File inventory) throws Exception {
        view = sdk.show(inventory, new AdkListener() {
            public void onReceiveAd(AdkBannerView v) { heard.add("receive"); }
            public void onFailedAd(AdkBannerView v) { heard.add("failed"); }
        });
    }

    /** What the banner draws now (Robolectric's bitmaps describe what was drawn on them). */
    private String drawn() {
        Bitmap b = Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return shadowOf(b).getDescription();
    }

    /** The downloaded banner file of a form (complete, same bytes as the portal's image). */
    private static String bannerFile(AdCampaign form, String image) throws Exception {
        for (AdResource r : AdFormStore.loadPolicy(8, form.groupId, form.resourceId).items)
            if (r.getSizeKind() == 1) {
                assertEquals(1, r.loaded);
                File f = new File(AdResourceList.cachePath(8, r.position));
                assertArrayEquals(Files.readAllBytes(new File(EXAMPLE, image).toPath()), Files.readAllBytes(f.toPath()));
                return f.getPath();
            }
        return null;
    }

    @Test
    public void registersActivatesFetchesDownloadsShowsAndRotates() throws Exception {
        show(sdk.inventory("a-spring.properties", "b-sale.properties", "spring-banner.png", "spring-full.png",
                "sale-banner.png", "sale-full.gif"));
        AdscastPortal portal = sdk.portal;
        waitFor(() -> portal.received("DOWNLOAD").size() == 2 && heard.size() == 2 && drawn().contains(".dat"));

        assertEquals("8", portal.received("REGISTER").get(0).attributes.get("prodId"));
        assertEquals("1990-05-06 female", portal.received("ACTIVATE").get(0).attributes.get("birthday") + " "
                + portal.received("ACTIVATE").get(0).attributes.get("gender"));
        assertEquals(10, Profile.load().getRefreshInterval()); // profile adkViewInterval
        assertEquals(10, new AdRegistry().findProduct(8).dailyLimit); // productConfig
        ArrayList<AdCampaign> forms = new ArrayList<>();
        AdFormStore.loadForms(8, 1, forms);
        assertEquals(2, forms.size());
        String spring = bannerFile(forms.get(0), "spring-banner.png"), sale = bannerFile(forms.get(1), "sale-banner.png");
        assertEquals("[receive, receive]", heard.toString());

        // the first ad drawn, then the other after adkViewInterval, with LOGVIEWED for the one before
        boolean springFirst = drawn().contains(spring);
        String next = springFirst ? sale : spring;
        assertTrue(drawn(), drawn().contains(springFirst ? spring : sale));
        waitFor(() -> drawn().contains(next) && !portal.received("LOGVIEWED").isEmpty());
        List<AdscastPortal.Received> logs = portal.received("LOGVIEWED");
        assertEquals(springFirst ? "101" : "102", logs.get(logs.size() - 1).attributes.get("formid"));
    }

    @Test
    public void noAdDrawsThePlaceholderAsksForMoreAndAFailedDownloadIsHeard() throws Exception {
        File dir = sdk.inventory();
        Files.writeString(new File(dir, "c-gone.properties").toPath(), "id=103\nbanner=gone..png\n");
        Files.copy(new File(EXAMPLE, "spring-banner.png").toPath(), new File(dir, "gone..png").toPath());
        show(dir); // the portal refuses names with ".." (404)
        waitFor(() -> heard.contains("failed") && !sdk.portal.received("REQUEST").isEmpty());

        assertEquals("404", sdk.portal.received("DOWNLOAD").get(0).reply);
        assertEquals("lowwater", sdk.portal.received("REQUEST").get(0).attributes.get("cmd"));
        assertFalse(heard.contains("receive"));
        assertTrue(drawn(), drawn().contains("taken from Rect(0, 0 - 160, 36)")); // adpoohad36.png, the placeholder
    }

    @Test
    public void aBannerPutBackRotatesAgainAndARefresherStoppedAtOnceLoadsNothing() throws Exception {
        show(sdk.inventory("a-spring.properties", "spring-banner.png", "spring-full.png"));
        waitFor(() -> drawn().contains(".dat"));
        ((ViewGroup) sdk.banner.getParent()).removeView(sdk.banner); // taken off its window, then put back
        Thread.sleep(600);
        AdsItemHolder before = BannerAdView.getAdSource(view);
        sdk.activity.setContentView(sdk.banner);
        waitFor(() -> BannerAdView.getAdSource(view) != before);

        // its thread may refresh once before stop(), which then waits for it; none may follow stop()
        AtomicBoolean stopped = new AtomicBoolean();
        AtomicInteger loads = new AtomicInteger();
        new AdRefresher(ad -> { if (stopped.get()) loads.incrementAndGet(); }).stop();
        stopped.set(true);
        Thread.sleep(1000);
        assertEquals(0, loads.get());
    }
}
