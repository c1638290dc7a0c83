package com.lanrivex.adscast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;

public class MyAdkResourceManager {

    private static MyAdkResourceManager instance        = null;
    private Bitmap                      saveIcon        = null;
    private Bitmap                      smsIcon         = null;
    private Bitmap                      phoneIcon       = null;
    private Bitmap                      webIcon         = null;
    private Bitmap                      emailIcon       = null;
    private Bitmap                      backgroundIcon  = null;
    private Bitmap                      downloadIcon    = null;
    private Bitmap                      feedbackIcon    = null;
    private Bitmap                      buyIcon         = null;
    private Bitmap                      lbsIcon         = null;

    public static MyAdkResourceManager getInstance() {
        if (instance == null) {
            synchronized (MyAdkResourceManager.class) {
                if (instance == null) {
                    instance = new MyAdkResourceManager();
                }
            }
        }
        return instance;
    }
    
    public final Bitmap getSaveIcon() {
        if (saveIcon == null) {
            saveIcon = loadImage("icon_save.png");
        }
        return saveIcon;
    }
    
    public final Bitmap getSmsIcon() {
        if (smsIcon == null) {
            smsIcon = loadImage("icon_sms.png");
        }
        return smsIcon;
    }
    
    public final Bitmap getPhoneIcon() {
        if (phoneIcon == null) {
            phoneIcon = loadImage("icon_phone.png");
        }
        return phoneIcon;
    }
    
    public final Bitmap getWebIcon() {
        if (webIcon == null) {
            webIcon = loadImage("icon_webport.png");
        }
        return webIcon;
    }

    public final Bitmap getBackgroundIcon() {
        if (backgroundIcon == null) {
            backgroundIcon = loadImage("icon_background.png");
        }
        return backgroundIcon;
    }

    public final Bitmap getDownloadIcon() {
        if (downloadIcon == null) {
            downloadIcon = loadImage("icon_download.png");
        }
        return downloadIcon;
    }
    
    public final Bitmap getFeedbackIcon() {
        if (feedbackIcon == null) {
            feedbackIcon = loadImage("icon_feedback.png");
        }
        return feedbackIcon;
    }

    public final Bitmap getBuyIcon() {
        if (buyIcon == null) {
            buyIcon = loadImage("icon_buy.png");
        }
        return buyIcon;
    }
    
    public final Bitmap getLbsIcon() {
        if (lbsIcon == null) {
            lbsIcon = loadImage("icon_lbs.png");
        }
        return lbsIcon;
    }
    
    public final Bitmap getEmailIcon() {
        if (emailIcon == null) {
            emailIcon = loadImage("icon_email.png");
        }
        return emailIcon;
    }
    
    public static Bitmap loadImage(String file) {
        Bitmap bmp = null;
        try {
            URL logoUrl = MyAdkResourceManager.class.getResource("images/" + file);
            InputStream in = logoUrl.openStream();
            bmp = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmp;
    }
}
