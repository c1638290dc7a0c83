package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.ResultListener;
import com.lanrivex.adscast.utils.TagParser;

//
// NOPE: the reports (<REGISTER/>, <LOGVIEWED/>, <REQUEST/>) whose replies may steer the SDK
//
public final class QueryRequest extends XspRequest
{
	/**
	 * the command's attributes.
	 */
	public TagParser param = null;

	public QueryRequest(final ResultListener listener)
	{
		super();
		this.listener = listener;
		this.type = XspState._XSP_NOPE;
	}
}
