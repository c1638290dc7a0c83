/*
 * Fetches one ad on a background thread, queues it for display and reports the outcome to the
 * handler as message 200 (ready) or 300 (failed). It posts a request head built from device and
 * location data and parses the returned head. It then loads the ad body from the cached file or
 * from the server, or, when the request gets no response, from the stored default ad. The static
 * context, handler and locationTracker must be set before start, and running shows whether a fetch
 * is in progress.
 */
package com.selrafen;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 封装新的线程，网络请求，状态消息的生成与传送，异常捕获与处理。
 * 
 */
public final class AdFetchThread extends Thread {

	public static Context context;

	public static Handler handler;

	/**
	 * Set true at the start of run and cleared in the finally block, including after a caught
	 * exception.
	 */
	public static boolean running = false;

	public static LocationTracker locationTracker = null;

	private final int maxAttempts = 100;

	/**
	 * 发送状态消息给主线程。
	 * @param id
	 * 状态消息代码
	 */
	private static void sendStatus(int id) {
		handler.sendMessage(handler.obtainMessage(id));
		AdUtils.logDebug("sendMessage..." + String.valueOf(id));
	}

	/**
	 * 获取广告实现的线程。
	 */
	public final void run() {
		running = true;
		String responseBody;
		try {
			// Fetches only while fewer than three items are queued; otherwise it reports 200 at
			// once so the caller can show an item already in the queue.
			if (AdQueue.size() < 3) {
				responseBody = "";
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
				// If the stored lastposition is not an integer, parseInt throws and the catch
				// reports 300.
				requestHead.setLastPosition(Integer.parseInt(AdUtils.getPreference(AdFetchThread.context, "lastposition")));			
				InputStream inputStream = HttpHelper.postForm(AdConfig.adRequestUrl,AdUtils.buildParams(requestHead));
				AdInfo adHead = null;
				if (inputStream == null) {
					//网络连接失败.
					AdUtils.logDebug("Enqueue requestHead...null");
					// Rebuilds a head from the default ad saved by an earlier fetch; empty
					// preferences fall back to id 0, one turn, position -1 and
					// AdConfig.defaultShowTime. Marking it "def" lets the code below skip
					// enqueuing it when other ads are waiting.
					adHead = new AdInfo();
					adHead.setDescription("def");
					adHead.setName(AdUtils.getPreference(AdFetchThread.context, "filename"));
					adHead.setAdId(AdUtils.getPreference(AdFetchThread.context, "adid").trim().equals("") ? 0 : Integer.parseInt(AdUtils.getPreference(AdFetchThread.context, "adid").trim()));
					adHead.setTurns(AdUtils.getPreference(AdFetchThread.context, "turns").trim().equals("") ? 1 : Integer.parseInt(AdUtils.getPreference(AdFetchThread.context, "turns").trim()));
					adHead.setLastPosition(AdUtils.getPreference(AdFetchThread.context, "lastposition").trim().equals("") ? -1 : Integer.parseInt(AdUtils.getPreference(AdFetchThread.context, "lastposition").trim()));
					adHead.setShowTime(AdUtils.getPreference(AdFetchThread.context, "showtime").trim().equals("") ? AdConfig.defaultShowTime : Integer.parseInt(AdUtils.getPreference(AdFetchThread.context, "showtime").trim()));
					
					responseBody = AdUtils.readFile(AdFetchThread.context , AdUtils.getPreference(AdFetchThread.context, "filename") + ".default");
					AdUtils.logDebug("ad from default log file...");
				} else {
					String headXml = AdUtils.readStream(inputStream);
					adHead = AdParser.parseHead(headXml);
					// 负的广告编号：通知后丢弃
					if (adHead != null && adHead.getAdId() < 0){
						AdUtils.notifyAcceptAd(adHead.getAdId());
						adHead = null;
					}
					
					if (adHead != null) {
						adHead.setName(AdUtils.getFileName(adHead.getUri()));
						adHead.setDescription("");
						// A cached file with the same name is reused instead of downloading, and
						// its modification time is set to now.
						File file = AdFileCache.findFile(adHead.getName() + "");
						if (file!=null){
							responseBody = AdUtils.readFile(context,file.getName());
							file.setLastModified(System.currentTimeMillis());
							AdUtils.logDebug("ad from log file..."+adHead.getAdId());
						}
						else{
							InputStream requestBodyStream = HttpHelper.getStream(adHead.getUri().trim());
							if (requestBodyStream != null) {
								responseBody = AdUtils.readStream(requestBodyStream);
								String fileName;
								// A turns value of 100 or more marks a default ad: 100 is
								// subtracted, so 103 leaves 3 turns, and its id, show time, turns
								// and name are saved for the no-response path above. Other ads are
								// saved with a .ad suffix and registered in AdFileCache.
								if (adHead.getTurns() >= 100){				
									fileName = adHead.getName() + ".default";
									adHead.setTurns(adHead.getTurns() - 100);
									AdUtils.setPreference(AdFetchThread.context, "adid", adHead.getAdId() + "");
									AdUtils.setPreference(AdFetchThread.context, "showtime", adHead.getShowTime() + "");
									AdUtils.setPreference(AdFetchThread.context, "turns", adHead.getTurns() + "");
									AdUtils.setPreference(AdFetchThread.context, "filename", adHead.getName());
									AdUtils.logDebug("aqueue.LENGTH:"+AdQueue.size());
									adHead.setDescription("def");
								}
								else{
									fileName = adHead.getName() + ".ad";
									AdFileCache.addFile(fileName);
								}
								AdUtils.writeFile(context,fileName, responseBody);
								AdUtils.logDebug("ad from server..."+adHead.getAdId());
							} else {
								// 服务器错误.
								AdUtils.logDebug("requestBody...null");
							}
						}
					}
				}
				// 数据获取失败.
				if (responseBody.trim().equals("")) {
					sendStatus(300);
				} else {
					AdUtils.setPreference(AdFetchThread.context, "lastposition", adHead.getLastPosition() + "");
					// A default ad is not enqueued while other ads are queued; the caller still
					// gets 200 so it shows one of the queued ads.
					if (adHead.getDescription().equalsIgnoreCase("def") && AdQueue.size()> 0){
						sendStatus(200);
						AdUtils.notifyAcceptAd(adHead.getAdId());
					}
					else{
						// A null list means the body could not be used, which reports 300.
						List adList = AdParser.parseItems(responseBody);
						if (adList != null) {
							AdQueue.add(new AdQueueItem(adHead, adList));
							AdUtils.logDebug("Enqueue..."+String.valueOf(adHead.getAdId()) +".."+String.valueOf(AdQueue.size())); 
							sendStatus(200);
							AdUtils.notifyAcceptAd(adHead.getAdId());
						} else {
							sendStatus(300);
						}
					}
				}
			} else {
				sendStatus(200);
			}
		} catch (Exception ex) {
			sendStatus(300);
		} finally {
			running = false;
		}
	}
}
