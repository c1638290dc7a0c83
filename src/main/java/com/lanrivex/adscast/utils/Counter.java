/*
 * Mutable count of how often an ad has been shown, starting at zero.
 */
package com.lanrivex.adscast.utils;

/**
 * 显示广告计数器类
 *
 */
public final class Counter {

    /*
     * 计数器
     */
    public int count;

    /**
     * 初始化出现次数
     */
    public Counter() {
        this.count = 0;
    }

}
