package com.lanrivex.adscast;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

final class WebViewHandler extends Handler {

    AdsWebViewActivity activity;

    WebViewHandler(AdsWebViewActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        // 更新状态
        case 1010: {
            String text = (String) message.obj;
            if (text != null) {
                activity.statusText.setText(text);
            }
            break;
        }
        // 执行后台下载任务
        case 1000:
            // 加入后台任务
            DownloadThread downloadThread = new DownloadThread(this);
            downloadThread.start();
            break;
        // 隐藏进度条
        case 1020:
            activity.progressBar.setVisibility(ProgressBar.GONE);
            break;
        }
    }
}
