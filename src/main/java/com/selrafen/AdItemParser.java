/*
 * Collects AdItem objects from an XML stream as a SAX handler. startDocument creates an empty list
 * and a text buffer, and startElement clears the buffer and starts a fresh AdItem at each aditem
 * tag. characters accumulates text, and endElement stores it in the field named by the closing
 * tag. On the closing aditem tag, endElement appends the item to the list instead. getItems
 * returns that list, which is empty if no aditem occurs and null before any parse.
 */
package com.selrafen;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

final class AdItemParser extends DefaultHandler {

	private List<AdItem> items;

	private AdItem currentItem;

	private StringBuilder s;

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

		// Tags closed before the first aditem starts are skipped.
		if (currentItem != null) {
			AdItem item = currentItem;
			if (localName.equalsIgnoreCase("type")) {
				item.setType(s.toString());
			} else if (localName.equalsIgnoreCase("content")) {
				item.setImageData(s.toString());
			} else if (localName.equalsIgnoreCase("title")) {
				item.setLabel(s.toString());
			} else if (localName.equalsIgnoreCase("message")) {
				item.setMessage(s.toString());
			} else if (localName.equalsIgnoreCase("footercaption")) {
				item.setCaption(s.toString());
			} else if (localName.equalsIgnoreCase("feeuri")) {
				item.setTrackUrl(s.toString());
			} else if (localName.equalsIgnoreCase("action")) {
				item.setActionType(s.toString());
			} else if (localName.equalsIgnoreCase("actdata")) {
				item.setActionValue(s.toString());
			} else if (localName.equalsIgnoreCase("width")) {
				// Width goes through Integer.parseInt, so non-numeric or padded text throws
				// NumberFormatException.
				item.setWidthPercent(Integer.parseInt(s.toString()));
			} else if (localName.equalsIgnoreCase("aditem")) {
				// Each closing aditem adds the object built since its opening tag, so items keep
				// document order.
				items.add(currentItem);
			}
			s.setLength(0);
		}
	}

	public final List<AdItem> getItems() {
		return items;
	}

	@Override
	public final void startDocument() throws SAXException {
		super.startDocument();
		items = new ArrayList<AdItem>();
		s = new StringBuilder();
	}

	@Override
	public final void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		s.setLength(0);
		if (localName.equalsIgnoreCase("aditem")) {
			currentItem = new AdItem();
		}
	}
}
