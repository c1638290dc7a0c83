package com.selrafen;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 广告头与广告项的XML解析(AdHeadParser/AdItemParser按localName匹配, 须开启命名空间)。
 * 
 */
final class AdParser {

	/**
	 * @return 广告头, 解析失败返回null
	 */
	public static AdInfo parseHead(String xml) {
		AdHeadParser handler = new AdHeadParser();
		return parse(xml, handler) ? handler.getHead() : null;
	}

	/**
	 * @return AdItem列表, 解析失败返回null
	 */
	public static List parseItems(String xml) {
		AdItemParser handler = new AdItemParser();
		return parse(xml, handler) ? handler.getItems() : null;
	}

	private static boolean parse(String xml, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
			return true;
		} catch (Exception e) {
			AdUtils.logDebug("parse:" + e);
			return false;
		}
	}
}
