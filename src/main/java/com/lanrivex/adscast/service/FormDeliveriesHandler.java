package com.lanrivex.adscast.service;

import java.util.Map;

final class FormDeliveriesHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private FormDeliveriesHandler() {
		
	}
	FormDeliveriesHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		if (value.equals("formDeliveries")) {
			
		} else {
			return;
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
		if (value.equals("formDeliveries")) {
			/* does not do anything here */
		} else {
			return;
		}		
	}
}
