/*
 * Chooses the campaign to show. When bit 0 of the profile flags is set, it scans the product's
 * stored forms and keeps the available one with the highest banner priority. It then reloads that
 * form in full. Otherwise, or when no form qualifies, it falls back to CampaignSelector.
 */
package com.lanrivex.adscast.banner;

import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.CampaignSelector;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.Profile;

import java.util.ArrayList;

public final class BannerSelector {
	
	public static AdCampaign selectBanner() {
		
		boolean isDirectId = (Profile.load().getFlagsByte() & 1) != 0;
		
		AdCampaign bestPath = null;
		
		if (isDirectId) {
			long productId = AdkConfig.getInstance().getProductId();
			ArrayList<AdCampaign> paths = new ArrayList<AdCampaign>();
			AdFormStore.loadForms(productId, 1, paths);
			
			for( AdCampaign path : paths ) {
				if (!path.isAvailable()) {
					continue;
				}
				
				if (bestPath == null) {
					bestPath = path;
				}
				else if(!bestPath.isHigherPriorityThan( path, PolicyMode._POLICYMODE_BANNER ) ){
					bestPath = path;
				}
			}
			
			// reload the chosen form with its full data
			if (bestPath != null && bestPath.productId > 0 && bestPath.formId > 0) {
				bestPath = AdFormStore.loadForm(new FormKey(bestPath.productId, bestPath.groupId, bestPath.formId));
			}
		}
		
		if (bestPath == null) {
			bestPath = CampaignSelector.selectCampaign(AdkConfig.getInstance().getProductId());
		}		
		
		return bestPath;
	}
	
}
