package com.bravora.modulemain.mvpdisplay;

import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.bravora.commonutils.cache.PreferenceStore;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Puts cameras on a signed-in account of the cloud stand-in and loads them into the device list,
 * as the home screen does.
 */
public final class TestCameras {

    private TestCameras() {
    }

    public static DeviceWrapper signInWithCamera(String account, String uid, String name) throws Exception {
        String token = TestCloud.register(account, "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName(account);
        TestCloud.addDevice(token, uid, name);
        DeviceManager.getInstance().reset();
        AtomicBoolean loaded = new AtomicBoolean();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                if (!fromCache) {
                    loaded.set(true);
                }
            }
        });
        TestCloud.await(loaded::get);
        return DeviceManager.getInstance().findDeviceByUid(uid);
    }
}
