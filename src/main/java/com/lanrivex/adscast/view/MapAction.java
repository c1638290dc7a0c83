/*
 * Opens a map at the ad's coordinates with an ACTION_VIEW geo intent, after recording the map open
 * time and saving the record.
 */
package com.lanrivex.adscast.view;

import android.content.Intent;
import android.net.Uri;

import com.lanrivex.adscast.utils.AppContext;

/**
 * 地图广告行为
 */
public final class MapAction extends AdsAction {
    private float latitude;
    private float longitude;

    /**
     * 构造函数
     *
     * @param p_data 行为数据
     * @param p_latitude  纬度
     * @param p_longitude 经度
     */
    public MapAction(ActionData p_data, float p_latitude, float p_longitude) {
        super(p_data);

        latitude = p_latitude;
        longitude = p_longitude;
    }

    @Override
    public final void execute() {
        params.touchMapOpenedAt();
        params.saveIfBelowLimit();
        // Zoom is fixed at 15, so latitude 31.2 and longitude 121.5 give "geo:31.2,121.5?z=15".
        // Without an app that handles geo URIs, startActivity throws.
        Uri t_uri = Uri.parse("geo:" + latitude + "," + longitude + "?z=" + 15);
        Intent t_intent = new Intent(Intent.ACTION_VIEW, t_uri);
        AppContext.getInstance().getContext().startActivity(t_intent);
    }
}
