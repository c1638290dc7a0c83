package com.lanrivex.adscast.utils;

/**
 * 应用私有目录 (getFilesDir) 中 SDK 文件的命名：AdConfig 的序列化配置文件。
 */
public final class AdFileCache {

	private AdFileCache() {
	}

	/**
	 * 准备读取文件名所需的配置 (SharedPreferences "Config")
	 */
	public static void init() {
		Config.getInstance();
	}

	/**
	 * 返回 AdConfig 序列化文件的名字（位于 getFilesDir() 下），取自 Config 的 settingsName
	 */
	public static String getConfigFileName() {
		return Config.getSettingsName();
	}
}
