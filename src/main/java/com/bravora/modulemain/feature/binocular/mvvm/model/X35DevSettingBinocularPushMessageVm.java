/*
 * Shows two push notification switches, one for doorbell pushes and one for detection pushes, and
 * sends each change to the device through an options editor. Switching one on commits at once.
 * Switching one off only fires a prompt event instead of committing, and the reset methods set a
 * switch back to checked. A failed commit flips the switch back and shows a toast.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingBinocularPushMessageVm extends X35BaseSettingCommonListVM {
    /**
     * Fired with no payload when a switch is turned off, so observers see the request instead of a
     * commit.
     */
    SingleLiveEvent<Void> detectionPromptEvent = new SingleLiveEvent<>();
    SingleLiveEvent<Void> doorbellPromptEvent = new SingleLiveEvent<>();

    public X35DevSettingBinocularPushMessageVm(@NonNull Application application) {
        super(application);
    }

    public void setDoorbellEnabled(boolean isChecked) {
        // Each call starts a fresh editor with reset after begin, so only the doorbell push flag
        // for the options' message channel is sent.
        DeviceOptionEditor editor = option.newEditor();
        editor.setChannel(channel);
        editor.begin();
        editor.reset();
        editor.setDoorbellPush(option.getMessageChannel(), isChecked);
        editor.setAutoClose(true);
        editor.setCallback((caller, errorCode, cmd, clientInstData) -> onDoorbellCommitResult(isChecked, caller, errorCode, cmd, clientInstData));
        // Loading appears only when commit returns 0; the callback hides it whether the commit
        // succeeded or failed.
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    public void setDetectionNotifyEnabled(boolean isChecked) {
        DeviceOptionEditor editor = option.newEditor();
        editor.setChannel(channel);
        editor.begin();
        editor.reset();
        editor.setDetectionPush(option.getMessageChannel(), isChecked);
        editor.setAutoClose(true);
        editor.setCallback((caller, errorCode, cmd, clientInstData) -> onDetectionCommitResult(isChecked, caller, errorCode, cmd, clientInstData));
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    private void onDetectionCommitResult(boolean isEnabledDetectionNotify, DeviceInstance caller, int errorCode, int cmd, int clientInstData) {
        // On failure the switch is set to the opposite of the requested value, e.g. a failed
        // attempt to enable leaves it unchecked.
        if (errorCode != 0) {
            findItemByTag("item_message_detection_notify").setChecked(!isEnabledDetectionNotify);
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    private void onDoorbellCommitResult(boolean isEnDoorbell, DeviceInstance caller, int errorCode, int cmd, int clientInstData) {
        if (errorCode != 0) {
            findItemByTag("item_message_rings_doorbell").setChecked(!isEnDoorbell);
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        addTitleItem(getString2(ResourceIds.message_push_title));
        boolean isEnDoorbell = option.isDoorbellPushEnabled();
        addNoteDetail(getString2(ResourceIds.doorbell_push), getString2(ResourceIds.doorbell_push_note)).withChecked(isEnDoorbell).withItemTag("item_message_rings_doorbell");

        boolean isEnDetectionNotify = option.isDetectionPushEnabled();
        addNoteDetail(getString2(ResourceIds.detection_push), getString2(ResourceIds.detection_push_note)).withChecked(isEnDetectionNotify).withItemTag("item_message_detection_notify");

        publishItems();
    }

    public SingleLiveEvent<Void> getDoorbellPromptEvent() {
        return doorbellPromptEvent;
    }

    public SingleLiveEvent<Void> getDetectionPromptEvent() {
        return detectionPromptEvent;
    }

    public void onItemSwitched(int position, boolean isChecked) {
        // The position indexes the published item list, and the row's tag picks the switch; rows
        // with any other tag are ignored.
        X35SettingItem x35SettingItem = getItems().get(position);
        switch (x35SettingItem.getItemTag()) {
            case "item_message_rings_doorbell":
                if (!isChecked) {
                    getDoorbellPromptEvent().call();
                } else {
                    setDoorbellEnabled(true);
                }
                break;
            case "item_message_detection_notify":
                if (!isChecked) {
                    getDetectionPromptEvent().call();
                } else {
                    setDetectionNotifyEnabled(true);
                }
                break;
        }
    }

    /**
     * Sets the doorbell switch back to checked without contacting the device.
     */
    public void resetDoorbellSwitch() {
        findItemByTag("item_message_rings_doorbell").setChecked(true);
    }

    public void resetDetectionNotifySwitch() {
        findItemByTag("item_message_detection_notify").setChecked(true);
    }
}
