package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.AdDetail;

import java.util.Date;
import java.util.Map;
import java.util.Set;

final class FormSubmitHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private TagRegistry owner;

	private FormSubmitHandler() {
		
	}
	FormSubmitHandler(TagRegistry registry) {
		this();
		owner = registry;
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		registry.getCampaign().resetDefaults();
		for (String str : (Set<String>) map.keySet()) {
			String output = (String) map.get(str);
			if (str.equals("id")) { /* process the form id */
				if ((output != null) && (output.length() > 0)) {
					registry.getCampaign().formId = Long.valueOf(output);
				}
			} else if (str.equals("type")) { /* process the form type */
				AdCampaign adPlan = registry.getCampaign();
				if ((output.equals("ads")) || (output.equals("coupon")) ||
						(output.equals("poll")) || (output.equals("rate"))) {
					adPlan.boardOption = 0;
					if (adPlan.formContent == null) adPlan.formContent = new AdDetail();
					if (output.equals("ads")) {
						adPlan.formContent.type = 1;
					} else if (output.equals("coupon")) {
						adPlan.formContent.type = 2;
					} else if (output.equals("poll")) {
						adPlan.formContent.type = 3;
					} else if (output.equals("rate")) {
						adPlan.formContent.type = 4;
					} else {
						adPlan.formContent.type = 0;
					}
				}
			} else if (str.equals("default")) { /* process the default boolean attribute */
				AdCampaign adPlan = registry.getCampaign();
				if (output.equals("true")) {
					adPlan.groupId = 4;
				}
			}
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("form")) {
			/* get the product identification from the XSP request object */
			XspRequest request = AgentContext.getInstance().getCurrentRequest();
			registry.getCampaign().productId = request.id;
			registry.getCampaign().downloadDate = new Date();
			
			/* for some default group, replace the old ones */
			if (registry.getCampaign().isBoardGroup()) {
				if (com.lanrivex.adscast.db.AdFormStore.countForms(
						registry.getCampaign().productId, 
						registry.getCampaign().groupId) > 0) {									
					com.lanrivex.adscast.db.AdFormStore.deleteFormByGroup(
							registry.getCampaign().productId,
							registry.getCampaign().groupId);
				}
			}
			/* save the form to the persistent layer (replace the old one) */
			AdCampaign adPlan = registry.getCampaign();
			FormKey formKey = new FormKey(adPlan.productId, adPlan.groupId, adPlan.formId);
			if (com.lanrivex.adscast.db.AdFormStore.hasForm(formKey)) {
				com.lanrivex.adscast.db.AdFormStore.deleteForm(new FormKey(adPlan.productId, adPlan.groupId, adPlan.formId));
			}
			com.lanrivex.adscast.db.AdFormStore.insertForm(adPlan);
			/* append to the tag list */
			BodyFormList forms = owner.bodyForms;
			int   groupId = registry.getCampaign().groupId;
			String resId = registry.getCampaign().resourceId;
			BodyForm item = new BodyForm(forms);
			item.groupId = groupId;
			item.name = resId;
			forms.items.add(item);
			/* clear all field to the default value */
			registry.getCampaign().resetDefaults();
		} else {
			return;
		}
	}
}
