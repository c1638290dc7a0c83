package com.lanrivex.adscast.service.observer;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import com.lanrivex.adscast.service.ParseTask;
import com.lanrivex.adscast.service.TagRegistry;

//
// keeps the stack of open tags of a reply and hands each tag to the
// handler the registry holds for its name
//
public class XmlStackParser
{
	private TagRegistry registry = null;
	private ProcessListener listener = null;
	private ArrayList<ParseTask> stack = new ArrayList<ParseTask>();
	private ArrayList<StringBuilder> texts = new ArrayList<StringBuilder>();

	public XmlStackParser(final TagRegistry registry, final ProcessListener listener)
	{
		this.registry = registry;
		this.listener = listener;
		registry.attach(this);
	}

	public final ProcessListener getListener()
	{
		return listener;
	}

	public void startDocument()
	{
	}

	public void endDocument()
	{
	}

	public void startElement(final String qName, final String localName, final Attributes atts)
	{
		final ParseTask task = new ParseTask(this);
		task.name = qName;

		for (int i = 0; i < atts.getLength(); i++)
			task.params.put(atts.getQName(i), atts.getValue(i));

		task.observer = registry.getListener(task.name);
		stack.add(task);
		texts.add(new StringBuilder());

		task.observer.onStartTag(registry, task.name, task.params);
	}

	public void appendText(final String text)
	{
		// SAX delivers the text of a tag in chunks
		texts.get(texts.size() - 1).append(text);
	}

	public void endElement(final String qName, final String localName)
	{
		final ParseTask task = stack.remove(stack.size() - 1);

		task.observer.onEndTag(registry, task.name, texts.remove(texts.size() - 1).toString().trim());
	}
}
