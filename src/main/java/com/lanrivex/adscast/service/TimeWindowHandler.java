package com.lanrivex.adscast.service;

import java.util.Map;
import java.util.Set;

final class TimeWindowHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private TimeWindowHandler() {
		
	}
	TimeWindowHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		for (String str : (Set<String>) map.keySet()) {
			String output = (String) map.get(str);
			if (str.equals("start")) {
				registry.getCampaign().startDate = ServiceUtils.parseUtc(output);
			}
			if (str.equals("end")) {
				registry.getCampaign().endDate = ServiceUtils.parseUtc(output);
			}
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
		return;
	}	

	/* no member variables are defined */
}
