package com.app.jagles;

import android.content.Context;

import com.app.jagles.connect.JAConnectorV2;

/**
 * Start-up configuration of the device SDK. Setting the SSL choice starts the P2P connector; the
 * choice itself is taken by the native connector, which this build does not hold.
 */
public final class JaglesConfig {

    private JaglesConfig() {
    }

    public static void setSslEnabled(Context context, boolean enabled) {
        JAConnectorV2.initialize((context.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
