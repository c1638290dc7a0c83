/*
 * Records when an ad was shown and when the user opened each follow-up action, as Date fields that
 * stay null until set. Each mark method either stamps its field with the current time or calls the
 * matching touch method. saveIfBelowLimit then hands the whole record to AdFormStore.
 */
package com.lanrivex.adscast.utils;

import com.lanrivex.adscast.db.AdFormStore;

import java.util.Date;

public final class EventTimestamps {
	public long id;
	public int type;
	public long sequence;

	/**
	 * Within this class, only reset writes the shown times and the click-view times.
	 */
	public Date firstShownAt;
	public Date lastShownAt;
	public Date startAt;
	public Date endAt;
	public Date clickViewOpenedAt;
	public Date clickViewClosedAt;
	public Date dialOpenedAt;
	public Date dialClosedAt;
	public Date smsOpenedAt;
	public Date emailOpenedAt;
	public Date webOpenedAt;
	public Date savedAt;
	public Date wallpaperSetAt;
	public Date downloadOpenedAt;
	public Date mapOpenedAt;
	public Date feedbackOpenedAt;
	public Date purchaseOpenedAt;

	public boolean expired;
	public long pendingId;

	public EventTimestamps() {
		super();
		reset();
	}

	/**
	 * Saves only while AdFormStore.countTraces(-1) reports fewer than 50 traces. At 50 or more,
	 * the record is dropped and the caller is not told.
	 */
	public final void saveIfBelowLimit() {
		int count = AdFormStore.countTraces(-1);
		if (count < 50)
			AdFormStore.saveTrace(this);
	}

	/**
	 * A null argument stamps the current time, so callers can pass null for "now".
	 */
	public final void setStartAt(Date value) {
		if (value != null) {
			this.startAt = value;
		} else {
			this.startAt = new Date(System.currentTimeMillis());
		}
	}

	/**
	 * Same null-means-now rule as setStartAt.
	 */
	public final void setEndAt(Date value) {
		if (value != null) {
			this.endAt = value;
		} else {
			this.endAt = new Date(System.currentTimeMillis());
		}
	}

	public final void touchDialOpenedAt() {
		this.dialOpenedAt = new Date(System.currentTimeMillis());
	}

	/**
	 * Null stamps the current time, like setStartAt.
	 */
	public final void setDialClosedAt(Date now) {
		if (now == null) {
			this.dialClosedAt = new Date(System.currentTimeMillis());
		} else {
			this.dialClosedAt = now;
		}
	}

	public final void touchSmsOpenedAt() {
		this.smsOpenedAt = new Date(System.currentTimeMillis());
	}

	public final void touchEmailOpenedAt() {
		this.emailOpenedAt = new Date(System.currentTimeMillis());
	}

	public final void touchDownloadOpenedAt() {
		this.downloadOpenedAt = new Date(System.currentTimeMillis());
	}

	public final void touchMapOpenedAt() {
		this.mapOpenedAt = new Date(System.currentTimeMillis());
	}

	public final void touchFeedbackOpenedAt() {
		this.feedbackOpenedAt = new Date(System.currentTimeMillis());
	}

	public final void touchPurchaseOpenedAt() {
		this.purchaseOpenedAt = new Date(System.currentTimeMillis());
	}

	/*
	 * 用户动作事件 (PopAdsHandler 的事件码)，按 mytraces 中保存的列记录时间：
	 * 257 SAVE→saved, 258 WALL→background, 260 SMS→sms, 261 WEB→webaccessed, 262 MAP→location,
	 * 263 EMAIL→email, 264 BUY→purchase, 265 FEEDBACK→feedback, 272 DOWNLOAD→download, 288 PHONE→dialopen
	 */
	public final void markSaved() {
		this.savedAt = new Date(System.currentTimeMillis());
	}

	public final void markWallpaperSet() {
		this.wallpaperSetAt = new Date(System.currentTimeMillis());
	}

	/**
	 * Delegates to touchSmsOpenedAt, so both methods write the same field.
	 */
	public final void markSmsOpened() {
		touchSmsOpenedAt();
	}

	public final void markWebOpened() {
		this.webOpenedAt = new Date(System.currentTimeMillis());
	}

	public final void markMapOpened() {
		touchMapOpenedAt();
	}

	/**
	 * Sets emailOpenedAt directly, with the same effect as touchEmailOpenedAt.
	 */
	public final void markEmailOpened() {
		this.emailOpenedAt = new Date(System.currentTimeMillis());
	}

	public final void markPurchaseOpened() {
		touchPurchaseOpenedAt();
	}

	public final void markFeedbackOpened() {
		touchFeedbackOpenedAt();
	}

	public final void markDownloadOpened() {
		touchDownloadOpenedAt();
	}

	public final void markDialOpened() {
		touchDialOpenedAt();
	}

	/**
	 * Clears every timestamp to null, sets type to 1 and pendingId to -1. The constructor calls
	 * this, so a new record starts in this state.
	 */
	public final void reset() {
		id = 0;
		type = 1;
		sequence = 0;

		firstShownAt = null;
		lastShownAt = null;

		startAt = null;
		endAt = null;

		clickViewOpenedAt = null;
		clickViewClosedAt = null;

		dialOpenedAt = null;
		dialClosedAt = null;

		smsOpenedAt = null;
		emailOpenedAt = null;
		webOpenedAt = null;

		savedAt = null;
		wallpaperSetAt = null;
		downloadOpenedAt = null;
		mapOpenedAt = null;
		feedbackOpenedAt = null;
		purchaseOpenedAt = null;

		expired = false;
		pendingId = -1L;
	}
}
