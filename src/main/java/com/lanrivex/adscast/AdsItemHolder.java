package com.lanrivex.adscast;

import com.lanrivex.adscast.utils.AdCampaign;

/**
 * 持有一个广告活动对象。
 */
public class AdsItemHolder {
	
	public AdsItemHolder(AdCampaign item) {
		super();
		this.item = item;
	}

	private AdsItemHolder() {
	}

	public AdCampaign item = null;

	public AdCampaign getItem() {
		return item;
	}
}
