/*
 * Decides whether a product needs more media forms and, if so, asks the service for them with a
 * GETFORM command sized by the remaining quota. In every other case it reschedules a notification
 * for the product after the profile's retry interval. Need depends on the policy mode: fullsize
 * counts available forms, banner counts campaigns still under their daily limit, and any other
 * mode leaves bHungry false.
 */
package com.lanrivex.adscast.strategy;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.service.AdQuotaHandler;
import com.lanrivex.adscast.service.AdsRequestDispatcher;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.IdGenerator;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.Profile;

import java.util.ArrayList;

/**
 ****************************************************************
 * 常规型 多媒体资源 获取时机处理策略
 */

public final class PolicyFormStrategy extends Strategy {
    private long prodId = 0;

    public PolicyFormStrategy(long proId) {
        prodId = proId;
    }

    @Override
    public final void execute() {
        // 广告版位内素材总数量 不超过预先设定的存储管理阈值
        boolean bHungry = false;
        if (AdQuotaHandler.policyModeFor(prodId) == PolicyMode._POLICYMODE_FULLSIZE) {
            // Hungry when the product holds fewer available forms than the global maximum, e.g. 3
            // forms against a maximum of 5.
            bHungry = (AdFormStore.countAvailableForms(prodId) < AdQuotaHandler.getMaxTotal());
        } else if (AdQuotaHandler.policyModeFor(prodId) == PolicyMode._POLICYMODE_BANNER) {
            ArrayList<AdCampaign> campaigns = new ArrayList();
            AdFormStore.loadForms(prodId, 1, campaigns);
            int count = 0;
            for (AdCampaign camp : campaigns) {
                if (camp == null)
                    continue;
                // Campaigns already shown their daily limit do not count, e.g. 5 shown of a limit
                // of 5 is skipped, 4 of 5 counts.
                if (camp.todayTimesShown >= camp.dailyLimit)
                    continue;
                ++count;
            }
            bHungry = (count < AdQuotaHandler.getMaxTotal());
        }
        if (bHungry) {
            // 获取多媒体资源数量
            int remainQuota = AdQuotaHandler.remainingQuota(prodId);
            // A zero or negative quota falls through to the retry scheduling below.
            if (remainQuota > 0) {
                // 命令串 <GETFORM prodId="2327" amount="10" size="20x30,320x480,480x800" prg="off" reqId="111111"/>
                AdRegistry registry = new AdRegistry();
                AdProduct prod = registry.findProduct(prodId);
                if (prod != null) {
                    String cmdstr = String.format(
                            "<GETFORM prodId=\"%d\" amount=\"%d\" size=\"%s\" reqId=\"%d\" prg=\"%s\"/>",
                            prod.productId,
                            remainQuota,
                            prod.sizeList,
                            IdGenerator.nextId(),
                            "off");
                    // FormAckObserver receives the reply, and the return skips the retry
                    // scheduling.
                    AppContext.getInstance().getService().getForm(cmdstr, new FormAckObserver());
                    return;
                }
            }
        }
        // OR break 同样处理模式串内铺满逻辑
        AppContext.getInstance().getService();
        // Reached when the product is not hungry, has no quota left, or is not found in the
        // registry.
        int nInterval = Profile.load().getRetryInterval();
        AdsRequestDispatcher.notifyWithLimit(prodId, nInterval);
    }
}
