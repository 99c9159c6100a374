// Stand-in for the KF5 customer-service SDK's initializer (not served; the app called it by the
// shrunk name com.kf5.sdk.system.init.a). It starts the in-source ActivityLifecycleWatcher, which
// keeps the help-centre screens on the SDK's activity stack; the app gives the call no SDK key.
package com.kf5.sdk.system.init;

import android.content.Context;

public final class KF5SDKInitializer {
    private KF5SDKInitializer() {
    }

    public static void init(Context context) {
        ActivityLifecycleWatcher.getInstance().init(context, null);
    }
}
