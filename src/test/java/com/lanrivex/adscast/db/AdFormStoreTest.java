package com.lanrivex.adscast.db;

import static org.junit.Assert.*;

import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdDetail;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.PersistentCounter;
import com.lanrivex.adscast.utils.Size;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A form with its board, time slots and resource list goes into the schema and comes back; a DOWNLOAD marks it. */
@RunWith(RobolectricTestRunner.class)
public class AdFormStoreTest {

    @Test
    public void formRoundTripAndDownloadMakesItAvailable() throws Exception {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        long day = 24L * 3600 * 1000;

        AdCampaign form = new AdCampaign();
        form.productId = 2327;
        form.formId = 7;
        form.resourceId = "p1";
        form.startDate = new Date(System.currentTimeMillis() - day);
        form.endDate = new Date(System.currentTimeMillis() + day);
        // the same weekday of the same month, one week away
        form.today = new Date(System.currentTimeMillis() + (new Date().getDate() > 7 ? -7 : 7) * day);
        form.todayTimesShown = 3;
        form.timesLimit = 10;
        form.dailyLimit = 5;
        form.timeSlots = new ArrayList();
        Size slot = new Size();
        slot.height = 86399;
        form.timeSlots.add(slot);
        form.formContent = new AdDetail();
        form.formContent.type = 1;
        form.formContent.phone = "10086";
        form.formContent.webUrl = "example.org";
        form.formContent.email = "a@example.org";
        assertTrue(AdFormStore.insertForm(form) > 0);

        FormKey key = new FormKey(2327, 1, 7);
        AdCampaign back = AdFormStore.loadForm(key);
        assertEquals("10086", back.formContent.phone);
        assertEquals("example.org", back.formContent.webUrl);
        assertEquals("a@example.org", back.formContent.email);
        assertEquals(1, back.formContent.type);
        assertEquals(Float.MAX_VALUE, back.formContent.latitude, 0f); // no map
        assertEquals(1, back.timeSlots.size());
        assertEquals(0, back.todayTimesShown); // a new day (not the same weekday) resets the daily count

        AdResourceList list = new AdResourceList();
        list.key = "p1";
        AdResource res = new AdResource(list);
        res.sizeType = "bannerSize";
        res.mimeType = "text/url";
        res.url = "http://127.0.0.1/b.png";
        res.position = PersistentCounter.nextNumber();
        list.addItem(res);
        assertEquals(0, AdFormStore.saveFormRecord(2327, 1, list));
        assertFalse(back.isAvailable());

        FileOutputStream out = new FileOutputStream(AdResourceList.cachePath(2327, res.position));
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
        out.close();
        res.mimeType = "image/png";
        assertEquals(0, AdFormStore.setStrategyState(2327, res));

        AdResource stored = AdFormStore.loadPolicy(2327, 1, "p1").items.get(0);
        assertEquals(1, stored.loaded);
        assertEquals(3, stored.getMediaKind()); // png
        assertTrue(back.isAvailable());
    }
}
