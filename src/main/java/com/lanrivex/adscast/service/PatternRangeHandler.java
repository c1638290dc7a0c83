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
			String pattern_string_t = (String) map.get(str);
			if (str.equals("pattern")) { /* currently process moment pattern */
				AdCampaign adPlan = registry.getCampaign();
				if ((pattern_string_t != null) && (pattern_string_t.length() != 0)) {
					/* instantiate the time span holder if it is null */
					if (adPlan.timeSlots == null) {
						adPlan.timeSlots = new ArrayList<Size>();
					}
					/* parse the time values in detail */
					String[] pairs_string = pattern_string_t.split(",");
					for (int i = 0; i < pairs_string.length; i++) {
						Size temp_size = null;
						String[] single_pair_s = pairs_string[i].split("-");
						if (single_pair_s.length == 2) {
							temp_size = new Size();
							temp_size.width = ServiceUtils.parseDurationSeconds(single_pair_s[0]);
							temp_size.height = ServiceUtils.parseDurationSeconds(single_pair_s[1]);
						}
						adPlan.timeSlots.add(temp_size);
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
