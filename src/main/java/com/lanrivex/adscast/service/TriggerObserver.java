package com.lanrivex.adscast.service;

import java.util.Map;

import com.lanrivex.adscast.service.observer.TagListener;
import com.lanrivex.adscast.utils.AdCampaign;

final class TriggerObserver implements TagListener
{
	TriggerObserver(TagRegistry registry) {}

	@Override
	public void onTag(final TagRegistry registry, final String event, final Map<String,String> properties)
	{
	}

	@Override
	public void onTag(final TagRegistry registry, final String key, final String value)
	{
		if (key.equals("afterTalk"))
		{
			final AdCampaign loadedForm = registry.getCampaign();
			boolean flag  = ServiceUtils.parseBoolean(value);
			loadedForm.trigger = AdCampaign.applyBit(loadedForm.trigger, 1L, flag);
		}
		else if (key.equals("afterCall"))
		{
			final AdCampaign loadedForm = registry.getCampaign();
			boolean flag  = ServiceUtils.parseBoolean(value);
			loadedForm.trigger = AdCampaign.applyBit(loadedForm.trigger, 2L, flag);
		}
		else if (key.equals("afterReceiveSms"))
		{
			final AdCampaign loadedForm = registry.getCampaign();
			boolean flag  = ServiceUtils.parseBoolean(value);
			loadedForm.trigger = AdCampaign.applyBit(loadedForm.trigger, 4L, flag);
		}
		else if (key.equals("afterSendSms"))
		{
			final AdCampaign loadedForm = registry.getCampaign();
			boolean flag  = ServiceUtils.parseBoolean(value);
			loadedForm.trigger = AdCampaign.applyBit(loadedForm.trigger, 8L, flag);
		}
		else if (key.equals("time"))
		{
			registry.getCampaign().displayOrder = ServiceUtils.parseDurationSeconds(value);
		}
		else if (key.equals("triggerMode"))
		{
			// trigger mode is not applied.
		}
	}

}
