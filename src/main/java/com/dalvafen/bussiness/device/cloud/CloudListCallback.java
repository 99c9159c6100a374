/*
 * Callback pair for cloud record listing: one reports a loaded list with its channel, type and
 * date, the other an error.
 */
package com.dalvafen.bussiness.device.cloud;

import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.RecordsCallback;

public interface CloudListCallback {
    void onListLoaded(int channelId, int recordType, String date, BusCallback callback);
    void onListError(int type, int msg, String msgStr, RecordsCallback subscriber);
}
