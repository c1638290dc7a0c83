/*
 * Fetches a full-screen ad list on a background thread and stores it in AdViewFull.adList,
 * reporting 200 when the list is non-empty and 300 otherwise. It posts the request head with the
 * full flag set and its own lastpositionfull preference, then downloads the body named by the
 * returned head. context, handler and locationTracker must be set before start.
 */
package com.selrafen;

import android.content.Context;
import android.os.Handler;

import java.io.InputStream;
import java.util.ArrayList;

public final class FullAdFetchThread extends Thread {

	public static Context context;

	public static Handler handler;

	public static LocationTracker locationTracker = null;

	/**
	 * 给主线程发送状态消息。
	 * @param id
	 * 状态消息代码。
	 */
	private static void sendStatus(int id) {
		handler.sendMessage(handler.obtainMessage(id));
		AdUtils.logDebug("sendMessage..." + String.valueOf(id));
	}

	public final void run() {
		try {
			// Reset first so that a failed fetch leaves an empty list rather than the previous
			// one.
			AdViewFull.adList = new ArrayList();
			String responseBody = "";
			AdUtils.logDebug("requestHead...");
			double[] location = locationTracker.getLocation();
			RequestHead requestHead = new RequestHead();
			requestHead.setAdSlot(AdConfig.appId);
			requestHead.setDeviceId(DeviceInfo.deviceId);
			requestHead.reset();
			requestHead.setTimestamp(DeviceInfo.timestamp);
			requestHead.setImei(DeviceInfo.imei);
			requestHead.setCellType(DeviceInfo.cellType);
			requestHead.setNetworkType(DeviceInfo.networkType);
			requestHead.setCarrier((byte) location[0]);
			requestHead.setLatitude(location[1]);
			requestHead.setLongitude(location[2]);
			requestHead.setLastPosition(Integer.parseInt(AdUtils.getPreference(context, "lastpositionfull")));
			requestHead.setFull();
			InputStream inputStream = HttpHelper.postForm(AdConfig.adRequestUrl,AdUtils.buildParams(requestHead));
			AdInfo adHead = null;
			if (inputStream == null) {
				//网络连接失败.
				AdUtils.logDebug("Enqueue requestHeadfull...null");
			} else {
				responseBody = AdUtils.readStream(inputStream);
				adHead = AdParser.parseHead(responseBody);
				// A null parsed head throws here, and the catch reports 300.
				AdUtils.logDebug("Enqueue adHead:"+adHead.toString());
				InputStream requestBodyStream = HttpHelper.getStream(adHead.getUri().trim()); 
				if (requestBodyStream != null) {
					responseBody = AdUtils.readStream(requestBodyStream);
					// If parseItems returns null, size() below throws and the catch reports 300.
					AdViewFull.adList = AdParser.parseItems(responseBody);
				} else {
					// 服务器错误.
					AdUtils.logDebug("requestBody...null");
				}
			}
			// With no response adHead stays null, but the list is then empty, so adHead is not
			// used.
			if (AdViewFull.adList.size() > 0){
				AdUtils.notifyAcceptAd(adHead.getAdId());
				AdUtils.setPreference(context, "lastpositionfull", adHead.getLastPosition() + "");
				sendStatus(200);
			}
			else{
				sendStatus(300);
			}
		} catch (Exception ex) {
			// 数据获取异常处理.
			sendStatus(300);
		}
	}
}
