package com.lanrivex.adscast.model;

import android.content.Context;

import com.lanrivex.adscast.model.vo.AdRecordVo;
import com.lanrivex.adscast.utils.AdCampaign;

/**
 * Builds the screen's record of an ad (through AdTraceRecorder).
 */
public final class VoFactory {
    private VoFactory() {
    }

    public static void init(final Context context) {
        AdTraceRecorder.getInstance(context);
    }

    public static AdRecordVo create(final AdCampaign campaign) {
        return AdTraceRecorder.buildRecord(campaign);
    }
}
