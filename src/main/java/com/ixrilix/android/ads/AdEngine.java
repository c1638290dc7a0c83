package com.ixrilix.android.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AdEngine {

	// 点击及视频关闭统计线程的状态
	public enum EClkTrack {
		EIdle, ESendClkTrack, ESendThdClkTrack, ESendVideoClkTrack, ESendVideoCloseClkTrack,
		ESendVideoCloseThdClkTrack, ESendBtnClkTrack, ESendBtnThdClkTrack, ESendFullScreenClkTrack,
		ESendFullScreenThdClkTrack
	}

	// 接收广告线程的状态
	public enum ERecvAdStatus {
		EIdle, EReceiveAd, ERefreshAd, ESendImpTrack, ESendThdImpTrack, ESendFullScreenImpTrack,
		ESendFullScreenThdImpTrack, EGetImgMaterial, EGetFullScreenImgMaterial, ESendVideoStartedImpTrack,
		ESendVideoStartedThdImpTrack, ESendVideoEndedImpTrack, ESendVideoEndedThdImpTrack
	}

	private static AdEngine instance = null;
	private final Context mContext;

	private AdEngine(Context context) {
		mContext = context.getApplicationContext();
	}

	public static AdEngine initAdEngine(Context context) {
		instance = new AdEngine(context);
		return instance;
	}

	public static AdEngine getAdEngine() {
		return instance;
	}

	// 用浏览器打开广告的点击地址
	public void openBrowser(String url) {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(it);
	}
}
