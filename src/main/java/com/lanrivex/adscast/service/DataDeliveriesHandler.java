package com.lanrivex.adscast.service;

import java.util.Map;

final class DataDeliveriesHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private DataDeliveriesHandler() {
		
	}
	DataDeliveriesHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("dataDeliveries")) {
			/* do nothing */
		} else {
			return;
		}
	}
}
