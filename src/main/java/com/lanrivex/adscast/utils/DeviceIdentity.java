/*
 * Gathers the device id, subscriber id and operator name once, in the constructor of a lazily
 * created instance, and reports screen size in pixels. If no context is set when getInstance first
 * runs, the ids stay null for the life of the process. The subscriber id can fall back to the
 * profile signature, so Profile must be loadable at that point.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Date;

public final class DeviceIdentity {
	private static DeviceIdentity instance = null; // 使用Singleton类

	public static DeviceIdentity getInstance() {
		if (instance == null)
			instance = new DeviceIdentity();
		return instance;
	}

	private String subscriberId;
	private String deviceId;
	private String operatorName;

	/**
	 * Falls back to 240 wide, and getScreenHeight to 320 high, when no context is set.
	 */
	public static int getScreenWidth() {
		Context context = AppContext.getInstance().getContext();
		if (context == null)
			return 240;
		Context app = context.getApplicationContext();
		return app.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		Context context = AppContext.getInstance().getContext();
		if (context == null)
			return 320;
		Context app = context.getApplicationContext();
		return app.getResources().getDisplayMetrics().heightPixels;
	}

	public final String getSubscriberId() {
		return subscriberId;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final String getOperatorName() {
		return operatorName;
	}

	private DeviceIdentity() {
		final String ADFILLED_DEVICE_ID = "356252017829029";
		final String ADFILLED_SUBSCID_ID = "234308960016241";

		Context context = AppContext.getInstance().getContext();
		if (context != null) {
			TelephonyManager tmanager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String temp = tmanager.getDeviceId();
			// An empty or null id is replaced by a fixed value only when the model name equals
			// sdk, ignoring case.
			if ((temp == null || temp.length() == 0)
					&& Build.MODEL.equalsIgnoreCase("sdk")) {
				temp = ADFILLED_DEVICE_ID;
			}
			if (temp == null) {
				deviceId = new String("");
			} else {
				deviceId = new String(temp);
			}

			temp = tmanager.getSubscriberId();
			if ((temp == null || temp.length() == 0)
					&& Build.MODEL.equalsIgnoreCase("sdk")) {
				temp = ADFILLED_SUBSCID_ID;
			}
			// A subscriber id of 8 characters or fewer is replaced by the signature, or by android
			// plus milliseconds and 0 to 1000; the result is not saved to the profile.
			if (temp == null || temp.length() <= 8) { // 如果获取不到外接SIM卡ID
				temp = Profile.load().getSignature(); // 尝试从个人配置中拿出标识
				if (temp == null || temp.length() <= 0) { // 如果配置中没有保存标识
					Date now = new Date();
					int seed = (int) Math.round(Math.random() * 1000);
					temp = "android" + now.getTime() + seed; // 则确定一个伪SIM卡标识
				}
			}
			if (temp == null) {
				subscriberId = new String("");
			} else {
				subscriberId = new String(temp);
			}

			operatorName = "Unknown";
			temp = tmanager.getNetworkOperatorName();
			operatorName = new String(temp);
		} else {
			subscriberId = null;
			deviceId = null;
		}
	}
}
