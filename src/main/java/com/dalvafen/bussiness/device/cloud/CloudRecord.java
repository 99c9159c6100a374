/*
 * An EventItem that also exposes date, path and thumbnail strings, and hands its URL to a
 * RecordsCallback instead of returning it.
 */
package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.RecordsCallback;
import com.dalvafen.bussiness.device.event.EventItem;

public interface CloudRecord extends EventItem {

    String getDate();

    @Override
    int getType();

    String getPath();

    String getThumbnail();

    void getUrl(RecordsCallback callback);
}
