package com.lanrivex.adscast.banner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.ViewGroup;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import stubs.AdscastPortal;

/**
 * Test rule shared by the adscast banner tests: a fresh SDK (its singletons) on the test's app; show() starts the
 * stand-in portal on example files and puts an AdkBannerView for product 8 into an activity. After the test the banner
 * is removed (its refresher stops), the portal stopped, and the SDK's threads end before the next test.
 */
public class PortalBanner implements TestRule {
    public static final File EXAMPLE = new File("example/input/adscast");
    private final TemporaryFolder tmp = new TemporaryFolder();
    public AdscastPortal portal;
    public Activity activity;
    public AdkBannerView banner;

    @Override
    public Statement apply(Statement test, Description description) {
        return new Statement() {
            @Override
            public void evaluate() throws Throwable {
                Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
                reset();
                tmp.create();
                try {
                    test.evaluate();
                } finally {
                    if (banner != null) ((ViewGroup) banner.getParent()).removeView(banner);
                    if (portal != null) portal.stop();
                    for (Thread t : Thread.getAllStackTraces().keySet())
                        if (!before.contains(t) && !t.isDaemon() && !(t instanceof HandlerThread)) t.join(5000);
                    reset();
                    tmp.delete();
                }
            }
        };
    }

    private static void reset() throws Exception {
        for (String c : new String[] { "utils.AppContext", "banner.AdkConfig", "utils.Profile", "utils.DeviceIdentity",
                "utils.PersistentCounter", "provider.AdsCastDbHelper", "notify.NotifyManager",
                "service.ActivationSession", "service.xspagent.AgentContext" }) {
            Field f = Class.forName("com.lanrivex.adscast." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A portal inventory: the example's portal.properties and these example files. */
    public File inventory(String... files) throws Exception {
        File dir = tmp.newFolder();
        for (String f : files)
            Files.copy(new File(EXAMPLE, f).toPath(), new File(dir, f).toPath());
        Files.copy(new File(EXAMPLE, "portal.properties").toPath(), new File(dir, "portal.properties").toPath());
        return dir;
    }

    /** The portal on the inventory, these lines (e.g. issue 7's steering tags) added to its portal.properties. */
    public void start(File inventory, String... lines) throws Exception {
        Files.write(new File(inventory, "portal.properties").toPath(), Arrays.asList(lines), StandardOpenOption.APPEND);
        portal = AdscastPortal.start(inventory);
        RuntimeEnvironment.getApplication().getSharedPreferences("Config", 0).edit()
                .putString("serverPortal", portal.url()).commit();
    }

    /** start(); the app (user born 1990-05-06, female) shows the banner, told to the listener. */
    public BannerAdView show(File inventory, AdkListener listener, String... lines) throws Exception {
        start(inventory, lines);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdkManager.initialParam(8, "320*50");
        AdkManager.setBirthday("1990-05-06");
        AdkManager.setGender(false);
        banner = new AdkBannerView(activity);
        banner.setListener(listener);
        activity.setContentView(banner);
        return (BannerAdView) banner.getChildAt(1);
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity the given one starts. */
    public static Intent started(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }
}
