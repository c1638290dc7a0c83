package com.lanrivex.adscast.service.observer;

import com.lanrivex.adscast.service.XspRequest;

//
// told when a queued request has been processed
//
public interface ResultListener
{
	void onResult(XspRequest request);
}
