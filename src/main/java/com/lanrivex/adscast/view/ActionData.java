/*
 * Wraps one ad campaign record so it can be passed to the ad action constructors.
 */
package com.lanrivex.adscast.view;

import com.lanrivex.adscast.utils.AdCampaign;

/**
 * 广告行为数据
 */
public final class ActionData {

    public AdCampaign data;

    /**
     * 构造函数
     *
     * @param p_data 广告数据
     */
    public ActionData(AdCampaign p_data) {
        this.data = p_data;
    }
}
