package com.lanrivex.adscast;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 浏览器页面中发起的下载：APK 交给 AdsWebViewActivity 的下载安装流程（web_url 以 .apk 结尾），
 * 其他文件交给系统处理 (ACTION_VIEW)。
 */
final class AdsDownloadListener implements DownloadListener {

    private final AdsWebViewActivity activity;

    AdsDownloadListener(AdsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
        Intent intent;
        if (url.toLowerCase().endsWith(".apk")) {
            // 下载并安装
            intent = new Intent(activity, AdsWebViewActivity.class);
            intent.putExtra("web_url", url);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        activity.startActivity(intent);
    }
}
