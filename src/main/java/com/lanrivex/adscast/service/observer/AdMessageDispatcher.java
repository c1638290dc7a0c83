package com.lanrivex.adscast.service.observer;

import android.os.Message;

import com.lanrivex.adscast.banner.AdkListener;
import com.lanrivex.adscast.banner.AdkPhase;
import com.lanrivex.adscast.banner.BannerAdView;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.service.ProcState;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.service.XspType;

//
// passes the service's events to one banner view (called on the worker thread)
//
public class AdMessageDispatcher
{
	private BannerAdView view = null;

	public AdMessageDispatcher(final BannerAdView view)
	{
		this.view = view;
	}

	/**
	 * progress of a request: only this view's own full-size download, and only
	 * while the view waits for it (req is null when the file was already there).
	 */
	public void dispatchProcess(final XspRequest req, final ProcState state)
	{
		if (BannerAdView.getPhase(view) != AdkPhase._ADKPHRASE_FULLSIZE_LOADING)
			return;

		if (req != null && (req.getType() != XspType._XSP_DOWNLOAD || req.requestId != BannerAdView.getRequestId(view)))
			return;

		final Message msg = new Message();
		msg.what = 100010;
		msg.obj = state;
		msg.arg1 = req == null || isSuccess(req) ? 0 : 1;
		BannerAdView.getMessageHandler(view).sendMessage(msg);
	}

	/**
	 * 1000: a form was removed (FormKey); 1001: a resource was downloaded;
	 * 1002: a request failed (XspRequest).
	 */
	public void dispatchMessage(final int id, final Object value)
	{
		switch (id)
		{
			case 1000:
				BannerAdView.getController(view).onAdChanged((FormKey)value);
				break;

			case 1001:
				BannerAdView.getController(view).refreshIfEmpty();
				tellListener(true);
				break;

			case 1002:
				tellListener(false);
				break;

			default:
				break;
		}
	}

	private static boolean isSuccess(final XspRequest req)
	{
		final String code = req.header.text;
		return code != null && (code.equals("000000") || code.equals("000001"));
	}

	// the host's listener is told on the main thread
	private void tellListener(final boolean received)
	{
		final AdkListener listener = BannerAdView.getListener(view);

		if (listener == null)
			return;

		BannerAdView.getMessageHandler(view).post(new Runnable() {
			@Override
			public void run()
			{
				if (received)
					listener.onReceiveAd(BannerAdView.getBannerView(view));
				else
					listener.onFailedAd(BannerAdView.getBannerView(view));
			}
		});
	}
}
