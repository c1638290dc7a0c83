package com.selrafen;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏广告: 加载时显示进度框, 之后以可滑动的Gallery显示广告图片。
 * 
 */
public class AdViewFull extends RelativeLayout {

	static List adList = new ArrayList();

	Context context;
	Gallery gallery;
	View emptyView;
	List images = new ArrayList();
	ProgressDialog progressDialog;

	public AdViewFull(Context context) {
		super(context);
		this.context = context;
		AdConfig.appId = MetaDataUtils.getMetaInt(context, "appkey");
		AdBootstrap.start(context);

		gallery = new Gallery(context);
		addView(gallery, AdUtils.createLayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		// 有图片时才显示
		emptyView = gallery;

		progressDialog = ProgressDialog.show(context, null, "Loading...", true, true);
		FullAdFetchThread.context = context;
		FullAdFetchThread.handler = new FullViewHandler(this);
		FullAdFetchThread.locationTracker = new LocationTracker(context);
		new FullAdFetchThread().start();
	}

	/**
	 * 广告项加载完成: 解码广告图片。
	 */
	static void onLoadFinished(AdViewFull fullView) {
		for (int i = 0; i < adList.size(); i++)
			fullView.images.add(AdUtils.decodeBitmap(((AdItem) adList.get(i)).getImageData()));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		FullAdFetchThread.locationTracker.stopUpdates();
	}
}
