package com.lanrivex.adscast.service.observer;

//
// told by the tag handlers how far a reply has been processed
//
public interface ProcessListener
{
	/**
	 * the server profile is complete (</profile>).
	 */
	void onProfileComplete();

	/**
	 * the whole reply is processed (</xml>).
	 */
	void onFinish();
}
