/*
 * Second link of the refresh chain. It receives the boolean from queryCloudStatus and, on true,
 * asks the wrapper for matching goods for the original callback; on false it reports statusCode
 * with null.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.http.response.ResultHandler;

import java.io.IOException;

class GoodsFetchCallback extends ResultHandler<Integer, Boolean> {
    final StatusQueryCallback statusCallback;

    GoodsFetchCallback(StatusQueryCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    @Override
    public void onResultBack(Integer statusCode, Boolean result, IOException ex) {
        if (result) {
            statusCallback.wrapper.fetchMatchingGoods(statusCallback.callback);
        } else {
            statusCallback.callback.onResultBack(statusCode, null, null);
        }
    }
}
