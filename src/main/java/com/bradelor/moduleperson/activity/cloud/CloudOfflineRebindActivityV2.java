package com.bradelor.moduleperson.activity.cloud;

import android.os.Handler;
import android.os.Looper;

import com.bravora.commonutils.dialog.ConfirmDialog2;

/**
 * Moves cloud service from an offline device (newer entry, same "uid_key" extra as the first
 * version). Its result prompt is ShowRebindPromptTask's dialog, whose confirm refreshes the list.
 */
public class CloudOfflineRebindActivityV2 extends CloudOfflineRebindActivity {

    ConfirmDialog2 rebindDialog;

    private final Handler promptHandler = new Handler(Looper.getMainLooper());

    void refreshDeviceList() {
        refreshCloudState();
    }

    /**
     * As the first version, but the result shows in this version's prompt
     */
    @Override
    void showResultPage(int type) {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        promptHandler.post(new ShowRebindPromptTask(this, type));
    }
}
