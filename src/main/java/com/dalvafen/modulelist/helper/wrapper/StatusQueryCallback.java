/*
 * First link of the refresh chain. It receives disableCloud's boolean and, on true, starts
 * queryCloudStatus with a GoodsFetchCallback that reads this object's wrapper and callback; on
 * false it reports statusCode with null.
 */
package com.dalvafen.modulelist.helper.wrapper;

import com.dalvafen.http.http.response.ResultHandler;

import java.io.IOException;

class StatusQueryCallback extends ResultHandler<Integer, Object> {
    final CloudServiceWrapper wrapper;
    final ResultHandler callback;

    StatusQueryCallback(CloudServiceWrapper wrapper, ResultHandler callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onResultBack(Integer statusCode, Object obj, IOException error) {
        if ((Boolean) obj) {
            wrapper.queryCloudStatus(new GoodsFetchCallback(this));
        } else {
            callback.onResultBack(statusCode, null, null);
        }
    }
}
