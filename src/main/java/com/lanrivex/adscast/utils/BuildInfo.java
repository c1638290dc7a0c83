/*
 * Device strings are read once at class load; modelInfo joins model, SDK level and release with
 * commas.
 */
package com.lanrivex.adscast.utils;

import android.os.Build;

public final class BuildInfo {
	public final static String manufacturer = Build.MANUFACTURER;
	public final static String modelInfo = new StringBuilder(String.valueOf(Build.MODEL))
			.append(",").append(Build.VERSION.SDK).append(",")
			.append(Build.VERSION.RELEASE).toString();
}
