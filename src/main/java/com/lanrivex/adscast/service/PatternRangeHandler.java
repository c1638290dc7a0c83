package com.lanrivex.adscast.service;

import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.Size;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

final class PatternRangeHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private PatternRangeHandler() {
		
	}
	PatternRangeHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		for (String str : (Set<String>) map.keySet()) {
			String pattern = (String) map.get(str);
			if (str.equals("pattern")) { /* currently process moment pattern */
				AdCampaign adPlan = registry.getCampaign();
				if ((pattern != null) && (pattern.length() != 0)) {
					/* instantiate the time span holder if it is null */
					if (adPlan.timeSlots == null) {
						adPlan.timeSlots = new ArrayList<Size>();
					}
					/* parse the time values in detail */
					String[] pairs = pattern.split(",");
					for (int i = 0; i < pairs.length; i++) {
						Size slot = null;
						String[] pair = pairs[i].split("-");
						if (pair.length == 2) {
							slot = new Size();
							slot.width = ServiceUtils.parseDurationSeconds(pair[0]);
							slot.height = ServiceUtils.parseDurationSeconds(pair[1]);
						}
						adPlan.timeSlots.add(slot);
					}
				}
			}
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
		return;
	}

	/* no member variables are defined */
}
