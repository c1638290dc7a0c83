/*
 * For message 200, tells AdViewFull that loading has finished and puts a GalleryAdapter over its
 * images. emptyView is shown when images exist and hidden otherwise. After every message the
 * progress dialog is dismissed if one is set.
 */
package com.selrafen;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class FullViewHandler extends Handler {
	
	final AdViewFull fullView;

	FullViewHandler(AdViewFull adview) {
		fullView = adview;
	}

	@Override
	public final void handleMessage(Message msg) {
		
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 200:
			AdViewFull.onLoadFinished(fullView);
			fullView.gallery.setAdapter(new GalleryAdapter(fullView, fullView.context));
			if(fullView.images.size()>0)
				fullView.emptyView.setVisibility(View.VISIBLE);
			else
				fullView.emptyView.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		if (fullView.progressDialog != null) {
			fullView.progressDialog.dismiss();
		}
	
	}

}
