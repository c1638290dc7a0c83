package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.notify.NotifyManager;
import com.lanrivex.adscast.service.observer.ResultListener;

public final class ActivationResultHandler implements ResultListener
{
	public ActivationResultHandler(TagRegistry registry) {}
	
	@Override
	public void onResult(final XspRequest request)
	{
		final DownloadRequest api = (DownloadRequest)request;
		
		if (api.header.text.equals("000000") || api.header.text.equals("000001"))
		{
			if (api.info != null && api.param != null)
			{
				AdFormStore.setStrategyState(api.info.strategy.productId, api.param.state);
				NotifyManager.getInstance().notifyValue(1001, null);
			}
		}
	}
}
