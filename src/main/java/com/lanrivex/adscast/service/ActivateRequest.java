package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.ResultListener;

//
// <ACTIVATE .../>: activation of a product, answered by profile and productConfig
//
public final class ActivateRequest extends XspRequest
{
	// read (and not used) by XspRequest.parseStatus
	public Object param = null;

	public ActivateRequest(final ResultListener listener)
	{
		super();
		this.listener = listener;
		this.type = XspType._XSP_ACTIVATION;
	}
}
