package cn.ralvotor.ad.view;

import android.view.animation.Animation;

/** The old ad has slid out: remove it and slide the new one in. */
class SlideOutListener implements Animation.AnimationListener
{
	final ViewSlider slider;

	SlideOutListener(ViewSlider slider)
	{
		this.slider = slider;
	}

	public void onAnimationStart(Animation animation) {}

	public void onAnimationRepeat(Animation animation) {}

	public void onAnimationEnd(Animation animation)
	{
		// posted: removing a view while its parent is drawing it breaks dispatchDraw
		slider.container.post(new Runnable()
		{
			public void run()
			{
				slider.container.removeView(slider.currentView);
				slider.animateIn();
			}
		});
	}
}
