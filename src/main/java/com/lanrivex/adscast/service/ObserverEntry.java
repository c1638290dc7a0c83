package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.TagListener;

public final class ObserverEntry
{
	public String name = null;
	public TagListener observer = null;

	public ObserverEntry(final TagRegistry registry, final String name, final TagListener observer)
	{
		this.name = name;
		this.observer = observer;
	}
}
