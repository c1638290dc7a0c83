/*
 * Full-size mode adds expiry and schedule checks to campaign ranking.
 */
package com.lanrivex.adscast.utils;

public enum PolicyMode {
	_POLICYMODE_BANNER,
	_POLICYMODE_FULLSIZE // 全屏应用策略
}
