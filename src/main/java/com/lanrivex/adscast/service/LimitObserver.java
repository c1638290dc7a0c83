package com.lanrivex.adscast.service;

import java.util.Map;

import com.lanrivex.adscast.service.observer.TagListener;

final class LimitObserver implements TagListener
{
	LimitObserver(TagRegistry registry) {}

	@Override
	public void onTag(final TagRegistry registry, final String event, final Map<String,String> properties)
	{
		for (final String key : properties.keySet())
		{
			final String value = properties.get(key);
			
			if (key.equals("totalLimit"))
			{
				// total pop-up limit.
				registry.getCampaign().timesLimit  = ServiceUtils.parseDurationSeconds(value);
			}

			if (key.equals("dailyLimit"))
			{
				// daily pop-up limit.
				registry.getCampaign().dailyLimit  = ServiceUtils.parseDurationSeconds(value);
			}
		}
	}

	@Override
	public void onTag(final TagRegistry registry, final String event, final String value)
	{
	}

}
