/*
 * Runs banner rotation on a background thread that the constructor starts. Each cycle picks a
 * campaign through BannerSelector and wraps it. When auto-refresh is on, the cycle also closes the
 * previous view record, opens a new one and passes the ad to the AdLoader. Between cycles the
 * thread sleeps for the profile's refresh interval. refresh and stop are synchronized, so the view
 * record is never saved and rewritten at the same time.
 */
package com.lanrivex.adscast.banner;

import com.lanrivex.adscast.AdsItemHolder;
import com.lanrivex.adscast.db.AdFormStore;
import com.lanrivex.adscast.db.utils.FormKey;
import com.lanrivex.adscast.utils.AdCampaign;
import com.lanrivex.adscast.utils.EventTimestamps;
import com.lanrivex.adscast.utils.Profile;

import java.util.Date;

public final class AdRefresher implements Runnable {

	/**
	 * Read by both the loop and refresh; when false, refresh still selects an ad but neither
	 * records it nor notifies the listener.
	 */
	private volatile boolean autoRefresh;
	private EventTimestamps adRecord = new EventTimestamps();

	private AdsItemHolder currentAd = null;
	private volatile boolean running = false;

	private AdLoader listener = null;

	public AdRefresher(AdLoader listener) {
		this.autoRefresh = true;
		this.listener = listener;
		this.running = true;

		(new Thread(this)).start();
	}

	public final void setAutoRefresh(boolean enabled) {
		this.autoRefresh = enabled;
	}

	public final synchronized void stop() {
		// Only a record that refresh opened, with a nonzero form id and a start time, is reported.
		if (adRecord.sequence > 0 && adRecord.startAt != null) {
			saveRecord();
		}
		running = false;
	}

	public final void refreshIfEmpty() {
		if (currentAd == null) {
			refresh();
		}
	}

	public final void onAdChanged(FormKey formKey) {
		// Refreshes only when the changed form is the one currently shown, matched on product,
		// group and form id.
		if (currentAd != null && currentAd.getItem().productId == formKey.productId && currentAd.getItem().groupId == formKey.groupId
				&& currentAd.getItem().formId == formKey.formId) {
			refresh();
		}
	}

	@Override
	public final void run() {
		android.os.Process.setThreadPriority(-8);
		while (running && !Thread.currentThread().isInterrupted()) {
			try {
				if (autoRefresh) {
					refresh();
				}

				// wait the refresh interval (in seconds) in half-second steps
				for (int i = 0; running && i < 2 * Profile.load().getRefreshInterval(); ++i) {
					Thread.sleep(500);
				}

			} catch (InterruptedException ex) {
				ex.printStackTrace();
				// Restoring the interrupt flag makes the while condition fail, which ends the
				// thread.
				Thread.currentThread().interrupt();
			} catch (Exception ex) {
				ex.printStackTrace();
				// Any other failure ends the thread, and running is then cleared below.
				break;
			}
		}
		running = false;
	}

	private void saveRecord() {
		adRecord.setEndAt(new Date());
		AdkReporter.getInstance().sendLogViewed(adRecord.id, adRecord.type, adRecord.sequence, adRecord.startAt.getTime(),
				adRecord.endAt.getTime());
		adRecord.reset();

	}
	
	/**
	 * Selects the next banner, records its view and hands it to the listener.
	 */
	private synchronized void refresh() {
		try {
			AdCampaign campaign = BannerSelector.selectBanner();

			if (campaign != null) {
				this.currentAd = new AdsItemHolder(campaign);
			} else {
				this.currentAd = null;
			}

			// record
			if (this.autoRefresh) {
				if (this.currentAd != null) {
					// The previous ad's record, if it has a nonzero form id, is reported before
					// being overwritten.
					if (adRecord.sequence > 0) {
						saveRecord();
					}
					adRecord.reset();

					if (campaign != null) {
						FormKey formKey = new FormKey(campaign.productId, campaign.groupId, campaign.formId);
						AdFormStore.recordFormExperience(formKey);

						adRecord.id = campaign.productId;
						adRecord.type = campaign.groupId;
						adRecord.sequence = campaign.formId;
						adRecord.setStartAt(new Date());
					}
				}

				listener.loadAd(this.currentAd);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
