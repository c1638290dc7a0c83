package com.lanrivex.adscast.view;

import android.os.Handler;

import com.lanrivex.adscast.model.vo.AdRecordVo;

/**
 * 广告视图控制接口
 */
public interface AdsViewControl {
	/**
	 * 设置Handler
	 *
	 * @param p_handler
	 *            数据句柄
	 */
	public void setxHandler(Handler p_handler);

	/**
	 * 设置当前广告索引
	 *
	 * @param p_index
	 *            索引
	 */
	public void setCurrentIndex(int p_index);

	/**
	 * 设置广告记录
	 *
	 * @param p_item
	 *            广告记录
	 */
	public void setAdsItemVo(AdRecordVo p_item);

	/**
	 * 设置按钮可见性
	 *
	 * @param p_value
	 *            可见性
	 */
	public void setBtnVisible(int p_value);

	/**
	 * 获取按钮可见性
	 *
	 * @return 可见性
	 */
	public int getBtnVisible();

	/**
	 * 设置屏幕方向
	 *
	 * @param p_orientation
	 *            方向
	 */
	public void setOrientation(int p_orientation);

	/**
	 * 隐藏视图
	 */
	public void dismiss();
}
