package com.lanrivex.adscast.service;

import static com.lanrivex.adscast.banner.PortalBanner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import com.lanrivex.adscast.banner.BannerAdView;
import com.lanrivex.adscast.banner.PortalBanner;
import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.db.StatTracker;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.service.observer.XmlStackParser;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.EventTimestamps;
import com.lanrivex.adscast.utils.Profile;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.AdscastPortal;

/** L5: the portal steers the SDK through tags in its replies (stand-in portal, real service and banner). */
@RunWith(RobolectricTestRunner.class)
public class PortalSteeringTest {
    @Rule public PortalBanner app = new PortalBanner();

    /** stop, logAccepted, profile, upgrade details, smsgate and the ciphered URL, on the LOGVIEWED of a rotation. */
    @Test
    public void logViewedReplyStopsTheShownProductAndAppliesEveryTag() throws Exception {
        BannerAdView view = app.show(app.inventory("a-spring.properties", "b-sale.properties", "spring-banner.png",
                "spring-full.png", "sale-banner.png", "sale-full.gif", "sale.apk", "sale.html"), null,
                "LOGVIEWED.stop={prodId}", "LOGVIEWED.logAccepted=2", "LOGVIEWED.smsgate=10658",
                "LOGVIEWED.openURL=sale.html", "LOGVIEWED.profile.adkViewInterval=20", "LOGVIEWED.profile.logWindow=45",
                "LOGVIEWED.profile.gender=male", // show() set female
                "LOGVIEWED.clientUpgradeDetails.version=2.0", "LOGVIEWED.clientUpgradeDetails.downloadURL=sale.apk",
                "LOGVIEWED.clientUpgradeDetails.strategy=demanded");
        AdscastPortal portal = app.portal;
        for (int i = 1; i <= 3; i++) {
            EventTimestamps trace = new EventTimestamps();
            trace.id = 8;
            trace.type = 1;
            trace.sequence = i;
            trace.setStartAt(null);
            trace.saveIfBelowLimit();
        }
        waitFor(() -> BannerAdView.getAdSource(view) != null);
        assertNotNull("the banner shows a form", BannerAdView.getAdSource(view));
        assertEquals(2, AdFormStore.countForms(8, 1));

        // the refresher rotates (adkViewInterval 10 s) and reports the shown form: the reply steers
        waitFor(() -> !portal.received("LOGVIEWED").isEmpty() && AppContext.getInstance().getService().getResultCode() == 0
                && BannerAdView.getAdSource(view) == null);
        String reply = portal.received("LOGVIEWED").get(0).reply;
        assertTrue(reply, reply.contains("<stop>8</stop>"));
        assertEquals(0, AdFormStore.countForms(8, 1));
        assertNull("message 1000 made the banner drop the stopped form", BannerAdView.getAdSource(view));
        List<AdscastPortal.Received> all = portal.received();
        List<AdscastPortal.Received> after = all.subList(all.indexOf(portal.received("LOGVIEWED").get(0)), all.size());
        assertTrue("and asks for more: " + after, after.stream().anyMatch(r -> "lowwater".equals(r.attributes.get("cmd"))));
        assertEquals(1, AdFormStore.countTraces(-1));

        Profile saved = reloadProfile();
        assertEquals(20, saved.getRefreshInterval()); // the refresher's rotation interval
        assertEquals(45, saved.getRetryInterval()); // PolicyFormStrategy's retry delay
        assertEquals("10658", saved.getRegion());
        assertEquals("male", saved.getGender());

        Cursor c = AdsCastDbHelper.getInstance(app.activity).getReadableDatabase()
                .query("myupgrade", null, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("2.0", c.getString(c.getColumnIndex("version")));
        assertEquals(portal.url() + "/files/sale.apk", c.getString(c.getColumnIndex("downloadurl")));
        assertEquals("demanded", c.getString(c.getColumnIndex("strategy")));
        c.close();

        Intent browser = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(portal.url() + "/files/sale.html", browser.getDataString());
    }

    /** action clear deletes one product's forms; reset purges another: forms, saved profile and statistics. */
    @Test
    public void actionClearAndResetOnARequestReply() throws Exception {
        app.start(app.inventory(), "REQUEST.action.77=clear", "REQUEST.action.78=reset");
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        AppContext.getInstance().initService();
        for (long pid = 77; pid <= 79; pid++) {
            new AdRegistry().saveProduct(pid, "320*50");
            AdCampaign form = new AdCampaign();
            form.productId = pid;
            form.groupId = 2;
            form.formId = 1;
            form.resourceId = "R1";
            form.endDate = new Date(System.currentTimeMillis() + 86_400_000L);
            assertTrue(AdFormStore.insertForm(form) > 0);
        }
        assertEquals(1, StatTracker.getDailyAmount(78));
        Profile.load().setRegion("10658");
        Profile.load().save();

        AppContext.getInstance().getService().postRequest("<REQUEST prodId=\"77\" cmd=\"lowwater\" para=\"\"/>");
        waitFor(() -> !app.portal.received("REQUEST").isEmpty() && AppContext.getInstance().getService().getResultCode() == 0);

        assertEquals(0, AdFormStore.countForms(77, 2));
        assertEquals(0, AdFormStore.countForms(78, 2));
        assertEquals(1, AdFormStore.countForms(79, 2));
        assertEquals(0, StatTracker.getDailyAmount(78));
        assertEquals("", reloadProfile().getRegion());
    }

    /** <weekDays pattern>: each listed day counts, whatever its place in the list. */
    @Test
    public void weekDaysAreMatchedByName() {
        assertNotEquals(0L, weekdays("fri"));
        assertEquals(weekdays("fri"), weekdays("friday"));
        assertEquals(weekdays("mon,wed"), weekdays("wed,mon"));
    }

    /** <weekDays>/<monthDays pattern>: a day sets its own bit only, counting down from bit 31. */
    @Test
    public void patternDaysSetOnlyTheirOwnBits() {
        assertEquals(0x20000000L, weekdays("wed"));
        assertEquals(0xC0000000L, monthDays("1-2"));
    }

    /** ACTIVATE goes out with prg off; its reply's ciphered https URL opens as sent. */
    @Test
    public void activationSaysPrgOffAndItsReplyOpensAnHttpsPage() throws Exception {
        app.start(app.inventory(), "ACTIVATE.openURL=https://shop.example/sale");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.getInstance().setContext(activity);
        AppContext.getInstance().initService();
        ActivationSession.getInstance().activate(1);
        waitFor(() -> !app.portal.received("ACTIVATE").isEmpty() && AppContext.getInstance().getService().getResultCode() == 0);

        assertEquals("off", app.portal.received("ACTIVATE").get(0).attributes.get("prg"));
        assertEquals("https://shop.example/sale", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static long monthDays(String pattern) {
        TagRegistry registry = new TagRegistry();
        new XmlParser(new XmlStackParser(registry, null)).parse("<monthDays pattern=\"" + pattern + "\"/>");
        return registry.getCampaign().monthDayPattern;
    }

    private static long weekdays(String pattern) {
        TagRegistry registry = new TagRegistry();
        new XmlParser(new XmlStackParser(registry, null)).parse("<weekDays pattern=\"" + pattern + "\"/>");
        return registry.getCampaign().weekdayPattern;
    }

    private static Profile reloadProfile() throws Exception {
        Field f = Profile.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        return Profile.load();
    }
}
