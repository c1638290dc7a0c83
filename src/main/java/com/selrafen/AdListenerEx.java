package com.selrafen;

/**
 * 开发者回调: 广告接收与网络失败。在后台线程中调用。
 * 
 */
public interface AdListenerEx {

	void OnAcceptAd(int adid);

	void OnConnectFailed(String msg);
}
