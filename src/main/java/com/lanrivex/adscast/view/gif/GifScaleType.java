package com.lanrivex.adscast.view.gif;

/**
 * GIF动画在显示区域中的缩放方式
 */
public enum GifScaleType {
	/** 保持宽高比放大到完全覆盖显示区域，超出部分居中裁掉 */
	COVER
}
