package com.lanrivex.adscast.banner;

/**
 * 阶段
 */
public enum AdkPhase {
    _ADKPHRASE_ANIMATE,		    // 动画中
    _ADKPHRASE_KEYDOWN,			// 按下态
    _ADKPHRASE_KEYUP,			// 抬起态
    _ADKPHRASE_RESOURCE_DECIDING,	// 资源判定中
    _ADKPHRASE_FULLSIZE_LOADING,	// 全屏资源加载中
    _ADKPHRASE_FULLSIZE_SHOWED	// 全屏已显示
}
