package com.dalvafen.http.utils;

import android.content.Context;

import com.analysys.AnalysysAgent;
import com.dalvafen.bussiness.log.LogDispatcher;
import com.dalvafen.http.log.AnalysysLogReporter;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics: registers the reporter for log entries, and tracks the app's own
 * events (launch source, foreground and background, common properties).
 */
public class AnalysysHelper {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        LogDispatcher.register(AnalysysLogReporter.getInstance());
    }

    public static void launchSource(int source) {
        Map<String, Object> props = new HashMap<>();
        props.put("launch_source", source);
        track("LaunchSource", props);
    }

    public static void onForeground() {
        track("AppStart", new HashMap<String, Object>());
    }

    public static void onBackground() {
        track("AppEnd", new HashMap<String, Object>());
    }

    public static void reportSuperProperties() {
        Map<String, Object> props = new HashMap<>();
        props.put("user", PreferenceStore.getInstance().getUserName());
        props.put("appv", AppUtils.getAppVersion(context));
        track("SuperProperties", props);
    }

    private static void track(String event, Map<String, Object> props) {
        if (context != null) {
            AnalysysAgent.track(context, event, props);
        }
    }
}
