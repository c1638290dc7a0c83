package com.selrafen;

/**
 * 广告按钮点击回调
 * 
 */
public interface AdListener {

	/**
	 * @param viewId
	 * 被点击的广告按钮编号(256+广告项序号)
	 */
	void OnClickAd(int viewId);
}
