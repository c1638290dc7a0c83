package com.lanrivex.adscast.notify;

import com.lanrivex.adscast.model.AdTraceRecorder;
import com.lanrivex.adscast.utils.AppContext;

/**
 * Makes sure the trace recorder (AdTraceRecorder) exists before a full-screen ad is shown.
 */
public final class AdManager {
    public AdManager() {
        AdTraceRecorder.getInstance(AppContext.getInstance().getContext());
    }
}
