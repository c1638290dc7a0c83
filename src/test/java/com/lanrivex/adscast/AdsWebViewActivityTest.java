package com.lanrivex.adscast;

import static org.junit.Assert.*;
import static com.lanrivex.adscast.banner.PortalBanner.started;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.os.*;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.WebView;
import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import stubs.AdscastPortal;

// L4: the browser shows a web_url page, a page's download goes to AdsDownloadListener; an .apk web_url is fetched by
// DownloadThread into external storage, then the install prompt opens (the settings when unknown sources are off).
@RunWith(RobolectricTestRunner.class)
public class AdsWebViewActivityTest {
    private static final File INVENTORY = new File("example/input/adscast");
    private final AdscastPortal portal;

    public AdsWebViewActivityTest() throws Exception {
        portal = AdscastPortal.start(INVENTORY);
    }

    @After
    public void stop() {
        portal.stop();
    }

    @Test
    public void showsThePageAndDownloadsAnApkToInstall() throws Exception {
        String page = portal.url() + "/files/sale.html", apk = portal.url() + "/files/sale.apk";
        Activity browser = open(page);
        WebView web = (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 9);
        assertEquals(apk, shadowOf(browser).getNextStartedActivity().getStringExtra("web_url"));

        File saved = new File(Environment.getExternalStorageDirectory(), "sale.apk");
        ContentResolver unknownSources = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(unknownSources, Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, started(open(apk)).getAction());
        assertArrayEquals(Files.readAllBytes(new File(INVENTORY, "sale.apk").toPath()), Files.readAllBytes(saved.toPath()));

        saved.delete();
        Settings.Secure.putInt(unknownSources, Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
        Intent install = started(open(apk));
        assertEquals(Intent.ACTION_VIEW + " file://" + saved + " application/vnd.android.package-archive",
                install.getAction() + " " + install.getDataString() + " " + install.getType());
        assertTrue(saved.isFile());
    }

    private static Activity open(String url) {
        return Robolectric.buildActivity(AdsWebViewActivity.class, new Intent().putExtra("web_url", url)).setup().get();
    }
}
