package cn.ralvotor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import cn.ralvotor.ad.view.AdBase;
import cn.ralvotor.ad.view.BannerAd;

/**
 * Shows a full-screen (level 2) ad under its close bar. Start it with {@link #start(Context, AdBase)}
 * after adding the ad's placements; the activity prepares and shows the ad, then reveals the bar and its countdown.
 */
public class AdActivity extends Activity
{
	private static AdBase pending;

	/** Hands the ad over and starts the activity. An ad without a status counts down from 6 s. */
	public static void start(Context context, AdBase ad)
	{
		pending = ad;
		context.startActivity(new Intent(context, AdActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AdBase ad = pending;
		pending = null;
		if (ad == null)
		{
			// recreated (rotation, restored process): the ad was handed to the first instance only
			finish();
			return;
		}
		if (ad.getStatus() <= 0) ad.setStatus(6);
		// vertical: the bar above, the ad below (BannerAd adds the ad view with FILL_PARENT)
		LinearLayout container = new LinearLayout(this);
		container.setOrientation(LinearLayout.VERTICAL);
		ad.prepareViews();
		ad.show(this, container);
		setContentView(container);
		// runs once the content is attached and laid out
		container.post(new Runnable()
		{
			public void run()
			{
				BannerAd.reveal();
			}
		});
	}
}
