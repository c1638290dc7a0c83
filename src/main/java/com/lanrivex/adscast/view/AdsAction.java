/*
 * Base for ad actions: each subclass records a timestamp in its own EventTimestamps, saves it,
 * then starts an activity in execute.
 */
package com.lanrivex.adscast.view;

import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.EventTimestamps;

/**
 * 广告事件操作
 */
public abstract class AdsAction {

    protected EventTimestamps params;

    /**
     * 构造函数
     *
     * @param param 行为数据
     */
    public AdsAction(ActionData param) {
        params = new EventTimestamps();
    }

	/**
	 * 应用数据
	 *
	 * @param data
	 *            广告数据
	 */
	public final void applyData(AdCampaign data)
	{
        // Call before execute so that the saved record carries this campaign's product, group and
        // form ids.
        params.id = data.productId;
        params.type = data.groupId;
        params.sequence = data.formId;
	}

    /**
     * 执行操作
     */
    public abstract void execute();
}
