package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.xspagent.AgentContext;

import java.util.Map;

final class BodySectionHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private TagRegistry owner;

	private BodySectionHandler() {
		
	}
	BodySectionHandler(TagRegistry registry) {
		this();
		owner = registry;
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		if (value.equals("body")) {
			XspRequest currentRequest = AgentContext.getInstance().getCurrentRequest();
			if (currentRequest.getType() == XspType._XSP_GET_FORM) {
				owner.bodyForms = new BodyFormList();
			}
		}
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("body")) {
			owner.bodyForms = null;
		}		
	}
}
