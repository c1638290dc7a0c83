/*
 * Pairs a Handler with message code 100004; the other constructor arguments are not stored.
 */
package com.lanrivex.adscast.utils;

import android.os.Handler;

public final class MessageTarget {
	public Handler handler;
	public int messageCode;

	public MessageTarget(AppContext context, Handler handler, int level,
			int option) {
		this.handler = handler;
		this.messageCode = 100004;
	}
}
