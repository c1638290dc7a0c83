/*
 * Loads the form keys that match the product's policy mode and sends each one as a value
 * notification with code 1000. No keys means no notifications.
 */
package com.lanrivex.adscast.strategy;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.AdQuotaHandler;

import java.util.ArrayList;

/**
 ****************************************************************
 * 通知型 ODS（名单缓存） 获取时机处理策略
 */

public final class NotifyStrategy extends Strategy {
    private long prodId = 0;

    public NotifyStrategy(long proId) {
        prodId = proId;
    }

    @Override
    public final void execute() {
        // loadFormsByPolicy fills this list in place.
        ArrayList<FormKey> formKeys = new ArrayList();
        AdFormStore.loadFormsByPolicy(AdQuotaHandler.policyModeFor(prodId), formKeys);
        for (FormKey key : formKeys) {
            NotifyManager.getInstance().notifyValue(1000, key);
        }
    }
}
