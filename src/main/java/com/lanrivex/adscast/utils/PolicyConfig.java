package com.lanrivex.adscast.utils;

/**
 * 广告策略配置：哪个产品以全屏方式 (_POLICYMODE_FULLSIZE) 投放。
 * 全屏产品就是 SDK 自身的产品，即 Config 中保存的产品编号（AdkBannerView 只为与它不同的产品注册广告条）；
 * 其他产品均为广告条方式。
 */
public final class PolicyConfig {
	private static PolicyConfig instance = null; // Singleton class

	public static PolicyConfig getInstance() {
		if (instance == null)
			instance = new PolicyConfig();
		return instance;
	}

	private PolicyConfig() {
	}

	/**
	 * 返回以全屏方式投放的产品编号
	 */
	public static long getFullsizeProductId() {
		return Config.getProductId();
	}
}
