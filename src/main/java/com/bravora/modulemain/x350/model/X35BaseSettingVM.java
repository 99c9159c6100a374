/*
 * Holds the device context shared by the settings screens. init reads the channel, origin and
 * device key from the Intent and finds the device wrapper by that key. It then keeps the wrapper's
 * info, device instance and options in fields for subclasses.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.mvvmbase.BaseAndroidViewModel;
import com.bravora.commonutils.utils.Maybe;

public class X35BaseSettingVM extends BaseAndroidViewModel {

    protected int from;

    protected DeviceWrapper deviceWrapper;
    protected DeviceInfo deviceInfo;
    protected DeviceInstance device;
    protected int channel;
    protected DeviceOptions option;
    protected String cacheKey;
    protected Intent intent;

    public X35BaseSettingVM(@NonNull Application application) {
        super(application);
    }

    public void init(Intent intent) {
        // cacheKey is taken from the current access token before the device is resolved.
        cacheKey = PreferenceStore.getInstance().getAccessToken();

        this.intent = intent;

        // Each step assigns its fields as a side effect; the value the chain produces is not kept.
        Maybe.of(intent)
                .map(this::resolveDevice)
                .map(this::loadDevice)
                .ifPresent(this::loadOption);
    }

    private DeviceWrapper resolveDevice(Intent intent) {
        // When the extras are absent, channel defaults to 0 and from to -1.
        channel = intent.getIntExtra("channel", 0);
        from = intent.getIntExtra("from", -1);
        String uidKey = intent.getStringExtra("uid_key");

        deviceWrapper = DeviceManager.getInstance().findDeviceByUid(uidKey);
        return deviceWrapper;
    }

    private DeviceInstance loadDevice(DeviceWrapper deviceWrapper) {
        deviceInfo = deviceWrapper.getInfo();
        device = deviceWrapper.getDevice();
        return device;
    }

    private void loadOption(DeviceInstance device) {
        option = device.getOptions();
    }
}
