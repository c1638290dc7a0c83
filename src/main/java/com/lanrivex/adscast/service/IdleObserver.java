package com.lanrivex.adscast.service;

import java.util.Map;

final class IdleObserver implements com.lanrivex.adscast.service.observer.TagListener {

	private IdleObserver () {
		
	}
	IdleObserver (TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
		
	}
}
