// Stand-in for the KF5 customer-service SDK's help-centre singleton (not served; the app called it
// by the shrunk name com.kf5.sdk.helpcenter.ui.a): told when the app comes to the foreground and
// goes to the background. The stand-in keeps no connection, so it only records the state.
package com.kf5.sdk.helpcenter.ui;

public class HelpCenterManager {
    private static final HelpCenterManager instance = new HelpCenterManager();
    private boolean foreground;

    public static HelpCenterManager getInstance() {
        return instance;
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }
}
