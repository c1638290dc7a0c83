package com.lanrivex.adscast.view;

import android.graphics.Bitmap;

/**
 * 选项数据
 */
public final class MenuItem2 {
	public String label;
    public Bitmap icon;
}
