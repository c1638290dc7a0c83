/*
 * Host callbacks for a banner view receiving or failing an ad.
 */
package com.lanrivex.adscast.banner;

public interface AdkListener {
	public abstract void onReceiveAd(AdkBannerView view);
	public abstract void onFailedAd(AdkBannerView view);
}
