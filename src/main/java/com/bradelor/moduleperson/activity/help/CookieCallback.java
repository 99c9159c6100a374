/*
 * Receives the platform cookie response and, only when the tag is 1, posts a CookieSyncTask on the
 * activity's UI thread carrying the returned cookie and the request URL this callback was built
 * with.
 */
package com.bradelor.moduleperson.activity.help;

import com.dalvafen.http.http.response.ResultHandler;
import com.dalvafen.http.pojo.CookieInfo;

import java.io.IOException;

class CookieCallback extends ResultHandler<Integer, CookieInfo> {

    final String url;
    final ServiceCallback serviceCallback;

    CookieCallback(ServiceCallback serviceCallback, String url) {
        this.serviceCallback = serviceCallback;
        this.url = url;
    }

    @Override
    public void onResultBack(Integer tag, CookieInfo bean, IOException e) {
        // Any other tag, including a failure with an IOException, is dropped, so no cookie is
        // stored and no page load starts from this response.
        if (tag == 1) {
            serviceCallback.activity.runOnUiThread(new CookieSyncTask(this, bean));
        }
    }

}
