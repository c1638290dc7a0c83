/*
 * Pairs a view with its message dispatcher as one entry in the NotifyManager list, matched by view
 * identity. A static helper runs a strategy only when one is given.
 */
package com.lanrivex.adscast.notify;

import android.view.View;

import com.lanrivex.adscast.service.observer.AdMessageDispatcher;
import com.lanrivex.adscast.strategy.Strategy;

public class ViewObserver {
    View view = null;
    AdMessageDispatcher observer = null;

    public ViewObserver() {
    }

    public static void runStrategy(Strategy s) {
        if (s != null) {
            s.execute();
        }
    }

    ViewObserver(NotifyManager notifyManager, View view, AdMessageDispatcher observer) {
        super();
        this.view = view;
        this.observer = observer;
    }
}
