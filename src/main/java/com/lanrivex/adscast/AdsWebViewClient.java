package com.lanrivex.adscast;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdsWebViewClient extends WebViewClient {

    private AdsWebViewActivity    activity;

    AdsWebViewClient(AdsWebViewActivity activity) {
        this.activity = activity;
    }

    public final void onPageStarted(WebView webView, String url, Bitmap favicon) {
        this.activity.setProgressBarVisibility(true);
        super.onPageStarted(webView, url, favicon);

    }

    public final void onPageFinished(WebView webView, String url) {
        this.activity.setProgressBarVisibility(false);
        super.onPageFinished(webView, url);
    }
}
