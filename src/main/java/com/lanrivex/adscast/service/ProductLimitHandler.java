package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdProduct;
import com.lanrivex.adscast.db.AdRegistry;

import java.util.Map;
import java.util.Set;

final class ProductLimitHandler implements com.lanrivex.adscast.service.observer.TagListener {

	ProductLimitHandler (TagRegistry registry) {
		productId = -1;
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		for (String str : (Set<String>) map.keySet()) {
			String output = (String) map.get(str);
			if ((str.equals("id"))) {
				productId = Long.parseLong(output);
			}
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (productId <= 0) { return; }

		AdRegistry adRegistry = new AdRegistry();
		if (AdRegistry.hasProduct(productId)) {
			AdProduct adProd = adRegistry.findProduct(productId);
			if (value.equals("dailyLimit")) {
				adProd.dailyLimit = Integer.valueOf(value1);
				adProd.save();
			} else if (value.equals("profileURL")) {
				adProd.profileUrl = value1;
				adProd.save();
			} else if (value.equals("productConfig")) {
				productId = -1;
			}
		}
	}

	private long productId;
}
