/*
 * Picks the grid cell size and spacing in pixels from exact screen dimensions. Each known size is
 * accepted in either orientation, and all other screens get one fallback.
 */
package com.lanrivex.adscast.view;

import android.util.DisplayMetrics;

/**
 * 布局相关的一些数据
 */
public final class GridLayoutMetrics {
    public int verticalSpacing;
    public int horizontalSpacing ;
    public int columnWidth ;
    public int itemHeight ;

    public static GridLayoutMetrics fromMetrics(final DisplayMetrics p_metrics) {
        GridLayoutMetrics t_metrics = new GridLayoutMetrics();
        final int t_width = p_metrics.widthPixels;
        final int t_height = p_metrics.heightPixels;
        // 设置每个图标的大小和间距, 以及默认图标大小
        if ((t_width == 240 && t_height == 320) || (t_width == 320 && t_height == 240)) {
            t_metrics.itemHeight = 35;
            t_metrics.columnWidth = 35;
            t_metrics.verticalSpacing = 0;
            t_metrics.horizontalSpacing = 15;
        } else if ((t_width == 320 && t_height == 480) || (t_width == 480 && t_height == 320)) {
            t_metrics.itemHeight = 60;
            t_metrics.columnWidth = 60;
            t_metrics.verticalSpacing = 15;
            t_metrics.horizontalSpacing = 10;
        } else if ((t_width == 480 && (t_height == 800 || t_height == 854)) || ((t_width == 800 || t_width == 854) && t_height == 480)) {
            t_metrics.itemHeight = 100;
            t_metrics.columnWidth = 100;
            t_metrics.verticalSpacing = 20;
            t_metrics.horizontalSpacing = 10;
        } else {
            t_metrics.itemHeight = 40;
            t_metrics.columnWidth = 40;
            t_metrics.verticalSpacing = 10;
            t_metrics.horizontalSpacing = 5;
        }
        return t_metrics;
    }
}
