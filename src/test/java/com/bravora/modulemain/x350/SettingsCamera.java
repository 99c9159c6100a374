package com.bravora.modulemain.x350;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.ContextHolder;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.UnaryOperator;

/**
 * One camera on a signed-in account for the list-style settings pages: the cloud stand-in knows
 * it, the camera stand-in answers for it, and the app is connected to it with its options read,
 * as the settings pages before the one under test have done.
 */
public final class SettingsCamera {

    public static final String UID = "JA30000001";

    private SettingsCamera() {
    }

    /** Starts the cloud stand-in and what MyApplication's start sets up for the device list. */
    public static StandInCamera start() throws Exception {
        TestCloud.start();
        StandInCameras.clear();
        ContextHolder.setContext(ApplicationProvider.getApplicationContext());
        JAConnectorV2.initialize(false);
        return StandInCameras.add(UID, "");
    }

    /** Signs in with the camera, connects it and reads the sections the request asks for. */
    public static DeviceWrapper signIn(String account, UnaryOperator<DeviceOptionBuilder> sections) throws Exception {
        DeviceWrapper wrapper = TestCameras.signInWithCamera(account, UID, "Porch");
        wrapper.getDevice().connect(0);
        TestCloud.await(() -> wrapper.getDevice().isChannelConnected(0));
        AtomicInteger loaded = new AtomicInteger(Integer.MIN_VALUE);
        sections.apply(wrapper.getDevice().getOptions().newGetBuilder().withAuth())
                .setListener((device, result, current, total) -> loaded.set(result)).commit();
        TestCloud.await(() -> loaded.get() != Integer.MIN_VALUE);
        assertEquals(0, loaded.get());
        return wrapper;
    }

    /** The intent the settings pages open each other with. */
    public static Intent intent(Class<?> page) {
        return new Intent(ApplicationProvider.getApplicationContext(), page)
                .putExtra("uid_key", UID)
                .putExtra("channel", 0);
    }
}
