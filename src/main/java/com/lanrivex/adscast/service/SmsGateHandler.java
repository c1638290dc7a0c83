package com.lanrivex.adscast.service;

import com.lanrivex.adscast.utils.Profile;

import java.util.Map;

final class SmsGateHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private SmsGateHandler() {
		
	}
	SmsGateHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
	
		if ((value.equals("smsgate")) && (value1.length() > 0)) {
			Profile profile = Profile.load();
			profile.setRegion(value1);
		}
	}
}
