/*
 * Splits one tag into its name and its attribute values. Tokens are split on single spaces, so a
 * value that contains a space is broken apart.
 */
package com.lanrivex.adscast.utils;

import java.util.HashMap;
import java.util.Map;

public final class TagParser {
	public String tagName = null;
	private Map<String, String> attributes = null;

	public TagParser(String tagText) {
		this.attributes = new HashMap<String, String>();
		parseTag(tagText);
	}

	public final String getAttribute(String name) {
		return this.attributes.get(name);
	}

	private void parseTag(String tagText) {
		String tempText = new String(tagText);
		tempText = tempText.trim();

		String[] items = tempText.split(" ");
		for (int index = 0; index < items.length; index++) {
			String item = items[index];
			// Only a first token that starts with < becomes the name, with that character removed;
			// any other first token is parsed as an attribute.
			if (index == 0 && items[0].startsWith("<")) {
				tempText = items[0];
				tempText = new String(tempText);
				tempText = tempText.trim();

				if (tempText.startsWith("<")) {
					this.tagName = tempText.substring(1, tempText.length());
				}
			} else if (index == items.length - 1 && items[index].endsWith("/>")) {
				if (items[index].length() > 2)
					parseAttribute(items[index].substring(0, items[index]
							.length() - 2));
			} else {
				parseAttribute(item);
			}
		}
	}

	private void parseAttribute(String attributeText) {
		String tempText = new String(attributeText);
		tempText = tempText.trim();

		String[] items = tempText.split("=", 2);
		if (items != null && items.length == 2) {
			String name = items[0];
			// The first and last characters are dropped as quotes. Values shorter than 3
			// characters, and tokens without =, store nothing.
			if (items[1].length() >= 3) {
				tempText = items[1].substring(1, items[1].length() - 1);
				this.attributes.put(name, tempText);
			}
		}
	}
}
