package com.lanrivex.adscast.service;

import java.util.Map;

import com.lanrivex.adscast.service.observer.ProcessListener;
import com.lanrivex.adscast.service.observer.TagListener;
import com.lanrivex.adscast.service.xspagent.AgentContext;

final class XspXmlObserver implements TagListener
{
	XspXmlObserver(TagRegistry registry) {}
	
	@Override
	public void onTag(final TagRegistry registry, final String event, final Map<String,String> properties)
	{
	}

	@Override
	public void onTag(final TagRegistry registry, final String tag, String result)
	{
		final ProcessListener listener = registry.getObserver().getListener();
		
		if (tag.equals("xml"))
		{
			final XspRequest currReq = AgentContext.getInstance().getCurrentRequest();
			
			switch (currReq.getType())
			{
				case _XSP_ACTIVATION:
					listener.onFinish();
					break;
				
				case _XSP_GET_FORM:
				case _XSP_NOPE:
					listener.onFinish();
					break;
					
				default:
					break;
			}
		}
	}
}
