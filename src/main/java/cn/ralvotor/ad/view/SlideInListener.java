package cn.ralvotor.ad.view;

import android.view.animation.Animation;

/** The new ad has slid in; nothing more to do. */
class SlideInListener implements Animation.AnimationListener
{
	SlideInListener(ViewSlider slider)
	{
	}

	public void onAnimationStart(Animation animation) {}

	public void onAnimationRepeat(Animation animation) {}

	public void onAnimationEnd(Animation animation) {}
}
