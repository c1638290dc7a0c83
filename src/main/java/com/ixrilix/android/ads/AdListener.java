package com.ixrilix.android.ads;

// 视频广告的事件，在主线程上回调
public interface AdListener {

	void onFailedToReceiveVideoAd();

	void onPlayVideoAd();

	void onFailedToPlayVideoAd();
}
