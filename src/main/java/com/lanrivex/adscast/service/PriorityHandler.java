package com.lanrivex.adscast.service;

import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.PriorityLevel;

import java.util.Map;

final class PriorityHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private PriorityHandler() {
		
	}
	PriorityHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("priority")) {
			AdCampaign adPlan = registry.getCampaign();
			PriorityLevel[] priorityLevel = adPlan.getPriorityLevels();
			int iterator = 0;
			for (PriorityLevel itr : priorityLevel) {
				if (itr.name.equals(value1)) {
					adPlan.priority = (int) itr.level;
					iterator = -1;
					break;
				}
			}
			/* unknown names fall back to the last level */
			if (iterator >= 0) {
				adPlan.priority = (int) priorityLevel[priorityLevel.length - 1].level;
			}
		} else if (value.equals("momentStrategy")) {
			/* ignored */
			
		} else {
			return;
		}
	}
	
}
