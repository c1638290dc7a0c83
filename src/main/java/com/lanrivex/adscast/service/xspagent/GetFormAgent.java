package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.utils.Config;

//
// <GETFORM/> -> serverurlGetform
//
public final class GetFormAgent extends XspAgent
{
	public GetFormAgent(final XspRequest request)
	{
		super(request);
	}

	@Override
	protected String getServerPath()
	{
		return Config.getServerUrlGetform();
	}
}
