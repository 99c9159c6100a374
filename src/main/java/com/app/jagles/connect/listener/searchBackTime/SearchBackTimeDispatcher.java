package com.app.jagles.connect.listener.searchBackTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchBackTimeDispatcher {

    /**
     * The synchronized list guards add and remove, and dispatchResult iterates over a copy taken
     * under the list's lock, so a concurrent add or remove does not disturb the iteration.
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
        for (SearchBackTimeListener listener : new ArrayList<>(listeners)) {
            listener.onEventUpdate(channel, newStartTime, newEndTime, progress, isTimeOut);
        }
    }

    public void removeListener(SearchBackTimeListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
