package com.lanrivex.adscast;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdsChromeClient extends WebChromeClient {

    private final Activity activity;

    AdsChromeClient(AdsWebViewActivity webViewActivity, Activity activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(WebView webView, int progress) {
        activity.setProgress(progress * 100);
        super.onProgressChanged(webView, progress);
    }

    public final void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        activity.setTitle(title);
    }
}
