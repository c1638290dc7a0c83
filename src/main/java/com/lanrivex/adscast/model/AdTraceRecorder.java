/*
 * Turns an ad campaign into a flat record and times the display of one ad at a time. buildRecord
 * copies the campaign's form fields, contact details, full-size resource path and display mode
 * into an AdRecordVo, and saveTrace passes that record's key to the form store. One shared
 * EventTimestamps trace is created by startTrace, marked by handleEvent and recordTime while the
 * ad is shown, then saved and cleared by endTrace. Calls are expected in that order: start, any
 * events, end.
 */
package com.lanrivex.adscast.model;

import android.content.Context;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.model.vo.AdRecordVo;
import com.lanrivex.adscast.service.AdQuotaHandler;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdDetail;
import com.lanrivex.adscast.utils.AdResource;
import com.lanrivex.adscast.utils.AdResourceList;
import com.lanrivex.adscast.utils.EventTimestamps;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.PriorityLevel;

import java.util.Date;

public final class AdTraceRecorder {
    /**
     * The single instance of the class.
     */
    private static AdTraceRecorder instance = null;

    /**
     * The trace currently being recorded.
     */
    private EventTimestamps trace = null;


    /**
     * Initializes the class.
     */
    private AdTraceRecorder(final Context context) {
        super();
    }

    /**
     * Returns the only single instance of this class.
     *
     * @return The class instance
     */
    public static AdTraceRecorder getInstance(final Context context) {
        // Lazy creation on the first call; every later call returns that same instance, whatever
        // context it is given.
        if (instance == null) {
            instance = new AdTraceRecorder(context);
        }
        return instance;
    }

    /**
     * Builds a record from an ad campaign and its resource.
     *
     * @param pAd The ad campaign
     * @return The record built from the ad campaign, or null
     */
    public static AdRecordVo buildRecord(final AdCampaign pAd) {
        // Stays null when pAd is null, so callers get null rather than an empty record.
        AdRecordVo record = null;
        if (pAd != null) {
            try {
                AdDetail adDetail = null;
                AdResourceList adResList = null;

                adDetail = pAd.formContent;
                // The resource list is keyed by product, group and resource id; its full-size item
                // supplies the image path further down.
                adResList = AdFormStore.loadPolicy(pAd.productId, pAd.groupId, pAd.resourceId);
                // The record exists before the remaining reads, so if a later step throws, the
                // catch below returns a record holding only the fields set up to that point.
                record = new AdRecordVo();

                // form_store
                record.productId = pAd.productId;
                record.formId = pAd.formId;
                record.groupId = pAd.groupId;
                int priority = pAd.priority;
                String levelName = null;
                PriorityLevel[] levels = pAd.getPriorityLevels();
                boolean found = false;
                // A linear scan takes the first level whose number equals the campaign priority.
                // For example, with levels (1,"a") and (2,"b"), priority 2 gives "b", while
                // priority 5 matches none and falls through to "b".
                for (int i = 0; i < levels.length; i++) {
                    if (levels[i].level == priority) {
                        levelName = levels[i].name;
                        found = true;
                        break;
                    }
                }
                if (!found){
                    // no matching level: fall back to the last one
                    levelName = levels[levels.length-1].name;
                }
                record.levelName = levelName;
                record.trigger = pAd.trigger;
                record.recordDate = pAd.today;
                record.downloadDate = pAd.downloadDate;
                record.startDate = pAd.startDate;
                record.endDate = pAd.endDate;
                record.timesLimit = pAd.timesLimit;
                record.dailyLimit = pAd.dailyLimit;

                // ad_detail (a form without contact details has none)
                if (adDetail != null) {
                    record.description = adDetail.description;
                    record.phoneNumber = adDetail.phone;
                    record.smsNumber = adDetail.sms;
                    record.email = adDetail.email;
                    record.webUrl = adDetail.webUrl;
                    record.buyUrl = adDetail.purchase;
                    record.feedbackUrl = adDetail.feedback;
                    record.downloadUrl = adDetail.download;
                    record.latitude = adDetail.latitude;
                    record.longitude = adDetail.longitude;
                }
                // SAVE copies the form to group 2, once (AdFormStore.triggerForm)
                record.saveEnabled = !AdFormStore.hasForm(new FormKey(pAd.productId, 2, pAd.formId));
                record.totalTimesShown = pAd.totalTimesShown;
                record.todayTimesShown = pAd.todayTimesShown;

                record.reserved = null;

                // ad_resource
                AdResource res = adResList.findFullSizeItem();
                // The cached file path comes from the product id and the full-size item's position
                // in its list.
                record.imagePath =
            	    AdResourceList.cachePath(pAd.productId, res.position);
                record.mediaType = res.getMediaKind();

                PolicyMode policyMode =
            	    AdQuotaHandler.policyModeFor(pAd.productId);
                // Only the two known modes set fullSize; any other mode leaves the field at its
                // default.
                switch (policyMode) {
                    case _POLICYMODE_BANNER  : record.fullSize = false; break;
                    case _POLICYMODE_FULLSIZE: record.fullSize = true; break;
                    default: break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return record;
    }

    /**
     * Triggers the record's form in the store.
     *
     * @param record The trace data
     * @return The store's result code
     */
    public final int saveTrace(AdRecordVo record) {
        FormKey formKey = null;

        // A null record leaves the key null, and that null is handed to the store unchanged.
        if (record != null) {
            formKey = new FormKey(
                    record.productId, record.groupId, record.formId);
        }

        return AdFormStore.triggerForm(formKey);
    }

    /**
     * Starts casting an ad - heralds the beginning of the show.
     *
     * @param record The ad campaign about to be displayed
     */
    public final void startTrace(AdRecordVo record) {
        // The record must not be null; its product, group and form ids become the trace's
        // identity.
        long productId = record.productId;
        
        int type = record.groupId;
        long sequence = record.formId;
        PolicyMode policyMode =
            AdQuotaHandler.policyModeFor(productId);

        // Replaces any trace already in progress without saving it.
        trace = new EventTimestamps();
        trace.id = productId;
        trace.sequence = sequence;
        trace.type = type;
        // Banner mode stamps the click-view open time, full-size mode the first-shown time; other
        // modes record no start time.
        switch (policyMode) {
            case _POLICYMODE_BANNER : {
                trace.clickViewOpenedAt = new Date(); break;
            }

            case _POLICYMODE_FULLSIZE: {
                trace.firstShownAt = new Date(); break;
            }
            default: break;
        }
    }

    /**
     * Stops casting an ad - heralds the ending of the show.
     *
     * @param record The ad campaign whose display has just expired
     */
    public final void endTrace(AdRecordVo record) {
        long productId = record.productId;
        int type = record.groupId;
        long sequence = record.formId;
        PolicyMode policyMode =
            AdQuotaHandler.policyModeFor(productId);

        // Ending with no active trace does nothing, so a repeated endTrace or one without a
        // startTrace saves nothing.
        if (trace == null) {
            return;
        }
        // The ids are overwritten from the ending record, so the saved trace carries these ids
        // even if startTrace was given a different record.
        trace.id = productId;
        trace.sequence = sequence;
        trace.type = type;
        switch (policyMode) {
            case _POLICYMODE_BANNER : {
                trace.clickViewClosedAt = new Date(); break;
            }

            case _POLICYMODE_FULLSIZE: {
                trace.lastShownAt = new Date(); break;
            }
            default: break;
        }

        // Saving comes before clearing, and once the trace is null, handleEvent ignores events
        // until the next startTrace.
        trace.saveIfBelowLimit();
        trace = null;
    }

    /**
     * Handles events that affect some of the traces.
     *
     * @param event The reported event type
     */
    public final void handleEvent(int event) {
        // Events that arrive outside a start/end pair are dropped.
        if (trace == null) {
            return;
        }

        // Each listed numeric code maps to one mark on the trace; any code not listed is ignored.
        switch (event) {
            case 257:
                trace.markSaved(); break;

            case 258:
                trace.markWallpaperSet(); break;

            case 260:
                trace.markSmsOpened(); break;

            case 261:
                trace.markWebOpened(); break;

            case 262:
                trace.markMapOpened(); break;

            case 263:
                trace.markEmailOpened(); break;

            case 264:
                trace.markPurchaseOpened(); break;

            case 265:
                trace.markFeedbackOpened(); break;

            case 272:
                trace.markDownloadOpened(); break;

            case 288:
                trace.markDialOpened(); break;

            case 289:
                // This code resets the dial close time to null instead of stamping it.
                trace.setDialClosedAt(null); break;

            default: break;
        }
    }

    /**
     * Sets the dial close time on the active trace; unlike handleEvent it does not check for null
     * first, so it belongs between startTrace and endTrace.
     */
    public final void recordTime(Date time) {
        trace.setDialClosedAt(time);
    }
}
