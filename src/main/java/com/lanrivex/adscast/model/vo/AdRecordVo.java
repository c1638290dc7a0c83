package com.lanrivex.adscast.model.vo;

import java.io.Serializable;
import java.util.Date;

/**
 * An ad as the full-screen screen shows it (Intent extra "vo"); built by AdTraceRecorder.buildRecord.
 */
public final class AdRecordVo implements Serializable {
    private static final long serialVersionUID = 1L;

    // form_store
    public long productId;
    public int groupId;
    public long formId;
    public String levelName;
    public long trigger;
    public Date recordDate;
    public Date downloadDate;
    public Date startDate;
    public Date endDate;
    public int timesLimit;
    public int dailyLimit;
    public int totalTimesShown;
    public int todayTimesShown;

    // ad_detail
    public String description;
    public String email;
    public String phoneNumber;
    public String smsNumber;
    public String webUrl;
    public String buyUrl;
    public String feedbackUrl;
    public String downloadUrl;
    /** Float.MAX_VALUE: no map position */
    public float latitude = Float.MAX_VALUE;
    public float longitude = Float.MAX_VALUE;

    public Object reserved;

    // ad_resource
    /** the cached file of the full-size resource */
    public String imagePath;
    /** AdResource.getMediaKind(): 2 jpg, 3 png, 4 gif, 5 bmp */
    public int mediaType;
    public boolean fullSize;

    /** the SAVE button is offered (not for a form already saved) */
    public boolean saveEnabled;
}
