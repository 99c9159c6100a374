/*
 * Adapts connection callbacks for a PushAlertMessageDisplayActivity: status changes go to
 * ConnectStatusUtils.dispatchConnectStatus together with this listener, and command results go to
 * the activity's loadThumbnail.
 */
package com.bravora.modulemain.alertmessage;

import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.bussiness.listener.ConnectListener;

public final class PushAlertMessageCommandListener implements ConnectListener {

    /**
     * Activity that receives every command result; it is set once, at construction.
     */
    public final PushAlertMessageDisplayActivity activity;

    public PushAlertMessageCommandListener(PushAlertMessageDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleConnectStatus(String cameraId, int status, int errorCode) {
        // The boolean from dispatchConnectStatus is returned unchanged.
        return ConnectStatusUtils.dispatchConnectStatus(this, cameraId, status, errorCode);
    }

    @Override
    public final void onCommandResult(String cameraId, int cmd, int errorCode) {
        // Every command result, whatever cmd or errorCode, is forwarded to loadThumbnail
        // unfiltered.
        activity.loadThumbnail(cameraId, cmd, errorCode);
    }
}
