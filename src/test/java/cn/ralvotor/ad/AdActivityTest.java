package cn.ralvotor.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import cn.ralvotor.ad.model.Placement;
import cn.ralvotor.ad.render.RendererRegistry;
import cn.ralvotor.ad.view.AdBase;
import cn.ralvotor.ad.view.AdFactory;
import cn.ralvotor.ad.view.BannerAd;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
    org.robolectric.android.controller.ActivityController<AdActivity> ctl;
    AdActivity act;
    ViewGroup bar;

    void open(int type) {
        AdBase ad = AdFactory.createAd("full", 2, 320, 480);
        assertTrue(ad instanceof BannerAd);
        Placement p = new Placement();
        p.setIndex(type);
        p.getExtras().put("text", "Buy now");
        ad.addItem(p);
        AdActivity.start(Robolectric.buildActivity(android.app.Activity.class).get(), ad);
        ctl = Robolectric.buildActivity(AdActivity.class).setup();
        act = ctl.get();
        shadowOf(Looper.getMainLooper()).idle();
        bar = (ViewGroup) ((ViewGroup) act.findViewById(android.R.id.content)).getChildAt(0);
        bar = (ViewGroup) bar.getChildAt(0);
    }

    String label() {
        return ((TextView) bar.getChildAt(0)).getText().toString();
    }

    @Test
    public void barIsRevealedAndTheCountdownClosesTheAd() {
        open(RendererRegistry.TEXT);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("广告剩余时间6秒", label());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(act.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(act.isFinishing());
        assertEquals("广告剩余时间1秒", label());
    }

    @Test
    public void closeButtonFinishesAndCancelsTheTimer() {
        open(RendererRegistry.TEXT);
        ((ImageButton) bar.getChildAt(1)).performClick();
        assertTrue(act.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals("广告剩余时间6秒", label()); // no tick after the click
    }

    @Test
    public void recreatedScreenWithoutItsAdCloses() {
        open(RendererRegistry.TEXT);
        assertTrue(ctl.recreate().get().isFinishing());
    }

    @Test
    public void adWithoutAViewShowsOnlyTheBar() {
        open(99);
        assertEquals(1, ((ViewGroup) bar.getParent()).getChildCount());
    }
}
