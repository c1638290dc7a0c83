/*
 * Holds process-wide banner settings reached through getInstance: product id and size, colours,
 * alpha, ad height, and optional user birthday and gender. AdkManager and AdkBannerView write
 * these values, and views and the selector read them.
 */
package com.lanrivex.adscast.banner;

import android.graphics.Color;

import com.lanrivex.adscast.utils.DeviceIdentity;

public class AdkConfig {
	private static AdkConfig instance = null;

	public static AdkConfig getInstance() {
		if (instance == null) {
			synchronized (AdkConfig.class) {
				instance = new AdkConfig();
			}
		}
		return instance;
	}

	private long productId = 0x8;
	private String size = "8888888888888888";
	private int backgroundColor = Color.BLACK;
	private int textColor = Color.WHITE;
	/**
	 * Alpha from 0 to 255; ImageBanner applies it only when it is below 255.
	 */
	private int backgroundTransparent = 255;
	/**
	 * Semi-transparent tint that ImageBanner.drawOverlay paints over the whole banner.
	 */
	private int selectedColor = Color.argb(127, 181, 230, 29);
	private String birthday = null;
	private String gender = null;
	/**
	 * Zero means unset; AdkBannerView then computes the height from the screen size.
	 */
	private int adHeight = 0;

	public final long getProductId() {
		return productId;
	}

	public final void setProductId(long _productId) {
		this.productId = _productId;
	}

	public final String getSize() {
		// While the product id still holds its initial value, the built-in default is returned
		// whatever setSize stored.
		if (productId == 0x8) {
			return "8888888888888888";
		} else {
			return this.size;
		}
	}

	public final void setSize(String _size) {
		this.size = _size;
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final void setBackgroundColor(int _color) {
		this.backgroundColor = _color;
	}

	public final int getTextColor() {
		return textColor;
	}

	public final void setTextColor(int _color) {
		this.textColor = _color;
	}

	public final int getBackgroundTransparent() {
		return backgroundTransparent;
	}

	public final void setBackgroundTransparent(int _alpha) {
		this.backgroundTransparent = _alpha;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		// A null birthday is stored as a fixed placeholder date, so getBirthday is non-null after
		// any call here.
		if (birthday == null) {
			this.birthday = "1900-01-01";
		} else {
			this.birthday = birthday;
		}
	}

	public final String getGender() {
		return gender;
	}

	public final void setGender(boolean isMale) {
		if (isMale) {
			this.gender = "male";
		} else {
			this.gender = "female";
		}
	}

	/**
	 * Ad width is always the current screen width; no setter stores it.
	 */
	public static int getAdWidth() {
		return DeviceIdentity.getInstance().getScreenWidth();
	}

	public final void setAdHeight(int adHeight) {
		this.adHeight = adHeight;
	}

	public final int getAdHeight() {
		return adHeight;
	}

	public final int getSelectedColor() {
		return selectedColor;
	}

	public final void setSelectedColor(int color) {
		this.selectedColor = color;
	}
}
