package com.bravora.modulemain.x350;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

/**
 * One camera on a signed-in account for the list-style settings pages: the cloud stand-in keeps it
 * on the account, the camera stand-in answers for it, and the app is connected to it with its
 * options read, as the settings pages before the one under test have done.
 */
public final class SettingsCamera {

    public static final String UID = "JA30000001";

    private SettingsCamera() {
    }

    /** Starts the cloud stand-in as the application's start does; the camera has this password. */
    public static StandInCamera start(String password) throws Exception {
        TestCloud.start();
        StandInCameras.clear();
        return StandInCameras.add(UID, password);
    }

    public static StandInCamera start() throws Exception {
        return start("");
    }

    /**
     * Signs in with the camera on the account (under the given password), loads the device list
     * as the home screen does, connects the camera and reads the sections the request asks for.
     */
    public static DeviceWrapper signIn(String account, String password, UnaryOperator<DeviceOptionBuilder> sections) throws Exception {
        String token = TestCloud.register(account, "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName(account);
        TestCloud.post("/device/device", "method", "add_v2", "access_token", token, "eseeid", UID,
                "device_nick", "Porch", "device_user", "admin", "device_password", password, "ch_count", "1");
        DeviceWrapper wrapper = reloadDevices();

        wrapper.getDevice().connect(0);
        TestCloud.await(() -> wrapper.getDevice().isChannelConnected(0));
        AtomicInteger loaded = new AtomicInteger(Integer.MIN_VALUE);
        sections.apply(wrapper.getDevice().getOptions().newGetBuilder().withAuth())
                .setCallback((device, result, current, total) -> loaded.set(result)).commit();
        TestCloud.await(() -> loaded.get() != Integer.MIN_VALUE);
        assertEquals(0, loaded.get());
        return wrapper;
    }

    /** Loads the account's device list again from the cloud, as the home screen does. */
    public static DeviceWrapper reloadDevices() {
        DeviceManager.getInstance().reset();
        AtomicBoolean listed = new AtomicBoolean();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                if (!fromCache) {
                    listed.set(true);
                }
            }
        });
        TestCloud.await(listed::get);
        return DeviceManager.getInstance().findDeviceByUid(UID);
    }

    public static DeviceWrapper signIn(String account, UnaryOperator<DeviceOptionBuilder> sections) throws Exception {
        return signIn(account, "", sections);
    }

    /** The intent the settings pages open each other with. */
    public static Intent intent(Class<?> page) {
        return new Intent(ApplicationProvider.getApplicationContext(), page)
                .putExtra("uid_key", UID)
                .putExtra("channel", 0);
    }
}
