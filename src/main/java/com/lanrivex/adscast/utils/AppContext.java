/*
 * Process-wide holder for the Android context, the request dispatcher, the message target and the
 * current campaign, all reached through one lazily created instance.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.service.AdsRequestDispatcher;

public class AppContext {
	private static volatile AppContext instance = null;

	private Context context = null;
	private AdsRequestDispatcher service = null;
	private MessageTarget handler = null;
	private AdCampaign currentCampaign = null;

	private AppContext() {
		this.context = null;
	}

	/**
	 * Double-checked locking; the volatile field makes the new instance visible to other threads.
	 */
	public static AppContext getInstance() {
		if (instance == null)
			synchronized (AppContext.class) {
				if (instance == null)
					instance = new AppContext();
			}
		return instance;
	}

	/**
	 * Only the first non-null context is kept; later calls leave it unchanged.
	 */
	public final void setContext(Context context) {
		if (this.context == null)
			this.context = context;
	}

	/**
	 * Creates the dispatcher on the first call and keeps it afterwards.
	 */
	public final void initService() {
		if (service == null)
			service = new AdsRequestDispatcher();
	}

	public final Context getContext() {
		return context;
	}

	public final AdsRequestDispatcher getService() {
		return service;
	}

	public final void setHandler(MessageTarget value) {
		this.handler = value;
	}

	public final MessageTarget getHandler() {
		return this.handler;
	}

	public final void setCampaign(AdCampaign campaign) {
		currentCampaign = campaign;
	}

	public final AdCampaign getCampaign() {
		return currentCampaign;
	}
}
