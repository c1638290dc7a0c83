/*
 * Draws a strip of action icons over an ad, with a focus marker that follows touch and slides
 * between icons, and reports the chosen action to a Handler. setVo picks which of the fixed action
 * keys have data, and rebuild lays those icons out in a row or column at a 45-pixel step, then
 * adds the focus and moving markers. The static helpers and their instance wrappers at the end
 * serve touch tracking, sliding and reporting a choice. They all share visibleKeys, currentIndex,
 * focusImage and focusParams, so setOrientation and setVo must run before rebuild, and rebuild
 * before any touch or animation call.
 */
package com.lanrivex.adscast.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanrivex.adscast.MyAdkResourceManager;
import com.lanrivex.adscast.model.vo.AdRecordVo;

import java.util.ArrayList;
import java.util.HashMap;

public class RelatedBtnGroup extends RelativeLayout {

	/**
	 * Fixed order of all action keys; visibleKeys keeps this order, and iconForKey matches against
	 * these exact String objects.
	 */
	private static String buttonNames[] = { "SAVE", "WALL", "PHONE", "SMS",
			"WEB", "MAP", "EMAIL", "BUY", "FEEDBACK" };
	
	/**
	 * a key-value hashmap is used to contain the icon buttons
	 */
	private HashMap iconMap;
	
	/**
	 * layout orientation parameter
	 */
	private int orientation; 
	
	/**
	 * Keys from buttonNames that have an action in the current record, kept in buttonNames order;
	 * an index into this list is an icon slot.
	 */
	ArrayList visibleKeys;
	Handler handler;
	boolean dragging=false;
	
	ImageView focusImage;
	ImageView movingImage;	
	
	RelativeLayout.LayoutParams focusParams;
	
	private LinearLayout buttonRow; 
	
	/**
	 * Slot of the focused icon; it must be below visibleKeys.size() whenever rebuild or trackTouch
	 * reads the key.
	 */
	int currentIndex = 0;
	int targetIndex = INVISIBLE;
	
	private HashMap actionMap;
	public RelatedBtnGroup(Context c) {
		super(c);
    	// Alpha 0x88 over black gives a half-transparent dark band.
    	this.setBackgroundColor(0x88000000);
		// One ImageView per key is built here once and reused by every rebuild.
		iconMap = new HashMap<String,ImageView>();
		ImageView iv;
		
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getSaveIcon());
		iconMap.put(buttonNames[0],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getBackgroundIcon());
		iconMap.put(buttonNames[1],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getPhoneIcon());
		iconMap.put(buttonNames[2],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getSmsIcon());
		iconMap.put(buttonNames[3],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getWebIcon());
		iconMap.put(buttonNames[4],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getLbsIcon());
		iconMap.put(buttonNames[5],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getEmailIcon());
		iconMap.put(buttonNames[6],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getBuyIcon());
		iconMap.put(buttonNames[7],iv );
				
		iv = new ImageView(getContext());
		iv.setImageBitmap(MyAdkResourceManager.getInstance().getFeedbackIcon());
		iconMap.put(buttonNames[8],iv );
	}
	 
	
	public void setxHandler(Handler xHandler) {
		handler = xHandler;
	}

	public int getOrientation() {
		return (orientation); 
	}
	
	/**
	 * Horizontal makes the group a 50-pixel band across the bottom and vertical makes it a
	 * 50-pixel column on the left; both install the matching touch listener, and any other value
	 * only changes the stored field.
	 */
	public void setOrientation(int value) {
		orientation=value;
		
		switch(value) {
		case LinearLayout.HORIZONTAL:
			//自适应屏幕,始终在屏幕的x轴进行移动
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 50);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setLayoutParams(params);
			setOnTouchListener(horizontalTouchListener);
			break;
		case LinearLayout.VERTICAL:
			//自适应屏幕,始终在屏幕y轴垂直移动
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(50, LayoutParams.FILL_PARENT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			setLayoutParams(params2);
			setOnTouchListener(verticalTouchListener);
			break;
		default:
			break;
		}
			
	}
	
	public void setVo(AdRecordVo vo){
		actionMap = new HashMap();
		// SAVE and WALL are always present, so the visible list has at least two entries after
		// this call.
		actionMap.put(buttonNames[0], true);
		actionMap.put(buttonNames[1], true);
		if ( vo.phoneNumber != null )	
			actionMap.put(buttonNames[2], vo.phoneNumber);
		
		if ( vo.smsNumber != null )
			actionMap.put(buttonNames[3], vo.smsNumber);
		
		if ( vo.webUrl != null )
			actionMap.put(buttonNames[4], vo.webUrl);
	
		// Float.MAX_VALUE in either coordinate means no location, so MAP appears only when both
		// coordinates are set.
		if ( vo.latitude != Float.MAX_VALUE && vo.longitude != Float.MAX_VALUE )
		{
			float[] latlng = new float[2];
			latlng[0] = vo.latitude;
			latlng[1] = vo.longitude;
			actionMap.put(buttonNames[5], latlng);
		}
	
		if ( vo.buyUrl != null )
			actionMap.put(buttonNames[7], vo.buyUrl);
	
		if ( vo.feedbackUrl != null )
			actionMap.put(buttonNames[8], vo.feedbackUrl);
	 
		// For example, a record with only a phone number and a web URL yields SAVE, WALL, PHONE,
		// WEB.
		buildVisibleKeys(actionMap);
	}
  
	public int getCurrentIndex(){
		return currentIndex;
	}
	public void setCurrentIndex(int index){
		this.currentIndex = index;
	}
	
	public final void rebuild() {
		
		// Drops the old row and markers so that repeated calls do not stack copies.
		removeAllViews();
		
		int orientation = this.orientation; 
		
		buttonRow = new LinearLayout(getContext());
		buttonRow.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		if ( orientation == LinearLayout.HORIZONTAL )		
		{
			// 水平
			buttonRow.setOrientation(LinearLayout.HORIZONTAL);
			buttonRow.setPadding(20,  0, 0, 0); //left padding 20
			buttonRow.setGravity(Gravity.CENTER_VERTICAL);

		}
		else if ( orientation == LinearLayout.VERTICAL )
		{
			buttonRow.setOrientation(LinearLayout.VERTICAL);
			buttonRow.setPadding(0, 20, 0, 0); //top padding 20
			buttonRow.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		
		for ( int i = 0 ; i < visibleKeys.size() ; i++ )
		{
			ImageView iv = (ImageView)iconMap.get(visibleKeys.get(i));
			iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			iv.setEnabled(false);
			iv.setClickable(false);
			
			// Icons 30 pixels wide with a 15-pixel trailing margin give the 45-pixel step that
			// indexToPosition and positionToIndex assume; the 20-pixel row padding sets their
			// starting offset.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
			if ( orientation == LinearLayout.VERTICAL )
					layoutParams.setMargins(0, 0, 0, 15);
			else if ( orientation == LinearLayout.HORIZONTAL )
					layoutParams.setMargins(0, 10, 15, 10);
			iv.setLayoutParams(layoutParams);
			
			// A reused icon can still belong to the row from an earlier rebuild, and Android will
			// not add a view that already has a parent.
			if(iv.getParent()!=null)
			{
				ViewGroup vg = (ViewGroup) iv.getParent();
				vg.removeView(iv);
			}
			
			buttonRow.addView(iv);
		}
		
		addView(buttonRow);
				
		focusImage = new ImageView(getContext());
		focusImage.setBackgroundDrawable(new BitmapDrawable( MyAdkResourceManager.loadImage("img_focusgray.png") )); 
		focusImage.setEnabled(false);
		
		focusImage.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), 
		MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		focusImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);		
		focusImage.setPadding(10, 10, 10, 10);
		// Shows the icon of the current slot, which requires setVo to have run and currentIndex to
		// lie inside the visible list.
		focusImage.setImageBitmap( iconForKey( (String)visibleKeys.get(currentIndex)) );
		
		focusImage.setEnabled(false);
		focusImage.setClickable(false);
		
		getCurrentIndex();
		
		// Places the 50-pixel focus marker over the current slot before it is added, so it is
		// drawn on top of the row.
		layoutIndicator(getOrientation());
		addView(focusImage);
		
		movingImage = new ImageView(getContext()); 
		movingImage.setBackgroundDrawable(new BitmapDrawable( MyAdkResourceManager.loadImage("img_focusgray.png") ));
		movingImage.setEnabled(false);
		
		movingImage.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), 
				MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY));
		movingImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);		
		movingImage.setPadding(10, 10, 10, 10);
		movingImage.setEnabled(false);
		movingImage.setClickable(false);
		// Stays hidden until animateHorizontal or animateVertical shows it for a slide.
		movingImage.setVisibility(INVISIBLE);
		
		addView(movingImage, new RelativeLayout.LayoutParams(50, 50));
	}
	
	/**
	 * 触摸移动时让焦点图标跟随手指, 并在经过新图标时切换显示
	 */
	static void trackTouch(RelatedBtnGroup group, MotionEvent event, int orientation)
	{
		int index;
		switch (orientation) {
		case LinearLayout.HORIZONTAL:
		{
			// The marker's leading edge is set 30 pixels before the finger, and positionToIndex
			// finds the slot under the finger, e.g. x = 120 gives slot 2.
			float x = event.getX();
			index = group.positionToIndex(x);
			group.focusParams = new RelativeLayout.LayoutParams(50, 50);
			group.focusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			group.focusParams.setMargins((int) x - 30, 0, 0, 0);
			break;
		}
		case LinearLayout.VERTICAL:
		{
			float y = event.getY();
			index = group.positionToIndex(y);
			group.focusParams = new RelativeLayout.LayoutParams(50, 50);
			group.focusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			group.focusParams.setMargins(0, (int) y - 30, 0, 0);
			break;
		}
		// Any other orientation keeps the previous marker layout and selects slot 0.
		default:
			index = 0;
			break;
		}
		group.focusImage.setLayoutParams(group.focusParams);
		// The icon image is swapped only when the slot actually changes, not on every move event.
		if ( index != group.currentIndex )
		{
			group.currentIndex = index;
			group.focusImage.setImageBitmap( iconForKey( (String)group.visibleKeys.get(group.currentIndex)) );
		}
	}
	
	private void buildVisibleKeys(HashMap actionMap)
	{
		visibleKeys = new ArrayList();
		
		for ( int i = 0 ; i < buttonNames.length ; i++ )
		{
			String s = buttonNames[i];
			
			// Keys with no entry in actionMap, such as a missing phone number or URL, are skipped.
			if ( actionMap.get(s) != null )
				visibleKeys.add(s);
		}
	}
	
	static int positionForIndex(RelatedBtnGroup group, int index)
	{
		return indexToPosition(index);
	}
	
	/**
	 * Left (or top) offset of the 50-pixel marker for a slot: 20 for the row padding plus 45 per
	 * slot, minus 10 to centre 50 pixels over a 30-pixel icon, so slot 0 gives 10 and slot 2 gives
	 * 100.
	 */
	private static int indexToPosition(int index){
		// img width = 30, margin = 15 --> 45
		return 20 + 45 * index - 10;
	}
	
	static int indexForPosition(RelatedBtnGroup group, float position)
	{
		return group.positionToIndex(position);
	}
	
	/**
	 * Inverse of the step layout, rounded to the nearest slot and clamped to the list. With four
	 * keys, 5 gives round(-0.33) = 0, and 200 gives 4, which is clamped to 3.
	 */
	private int positionToIndex(float position) {
		// img width = 30, margin = 15 --> 45
		int calculate =   Math.round( (position-20) / 45 );
		
		if ( calculate < 0 )
			calculate = 0;
		else if ( calculate >= visibleKeys.size() )
			calculate =  visibleKeys.size() - 1;
		
		return calculate;
	}
	
	/**
	 * 自适应屏幕,始终在屏幕的x轴进行移动
	 */
	private View.OnTouchListener horizontalTouchListener = new GroupXTouchListener(this);
	
	/**
	 * 自适应屏幕,始终在屏幕y轴垂直移动
	 */
	private View.OnTouchListener verticalTouchListener = new GroupYTouchListener(this);
	
	static void relayoutIndicator(RelatedBtnGroup group, int index, int orientation)
	{
		group.layoutIndicator(orientation);
	}
	
	/**
	 * 布局图标
	 * @param orientation
	 */
	final void layoutIndicator(int orientation) {			
		// Fresh params are built on each call and anchored to the left or top edge, with the other
		// axis at zero; an unknown orientation leaves the marker unanchored.
		focusParams = new RelativeLayout.LayoutParams(50, 50);
		if ( orientation == LinearLayout.HORIZONTAL )
		{
			focusParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			focusParams.setMargins(indexToPosition(currentIndex), 0, 0, 0);
		}
		else if ( orientation == LinearLayout.VERTICAL )
		{
			focusParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			focusParams.setMargins(0, indexToPosition(currentIndex), 0, 0);
		}
		
		focusImage.setLayoutParams(focusParams);
		
	}
	
	/**
	 * 移动图标沿y轴从一个位置滑到另一个位置
	 */
	static void animateVertical(RelatedBtnGroup group, int fromIndex, int toIndex)
	{
		group.movingImage.setVisibility(VISIBLE);
		int fromPosition = indexToPosition(fromIndex);
		int toPosition = indexToPosition(toIndex);
		// Only the Y movement is in absolute pixels between the two slot offsets; the X movement
		// is zero, relative to the view itself.
		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.ABSOLUTE, fromPosition, Animation.ABSOLUTE, toPosition);
		// The interpolator pulls back slightly before moving and overshoots the target before
		// settling, all within half a second.
		ta.setInterpolator(new AnticipateOvershootInterpolator());
		ta.setDuration(500);
		ta.setAnimationListener(group.animationListener);
		group.movingImage.startAnimation(ta);
	}
	
	/**
	 * 移动图标沿x轴从一个位置滑到另一个位置
	 */
	static void animateHorizontal(RelatedBtnGroup group, int fromIndex, int toIndex)
	{
		group.movingImage.setVisibility(VISIBLE);
		int fromPosition = indexToPosition(fromIndex);
		int toPosition = indexToPosition(toIndex);
		TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, fromPosition, Animation.ABSOLUTE, toPosition,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
		ta.setInterpolator(new AnticipateOvershootInterpolator());
		ta.setDuration(500);
		ta.setAnimationListener(group.animationListener);
		group.movingImage.startAnimation(ta);
	}
	
	/**
	 * 移动动画的监听器
	 */	
	Animation.AnimationListener animationListener = new GroupAnimationListener(this);

	static Bitmap iconFor(RelatedBtnGroup group, String key)
	{
		return iconForKey(key);
	}

	private static Bitmap iconForKey(String key) {
		Bitmap image = null; 
		
		// Compares references, not contents: keys taken from visibleKeys or string literals match,
		// but an equal string built at runtime falls through and returns null.
		if ( key == buttonNames[0] ) // SAVE
			image = MyAdkResourceManager.getInstance().getSaveIcon();
		else if ( key == buttonNames[1] ) // WALL
			image = MyAdkResourceManager.getInstance().getBackgroundIcon();
		else if ( key == buttonNames[2] ) // PHONE
			image = MyAdkResourceManager.getInstance().getPhoneIcon();
		else if ( key == buttonNames[3] ) // SMS
			image = MyAdkResourceManager.getInstance().getSmsIcon();
		else if ( key == buttonNames[4] ) // WEB
			image = MyAdkResourceManager.getInstance().getWebIcon();
		else if ( key == buttonNames[5] ) // MAP
			image = MyAdkResourceManager.getInstance().getLbsIcon();
		else if ( key == buttonNames[6] ) // EMAIL
			image = MyAdkResourceManager.getInstance().getEmailIcon();
		else if ( key == buttonNames[7] ) // BUY
			image = MyAdkResourceManager.getInstance().getBuyIcon();
		else if ( key == buttonNames[8] ) // FEEDBACK
			image = MyAdkResourceManager.getInstance().getFeedbackIcon();
		
		return image;
	}

	/**
	 * 把用户选中的按钮名发给处理器
	 */
	static void fireUserChoice(RelatedBtnGroup group, int selectedIndex) {
		String key = (String) group.visibleKeys.get(selectedIndex);
		Message msg = new Message();
		msg.what = 514;
		msg.obj = key;
		// dispatchMessage runs the handler right away on the calling thread instead of queuing the
		// message; the handler receives code 514 with the key in obj. setxHandler must have been
		// called first.
		group.handler.dispatchMessage(msg);
	}

	// 监听器 (GroupAnimationListener, GroupXTouchListener, GroupYTouchListener) 使用的实例方法，委托给上面的静态实现
	final Bitmap getBitmap(String key) { return iconFor(this, key); }
	final int positionForIndex(int index) { return positionForIndex(this, index); }
	final void relayoutIndicator(int index, int orientation) { relayoutIndicator(this, index, orientation); }
	final void onIndexSettled(int index) { fireUserChoice(this, index); }
	final int calcIndexByPosition(float position) { return indexForPosition(this, position); }
	final void goToByX(int fromIndex, int toIndex) { animateHorizontal(this, fromIndex, toIndex); }
	final void goToByY(int fromIndex, int toIndex) { animateVertical(this, fromIndex, toIndex); }
	final void trackByTouchEvent(MotionEvent event, int orientation) { trackTouch(this, event, orientation); }
 
}
