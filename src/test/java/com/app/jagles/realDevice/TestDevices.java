package com.app.jagles.realDevice;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.odm.ODMUtil;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.base.DeviceInstanceBuilder;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Builds devices the way the device list does (a RealDevice with its account, one channel
 * controller per channel) on the stand-in connector.
 */
final class TestDevices {

    private TestDevices() {
    }

    /** Starts the caches, the configuration and the connector as the application's start does. */
    static void startSdk() {
        Application app = RuntimeEnvironment.getApplication();
        HabitCache.init(app);
        ODMUtil.initODM(app);
        JaglesConfig.setSslEnabled(app, false);
    }

    static StandInCamera camera(String id, String password) {
        return StandInCameras.add(id, password);
    }

    static DeviceInstance device(String id, String user, String password, int channels) {
        RealDevice info = new RealDevice();
        info.deviceId = id;
        info.user = user;
        info.password = password;
        DeviceInstanceBuilder builder = new DeviceInstanceBuilder();
        builder.setDeviceInfo(info);
        for (int i = 0; i < channels; i++) {
            builder.addChannel(new RealDeviceChannel(i));
        }
        return new RealDeviceImpl(builder);
    }

    /** Lets the connector's answers (posted to the main thread) arrive. */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
