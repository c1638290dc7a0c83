package com.lanrivex.adscast.service;

import java.util.Map;

import com.lanrivex.adscast.service.observer.TagListener;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.Profile;

final class ProfileObserver implements TagListener
{
	ProfileObserver(TagRegistry registry) {}

	@Override
	public void onTag(final TagRegistry registry, final String event, final Map<String,String> properties)
	{
	}

	@Override
	public void onTag(final TagRegistry registry, final String key, final String value)
	{
		final Profile profile = Profile.load();
		
		if (key.equals("name"))
		{
			profile.setNickname(value);
		}
		else if (key.equals("gender"))
		{
			profile.setGender(value);
		}
		else if (key.equals("birthday"))
		{
			profile.setBirthDate(value);
		}
		else if (key.equals("address"))
		{
			profile.setCountry(value);
		}
		else if (key.equals("mobile"))
		{
			profile.setCity(value);
		}
		else if (key.equals("favorite"))
		{
			profile.setAddress(value);
		}
		else if (key.equals("clientToken"))
		{
			profile.setName(value);
		}
		else if (key.equals("ownerId"))
		{
			profile.setLastModifiedTime(Long.valueOf(value));
		}
		else if (key.equals("clientClassified"))
		{
			profile.setMembership(value);
		}
		else if (key.equals("status"))
		{
			final int status = AgentContext.getInstance().getCurrentRequest().parseStatus(value);
			profile.setFlagBit(status, true);			
		}

		else if (key.equals("reward"))
		{
			if (!value.equals("null"))
				profile.setPriorityOffset(Integer.parseInt(value));
		}
		else if (key.equals("logWindow"))
		{
			profile.setRetryInterval(Integer.parseInt(value));
		}
		else if (key.equals("adkViewInterval"))
		{
			profile.setRefreshInterval(Integer.parseInt(value));
		}
		else if (key.equals("dailyPopLimit"))
		{
			profile.setRequestTimeout(Integer.parseInt(value));
		}
		else if (key.equals("profile"))
		{
			registry.getObserver().getListener().onProfileComplete();
		}
	}

}
