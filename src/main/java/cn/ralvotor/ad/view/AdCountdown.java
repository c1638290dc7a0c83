package cn.ralvotor.ad.view;

import android.os.CountDownTimer;
import android.widget.TextView;

class AdCountdown extends CountDownTimer 
{
	final BannerAd owner;
	private final TextView label;
	
	AdCountdown(BannerAd bannerAd, long millisInFuture, long countDownInterval, 
			TextView label) 
	{
		super(millisInFuture, countDownInterval);
		this.owner = bannerAd;
		this.label = label;
	}

	public void onFinish()
	{
		owner.countdown = owner.status ;
		owner.activity.finish();
	}
	
	public void onTick(long millisUntilFinished)
	{
		label.setText("广告剩余时间" + this.owner.countdown + "秒");
		this.owner.countdown--;
	}
}
