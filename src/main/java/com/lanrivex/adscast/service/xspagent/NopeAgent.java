package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.XspRequest;

//
// <REGISTER/>, <LOGVIEWED/>, <REQUEST/> -> serverurlNope
//
public final class NopeAgent extends XspAgent
{
	public NopeAgent(final XspRequest request)
	{
		super(request);
	}
}
