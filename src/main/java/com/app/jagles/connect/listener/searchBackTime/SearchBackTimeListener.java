/*
 * No-op EventUpdateListener; a subclass overrides onEventUpdate only when it needs search results.
 */
package com.app.jagles.connect.listener.searchBackTime;

import com.dalvafen.bussiness.device.event.EventUpdateListener;

public class SearchBackTimeListener implements EventUpdateListener {

    @Override
    public void onEventUpdate(int channel, int newStart, int newEnd, int progress, int isTimeout) {

    }
}
