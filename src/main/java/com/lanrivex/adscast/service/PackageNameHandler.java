package com.lanrivex.adscast.service;

import java.util.Map;
import java.util.Set;

final class PackageNameHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private PackageNameHandler() {
		
	}
	PackageNameHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		for (String str : (Set<String>) map.keySet()) {
			String output = (String) map.get(str);
			if (str.equals("package")) {
				registry.getCampaign().resourceId = output; 
			}
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
		return;
	}
}
