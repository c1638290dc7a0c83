package com.lanrivex.adscast.service;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import com.lanrivex.adscast.service.observer.XmlStackParser;

//
// SAX handler forwarding parse events to an XmlStackParser
//
public final class XmlParser extends DefaultHandler
{
	private XmlParser() {}

	private XmlStackParser observer = null;

	public XmlParser(XmlStackParser observer)
	{
		this.observer = observer;
	}

	public final void parse(final String str)
	{
		// parse using SAX parser
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			// do not resolve external entities
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
				// feature not supported by this parser
			}

			xr.setContentHandler(this);

			StringReader sr = new StringReader(str);
			InputSource  in = new InputSource(sr);

			xr.parse(in);
		} catch (Exception e) {
			// a reply that does not parse fails its request
			throw new RuntimeException(e);
		}
	}

	@Override
	public final void startDocument()
	{
		observer.startDocument();
	}

	@Override
	public final void endDocument()
	{
		observer.endDocument();
	}

	@Override
	public final void startElement(String namespaceURI, String localName, String qName, Attributes atts)
	{
		observer.startElement(qName, localName, atts);
	}

	@Override
	public final void characters(char[] ch, int start, int length)
	{
		String str = new String(ch, start, length);
		observer.appendText(str);
	}

	@Override
	public final void endElement(String namespaceURI, String localName, String qName)
	{
		observer.endElement(qName, localName);
	}
}
