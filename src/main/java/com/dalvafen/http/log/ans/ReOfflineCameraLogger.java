package com.dalvafen.http.log.ans;

/**
 * DESC：离线设备重新上线（发现设备、重启、复位）
 */
public class ReOfflineCameraLogger extends CommonANSLogger {

    protected boolean hasFoundCamera;
    protected boolean usedRestartCamera;
    protected boolean usedResetCamera;

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        put("DiscoverCamera", hasFoundCamera);
        put("RestartCamera", usedRestartCamera);
        put("ResetCamera", usedResetCamera);
    }

    @Override
    public String getSource() {
        return "ReOfflineCamera";
    }
}
