/*
 * Runs on the UI thread to store the cookie as "key=value" together with its URL on the activity,
 * write it into the WebView cookie store, flush it, and then load that URL if the activity still
 * has a WebView. The activity later reads the stored cookie and URL to re-apply the cookie when
 * links on the same host are followed.
 */
package com.bradelor.moduleperson.activity.help;

import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dalvafen.http.pojo.CookieInfo;

class CookieSyncTask implements Runnable {

    final CookieCallback callback;
    final CookieInfo info;

    CookieSyncTask(CookieCallback callback, CookieInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        callback.serviceCallback.activity.cookie = info.getCookie_key() + "=" + info.getCookie_value();
        callback.serviceCallback.activity.cookieUrl = callback.url;
        // CookieSyncManager.getInstance() below throws unless an instance has been created first.
        CookieSyncManager.createInstance(callback.serviceCallback.activity);
        CookieManager.getInstance().setCookie(callback.url, callback.serviceCallback.activity.cookie);
        CookieSyncManager.getInstance().sync();
        // 页面已销毁时WebView为null
        if (callback.serviceCallback.activity.mWebView != null) {
            callback.serviceCallback.activity.mWebView.loadUrl(callback.url);
        }
        Log.i("WebViewCookiekActivity", "initView: url-->" + callback.url);
    }
}
