package com.lanrivex.adscast;

final class DownloadThread extends Thread {

    private WebViewHandler handler = null;

    DownloadThread(WebViewHandler handler) {
        this.handler = handler;
    }

    public final void run() {
        handler.activity.downloadApk();
    }
}
