package com.selrafen;

/**
 * 设备信息, 由AdBootstrap.start填写, 随广告请求发送。
 * 
 */
public final class DeviceInfo {

	/** 机型(model) */
	public static String deviceId;

	/** 用户标识(uid), 只在key中传送 */
	public static long timestamp;

	/** 系统SDK版本(sdk) */
	public static String imei;

	/** 运营商编号(opid), -1为未知 */
	public static byte cellType;

	/** 连接类型(contype), -1为无连接 */
	public static byte networkType;
}
