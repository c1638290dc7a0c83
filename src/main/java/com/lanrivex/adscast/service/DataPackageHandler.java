package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.xspagent.AgentContext;

import java.util.Map;
import java.util.Set;

final class DataPackageHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private TagRegistry tagRegistry;
	private BodyForm pendingPackage;

	private DataPackageHandler() {
		pendingPackage = null;
	}
	DataPackageHandler(TagRegistry registry) {
		this();
		tagRegistry = registry;
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		for (String str : (Set<String>) map.keySet()) {
			String output = (String) map.get(str);
			if (str.equals("id")) {
				registry.getResourceList().key = output;
				if (tagRegistry.bodyForms != null) {
					pendingPackage = tagRegistry.bodyForms.findByName(output);
				}
			}
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("dataPackage")) {
			if (pendingPackage != null) {
				XspRequest request = AgentContext.getInstance().getCurrentRequest();
				com.lanrivex.adscast.utils.AdResourceList list = registry.getResourceList();
				com.lanrivex.adscast.db.AdFormStore.saveFormRecord(request.id, pendingPackage.groupId, list);
			}
			registry.getResourceList().reset();
			pendingPackage = null;
		} else {
			return;
		}
	}
}
