package com.lanrivex.adscast.utils;

import com.lanrivex.adscast.db.AdFormStore;

import java.util.Date;

public final class EventTimestamps {
	public long id;
	public int type;
	public long sequence;

	public Date firstShownAt;
	public Date lastShownAt;
	public Date startAt;
	public Date endAt;
	public Date lastClickAt;
	public Date nextPollAt;
	public Date lastAccessAt;
	public Date lastSentAt;
	public Date lastCheckAt;
	public Date lastUpdateAt;
	public Date lastRetryAt;
	public Date lastLoadAt;
	public Date lastResetAt;
	public Date lastRefreshAt;
	public Date lastRecordAt;
	public Date lastPopupAt;
	public Date lastSyncAt;

	public boolean dirty;
	public long pendingId;

	public EventTimestamps() {
		super();
		reset();
	}

	public final void saveIfBelowLimit() {
		int count = AdFormStore.countTraces(-1);
		if (count < 50)
			AdFormStore.saveTrace(this);
	}

	public final void setStartAt(Date value) {
		if (value != null) {
			this.startAt = value;
		} else {
			this.startAt = new Date(System.currentTimeMillis());
		}
	}

	public final void setEndAt(Date value) {
		if (value != null) {
			this.endAt = value;
		} else {
			this.endAt = new Date(System.currentTimeMillis());
		}
	}

	public final void touchLastAccessAt() {
		this.lastAccessAt = new Date(System.currentTimeMillis());
	}

	public final void setLastSentAt(Date now) {
		if (now == null) {
			this.lastSentAt = new Date(System.currentTimeMillis());
		} else {
			this.lastSentAt = now;
		}
	}

	public final void touchLastCheckAt() {
		this.lastCheckAt = new Date(System.currentTimeMillis());
	}

	public final void touchLastUpdateAt() {
		this.lastUpdateAt = new Date(System.currentTimeMillis());
	}

	public final void touchLastRefreshAt() {
		this.lastRefreshAt = new Date(System.currentTimeMillis());
	}

	public final void touchLastRecordAt() {
		this.lastRecordAt = new Date(System.currentTimeMillis());
	}

	public final void touchLastPopupAt() {
		this.lastPopupAt = new Date(System.currentTimeMillis());
	}

	public final void touchLastSyncAt() {
		this.lastSyncAt = new Date(System.currentTimeMillis());
	}

	/*
	 * 用户动作事件 (PopAdsHandler 的事件码)，按 mytraces 中保存的列记录时间：
	 * 257 SAVE→saved, 258 WALL→background, 260 SMS→sms, 261 WEB→webaccessed, 262 MAP→location,
	 * 263 EMAIL→email, 264 BUY→purchase, 265 FEEDBACK→feedback, 272 DOWNLOAD→download, 288 PHONE→dialopen
	 */
	public final void markSaved() {
		this.lastLoadAt = new Date(System.currentTimeMillis());
	}

	public final void markWallpaperSet() {
		this.lastResetAt = new Date(System.currentTimeMillis());
	}

	public final void markSmsOpened() {
		touchLastCheckAt();
	}

	public final void markWebOpened() {
		this.lastRetryAt = new Date(System.currentTimeMillis());
	}

	public final void markMapOpened() {
		touchLastRecordAt();
	}

	public final void markEmailOpened() {
		this.lastUpdateAt = new Date(System.currentTimeMillis());
	}

	public final void markPurchaseOpened() {
		touchLastSyncAt();
	}

	public final void markFeedbackOpened() {
		touchLastPopupAt();
	}

	public final void markDownloadOpened() {
		touchLastRefreshAt();
	}

	public final void markDialOpened() {
		touchLastAccessAt();
	}

	public final void reset() {
		id = 0;
		type = 1;
		sequence = 0;

		firstShownAt = null;
		lastShownAt = null;

		startAt = null;
		endAt = null;

		lastClickAt = null;
		nextPollAt = null;

		lastAccessAt = null;
		lastSentAt = null;

		lastCheckAt = null;
		lastUpdateAt = null;
		lastRetryAt = null;

		lastLoadAt = null;
		lastResetAt = null;
		lastRefreshAt = null;
		lastRecordAt = null;
		lastPopupAt = null;
		lastSyncAt = null;

		dirty = false;
		pendingId = -1L;
	}
}
