/*
 * Builds a read-only "about" list for a binocular device, with no next arrow on any row. It has a
 * device section read with option index -1 and a camera section read with index 0. A battery row
 * appears only for a battery type other than none and a level of 0 to 100, followed by a network
 * section with signal and stat rows.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingBinocularAboutVM extends X35BaseSettingCommonListVM {

    public X35DevSettingBinocularAboutVM(@NonNull Application application) {
        super(application);
        new MutableLiveData<>();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        loadAboutItems(true);
    }

    private void loadAboutItems(boolean result) {
        addHeader(getString2(ResourceIds.DEVICE_INFO));
        // Rows in this section read option values with index -1; the camera section below reads
        // them with index 0.
        addDetailItem(getString2(ResourceIds.SOFTWARE_VERSION), null, option.getSoftwareVersion(-1))
                .withShowNext(false);
        addDetailItem(getString2(ResourceIds.DEVICE_ID), null, deviceWrapper.getUID())
                .withShowNext(false);
        addDetailItem(getApplication().getString(ResourceIds.MODEL_NAME), null, option.getModelName(-1))
                .withShowNext(false);

        addHeader(getString2(ResourceIds.CAMERA_INFO));
        addDetailItem(getString2(ResourceIds.CAMERA_SOFTWARE_VERSION), null, option.getSoftwareVersion(0))
                .withShowNext(false);

        addDetailItem(getString2(ResourceIds.HARDWARE_VERSION), null, option.getHardwareVersion(0))
                .withShowNext(false);
        addDetailItem(getApplication().getString(ResourceIds.MODEL_NAME), null, option.getModelName(0))
                .withShowNext(false);

        // 支持电量显示的才显示
        String battery = option.getBatteryType(channel);
        if (null != battery) {
            // Lowercased so any casing of "none" counts as having no battery.
            battery = battery.toLowerCase();
        }
        String batteryValue = "";
        if (!TextUtils.isEmpty(battery) && !TextUtils.equals(battery, "none")) {
            // 电池信息
            int level = option.getBatteryLevel(channel);
            // For example, level 85 gives "85%", while -1 or 120 leaves the value empty and the
            // row is skipped.
            if (level >= 0 && level <= 100) {
                batteryValue = level + "%";
            }
        }
        if (!TextUtils.isEmpty(batteryValue)) {
            addDetailItem(getString2(ResourceIds.BATTERY_LEVEL), null, batteryValue)
                    .withShowNext(false);
        }

        String statInfo = option.getStatInfo();
        Integer signalValue = option.getSignalLevel(channel);

        // The network header is added even when neither the signal row nor the stat row follows.
        addHeader(getString2(ResourceIds.NETWORK_INFO));

        if (null != signalValue) {
            // 信号强度
            addDetailItem(getString2(ResourceIds.SIGNAL_LEVEL), null, SettingTextUtils.getLevelText(getApplication(), signalValue))
                    .withShowNext(false);
        }

        if (!TextUtils.isEmpty(statInfo)) {
            addDetailItem(getString2(ResourceIds.STAT_INFO), null, statInfo)
                    .withShowNext(false);
        }

        publishItems();
    }
}
