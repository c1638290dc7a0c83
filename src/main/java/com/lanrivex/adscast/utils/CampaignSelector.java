/*
 * Picks the preferred campaign for a product among the group 4 forms stored in AdFormStore. Each
 * loaded candidate is compared with the current best through isHigherPriorityThan under the
 * product's policy mode.
 */
package com.lanrivex.adscast.utils;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.service.AdQuotaHandler;

import java.util.ArrayList;

public final class CampaignSelector {
	public static AdCampaign selectCampaign(long productId) {
		AdCampaign bestCampaign = null;
		ArrayList<FormKey> keys = new ArrayList<FormKey>();

		AdFormStore.loadFormKeys(4, keys);
		if (keys.size() > 0) {
			for (int index = 0; index < keys.size(); index++) {
				FormKey key = keys.get(index);
				if (key.productId == productId) {
					if (bestCampaign == null) {
						bestCampaign = AdFormStore.loadForm(key);
					} else {
						AdCampaign current = AdFormStore.loadForm(key);
						if (current != null) {
							// The best is replaced only when it loses, so a full tie keeps the
							// earlier key. A null first load leaves best null, and the next match
							// takes its place.
							if (!bestCampaign.isHigherPriorityThan(current,
									AdQuotaHandler
											.getPolicyMode(key.productId)))
								bestCampaign = current;
						}
					}
				}
			}
		}
		return bestCampaign;
	}
}
