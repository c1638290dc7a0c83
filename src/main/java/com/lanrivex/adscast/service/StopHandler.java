package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.utils.FormKey;

import java.util.ArrayList;
import java.util.Map;

final class StopHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private StopHandler() {
		
	}
	StopHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("stop")) {
			if ((value1 != null) && (value1.length() > 0)) {
				String[] productIds = value1.split(",");
				for (int i = 0; i < productIds.length; i++) {
					long prodId = Long.parseLong(productIds[i]);
					ArrayList<FormKey> formDeleted = new ArrayList<FormKey>();
					com.lanrivex.adscast.db.AdFormStore.deleteFormsOfProduct(prodId, formDeleted);
					/* notify about each removed form */
					for (FormKey itr : formDeleted) {
						com.lanrivex.adscast.notify.NotifyManager.getInstance().notifyValue(1000, itr);
					}
				}
			}
		} else if (value.equals("logAccepted")) {
			int amount = Integer.parseInt(value1);
			if (amount > 0) {
				com.lanrivex.adscast.db.AdFormStore.deleteTraces(amount);
			}
		} else {
			return;
		}		
	}
	
}
