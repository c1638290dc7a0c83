package com.ixrilix.android.ads;

// 应用在 VideoAdController.initVideoAdController 之前设置的 SDK 参数
public class AdManager {

	private static boolean debugMode = false;
	private static String videoAdspaceId = "";
	// 广告服务器地址：没有内置的默认地址，由应用设置
	private static String adserverUrl = null;

	public static boolean getDebugMode() {
		return debugMode;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static String getVideoAdspaceId() {
		return videoAdspaceId;
	}

	public static void setVideoAdspaceId(String adspaceId) {
		videoAdspaceId = adspaceId;
	}

	public static String getAdserverUrl() {
		return adserverUrl;
	}

	public static void setAdserverUrl(String url) {
		adserverUrl = url;
	}
}
