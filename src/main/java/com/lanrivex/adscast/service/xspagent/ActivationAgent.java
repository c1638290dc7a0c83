package com.lanrivex.adscast.service.xspagent;

import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.utils.Config;

//
// <ACTIVATE/> -> serverurlActive
//
public final class ActivationAgent extends XspAgent
{
	public ActivationAgent(final XspRequest request)
	{
		super(request);
	}

	@Override
	protected String getServerPath()
	{
		return Config.getServerUrlActive();
	}
}
