package com.lanrivex.adscast.service.observer;

import java.util.Map;

import com.lanrivex.adscast.service.TagRegistry;

//
// handler of one or more reply tags.
// the parser calls onStartTag / onEndTag; handlers written against the
// onTag pair get them through the default methods.
//
public interface TagListener
{
	/**
	 * start of the tag, with its attributes.
	 */
	default void onStartTag(TagRegistry registry, String tag, Map<String,String> attributes)
	{
		onTag(registry, tag, attributes);
	}

	/**
	 * end of the tag, with its text (never null).
	 */
	default void onEndTag(TagRegistry registry, String tag, String text)
	{
		onTag(registry, tag, text);
	}

	default void onTag(TagRegistry registry, String tag, Map<String,String> attributes)
	{
	}

	default void onTag(TagRegistry registry, String tag, String text)
	{
	}
}
