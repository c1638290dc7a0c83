/*
 * Builds one AdInfo from an XML stream as a SAX handler. startDocument creates the text buffer,
 * and startElement clears it and opens a fresh AdInfo at each adhead tag. characters appends text,
 * and endElement copies the buffered text into the AdInfo field named by the closing tag. getHead
 * returns the result once parsing ends.
 */
package com.selrafen;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class AdHeadParser extends DefaultHandler {

	private StringBuilder s;

	private AdInfo head;

	@Override
	public final void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		s.append(ch, start, length);
	}

	@Override
	public final void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Tags that close before any adhead starts are ignored, and their text is cleared only at
		// the next start tag.
		if (head != null) {
			if (localName.equalsIgnoreCase("adid")) {
				// Numeric fields go through Integer.parseInt, so an empty or space-padded value
				// such as " 5" throws NumberFormatException out of the parse.
				head.setAdId(Integer.parseInt(s.toString()));
			} else if (localName.equalsIgnoreCase("showtime")) {
				head.setShowTime(Integer.parseInt(s.toString()));
			} else if (localName.equalsIgnoreCase("turns")) {
				head.setTurns(Integer.parseInt(s.toString()));
			} else if (localName.equalsIgnoreCase("adtype")) {
				head.setAdType(Integer.parseInt(s.toString()));
			} else if (localName.equalsIgnoreCase("uri")) {
				head.setUri(s.toString());
			} else if (localName.equalsIgnoreCase("lastposition")) {
				head.setLastPosition(Integer.parseInt(s.toString()));
			} else {
				if (localName.equalsIgnoreCase("adhead")) {
				}
			}
			s.setLength(0);
		}
	}

	public final AdInfo getHead() {
		return head;
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
		s = new StringBuilder();
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		s.setLength(0);
		// A second adhead replaces the first, so getHead returns the last one; with none it
		// returns null.
		if (localName.equalsIgnoreCase("adhead")) {
			head = new AdInfo();
		}
	}
}
