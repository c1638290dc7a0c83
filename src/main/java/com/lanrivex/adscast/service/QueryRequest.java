package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.ResultListener;

//
// NOPE: the reports (<REGISTER/>, <LOGVIEWED/>, <REQUEST/>) whose replies may steer the SDK
//
public final class QueryRequest extends XspRequest
{
	// read (and not used) by XspRequest.parseStatus
	public Object param = null;

	public QueryRequest(final ResultListener listener)
	{
		super();
		this.listener = listener;
		this.type = XspType._XSP_NOPE;
	}
}
