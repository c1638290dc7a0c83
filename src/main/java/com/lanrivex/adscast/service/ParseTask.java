package com.lanrivex.adscast.service;

import java.util.HashMap;
import java.util.Map;

import com.lanrivex.adscast.service.observer.TagListener;
import com.lanrivex.adscast.service.observer.XmlStackParser;

public final class ParseTask
{
	public String name = null;
	public Map<String,String> params = new HashMap<String,String>();
	public TagListener observer = null;
	
	public ParseTask(final XmlStackParser parent)
	{

	}
}
