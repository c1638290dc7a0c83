package com.lanrivex.adscast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Date;

final class PopAdsHandler extends Handler{
	
	private PopAdsActivity activity;
	
	PopAdsHandler(PopAdsActivity activity){
			this.activity=activity;
	}
	
    public final void handleMessage(Message message) {
        // 拦截用户行为事件
        if (message.obj == "SAVE") {
            if (activity.adsItem != null) {

                activity.adsRecorder.handleEvent(257);
                activity.showDialog(0);
                int ret = activity.adsRecorder.saveTrace(activity.adsItem);
                if (ret == 0) {
                    Toast.makeText(activity, "保存广告图片成功！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "抱歉！保存广告图片失败",
                            Toast.LENGTH_SHORT).show();
                }
                activity.dismissDialog(0);
            }
        } else if (message.obj == "WALL") {
            if (activity.adsItem.imagePath != null) {
                activity.adsRecorder
                        .handleEvent(258);
                Bitmap bitmap = BitmapFactory
                        .decodeFile(activity.adsItem.imagePath);
                try {
                    activity.showDialog(1);
                    activity.setWallpaper(bitmap);
                    Toast.makeText(activity, "已经设为墙纸", Toast.LENGTH_SHORT)
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "抱歉！设置墙纸失败", Toast.LENGTH_SHORT)
                            .show();
                } finally {
                    activity.dismissDialog(1);
                }
            }
        } else if (message.obj == "PHONE") {
            if (activity.adsItem.phoneNumber != null) {
                activity.finishOnStop = false;
                activity.adsRecorder.handleEvent(288);
                // 记录 30 秒后的时间
                activity.adsRecorder.recordTime(new Date(System
                        .currentTimeMillis() + (1000 * 30)));
                Uri uri = Uri.parse("tel:" + activity.adsItem.phoneNumber);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        uri));

            }
        } else if (message.obj == "SMS") {
            if (activity.adsItem.smsNumber != null) {
                activity.adsRecorder.handleEvent(260);
                activity.finishOnStop = false;
                Uri uri = Uri.parse("smsto:" + activity.adsItem.smsNumber);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("address", activity.adsItem.smsNumber);
                activity.startActivity(intent);
            }
        } else if (message.obj == "WEB") {
            if (activity.adsItem.webUrl != null) {
                activity.adsRecorder
                        .handleEvent(261);
                activity.finishOnStop = false;
                String url = activity.adsItem.webUrl;
                if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(activity,
                        AdsWebViewActivity.class);
                intent.putExtra("web_url", url);
                activity.startActivity(intent);
            }
        } else if (message.obj == "MAP") {
            activity.adsRecorder.handleEvent(262);
            activity.finishOnStop = false;
            Uri uri = Uri.parse("geo:" + activity.adsItem.latitude + ","
                    + activity.adsItem.longitude + "?z=15");
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    uri));
        } else if (message.obj == "EMAIL") {
            // 邮件动作不做处理
        } else if (message.obj == "BUY") {
            if (activity.adsItem.buyUrl != null) {
                activity.adsRecorder.handleEvent(264);
                activity.finishOnStop = false;
                String url = activity.adsItem.buyUrl;
                if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(activity,
                        AdsWebViewActivity.class);
                intent.putExtra("web_url", url);
                activity.startActivity(intent);
            }
        } else if (message.obj == "FEEDBACK") {
            if (activity.adsItem.feedbackUrl != null) {
                activity.adsRecorder
                        .handleEvent(265);
                activity.finishOnStop = false;
                String url = activity.adsItem.feedbackUrl;
                if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(activity,
                        AdsWebViewActivity.class);
                intent.putExtra("web_url", url);
                activity.startActivity(intent);
            }
        } else if (message.obj == "DOWNLOAD") {
            if (activity.adsItem.downloadUrl != null) {
                activity.adsRecorder
                        .handleEvent(272);
                activity.finishOnStop = false;
                String url = activity.adsItem.downloadUrl;
                if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
                    url = "http://" + url;
                }
                Intent intent = new Intent(activity,
                        AdsWebViewActivity.class);
                intent.putExtra("web_url", url);
                activity.startActivity(intent);
            }
        }

    }
}
