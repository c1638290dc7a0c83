/*
 * Plain width-and-height pair for a display area, both starting at zero.
 */
package com.lanrivex.adscast.utils;

/**
 * 显示尺寸,一般代表显示的宽、高
 *
 */
public final class Size {

    /*
     * 宽
     */
    public int width;
    /*
     * 高
     */
    public int height;

    /**
     * 初始化广告宽高
     */
    public Size() {
        this.width = 0;
        this.height = 0;
    }
}
