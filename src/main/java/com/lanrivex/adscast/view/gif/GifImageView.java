package com.lanrivex.adscast.view.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 显示GIF动画的视图：由 {@link GifDecodeTask} 解码并逐帧送入，按 scaleType 画到 displayRect 中。
 */
public class GifImageView extends View {
	/** 显示宽度（与 displayRect 一同设置） */
	public int displayWidth;
	/** 显示区域（屏幕尺寸） */
	public Rect displayRect;
	/** 当前的解码任务，未显示GIF时为 null */
	public GifDecodeTask decodeTask;
	/** 缩放方式 */
	public GifScaleType scaleType = GifScaleType.COVER;

	/** 当前帧 */
	volatile Bitmap frame;

	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Rect srcRect = new Rect();
	private final Rect dstRect = new Rect();

	public GifImageView(Context context) {
		super(context);
	}

	/**
	 * 送入新的一帧（任意线程）
	 */
	final void setFrame(Bitmap bitmap) {
		this.frame = bitmap;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = this.frame;
		if (bitmap == null) {
			return;
		}
		if (displayRect != null) {
			dstRect.set(displayRect);
		} else {
			dstRect.set(0, 0, getWidth(), getHeight());
		}
		// COVER: 取较大的缩放比例，居中裁掉帧中超出显示区域的部分
		int fw = bitmap.getWidth(), fh = bitmap.getHeight();
		float scale = Math.max((float) dstRect.width() / fw, (float) dstRect.height() / fh);
		int sw = Math.min(fw, Math.round(dstRect.width() / scale));
		int sh = Math.min(fh, Math.round(dstRect.height() / scale));
		int sx = (fw - sw) / 2, sy = (fh - sh) / 2;
		srcRect.set(sx, sy, sx + sw, sy + sh);
		canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	}
}
