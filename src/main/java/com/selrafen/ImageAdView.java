/*
 * Builds a clickable ad cell from an optional image with a title below it. Clicks are reported to
 * an AdListener with the clicked view's id, and a green gradient shows while the cell is pressed.
 * Padding and image height are scaled by AdConfig factors, so those factors must be set before
 * construction.
 */
package com.selrafen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 图文组合广告按钮
 * 
 */
public final class ImageAdView extends RelativeLayout implements View.OnClickListener {

	private AdListener listener;
	private Context context;
	private TextView titleView;
	private int titleViewId;
	private ImageView imageView;
	private int imageViewId;
	/**
	 * Child ids count up from idBase, so the image gets 4097 and the title gets 4097 or 4098,
	 * depending on whether there is an image.
	 */
	private int idCounter;
	private final int idBase = 4096;
	private final float defaultTextSize = 9f;
	private final int paddingLeft;
	private final int paddingTop;
	private final int paddingRight;
	private final int paddingBottom;
	private double imageRatio = 0.7d;

	/**
	 * 图文组合按钮构造函数
	 * 
	 * @param context
	 * 上下文
	 * @param image
	 * 图片
	 * @param text
	 * 标题
	 * @param left
	 * 图片左内边距
	 * @param top
	 * 图片上内边距
	 * @param right
	 * 图片右内边距
	 * @param bottom
	 * 图片下内边距
	 */
	public ImageAdView(Context context, Bitmap image, String text,
			int left, int top, int right, int bottom) {
		super(context);
		
		this.setOnClickListener(this);
		this.context = context;
		idCounter = idBase;
		// The padding arguments are scaled by AdConfig; e.g. left 10 with paddingScaleX 1.5 gives
		// 15.
		paddingLeft = (int) (AdConfig.paddingScaleX * left);
		paddingTop = (int) (AdConfig.paddingScaleY * top);
		paddingRight = (int) (AdConfig.paddingScaleX * right);
		paddingBottom = (int) (AdConfig.paddingScaleY * bottom);
		
		if (image != null) {
			imageView = new ImageView(this.context);
			imageViewId = ++idCounter;
			imageView.setId(imageViewId);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
			imageView.setImageBitmap(image);
			// text must be non-null. Without a title the image takes the full factor: with
			// imageHeightScale 100 the height is 100, versus 70 when a title shares the cell.
			imageRatio = text.trim().equals("") ? 1d : imageRatio;
			LayoutParams lp = AdUtils.createLayoutParams(LayoutParams.FILL_PARENT,
					(int) (imageRatio * AdConfig.imageHeightScale));
			this.addView(imageView, lp);
		}
		if (!text.trim().equals("")) {
			titleView = new TextView(this.context);
			titleViewId = ++idCounter;
			titleView.setId(titleViewId);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultTextSize);
			titleView.setTextScaleX(AdConfig.textScaleX);
			titleView.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
			titleView.setText(text);
			LayoutParams lp = AdUtils.createLayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// Without an image imageViewId stays 0, which leaves the BELOW rule with no anchor, so
			// the title is placed only by the centering rule.
			lp.addRule(RelativeLayout.BELOW, imageViewId);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			this.addView(titleView, lp);
		}
	}

	/**
	 * 广告点击回掉函数
	 * 
	 * @param listener
	 * 广告点击回掉实例
	 */
	public final void setListener(AdListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View v) {
		// v is this layout, because the listener is registered only on itself, so the listener
		// receives the cell's own id and not a child's.
		if (listener != null)
			listener.OnClickAd(v.getId());
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The gradient is cleared on up or cancel; passing the event to super keeps normal click
		// handling working.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int startColor = Color.rgb(155, 225, 35);
			int endColor = Color.rgb(75, 120, 15);
			this.setBackgroundDrawable(AdUtils.createGradient(new int[] {
					startColor, endColor }));
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			this.setBackgroundColor(Color.TRANSPARENT);
		}
		return super.onTouchEvent(event);
	}

}
