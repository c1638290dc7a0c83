package cn.ralvotor.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.ralvotor.ad.core.AdClient;
import cn.ralvotor.ad.model.Placement;
import cn.ralvotor.ad.render.RendererRegistry;
import cn.ralvotor.ad.view.AdBase;
import cn.ralvotor.ad.view.AdFactory;
import cn.ralvotor.ad.view.PositionedAd;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PositionedAdTest {
    Activity act;
    RelativeLayout slot;

    @Before
    public void setUp() {
        act = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new RelativeLayout(act);
        act.setContentView(slot);
    }

    static Placement text(String text, int... ltrb) {
        Placement p = new Placement();
        p.setIndex(RendererRegistry.TEXT);
        System.arraycopy(ltrb, 0, p.getBounds(), 0, 4);
        p.getExtras().put("text", text);
        return p;
    }

    AbsoluteLayout show(Placement... ps) {
        AdBase ad = AdFactory.createAd("t", 1, 320, 50);
        assertTrue(ad instanceof PositionedAd);
        for (Placement p : ps) ad.addItem(p);
        ad.prepareViews();
        ad.show(act, slot);
        return (AbsoluteLayout) slot.getChildAt(slot.getChildCount() - 1);
    }

    static void assertAt(View v, int x, int y, int w, int h) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) v.getLayoutParams();
        assertArrayEquals(new int[] {x, y, w, h}, new int[] {lp.x, lp.y, lp.width, lp.height});
    }

    @Test
    public void elementsAppearAtTheirBounds() {
        AdClient.init(act, false);
        Placement unknown = text("x", 0, 0, 1, 1);
        unknown.setIndex(99);
        Placement image = text("x", 0, 50, 320, 100);
        image.setIndex(RendererRegistry.IMAGE);
        image.getExtras().put("image", new java.io.File("src/main/assets/320button1.png").getAbsolutePath());
        Placement hi = text("hi", 10, 5, 110, 45);
        hi.getExtras().put("url", "http://ad.example/hi");
        AbsoluteLayout ad = show(hi, unknown, image);
        assertEquals(1, slot.getChildCount());
        assertEquals(2, ad.getChildCount());
        assertEquals("hi", ((TextView) ad.getChildAt(0)).getText().toString());
        assertAt(ad.getChildAt(0), 10, 5, 100, 40);
        assertTrue(ad.getChildAt(1) instanceof ImageView);
        assertAt(ad.getChildAt(1), 0, 50, 320, 50);
        ad.getChildAt(0).performClick();
        assertEquals("http://ad.example/hi", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void scaledBoundsAreDividedByTheDensity() {
        AdClient.init(act, true);
        assertAt(show(text("hi", 30, 60, 330, 135)).getChildAt(0), 20, 40, 200, 50);
    }

    @Test
    public void secondAdSlidesTheOldOneOutAndTheNewOneIn() {
        AdClient.init(act, false);
        AbsoluteLayout first = show(text("one", 0, 0, 320, 50));
        show(text("two", 0, 0, 320, 50));
        assertSame(first, slot.getChildAt(0));
        assertNotNull(first.getAnimation()); // sliding out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, slot.getChildCount());
        AbsoluteLayout now = (AbsoluteLayout) slot.getChildAt(0);
        assertEquals("two", ((TextView) now.getChildAt(0)).getText().toString());
    }
}
