package com.lanrivex.adscast.banner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.utils.*;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.AdscastPortal;

// L1: AdkManager + AdkBannerView against the stand-in portal: REGISTER, ACTIVATE, GETFORM, DOWNLOAD, the banner
// draws the downloaded image and rotates with LOGVIEWED; no ad = placeholder + REQUEST lowwater; a 404 = onFailedAd.
@RunWith(RobolectricTestRunner.class)
public class AdkBannerViewTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private static final File EXAMPLE = new File("example/input/adscast");
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private AdscastPortal portal;
    private AdkBannerView banner;

    private Set<Thread> before;

    @Before
    public void start() throws Exception {
        before = new HashSet<>(Thread.getAllStackTraces().keySet());
        reset();
    }

    @After
    public void stop() throws Exception {
        ((ViewGroup) banner.getParent()).removeView(banner); // stops its refresher
        portal.stop();
        for (Thread t : Thread.getAllStackTraces().keySet()) // the SDK's refresher and worker end before the reset
            if (!before.contains(t) && !t.isDaemon() && !(t instanceof HandlerThread)) t.join(5000);
        reset();
    }

    private static void reset() throws Exception {
        for (Class<?> c : new Class<?>[] { AppContext.class, AdkConfig.class, Profile.class, DeviceIdentity.class,
                PersistentCounter.class, com.lanrivex.adscast.provider.AdsCastDbHelper.class,
                com.lanrivex.adscast.notify.NotifyManager.class, com.lanrivex.adscast.service.ActivationSession.class,
                com.lanrivex.adscast.service.xspagent.AgentContext.class }) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private File inventory(String... files) throws Exception {
        File dir = tmp.newFolder();
        Files.writeString(new File(dir, "portal.properties").toPath(),
                "profile.status=active\nprofile.adkViewInterval=10\ndailyLimit=7\n");
        for (String f : files)
            Files.copy(new File(EXAMPLE, f).toPath(), new File(dir, f).toPath());
        return dir;
    }

    private void show(File inventory) throws Exception {
        portal = AdscastPortal.start(inventory);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getSharedPreferences("Config", 0).edit().putString("serverPortal", portal.url()).commit();
        AdkManager.initialParam(8, "320*50");
        AdkManager.setBirthday("1990-05-06");
        AdkManager.setGender(false);
        banner = new AdkBannerView(activity);
        banner.setListener(new AdkListener() {
            public void onReceiveAd(AdkBannerView v) { heard.add("receive"); }
            public void onFailedAd(AdkBannerView v) { heard.add("failed"); }
        });
        activity.setContentView(banner);
    }

    /** What the banner draws now (Robolectric's bitmaps describe what was drawn on them). */
    private String drawn() {
        Bitmap b = Bitmap.createBitmap(320, 50, Bitmap.Config.ARGB_8888);
        banner.getChildAt(1).draw(new Canvas(b));
        return shadowOf(b).getDescription();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
        show(inventory("a-spring.properties", "b-sale.properties", "spring-banner.png", "spring-full.png",
                "sale-banner.png", "sale-full.gif", "sale.html", "sale.apk"));
        waitFor(() -> portal.received("DOWNLOAD").size() == 2 && heard.size() == 2 && drawn().contains(".dat"));

        assertEquals("8", portal.received("REGISTER").get(0).attributes.get("prodId"));
        assertEquals("1990-05-06 female", portal.received("ACTIVATE").get(0).attributes.get("birthday") + " "
                + portal.received("ACTIVATE").get(0).attributes.get("gender"));
        assertEquals(10, Profile.load().getRefreshInterval()); // profile adkViewInterval
        assertEquals(7, new AdRegistry().findProduct(8).dailyLimit); // productConfig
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
        File dir = inventory();
        Files.writeString(new File(dir, "c-gone.properties").toPath(), "id=103\nbanner=gone..png\n");
        Files.copy(new File(EXAMPLE, "spring-banner.png").toPath(), new File(dir, "gone..png").toPath());
        show(dir); // the portal refuses names with ".." (404)
        waitFor(() -> heard.contains("failed") && !portal.received("REQUEST").isEmpty());

        assertEquals("404", portal.received("DOWNLOAD").get(0).reply);
        assertEquals("lowwater", portal.received("REQUEST").get(0).attributes.get("cmd"));
        assertFalse(heard.contains("receive"));
        assertTrue(drawn(), drawn().contains("taken from Rect(0, 0 - 160, 36)")); // adpoohad36.png, the placeholder
    }
}
