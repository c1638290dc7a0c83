package cn.ralvotor.ad.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class ViewSlider
{
	View currentView = null;
	private View newView = null;
	ViewGroup container;
	public ViewSlider()
	{		
		currentView = null;
	}
	
	final void  animateIn()
	{
		Animation newAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT,
		        0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
		        -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f
		        );
		newAnim.setAnimationListener(new SlideInListener(this));
		newAnim.setDuration(1000);
		container.addView(newView);
		newView.startAnimation(newAnim);
	}
	
	private void animateOut()
	{
		Animation oldAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 
        	0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,        	
        	Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 
        	-1.0f 
        );
        
        oldAnim.setDuration(1000);
        oldAnim.setAnimationListener(new SlideOutListener(this));
        currentView.startAnimation(oldAnim);
	}
	
	public void show(View view, ViewGroup target)
	{
		container = target;
		newView = view;
		
		if (container.getChildCount() > 0)
		{
			currentView = container.getChildAt(0);
			animateOut();
		}
		else
		{
			((RelativeLayout)container).setGravity(Gravity.CENTER_HORIZONTAL);
			container.addView(view);	
		}
	}	
}
