package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.xspagent.AgentContext;

import java.util.Map;

final class ErrorHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private ErrorHandler() {
		
	}
	ErrorHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		XspRequest requestObject = AgentContext.getInstance().getCurrentRequest();

		if (value.equals("code")) {
			requestObject.setResultCode(value1);
		} else if (value.equals("description")) {
			requestObject.setNote(value1);
		} else if (value.equals("additionalErrorData")) {
			XspRequest.clearAdditionalErrorData();
		} else if (value.equals("deliveryId")) {
			XspRequest.clearDeliveryId();
		} else if (value.equals("language")) {
			requestObject.setInfo(value1);
		} else if (value.equals("responseDetails")) {
		} else {
			return;
		}		
	}
	
	/* no member variables are defined */
}
