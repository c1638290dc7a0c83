package com.lanrivex.adscast.banner;

import static com.lanrivex.adscast.banner.PortalBanner.started;
import static com.lanrivex.adscast.banner.PortalBanner.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.*;
import com.lanrivex.adscast.PopAdsActivity;
import com.lanrivex.adscast.model.vo.AdRecordVo;
import com.lanrivex.adscast.provider.AdsCastDbHelper;
import com.lanrivex.adscast.utils.*;
import com.lanrivex.adscast.view.AdsMaxView2;
import com.lanrivex.adscast.view.gif.GifImageView;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import stubs.AdscastPortal;

// Taps on the portal's banner: L2 one contact = its action, trace row, new fetch; L3 several = full-size GIF
// downloaded (its URL escaped; none = no download) into PopAdsActivity, a button, closing frees the banner.
@RunWith(RobolectricTestRunner.class)
public class BannerTapTest {
    private static final String[] COLUMNS = { "dialopen", "sms", "location", "webaccessed", "download", "feedback",
            "purchase", "bannerclickviewopen", "bannerclickviewclose" };
    @Rule public PortalBanner sdk = new PortalBanner();
    private BannerAdView view;

    /** The banner of the example's form (its image downloaded), no more rotation. */
    private AdCampaign show(String... files) throws Exception {
        return show(sdk.inventory(files));
    }

    private AdCampaign show(File inventory) throws Exception {
        view = sdk.show(inventory, null);
        waitFor(() -> BannerAdView.getAdSource(view) != null && !sdk.portal.received("DOWNLOAD").isEmpty()
                && AppContext.getInstance().getService().getResultCode() == 0);
        BannerAdView.getController(view).setAutoRefresh(false);
        return BannerAdView.getAdSource(view).getItem();
    }

    private void tap() {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private String traced() { // the timestamp columns set in the newest trace row
        Cursor c = AdsCastDbHelper.getInstance(sdk.activity).getReadableDatabase()
                .rawQuery("SELECT * FROM mytraces ORDER BY _id DESC", null);
        String set = "";
        c.moveToFirst();
        for (String col : COLUMNS)
            set += c.isNull(c.getColumnIndex(col)) ? "" : " " + col;
        c.close();
        return set.trim();
    }

    @Test
    public void aTapOnOneContactOpensItsActionAndTracesIt() throws Exception {
        AdCampaign ad = show("a-spring.properties", "spring-banner.png", "spring-full.png");
        StringBuilder seen = new StringBuilder();
        for (String field : "phone sms latitude webUrl download feedback purchase".split(" ")) {
            int getforms = sdk.portal.received("GETFORM").size();
            if (!field.equals("phone")) { // the portal's phone, then each other field
                ad.formContent = new AdDetail();
                if (field.equals("latitude")) ad.formContent.latitude = ad.formContent.longitude = 31.5f;
                else AdDetail.class.getField(field).set(ad.formContent, "w.example/" + field);
            }
            tap();
            Intent intent = shadowOf(sdk.activity).getNextStartedActivity();
            seen.append(intent.getComponent() == null ? intent.getDataString()
                    : intent.getComponent().getClassName().substring(21) + " " + intent.getStringExtra("web_url"));
            seen.append(" ").append(traced()).append("\n");
            if (field.equals("phone")) { // the dispatcher is told: it fetches forms a second later
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
                waitFor(() -> sdk.portal.received("GETFORM").size() > getforms);
            }
        }
        assertEquals("tel:4005550101 dialopen\nsmsto:w.example/sms sms\ngeo:31.5,31.5?z=15 location\n"
                + "AdsWebViewActivity http://w.example/webUrl webaccessed\nAdsWebViewActivity http://w.example/download"
                + " download\nAdsWebViewActivity http://w.example/feedback feedback\n"
                + "AdsWebViewActivity http://w.example/purchase purchase\n", seen.toString());
    }

    @Test
    public void aTapOnSeveralContactsDownloadsAndOpensTheFullScreenAd() throws Exception {
        AdCampaign ad = show("b-sale.properties", "sale-banner.png", "sale-full.gif");
        String resources = ad.resourceId;
        ad.resourceId = "none"; // no full-size resource: the banner stays tappable
        tap();
        assertEquals(AdkPhase._ADKPHRASE_ANIMATE, BannerAdView.getPhase(view));
        ad.resourceId = resources; // its URL with a query the XML command must escape
        AdsCastDbHelper.getInstance(sdk.activity).getWritableDatabase().execSQL("UPDATE myresources"
                + " SET weburi=weburi||'?v=1&amp;w=2' WHERE name='fullSize'");
        tap();
        assertEquals(AdkPhase._ADKPHRASE_FULLSIZE_LOADING, BannerAdView.getPhase(view));
        Intent intent = started(sdk.activity);
        AdscastPortal.Received download = sdk.portal.received("DOWNLOAD").get(1);
        assertEquals("image/gif {file=sale-full.gif, query=v=1&amp;w=2}", download.reply + " " + download.attributes);
        assertEquals(100, view.progressBar.getProgress()); // every ProcState step of the DOWNLOAD
        assertEquals(4, ((AdRecordVo) intent.getSerializableExtra("vo")).mediaType); // a GIF

        ActivityController<PopAdsActivity> pop = Robolectric.buildActivity(PopAdsActivity.class, intent).setup();
        AdsMaxView2 max = (AdsMaxView2) ((ViewGroup) pop.get().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup media = (ViewGroup) max.getChildAt(0);
        assertNotNull(((GifImageView) media.getChildAt(1)).decodeTask);
        media.performClick(); // the picture shows the buttons
        assertEquals(View.VISIBLE, max.gallery.getVisibility());
        List<Object> buttons = new ArrayList<>(); // VoFactory's fields as the screen reads them
        for (int i = 0; i < max.gallery.getAdapter().getCount(); i++)
            buttons.add(max.gallery.getAdapter().getItem(i));
        assertEquals("[SAVE, WALL, PHONE, SMS, WEB, MAP, BUY, FEEDBACK, DOWNLOAD]", buttons.toString());
        max.gallery.performItemClick(null, buttons.indexOf("PHONE"), 0);
        assertEquals("tel:4005550102", shadowOf(pop.get()).getNextStartedActivity().getDataString());

        pop.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppContext.getInstance().getHandler());
        assertEquals(AdkPhase._ADKPHRASE_ANIMATE, BannerAdView.getPhase(view));
        assertEquals("dialopen bannerclickviewopen bannerclickviewclose", traced());
    }

    @Test
    public void httpsAddressesOpenAsGiven() throws Exception {
        File dir = sdk.inventory("spring-banner.png", "spring-full.png");
        Files.writeString(new File(dir, "d-secure.properties").toPath(), "id=104\nwebUrl=https://w.example/web\n"
                + "purchase=https://w.example/buy\nbanner=spring-banner.png\nfullSize=spring-full.png\n");
        AdCampaign ad = show(dir);
        AdDetail two = ad.formContent;
        ad.formContent = new AdDetail(); // one contact: the banner's own action
        ad.formContent.feedback = "https://w.example/feedback";
        tap();
        String opened = shadowOf(sdk.activity).getNextStartedActivity().getStringExtra("web_url");
        ad.formContent = two; // two: the full-screen ad, its buttons
        tap();
        PopAdsActivity pop = Robolectric.buildActivity(PopAdsActivity.class, started(sdk.activity)).setup().get();
        AdsMaxView2 max = (AdsMaxView2) ((ViewGroup) pop.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < max.gallery.getAdapter().getCount(); i++)
            if (max.gallery.getAdapter().getItem(i).toString().matches("WEB|BUY")) {
                max.gallery.performItemClick(null, i, 0);
                opened += " " + shadowOf(pop).getNextStartedActivity().getStringExtra("web_url");
            }
        assertEquals("https://w.example/feedback https://w.example/web https://w.example/buy", opened);
    }
}
