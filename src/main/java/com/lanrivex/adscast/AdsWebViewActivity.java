package com.lanrivex.adscast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AdsWebViewActivity extends Activity {

    private WebView webView;
    private String  url;

    ProgressBar     progressBar = null;

    TextView        statusText  = null;

    private Handler handler     = new WebViewHandler(AdsWebViewActivity.this);

    protected void onCreate(Bundle savedInstanceState) {

        // 先进行父类的实现
        super.onCreate(savedInstanceState);

        // 设置窗口属性的新标准方法
        this.requestWindowFeature(Window.FEATURE_PROGRESS);

        url = getIntent().getStringExtra("web_url");
        getIntent().getStringExtra("kind");

        if (url.toLowerCase().endsWith(".apk")) {
            // 创建显示下载进度用的控件
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);

            progressBar = new ProgressBar(this, null,
                    android.R.attr.progressBarStyleLarge);
            progressBar.setId(8000);
            progressBar.setMax(100);
            progressBar.setProgress(0);
            progressBar.setSecondaryProgress(0);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(progressBar, params);

            statusText = new TextView(this);
            statusText.setText("加载中，请稍候...");
            layout.addView(statusText, params);

            layout.setGravity(Gravity.CENTER);

            // 显示到窗口上
            setContentView(layout);
            Message message = new Message();
            message.what = 1000;
            handler.sendMessage(message);
        } else {
            // 先创建WebView以便覆盖
            webView = new WebView(this);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    android.view.ViewGroup.LayoutParams.FILL_PARENT,
                    android.view.ViewGroup.LayoutParams.FILL_PARENT);
            webView.setLayoutParams(params);

            // 支持javascript脚本
            webView.getSettings().setJavaScriptEnabled(true);
            // 启用内置缩放控件
            webView.getSettings().setBuiltInZoomControls(true);

            webView.setWebChromeClient(new AdsChromeClient(this,
                    AdsWebViewActivity.this));
            webView.setWebViewClient(new AdsWebViewClient(
                    AdsWebViewActivity.this));
            // 实现自己的下载监听类
            webView.setDownloadListener(new AdsDownloadListener(this));

            webView.loadUrl(url);

            // 显示到窗口上
            setContentView(webView);
        }
    }

    protected void onResume() {
        // 先进行父类的实现
        super.onResume();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        if (webView != null) {
            // 后退
            menu.add("后退");
            // 前进
            menu.add("前进");
            // 刷新
            menu.add("刷新");
        }
        // 退出
        menu.add("退出");
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getTitle().equals("后退")) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (item.getTitle().equals("前进")) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (item.getTitle().equals("刷新")) {
            webView.reload();
        } else if (item.getTitle().equals("退出")) {
            finish();
        }
        return true;
    }

    final boolean downloadApk() {
        if (this.url == null || this.url.length() == 0) {
            hideProgress();
            return false;
        }

        int pos = this.url.lastIndexOf("/");
        if (pos < 0) {
            pos = this.url.lastIndexOf("\\");
        }

        if (pos < 0) {
            hideProgress();
            return false;
        }

        String filename = this.url.substring(pos + 1);

        if (!isSdCardAvailable()) {
            showStatus("需要有SD卡，才能下载" + filename);
            hideProgress();
            return false;
        }

        // 创建一个请求
        HttpGet httpRequest = new HttpGet(this.url);

        // 响应
        HttpResponse httpResponse;

        // 操作
        HttpClient client = new DefaultHttpClient();

        try {
            httpResponse = client.execute(httpRequest);

            // 请求成功
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                // 保存SD卡上的文件名
                String savePath = Environment.getExternalStorageDirectory() + "/" + filename;

                // 打开文件输出流
                File saveFile = new File(savePath);
                OutputStream outStream = new FileOutputStream(saveFile);

                // 写入文件
                try {
                    httpResponse.getEntity().writeTo(outStream);
                } finally {
                    // 关闭流
                    outStream.close();
                }

                showStatus("下载成功");
                /**
                 * 执行安装
                 */

                int ret = Settings.Secure.getInt(getContentResolver(),
                        Settings.Secure.INSTALL_NON_MARKET_APPS, 0);

                if (ret == 0) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_SETTINGS);
                    startActivity(intent);
                    showStatus("安装应用程序失败!!!");

                } else {

                    Intent installFile = new Intent(Intent.ACTION_VIEW);
                    installFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installFile.setAction(Intent.ACTION_VIEW);
                    installFile.setDataAndType(Uri.parse("file://" + savePath),
                            "application/vnd.android.package-archive");
                    startActivity(installFile);
                }
            } else {
                showStatus("请求错误，安装应用程序失败");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            showStatus("请求错误，安装应用程序失败");
        } catch (IOException e) {
            e.printStackTrace();
            showStatus("请求错误，安装应用程序失败");
        }

        // 下载尝试结束后隐藏进度条
        hideProgress();
        return true;
    }

    private static synchronized boolean isSdCardAvailable() {
        boolean flag = false;
        try {
            String fileName = Environment.getExternalStorageDirectory() + "/" + new Date().getTime() + ".test";
            File file = new File(fileName);
            flag = file.createNewFile();
            file.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return flag;
    }

    private void showStatus(String text) {
        Message message = new Message();
        message.what = 1010;
        message.obj = text;

        this.handler.sendMessage(message);
    }

    private void hideProgress() {
        Message message = new Message();
        message.what = 1020;
        this.handler.sendMessage(message);
    }
}
