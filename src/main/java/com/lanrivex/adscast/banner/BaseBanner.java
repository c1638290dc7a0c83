/*
 * Common base for banner renderers. It allocates an offscreen ARGB bitmap the size of the bounds
 * and fills it black. Subclasses paint the ad into that bitmap through canvas and paint, then copy
 * it out in draw and drawOverlay.
 */
package com.lanrivex.adscast.banner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanrivex.adscast.AdsItemHolder;

public abstract class BaseBanner {

	protected Paint paint = null;
	protected Canvas canvas = null;
	private Bitmap bitmap = null;

	protected Rect bounds = null;
	
	protected AdsItemHolder ad = null;

	protected BaseBanner(Rect bounds, AdsItemHolder ad) {
		this.bounds = bounds;
		this.ad = ad;
		
		// Bounds must have positive width and height, since Bitmap.createBitmap rejects zero
		// sizes.
		bitmap = Bitmap.createBitmap(this.bounds.width(),this.bounds.height(),Bitmap.Config.ARGB_8888);
		
		canvas = new Canvas();
		canvas.setBitmap(bitmap);
		
		paint = new Paint();
		paint.setColor(Color.BLACK);
		canvas.drawRect(this.bounds, paint);
	}

	public abstract void draw(Canvas canvas);

	public abstract void drawOverlay(Canvas canvas);

	public final Bitmap getBitmap() {
		return this.bitmap;
	}

	protected final void drawBorder(Canvas canvas) {
		if (canvas != null) {
			int lineWidth = 1;
			// Banners taller than 36 pixels, such as the 72 size, get a 2-pixel border.
			if (this.bounds.height() > 36) {
				lineWidth = 2;
			}

			Paint paint = new Paint();
			paint.setColor( Color.argb( 200, 96, 200, 253));
			paint.setStrokeWidth(lineWidth);
			paint.setStyle(Paint.Style.STROKE);
			
			// The bottom edge is inset by one pixel so the stroke stays inside the bounds.
			canvas.drawRect(  this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom -1, paint);
		}
	}
	
}
