package com.lanrivex.adscast.db;

import static org.junit.Assert.*;

import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AppContext;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A stored form's daily count starts again on another day of the month, even on the same weekday. */
@RunWith(RobolectricTestRunner.class)
public class AdFormStoreTest {

    @Test
    public void anotherDayResetsTheDailyCount() {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        long day = 24L * 3600 * 1000;
        AdCampaign form = new AdCampaign();
        form.productId = 2327;
        form.formId = 7;
        form.resourceId = "p1";
        form.endDate = new Date(System.currentTimeMillis() + day);
        // the same weekday of the same month, one week away
        form.today = new Date(System.currentTimeMillis() + (new Date().getDate() > 7 ? -7 : 7) * day);
        form.todayTimesShown = 3;
        assertTrue(AdFormStore.insertForm(form) > 0);

        assertEquals(0, AdFormStore.loadForm(new FormKey(2327, 1, 7)).todayTimesShown);
    }
}
