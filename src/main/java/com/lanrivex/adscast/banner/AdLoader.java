/*
 * Contract for a view that accepts an ad holder and displays it.
 */
package com.lanrivex.adscast.banner;

import com.lanrivex.adscast.AdsItemHolder;

public interface AdLoader {
    void loadAd(AdsItemHolder adsItemHolder);
}
