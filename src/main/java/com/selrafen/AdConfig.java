/*
 * Holds process-wide mutable settings that the fetch threads, request head and ad views read: slot
 * id, colors, scale factors, default show time and the request address.
 */
package com.selrafen;

import android.graphics.Color;

/**
 *  定义一些参数配置
 * 
 */
public final class AdConfig {
	
	 /**
     * SDK版本标识. 
     */
	public static String sdkVersion ="1.0.4.0";
	
	/**
     * 广告位标识. 
     */
	public static int appId = -1;
	
	/**
     * SDK开启标识. 
     */
	public static boolean enabledFlag = true;

	/**
     * 默认文字颜色.
     */
	public static int startBackgroundColor = Color.rgb(65,65,65);
	public static int endBackgroundColor = Color.rgb(1,1,1);
	public static int textColor = Color.WHITE;
	public static float textScaleX;
	public static int backgroundAlpha = 255;
	public static int orientation;

	public static float baseScale;
	/**
	 * These scale factors start at 0, so ImageAdView computes zero padding and zero image height
	 * until they are assigned.
	 */
	public static float paddingScaleX;
	public static float paddingScaleY;
	public static float imageHeightScale;
	
	/**
	 * Used by AdFetchThread as the show time when the stored showtime preference is empty.
	 */
	public static int defaultShowTime = 20;
	public static boolean autoFitFlag = true;
	public static String filesDir = "";
	public static boolean debugFlag = false;

	/**
     * 广告请求(GetAd)地址.
     */
	public static String adRequestUrl = "http://show.adserver.example/AdShowService.asmx/GetAd";
}
