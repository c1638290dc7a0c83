package com.lanrivex.adscast.db;

import static org.junit.Assert.*;

import com.lanrivex.adscast.banner.PortalBanner;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.EventTimestamps;
import com.lanrivex.adscast.utils.PersistentCounter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The form store: daily counts, the group asked for, the schedule of a downloaded form, and the trace log. */
@RunWith(RobolectricTestRunner.class)
public class AdFormStoreTest {
    private static final long DAY = 24L * 3600 * 1000;
    @Rule public PortalBanner sdk = new PortalBanner(); // a fresh SDK on each test's app

    @Before
    public void setUp() {
        AppContext.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    /** A form of product 2327 whose banner image has been downloaded; patterns as the portal sends them. */
    private static FormKey form(int groupId, long formId, long start, long monthDays, long weekdays) {
        AdCampaign form = new AdCampaign();
        form.productId = 2327;
        form.groupId = groupId;
        form.formId = formId;
        form.resourceId = "p" + formId;
        form.startDate = new Date(start);
        form.endDate = new Date(System.currentTimeMillis() + DAY);
        form.timesLimit = 10;
        form.dailyLimit = 5;
        form.monthDayPattern = monthDays;
        form.weekdayPattern = weekdays;
        assertTrue(AdFormStore.insertForm(form) > 0);
        AdResourceList list = new AdResourceList();
        list.key = form.resourceId;
        AdResource image = new AdResource(list);
        image.sizeType = "bannerSize";
        image.mimeType = "image/png";
        image.position = PersistentCounter.nextNumber();
        list.addItem(image);
        assertEquals(0, AdFormStore.saveFormRecord(2327, groupId, list));
        AdFormStore.setStrategyState(2327, image); // its DOWNLOAD finished
        return new FormKey(2327, groupId, formId);
    }

    @Test
    public void anotherDayResetsTheDailyCount() {
        AdCampaign form = new AdCampaign();
        form.productId = 2327;
        form.formId = 7;
        form.resourceId = "p1";
        form.endDate = new Date(System.currentTimeMillis() + DAY);
        // the same weekday of the same month, one week away
        form.today = new Date(System.currentTimeMillis() + (new Date().getDate() > 7 ? -7 : 7) * DAY);
        form.todayTimesShown = 3;
        assertTrue(AdFormStore.insertForm(form) > 0);

        assertEquals(0, AdFormStore.loadForm(new FormKey(2327, 1, 7)).todayTimesShown);
    }

    @Test
    public void loadFormsGivesTheGroupAskedFor() {
        form(1, 7, 0, 0, 0);
        form(2, 8, 0, 0, 0);
        ArrayList<AdCampaign> saved = new ArrayList<>();
        assertEquals(0, AdFormStore.loadForms(2327, 2, saved));
        assertEquals(1, saved.size());
        assertEquals(8, saved.get(0).formId);
    }

    @Test
    public void scheduleHoldsToTheDaysOfThePatternsAndTheStart() {
        long now = System.currentTimeMillis();
        int weekday = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Monday = 1
        long today = 0x80000000L >>> (new Date().getDate() - 1), thisWeekday = 0x80000000L >>> (weekday - 1);
        form(1, 1, 0, today, 0);                           // today only: shown
        form(1, 2, 0, 0xFFFFFFFFL ^ today, 0);              // every other day of the month
        form(1, 3, 0, 0, 0xFE000000L ^ thisWeekday);        // every other day of the week
        assertEquals(1, AdFormStore.countAvailableForms(2327));

        assertTrue(AdFormStore.loadForm(form(1, 4, now - DAY, 0, 0)).isWithinSchedule());
        assertFalse(AdFormStore.loadForm(form(1, 5, now + DAY / 2, 0, 0)).isWithinSchedule()); // starts later
    }

    @Test
    public void logAcceptedDeletesThatManyTraces() {
        EventTimestamps trace = new EventTimestamps();
        trace.id = 2327;
        trace.sequence = 1;
        trace.setStartAt(null);
        trace.saveIfBelowLimit();
        AdFormStore.deleteTraces(0);
        assertEquals(1, AdFormStore.countTraces(-1));
        AdFormStore.deleteTraces(1);
        assertEquals(0, AdFormStore.countTraces(-1));
    }
}
