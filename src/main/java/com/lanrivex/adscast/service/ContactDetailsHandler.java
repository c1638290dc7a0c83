package com.lanrivex.adscast.service;

import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdDetail;

import java.util.Map;

final class ContactDetailsHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private ContactDetailsHandler() {
		
	}
	ContactDetailsHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("phone")) { /* 'phone' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.phone = value1;
			}
		} else if (value.equals("sms")) { /* 'sms' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.sms = value1;
			}
		} else if (value.equals("fax")) { /* 'fax' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.fax = value1;
			}
		} else if (value.equals("webUrl")) { /* 'webUrl' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.webUrl = value1;
			}
		} else if (value.equals("email")) { /* 'email' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.email = value1;
			}
		} else if (value.equals("resource")) { /* 'resource' is ignored */	

		} else if (value.equals("download")) { /* 'download' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.download = value1;
			}
		} else if (value.equals("background")) { /* 'background' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			boolean back = com.lanrivex.adscast.service.ServiceUtils.parseBoolean(value1);
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.background = back;
			}
		} else if (value.equals("latitude")) { /* 'latitude' is a member in AdDetail */	
			try {
				AdCampaign adPlan = registry.getCampaign();
				float latitude = Float.parseFloat(value1);
				if (adPlan.boardOption == 0) {
					if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
					adPlan.formContent.latitude = latitude;
				}
			} catch (Exception exc) { }
		} else if (value.equals("longitude")) { /* 'longitude' is a member in AdDetail */
			try {
				AdCampaign adPlan = registry.getCampaign();
				float longitude = Float.parseFloat(value1);
				if (adPlan.boardOption == 0) {
					if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
					adPlan.formContent.longitude = longitude;
				}
			} catch (Exception exc) { }			
		} else if (value.equals("feedback")) { /* 'feedback' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.feedback = value1;
			}
		} else if (value.equals("purchase")) { /* 'purchase' is a member in AdDetail */	
			AdCampaign adPlan = registry.getCampaign();
			if (adPlan.boardOption == 0) {
				if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
				adPlan.formContent.purchase = value1;
			}			
		} else if (value.equals("attributes")) {
			
		}
	}
}
