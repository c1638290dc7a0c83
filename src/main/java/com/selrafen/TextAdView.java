/*
 * Builds a clickable text ad from a title and a subtitle, either of which may be empty. Clicks are
 * reported to an AdListener, and a green gradient shows while the ad is pressed. The title scrolls
 * as a marquee with the subtitle below it, and a line that stands alone is centered vertically.
 */
package com.selrafen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 短文本广告按钮
 * 
 */
public final class TextAdView extends RelativeLayout implements View.OnClickListener {

	private AdListener listener;
	private Context context;
	private TextView titleView;
	private int titleViewId;
	private TextView subtitleView;
	private int subtitleViewId;
	private int idCounter;
	/**
	 * Child ids start after idBase, so the title gets 8193 and the subtitle gets 8193 or 8194.
	 */
	private final int idBase = 8192;
	private final float textSize = 15f;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * 广告显示位置的context
	 * @param title
	 * 一级标题
	 * @param subtitle
	 * 二级标题
	 */
	public TextAdView(Context context, String title, String subtitle) {
		super(context);
		this.setOnClickListener(this);
		this.context = context;
		this.setPadding(0, 0, 0, 0);
		idCounter = idBase;
	
		// Both title and subtitle must be non-null, since both are trimmed.
		if (!title.trim().equals("")) {
			titleView = new TextView(this.context);
			titleViewId = ++idCounter;
			titleView.setId(titleViewId);
			titleView.setTextColor(AdConfig.textColor); 
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			titleView.setTypeface(Typeface.create(Typeface.DEFAULT, 1));
			// Marquee scrolling needs single-line text, horizontal scrolling and focus;
			// requestFocus starts it, and a repeat limit of -1 repeats without end.
			titleView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleView.setHorizontallyScrolling(true);
            titleView.setFocusable(true);
            titleView.setFocusableInTouchMode(true);
            titleView.setMarqueeRepeatLimit(-1);
            titleView.requestFocus();
			LayoutParams lp = AdUtils.createLayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			// A title with no subtitle may wrap and is centered vertically; with a subtitle it
			// stays on one line so the subtitle fits below.
			if (subtitle.trim().equals("")) {
				titleView.setSingleLine(false);
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
			} else {
				titleView.setSingleLine(true);
			}
			titleView.setText(title);
			this.addView(titleView, lp);
		}

		if (!subtitle.trim().equals("")) {
			subtitleView = new TextView(this.context);
			subtitleViewId = ++idCounter;
			subtitleView.setId(subtitleViewId);
			// The subtitle is 4 sp smaller, 11 sp, and is cut with an ellipsis at the end.
			subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize - 4);
			subtitleView.setTextColor(AdConfig.textColor); 
			subtitleView.setEllipsize(TextUtils.TruncateAt.END);
			
			LayoutParams lp = AdUtils.createLayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.WRAP_CONTENT);
			// A subtitle with no title is centered vertically; otherwise it is placed below the
			// title.
			if (title.trim().equals("")) {
				lp.addRule(RelativeLayout.CENTER_VERTICAL);
			} else {
				lp.addRule(RelativeLayout.BELOW, titleViewId); 
			}
			subtitleView.setText(subtitle);		
			this.addView(subtitleView, lp);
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
	    // v is this layout, since the click listener is registered only on itself.
	    if (listener != null)
		    listener.OnClickAd(v.getId());
    }

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The gradient is cleared on up or cancel, and passing the event to super keeps click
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
