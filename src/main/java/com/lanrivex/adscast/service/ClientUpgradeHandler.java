package com.lanrivex.adscast.service;

import java.util.Map;

final class ClientUpgradeHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private ClientUpgradeHandler() {
		this.strategy    = null;
		this.version     = null;
		this.description = null;
		this.downloadURL = null;
	}
	ClientUpgradeHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
	
		if (value.equals("version")) {
			this.version = value1;
		} else if (value.equals("description")) {
			/* the description is not kept */
		} else if (value.equals("downloadURL")) {
			this.downloadURL = value1;
		} else if (value.equals("strategy")) {
			this.strategy = value1;
		} else if (value.equals("clientUpgradeDetails")) {
			if ((this.strategy.equals("demanded")) ||
					(this.strategy.equals("depend"))) {
				com.lanrivex.adscast.db.AdFormStore.saveUpgradeInfo(version, downloadURL, null, this.strategy);
			}
			this.version = this.downloadURL = this.description = this.strategy = null;
		} else {
			return;
		}
		
	}
	
	private String strategy;
	private String version;
	private String description;
	private String downloadURL;
}
