package com.app.jagles.connect.listener.searchBackTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchBackTimeDispatcher {

    /**
     * The synchronized list guards add and remove, but iteration in dispatchResult is not wrapped
     * in a lock, so a concurrent add or remove can throw ConcurrentModificationException.
     */
    private List<SearchBackTimeListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public void addListener(SearchBackTimeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }


    /**
     * Calls listeners on the caller's thread in insertion order.
     */
    public void dispatchResult(int channel, int newStartTime, int newEndTime, int progress, int isTimeOut) {
        for (SearchBackTimeListener listener : listeners) {
            listener.onEventUpdate(channel, newStartTime, newEndTime, progress, isTimeOut);
        }
    }

    public void removeListener(SearchBackTimeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
