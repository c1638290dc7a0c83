package cn.ralvotor.ad.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

class PressFeedbackListener implements View.OnTouchListener
{
	private final Drawable pressedDrawable;
	private final Drawable normalDrawable;	
	final BannerAd owner;
	
	PressFeedbackListener(BannerAd bannerAd, Drawable pressed, Drawable normal)
	{
		this.owner = bannerAd;
		this.pressedDrawable = pressed;
		this.normalDrawable = normal;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			v.setBackgroundDrawable(pressedDrawable);
		}
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			v.setBackgroundDrawable(normalDrawable);
		}
		return false;
	}
}
