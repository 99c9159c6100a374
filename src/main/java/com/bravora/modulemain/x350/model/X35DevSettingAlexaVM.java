/*
 * Shows an Alexa switch row, checked from the device's Alexa state, and an account title.
 * setAlexaEnabled sends a synchronous change only when the requested state differs from the
 * device's, and the callback posts the resulting on or off value to alexaEnabledLiveData for the
 * switch to follow.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.modulesrc.ResourceIds;

/**
 * <pre>
 *     desc   : alexa
 * </pre>
 */
public class X35DevSettingAlexaVM extends X35BaseSettingCommonListVM {

    private final MutableLiveData<Boolean> alexaEnabledLiveData = new MutableLiveData<>();

    public X35DevSettingAlexaVM(@NonNull Application application) {
        super(application);
    }

    private void buildAlexaItems() {

        // A device that reports no Alexa state is shown with the switch off.
        Boolean status = option.getAlexaSwitch();
        if (status == null) {
            status = false;
        }

        // The tag lets click handling recognise this row among the list items.
        addNoteDetail(getString2(ResourceIds.alexa_setting_detail),
                getString2(ResourceIds.alexa_setting_detail_desc))
                .withChecked(status).withItemTag("adv_setting_alexa_setting");

        addTitleItem(getString2(ResourceIds.alexa_setting_account));

        publishItems();
    }

    private void onAlexaSwitchResult(boolean enabled, DeviceInstance device, int cmd, int errType, int errCode) {
        // Success posts the requested value and failure the previous one.
        boolean success = errType == 0 && errCode == 0;
        alexaEnabledLiveData.postValue(success ? enabled : !enabled);
    }

    public MutableLiveData<Boolean> getAlexaEnabledLiveData() {
        return alexaEnabledLiveData;
    }

    /**
     * Returns true once a change is committed, which means only that it was sent; the outcome
     * arrives later through alexaEnabledLiveData.
     */
    public boolean setAlexaEnabled(boolean enabled) {

        // A null switch state counts as off; equal states send nothing and return false.
        if (Boolean.TRUE.equals(option.getAlexaSwitch()) != enabled) {

            DeviceOptionEditor editor = option.newEditor();
            editor.prepare();
            editor.setSync(true);
            editor.configure();
            editor.setAlexaSwitch(enabled);
            editor.setCallback((device, cmd, errType, errCode) -> onAlexaSwitchResult(enabled, device, cmd, errType, errCode));

            editor.commit();
            return true;
        }
        return false;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        buildAlexaItems();
    }
}
