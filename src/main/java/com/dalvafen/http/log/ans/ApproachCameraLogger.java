/*
 * Reports the ApproachCamera event, reusing ReOfflineCameraLogger's camera fields but always
 * passing verification and building its own content.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

public class ApproachCameraLogger extends ReOfflineCameraLogger {

    @Override
    protected boolean verifySelf() {
        return true;
    }

    @Override
    protected void beforeGenContent() {
        // The parent's preparation is skipped, so only these camera fields and a non-empty
        // DeviceID are sent. The restart and reset flags are sent as 有使用 or 未使用.
        put("DiscoverCamera", hasFoundCamera);

        put("RestartCamera", usedRestartCamera ? "有使用" : "未使用");
        put("ResetCamera", usedResetCamera ? "有使用" : "未使用");


        if(!TextUtils.isEmpty(mDeviceID)){
            put("DeviceID", mDeviceID);
        }
    }



    @Override
    public String getSource() {
        return "ApproachCamera";
    }
}
