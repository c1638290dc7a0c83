/*
 * Static entry points for the host to fill AdkConfig; AdkBannerView reads these values during
 * construction, so set them before creating views.
 */
package com.lanrivex.adscast.banner;

public class AdkManager {


    public static void initialParam(long productId, String size) {

        AdkConfig.getInstance().setProductId(productId);
        AdkConfig.getInstance().setSize(size);
    }

    public static void setBirthday(String birthday) {
        AdkConfig.getInstance().setBirthday(birthday);
    }

    public static void setGender(boolean isMale) {
        AdkConfig.getInstance().setGender(isMale);
    }

}
