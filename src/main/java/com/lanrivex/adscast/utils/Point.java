package com.lanrivex.adscast.utils;

/**
 * 显示位置类
 *
 */

public final class Point{

	/*
	 * 广告的坐标
	 */
    public int x;
    public int y;

    /**
     * 构造函数,初始化广告的坐标
     * @param x_value, y_value - 坐标
     */
    public Point(int x_value, int y_value) {
        this.x = x_value;
        this.y = y_value;
    }

}
