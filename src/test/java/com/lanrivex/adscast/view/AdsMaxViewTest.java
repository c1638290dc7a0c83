package com.lanrivex.adscast.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.*;
import android.view.MotionEvent;
import com.lanrivex.adscast.model.vo.AdRecordVo;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// L6: AdsMaxView's sliding bar (RelatedBtnGroup): a touch on the focused icon, a drag to another icon, or a touch on
// another icon (the focus slides there) sends that icon's key (514) to the handler.
@RunWith(RobolectricTestRunner.class)
public class AdsMaxViewTest {

    @Test
    public void touchingOrDraggingToAnIconSendsThatChoice() {
        List<Object> choices = new ArrayList<>();
        AdRecordVo vo = new AdRecordVo();
        vo.phoneNumber = "4005550102";
        vo.webUrl = "example.org";
        vo.latitude = 31.2f;
        vo.longitude = 121.4f; // icons: SAVE WALL PHONE WEB MAP

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsMaxView view = new AdsMaxView(activity);
        view.setOrientation(0);
        view.setAdsItemVo(vo);
        view.setCurrentIndex(0);
        view.setxHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 514) choices.add(msg.obj);
            }
        });
        view.dismiss();
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();

        touch(view.btnGroup, MotionEvent.ACTION_DOWN, 20);   // the focused icon
        touch(view.btnGroup, MotionEvent.ACTION_UP, 20);
        touch(view.btnGroup, MotionEvent.ACTION_DOWN, 20);   // dragged from it to the third icon
        touch(view.btnGroup, MotionEvent.ACTION_MOVE, 70);
        touch(view.btnGroup, MotionEvent.ACTION_MOVE, 110);
        touch(view.btnGroup, MotionEvent.ACTION_UP, 110);
        assertEquals("[SAVE, PHONE]", choices.toString());

        touch(view.btnGroup, MotionEvent.ACTION_DOWN, 200);  // another icon: the focus slides there
        assertEquals(2, choices.size());
        for (int i = 0; i < 20 && choices.size() == 2; i++)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("[SAVE, PHONE, MAP]", choices.toString());
        assertEquals(4, view.btnGroup.getCurrentIndex());
    }

    private static void touch(RelatedBtnGroup bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 25, 0));
    }
}
