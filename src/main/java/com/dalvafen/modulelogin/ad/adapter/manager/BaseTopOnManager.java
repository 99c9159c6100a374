/*
 * Base class for network managers: subclasses report a network name and SDK version, initSDK takes
 * the app id from the first parameter map, and postOnMainThread hands work to a handler on the
 * main looper.
 */
package com.dalvafen.modulelogin.ad.adapter.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class BaseTopOnManager {

    public static final String UNIT_ID = "unitid";
    protected static final String APP_ID = "appid";

    /**
     * Bound to the main looper when the object is built, so posted runnables run on the main
     * thread whatever thread posts them.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    protected boolean mInit;
    protected String mAppId;
    protected boolean mInitComplete;

    public abstract String getNetworkName();

    public abstract String getNetworkSDKVersion();

    /**
     * Only checks that the "appid" key is present. It returns true without calling onSuccess, and
     * calls onFailed only when the key is absent. The second map is not read, and a present key
     * with a null value still returns true.
     */
    public boolean initSDK(final Context context, Map<String, Object> paramMap, Map<String, Object> paramMap1, IInitListener iInitListener) {
        if (paramMap.containsKey(APP_ID)) {
            mAppId = (String) paramMap.get(APP_ID);
            return true;
        } else {
            if (iInitListener != null) {
                iInitListener.onFailed("appid is empty!");
            }
            return false;
        }
    }

    public interface IInitListener {
        void onSuccess();

        void onFailed(String s);
    }

    public void postOnMainThread(Runnable runnable) {
        mHandler.post(runnable);
    }


}
