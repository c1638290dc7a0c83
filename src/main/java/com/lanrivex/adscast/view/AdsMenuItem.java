/*
 * Mutable holder pairing a menu text label with a bitmap icon.
 */
package com.lanrivex.adscast.view;

import android.graphics.Bitmap;

/**
 * 选项数据
 */
public final class AdsMenuItem {
	/**
	 * No constructor sets these, so both start null.
	 */
	public String label;
    public Bitmap icon;
}
