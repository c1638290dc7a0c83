package com.lanrivex.adscast.service.observer;

import com.lanrivex.adscast.service.XspRequest;

//
// the request queue a worker runs
//
public interface XspRequestQueue
{
	/**
	 * the request in work, or the next one waiting; null when the queue is empty.
	 */
	XspRequest getCurrentRequest();

	/**
	 * the request to work on now. It stays in the queue (repeated calls give the
	 * same request) until removeRequest.
	 */
	XspRequest getNextRequest();

	/**
	 * the request in work is done: take it out of the queue.
	 */
	void removeRequest();

	/**
	 * number of requests still pending (0 = queue drained).
	 */
	int getResultCode();
}
