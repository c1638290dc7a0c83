package com.lanrivex.adscast.service;

import java.util.Map;

import com.lanrivex.adscast.service.observer.TagListener;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.PriorityLevel;

final class WeekPatternObserver implements TagListener
{
	WeekPatternObserver(TagRegistry registry) {}

	@Override
	public void onTag(final TagRegistry registry, final String event, final Map<String,String> properties)
	{
		for (final String key : properties.keySet())
		{
			final String value = properties.get(key);
			
			if (key.equals("pattern"))
			{
				final AdCampaign loadedForm = registry.getCampaign();
				
				if (value != null)
				{
					final PriorityLevel list[] =
					{
						new PriorityLevel(loadedForm, 1, "mon"),
						new PriorityLevel(loadedForm, 2, "tue"),
						new PriorityLevel(loadedForm, 3, "wed"),
						new PriorityLevel(loadedForm, 4, "thu"),
						new PriorityLevel(loadedForm, 5, "fri"),
						new PriorityLevel(loadedForm, 6, "sat"),
						new PriorityLevel(loadedForm, 7, "sun"),
						new PriorityLevel(loadedForm, 1, "monday"),
						new PriorityLevel(loadedForm, 2, "tuesday"),
						new PriorityLevel(loadedForm, 3, "wednesday"),
						new PriorityLevel(loadedForm, 4, "thursday"),
						new PriorityLevel(loadedForm, 5, "friday"),
						new PriorityLevel(loadedForm, 6, "saturday"),
						new PriorityLevel(loadedForm, 7, "sunday")
					};
					
					final String daystrs[] = value.split(",");
					
					for (final String day : daystrs)
					for (int i = 0; i < list.length; i++)
					{
						if (list[i].name.equals(day))
						{
							// set the day's bit, counting down from the top bit
							if (list[i].level >= 1 && list[i].level <= 7)
								loadedForm.weekdayPattern |= 0x80000000L >> (int)(list[i].level - 1);
						}
					}
				}
			}
		}
	}

	@Override
	public void onTag(final TagRegistry registry, final String key, final String value)
	{
	}

}
