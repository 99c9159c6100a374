// Stand-in for the KF5 customer-service SDK's initializer (not served; the app called it by the
// shrunk name com.kf5.sdk.system.init.a). The stand-in SDK has nothing to set up.
package com.kf5.sdk.system.init;

import android.content.Context;

public final class KF5SDKInitializer {
    private KF5SDKInitializer() {
    }

    public static void init(Context context) {
    }
}
