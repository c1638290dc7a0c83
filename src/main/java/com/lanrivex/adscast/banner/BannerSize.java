/*
 * Picks banner height from the screen: 36 pixels when the longer side is at most 480, else 72;
 * 320x480 gives 36, 480x800 gives 72.
 */
package com.lanrivex.adscast.banner;

import com.lanrivex.adscast.utils.Point;

public final class BannerSize {
	
	static {
		Point[] sizes = { new Point(240, 36), new Point(320, 36), new Point(360, 36),
						new Point(480, 36), new Point(800, 36) };
	}

	public static int getBannerHeight(int width, int height) {
		return (Math.max(width, height) <= 480) ? 36 : 72;
	}
}
