/*
 * Restores a device or group wrapper by uid, looking in the single-device registry first and then
 * in the group registry. On detach it asks the view to refresh its content, but only for a
 * single-channel device whose pan offset for channel 0 is zero or less.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.modulemain.mvpdisplay.contact.LiveEventView;
import com.bravora.modulemain.mvpdisplay.contact.LiveTalkPresenter;

public class SingleChannelDevicePresenter extends BasePresenter<LiveEventView>
        implements LiveTalkPresenter {

    private DeviceWrapper deviceWrapper;

    @Override
    protected void onAttached() {

    }


    @Override
    public void restoreState(@NonNull Bundle state) {
        String uid = state.getString("uid_key");
        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uid);
        if (deviceWrapper == null) {
            deviceWrapper = DeviceGroupManager.getInstance().getWrapper(uid);
        }
    }

    @Override
    public void detachView() {
        // Does nothing when restoreState found no wrapper.
        if (deviceWrapper == null) {
            return;
        }

        DisplaySettings show = deviceWrapper.getDisplay().getDisplaySettings();
        if (deviceWrapper.getChannelCount() == 1) {
            // Channel 0 is the only channel a single-channel device has.
            int index = show.getPanOffset(0);
            if (index <= 0) {
                getView().refreshContent();
            }
        }
    }
}
