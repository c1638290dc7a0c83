package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.observer.ResultListener;

public final class DownloadResultHandler implements ResultListener
{
	public DownloadResultHandler(TagRegistry registry) {}
	
	@Override
	public void onResult(final XspRequest request)
	{
		final DownloadRequest download = (DownloadRequest)request;
		
		if (download.header.text.equals("000000") || download.header.text.equals("000001"))
		{
			if (download.info != null && download.param != null)
			{
				AdFormStore.setStrategyState(download.info.strategy.productId, download.param.state);
				NotifyManager.getInstance().notifyValue(1001, null);
			}
		}
	}
}
