package com.lanrivex.adscast.model;

import android.content.Context;

import com.lanrivex.adscast.model.vo.AdRecordVo;
import com.lanrivex.adscast.utils.AdCampaign;

/**
 * Builds the screen's record of an ad (through AdManager2).
 */
public final class VoFactory {
    private VoFactory() {
    }

    public static void init(final Context context) {
        AdManager2.getInstance(context);
    }

    public static AdRecordVo create(final AdCampaign campaign) {
        return AdManager2.buildRecord(campaign);
    }
}
