package com.ixrilix.android.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class Utils {

	// 缓存视频的有效期：3 天
	private static final long CACHED_FILE_TIMEOUT = 3 * 24 * 3600 * 1000L;

	// 缓存文件名以创建时间 yyyyMMddHHmmss 开头（见 VideoDownloader），据此判断是否过期
	public static boolean isCachedFileTimeout(String fileName) {
		try {
			Date created = new SimpleDateFormat("yyyyMMddHHmmss").parse(fileName.substring(0, 14));
			return System.currentTimeMillis() - created.getTime() > CACHED_FILE_TIMEOUT;
		} catch (Exception e) {
			return true;
		}
	}

	public static String getNowTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	// 当前网络的类型和子类型，例如 "WIFI"、"MOBILE UMTS"；没有网络时为空串
	public static String getNetworkTypes(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		return info.getTypeName() + " " + info.getSubtypeName();
	}

	// 广告服务器回复中的跟踪地址以空白分隔
	public static void splitTrackUrl(String joined, LinkedList out) {
		for (String url : joined.trim().split("\\s+")) {
			if (url.length() > 0) {
				out.add(url);
			}
		}
	}
}
