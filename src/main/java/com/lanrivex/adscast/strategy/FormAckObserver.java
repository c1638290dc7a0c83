/*
 * Handles the reply to a GETFORM request: when the reply header text is 100005, it looks up the
 * product and passes to StatTracker the part of the product's daily limit not yet used.
 */
package com.lanrivex.adscast.strategy;

import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.db.StatTracker;
import com.lanrivex.adscast.service.FormRequest;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.service.observer.ResultListener;

final class FormAckObserver implements ResultListener {
    @Override
    public void onResult(XspRequest request) {
        FormRequest formReq = (FormRequest) request;
        // 未命中命令事务返回原串
        if (formReq.header.text != null && formReq.header.text.equals("100005")) {
            final AdRegistry adRegistry = new AdRegistry();
            // Both the static presence check and the instance lookup must succeed, and a null
            // product is skipped.
            if (AdRegistry.hasProduct(formReq.id)) {
                AdProduct product = adRegistry.findProduct(formReq.id);
                if (product != null) {
                    int dailyUsed = StatTracker.getDailyAmount(formReq.id);
                    // The amount passed is the limit minus what was used today, e.g. limit 10 with
                    // 3 used passes 7.
                    StatTracker.addAmount(formReq.id, (product.dailyLimit - dailyUsed));
                }
            }
        }
    }
}
