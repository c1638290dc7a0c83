package com.selrafen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * SDK启动: 读取设备信息, 生成本机用户标识。
 * 
 */
public final class AdBootstrap {

	/** 本机用户标识(首次启动时间), 用于点击回告的key */
	public static long secret;

	public static void start(Context context) {
		String uid = AdUtils.getPreference(context, "uid");
		if (uid.equals("")) {
			uid = String.valueOf(System.currentTimeMillis());
			AdUtils.setPreference(context, "uid", uid);
		}
		secret = Long.parseLong(uid);
		DeviceInfo.timestamp = secret;
		DeviceInfo.deviceId = Build.MODEL;
		DeviceInfo.imei = Build.VERSION.SDK;
		// 运营商编号: MCC+MNC中的MNC, 无SIM卡为-1
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		DeviceInfo.cellType = operator.length() > 3 ? (byte) Integer.parseInt(operator.substring(3)) : -1;
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		DeviceInfo.networkType = network != null ? (byte) network.getType() : -1;
	}
}
