package com.dalvafen.http.database.request;

import com.dalvafen.bussiness.bus.BusCallback;

import java.io.IOException;

/**
 * One request to the local database: the bus request number it came with and the callback that
 * gets the answer (code 1 done, -1 failed, and the data as JSON).
 */
public class DataRequest {

    private final int tag;
    private BusCallback callback;

    public DataRequest(int tag) {
        this.tag = tag;
    }

    public DataRequest(int tag, BusCallback callback) {
        this.tag = tag;
        this.callback = callback;
    }

    public int getTag() {
        return tag;
    }

    public BusCallback getCallback() {
        return callback;
    }

    public void setCallback(BusCallback callback) {
        this.callback = callback;
    }

    /**
     * Hands the answer on; without a callback nobody waits for it and it is dropped.
     */
    public void onResult(int code, String data, IOException e) {
        if (callback != null) {
            callback.onDataAvailable(code, data, e);
        }
    }
}
