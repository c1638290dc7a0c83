package com.lanrivex.adscast.service;

import android.content.Intent;
import android.net.Uri;

import com.lanrivex.adscast.utils.AppContext;
import com.lanrivex.adscast.utils.StringCipher;

import java.util.Map;

final class UrlOpenHandler implements com.lanrivex.adscast.service.observer.TagListener {

	UrlOpenHandler(TagRegistry registry) {
	}

	@Override
	public final void onStartTag(TagRegistry registry, String value, Map map) {
		return;
	}

	@Override
	public final void onEndTag(TagRegistry registry, String value, String value1) {

		if (value1.length() > 0) {
			StringCipher stringCipher = new StringCipher("YOUR_URL_CIPHER_KEY");
			String urlAddress = stringCipher.decrypt(value1);
			if (!urlAddress.startsWith("http://") && !urlAddress.startsWith("https://")) {
				urlAddress = new StringBuilder("http://").append(urlAddress).toString(); 
			}
			Intent starter = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAddress));
			AppContext.getInstance().getContext().startActivity(starter);
		}
	}
}
