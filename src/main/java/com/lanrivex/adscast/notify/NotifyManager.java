/*
 * Keeps one process-wide list of views, each paired with a message dispatcher, and broadcasts
 * download process states and numbered messages to every dispatcher. Views join with addObserver
 * and leave with removeObserver, keyed by view identity. notifyEvent and notifyValue walk the list
 * in registration order.
 */
package com.lanrivex.adscast.notify;

import android.view.View;

import com.lanrivex.adscast.service.ProcState;
import com.lanrivex.adscast.service.XspRequest;
import com.lanrivex.adscast.service.observer.AdMessageDispatcher;

import java.util.ArrayList;

public final class NotifyManager {
    private static NotifyManager instance = null;

    /**
     * Holds only ViewObserver entries, since addObserver is the only method that adds to it.
     */
    private ArrayList observers = null;

    public NotifyManager() {
        super();
        observers = new ArrayList();
    }

    /**
     * 返回该类的唯一实例。
     */
    public static NotifyManager getInstance() {
        // Created on the first call; every later call returns that same instance.
        if (instance == null) {
            instance = new NotifyManager();
        }
        return instance;
    }

    public final void addObserver(View view, AdMessageDispatcher observer) {
        if (view == null)
            return;

        // A null view is ignored. A view that is already registered keeps its first dispatcher,
        // and the new one is discarded.
        for (int i=0; i<observers.size(); i++) {
            ViewObserver viewObserver = (ViewObserver) observers.get(i);
            if (viewObserver.view == view)
                return;
        }

        observers.add(new ViewObserver(this, view, observer));
    }

    /**
     * Removes at most one entry; a view that is not in the list leaves the list unchanged.
     */
    public final void removeObserver(View view) {
        for (int i=0; i<observers.size(); i++) {
            ViewObserver viewObserver = (ViewObserver) observers.get(i);
            if (viewObserver.view == view) {
                observers.remove(i);
                break;
            }
        }
    }

    public final void notifyEvent(XspRequest downloadRequest, ProcState procState) {
        // An exception from any dispatcher ends the loop, so observers later in the list miss this
        // event.
        try {
            for (Object element : observers) {
                ViewObserver viewObserver = (ViewObserver) element;
                // Entries registered with a null dispatcher are skipped.
                if (viewObserver.observer != null) {
                    viewObserver.observer.dispatchProcess(downloadRequest,
                            procState);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void notifyValue(int messageId, Object value) {
        try {
            for (Object element : observers) {
                ViewObserver viewObserver = (ViewObserver) element;
                if (viewObserver.observer != null) {
                    viewObserver.observer.dispatchMessage(messageId, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
