package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.AppContext;

import java.util.Map;
import java.util.Set;

public final class ResourceDownloadHandler implements com.lanrivex.adscast.service.observer.TagListener {

	private TagRegistry owner;

	private ResourceDownloadHandler() {
		
	}
	ResourceDownloadHandler(TagRegistry registry) {
		this();
		owner = registry;
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {

		if (value.equals("data")) {
			int targetWidth = 0, targetHeight = 0;
			for (String str : (Set<String>) map.keySet()) {
				String output = (String) map.get(str);
				if (str.equals("name")) {
					registry.getResource().sizeType = output;
				} else if (str.equals("mimetype")) { /* mime type, defined in the field of AdResource */
					registry.getResource().mimeType = output;
				} else if (str.equals("width")) {
					targetWidth = Integer.parseInt(output);
				} else if (str.equals("height")) {
					targetHeight = Integer.parseInt(output);
				} else if (str.equals("ico")) {
					/* generate the internal position */
					registry.getResource().position = com.lanrivex.adscast.utils.PersistentCounter.nextNumber();
					/* process the source URL */
					registry.getResource().url = output;
					sendDownloadRequest(registry);
				}
			}
			if ((targetWidth > 0) && (targetHeight > 0)) { /* adjust the dimension */
				com.lanrivex.adscast.utils.AdResource form = registry.getResource();
				form.width  = targetWidth;
				form.height = targetHeight;
			}
		}
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value.equals("data")) {
			if (registry.getResource().getMediaKind() == 1) {
				XspRequest request = AgentContext.getInstance().getCurrentRequest();
				/* generate the internal position */
				registry.getResource().position = com.lanrivex.adscast.utils.PersistentCounter.nextNumber();
				/* process the source URL */
				registry.getResource().url = value1;
				if ((AdQuotaHandler.policyModeFor(request.id)
						== com.lanrivex.adscast.utils.PolicyMode._POLICYMODE_FULLSIZE) ||
						(registry.getResource().getSizeKind() == 1)) {
					sendDownloadRequest(registry);	
				}	
			} else if (registry.getResource().getMediaKind() == 6) {
				registry.getResource().setLocalPath(value1);
			} else if (registry.getResource().getMediaKind() == 7) {
				registry.getResource().setLocalPath(value1);				
			} else {
				/* other kinds are not stored */
				return;
			}
			registry.getResourceList().addItem(registry.getResource());
			registry.getResource().reset();			
		} else {
			return;
		}
	}
	
	private void sendDownloadRequest(TagRegistry registry) {
		XspRequest request = AgentContext.getInstance().getCurrentRequest();
		String saveName = com.lanrivex.adscast.utils.AdResourceList.cachePath(request.id, registry.getResource().position);
		String out = String.format("<DOWNLOAD prodId=\"%d\" url=\"%s\" filename=\"%s\" locId=\"%d\" reqId=\"%d\" prg=\"%s\"/>",
				request.id,
				escapeAttribute(registry.getResource().url),
				saveName,
				registry.getResource().position,
				com.lanrivex.adscast.utils.IdGenerator.nextId(),
				"off");
		AppContext.getInstance().getService().sendRequest(out, new DownloadResultHandler(owner));
	}

	public static String escapeAttribute(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder builder = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&':  builder.append("&amp;");  break;
				case '<':  builder.append("&lt;");   break;
				case '>':  builder.append("&gt;");   break;
				case '"':  builder.append("&quot;"); break;
				case '\'': builder.append("&apos;"); break;
				default:   builder.append(c);        break;
			}
		}
		return builder.toString();
	}
}
