// Stand-in for com.analysys.AnalysysAgent of the Analysys analytics SDK (not served). There is no
// analytics service here: events are dropped.
package com.analysys;

import android.content.Context;

import java.util.Map;

public final class AnalysysAgent {
    private AnalysysAgent() {
    }

    public static void track(Context context, String eventName, Map<String, Object> properties) {
    }
}
