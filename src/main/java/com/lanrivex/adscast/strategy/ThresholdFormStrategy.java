/*
 * Requests behaviour forms for a product once the stored trace count reaches a threshold, by
 * sending a GETFORM command to the service without a reply listener. Below the threshold, or for
 * an unknown product, it does nothing.
 */
package com.lanrivex.adscast.strategy;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.IdGenerator;

/**
 ****************************************************************
 * 触发型 行为表单资源 获取时机处理策略
 */

public final class ThresholdFormStrategy extends Strategy {
    private long prodId = 0;
    private int threshold = 0;

    public ThresholdFormStrategy(long proId, int thres) {
        prodId = proId;
        threshold = thres;
    }

    @Override
    public final void execute() {
        int cnt = AdFormStore.countTraces(-1);
        // The comparison includes equality, e.g. threshold 5 fires at 5 or more traces but not at
        // 4.
        if (cnt >= threshold) {
            // 命令串 <GETFORM prodId="2327" amount="10" size="20x30,320x480,480x800" prg="off" reqId="111111"/>
            AdRegistry registry = new AdRegistry();
            AdProduct prod = registry.findProduct(prodId);
            if (prod != null) {
                String cmdstr = String.format(
                        "<GETFORM prodId=\"%d\" amount=\"%d\" size=\"%s\" reqId=\"%d\" prg=\"%s\"/>",
                        prod.productId,
                        0,// 行为表单资源服务器端控制
                        prod.sizeList,
                        IdGenerator.nextId(),
                        "off");
                // 远程调用接口
                AppContext.getInstance().getService().getForm(cmdstr, null);
            }
        }
    }
}
