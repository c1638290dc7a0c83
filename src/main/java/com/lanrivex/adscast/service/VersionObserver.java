package com.lanrivex.adscast.service;

import java.util.Map;

import com.lanrivex.adscast.service.observer.TagListener;

final class VersionObserver implements TagListener
{
	VersionObserver(TagRegistry registry) {}
	
	@Override
	public void onTag(final TagRegistry registry, final String event, final Map<String,String> properties)
	{
	}
	
	@Override
	public void onTag(final TagRegistry registry, final String key, String value)
	{
		if (key.equals("verproto"))
		{
			// protocol version is not applied.
		}
	}
}
