/*
 * Lays out one ad as a left-to-right row of image or text child views on a gradient-backed
 * RelativeLayout. The five-argument constructor sizes the panel from the display and its
 * orientation, writes shared scale factors into AdConfig, then builds one child per AdItem.
 * Children report clicks to the panel, which passes them to the listener set through setListener.
 * The consumed flag records whether the ad's action has already been taken.
 */
package com.selrafen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Display;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AdPanel extends RelativeLayout implements AdListener {
	
	 private final String imgType = "IMG";                
	 private final String textType = "TEXT"; 
	 
     private List names = new ArrayList();
	 private List items;
	 private AdInfo adId;
	 private AdListener listener;
	 private Context context;
	 private boolean consumed;  
	 private boolean fillWidth;
	 
	/**
	 * These three constructors leave context, adId and items null and build no children.
	 */
	public AdPanel(Context context){
		super(context);
	}
	
	public AdPanel(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public AdPanel(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);	
	}
	
	public AdPanel(Context context ,AdInfo _adId,List _items,boolean _fillWidth,boolean _consumed){
		super(context);
		this.context = context;
		adId = _adId;
		items = _items; 
		consumed = _consumed;
		fillWidth = _fillWidth;
		setBackgroundDrawable(AdUtils.createGradient(new int[]{AdConfig.startBackgroundColor,AdConfig.endBackgroundColor}));
		// The context must be an Activity; any other Context throws ClassCastException here.
		Display display =((Activity)context).getWindowManager().getDefaultDisplay();
		// Kept when the orientation is neither landscape nor portrait.
		int screenSize =320;
		
		AdConfig.orientation = context.getResources().getConfiguration().orientation;// screen orientation
		
		// In landscape the display height is used, in portrait its width; a 480x320 display in
		// landscape gives 320.
		if (AdConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
			screenSize = display.getHeight();
		else if (AdConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
			screenSize = display.getWidth();
		
		// Example: landscape 480x320 with fillWidth gives baseScale 480 and screenSize 320, so
		// textScaleX is 1.5 and the height is 320*0.15+2 = 50.
		if(fillWidth)	
			AdConfig.baseScale = display.getWidth();
		else
			AdConfig.baseScale = screenSize;
		
		AdConfig.imageHeightScale = screenSize * 0.15f +2;
		
		AdConfig.textScaleX  = AdConfig.baseScale/screenSize;
		
	    setLayoutParams(new RelativeLayout.LayoutParams(
	    		(int)AdConfig.baseScale, (int)AdConfig.imageHeightScale));	
			
	    // Padding factors against a 640x96 reference size: baseScale 320 gives 0.5, and height 50
	    // gives about 0.52.
	    AdConfig.paddingScaleX = AdConfig.baseScale/640;	
	    AdConfig.paddingScaleY = AdConfig.imageHeightScale/96;

		buildViews(items); 
	}
	
	private void buildViews(List adItems) {
		
		names.clear();
		
		for (int i = 0; i < adItems.size(); i++) { 
			AdItem item = (AdItem) adItems.get(i);
			names.add(item.getActionType().toString());
			// Dividing by 100.0 keeps the fraction: 30 percent of 480 gives a view 144 pixels
			// wide.
			float widthPercent = (float)(item.getWidthPercent() /100.0);
			int viewWidth=(int)(widthPercent * AdConfig.baseScale);
			
			// item views get ids from 256 on, matching the index lookup in OnClickAd
			int viewId = i+256;

			RelativeLayout _view=null;
			if (item.getType().equalsIgnoreCase(imgType)) {
				
				// Padding is added only when the caption is not blank; getCaption must not return
				// null.
				boolean hasCaption =!item.getCaption().trim().equals(""); 
				
				int pl = hasCaption ? 15:0;
				int pt = hasCaption ? 5:0;
				int pr = hasCaption ? 15:0;
				int pb = hasCaption ? 5:0;
				
				_view = new ImageAdView(context, AdUtils.decodeBitmap(item.getImageData()), 
						item.getCaption(), pl, pt, pr, pb);
				((ImageAdView)_view).setListener(this);
				
			} else if (item.getType().equalsIgnoreCase(textType)) {
				
				_view = new TextAdView(context, item.getLabel() ,item.getMessage());
				((TextAdView)_view).setListener(this);
			}
			
			if (_view != null) {
				_view.setId(viewId);
				RelativeLayout.LayoutParams params = AdUtils.createLayoutParams(viewWidth, LayoutParams.FILL_PARENT);
				// Each view after the first is placed right of the id before it, which lays the
				// row out from left to right.
				if(i>0){
					params.addRule(RelativeLayout.RIGHT_OF,viewId-1);
				}
				addView(_view,params);
			}
		}
	}

	// onclick action
	@Override
	public void OnClickAd(int index) {
		
		// delegate onclick event for real onclick event listener
		if (listener != null) {
			// AdView reads this value as a child view id and subtracts 256 to find the item.
			listener.OnClickAd(index);
		}
	}
	
	// set onclickad event listener
	public final void setListener(AdListener listener) {
		this.listener = listener;
	}

	public final boolean isConsumed() {
		return consumed;
	}
	
	public final void markConsumed() {
		// Once set, it stays true; AdView sets it the first time a click starts an action.
		this.consumed = true;
	}	
	
	public final AdInfo getAdId() {
		return adId;
	}

	

	public final List getItems() {
		return items;
	}
}
