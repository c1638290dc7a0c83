package com.lanrivex.adscast.service;

import java.util.Map;
import java.util.Set;

final class ProductActionHandler implements com.lanrivex.adscast.service.observer.TagListener {

	ProductActionHandler (TagRegistry registry) {
		productId = -1;
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		if (value.equals("action")) {
			productId = -1;
			if (map != null) {
				for (String str : (Set<String>) map.keySet()) {
					String output = (String) map.get(str);
					if ((str.equals("productId")) && (output != null) && (output.length() > 0)) {
						productId = Long.parseLong(output);
					}
				}
			}
		} else {
			return;
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("action")) {		
			if (value1.indexOf("clear") >= 0) {
				com.lanrivex.adscast.db.AdFormStore.deleteProductForms(productId);
			}			
			if (value1.indexOf("reset") >= 0) {
				com.lanrivex.adscast.db.AdFormStore.purgeProduct(productId);
			}
			if (value1.indexOf("requestSms") >= 0) {
				/* requestSms is not handled */
			}		
		} else {
			return;
		}
		return;
	}

	private long productId;
}
