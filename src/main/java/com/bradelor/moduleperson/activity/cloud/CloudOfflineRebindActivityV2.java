package com.bradelor.moduleperson.activity.cloud;

import com.bravora.commonutils.dialog.ConfirmDialog2;

/**
 * Moves cloud service from an offline device (newer entry, same "uid_key" extra as the first
 * version). Its result prompt is ShowRebindPromptTask's dialog, whose confirm refreshes the list.
 */
public class CloudOfflineRebindActivityV2 extends CloudOfflineRebindActivity {

    ConfirmDialog2 rebindDialog;

    void refreshDeviceList() {
        refreshCloudState();
    }
}
