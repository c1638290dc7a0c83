package cn.ralvotor.ad.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	final BannerAd owner;
	
	CloseClickListener(BannerAd bannerAd)
	{
		this.owner = bannerAd;
	}
	
	@Override
	public void onClick(View v) 
	{
		if (BannerAd.closeTimer != null) 
		{
			BannerAd.closeTimer.cancel();
			owner.countdown = owner.status;
		}
		owner.activity.finish();
	}
}
