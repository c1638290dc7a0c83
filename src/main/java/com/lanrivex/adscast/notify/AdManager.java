package com.lanrivex.adscast.notify;

import com.lanrivex.adscast.model.AdManager2;
import com.lanrivex.adscast.utils.AppContext;

/**
 * Makes sure the trace recorder (AdManager2) exists before a full-screen ad is shown.
 */
public final class AdManager {
    public AdManager() {
        AdManager2.getInstance(AppContext.getInstance().getContext());
    }
}
