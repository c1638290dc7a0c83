package com.lanrivex.adscast.service;

import com.lanrivex.adscast.utils.AdCampaign;

import java.util.Map;
import java.util.Set;

final class DayPatternHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private DayPatternHandler() {
		
	}
	DayPatternHandler(TagRegistry registry) {
		this();
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		for (String str : (Set<String>) map.keySet()) {
			String output = (String) map.get(str);
			if (str.equals("pattern")) { /* 'pattern' fills 'monthDayPattern' in AdCampaign */
				AdCampaign adPlan = registry.getCampaign();
				if ((output != null) && (output.length() != 0)) {
					/* divided into day groups */
					String[] dayGroups = output.split(",");
					if (dayGroups.length > 0) {
						/* we need to parse out all the contained days */
						for (int i = 0; i < dayGroups.length; i++) {
							String dayString;
							int[] arrayOfDays = new int[2];
							if ((dayGroups[i] != null) && 
									(dayGroups[i].length() != 0) &&
									(arrayOfDays.length >= 2)) {
								arrayOfDays[0] = arrayOfDays[1] = 0;
								String[] splittedString = dayGroups[i].split("-");
								dayString = splittedString[0];
								arrayOfDays[0] = Integer.parseInt(dayString);
								if (splittedString.length == 1) {
									arrayOfDays[1] = arrayOfDays[0];
								} else {
									dayString = splittedString[1];
									arrayOfDays[1] = Integer.parseInt(dayString);
								}
							}
							for (long start = arrayOfDays[0]; start <= arrayOfDays[1]; start++) {
								if ((start >= 1) && (start <= 31)) {
									/* day 1 is the top bit (bit 31) */
									long origin = (0x80000000L >> ((int) start - 1));
									adPlan.monthDayPattern |= origin;  
								}
							}								
						}
					}
				}
			}
		}
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {
		return;
	}
	
}
