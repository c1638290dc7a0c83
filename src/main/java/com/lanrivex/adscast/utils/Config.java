/*
 * Reads connection and file-name settings from the private SharedPreferences file named Config,
 * and returns a built-in default when a key is absent. Every getter is static and looks the
 * preferences up again on each call, so stored changes show at once. AppContext must already hold
 * a context; otherwise getContext returns null and the call throws NullPointerException.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class Config {
	private static Config instance = null; // Singleton class

	/**
	 * Not synchronized. The static getters do not use the instance it returns.
	 */
	public static Config getInstance() {
		if (instance == null)
			instance = new Config();
		return instance;
	}

	private Config() {
	}

	public static long getProductId() {
		long defaultValue = 1;
		Context context = AppContext.getInstance().getContext();
		SharedPreferences settings = context.getSharedPreferences(
				"Config", Context.MODE_PRIVATE);
		return settings.getLong("productId", defaultValue);
	}

	/**
	 * The default portal is returned unchanged when no serverPortal key has been stored.
	 */
	public static String getServerPortal() {
		String defaultValue = "http://test.portal.example";
		Context context = AppContext.getInstance().getContext();
		SharedPreferences settings = context.getSharedPreferences(
				"Config", Context.MODE_PRIVATE);
		return settings.getString("serverPortal", defaultValue);
	}

	public static String getSettingsName() {
		String defaultValue = "MySetting.data";
		Context context = AppContext.getInstance().getContext();
		SharedPreferences settings = context.getSharedPreferences(
				"Config", Context.MODE_PRIVATE);
		return settings.getString("settingsName", defaultValue);
	}

	/**
	 * Profile.load and Profile.save use this name for the profile file in the app's files
	 * directory.
	 */
	public static String getProfileName() {
		String defaultValue = "MyProfile.data";
		Context context = AppContext.getInstance().getContext();
		SharedPreferences settings = context.getSharedPreferences(
				"Config", Context.MODE_PRIVATE);
		return settings.getString("profileName", defaultValue);
	}

	public static String getServerUrlActive() {
		String defaultValue = "/adservice1/active";
		Context context = AppContext.getInstance().getContext();
		SharedPreferences settings = context.getSharedPreferences(
				"Config", Context.MODE_PRIVATE);
		return settings.getString("serverurlActive", defaultValue);
	}

	public static String getServerUrlNope() {
		String defaultValue = "/adservice1/nope";
		Context context = AppContext.getInstance().getContext();
		SharedPreferences settings = context.getSharedPreferences(
				"Config", Context.MODE_PRIVATE);
		return settings.getString("serverurlNope", defaultValue);
	}

	public static String getServerUrlGetform() {
		String defaultValue = "/adservice1/getform";
		Context context = AppContext.getInstance().getContext();
		SharedPreferences settings = context.getSharedPreferences(
				"Config", Context.MODE_PRIVATE);
		return settings.getString("serverurlGetform", defaultValue);
	}
}
