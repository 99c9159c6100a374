package com.app.jagles.realDevice;


import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Options: the settings screens read a device's options through a builder and change them
 * through an editor.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    @Before
    public void setUp() {
        StandInCameras.clear();
        TestDevices.startSdk();
    }

    @Test
    public void readsAndChangesTheCamerasOptions() {
        StandInCamera camera = TestDevices.camera("JA900040", "pw")
                .setOption("DeviceInfo", "FirmwareVersion", "V10.2")
                .setOption("DeviceInfo", "DeviceName", "Hall")
                .setOption("AlarmSetting", "MotionDetection", false);
        DeviceInstance device = TestDevices.device("JA900040", "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();
        DeviceOptions options = device.getOptions();

        final int[] read = {-9};
        options.newGetBuilder().withAuth().requestDeviceInfo().requestMotionDetection()
                .setCallback((instance, result, stage, code) -> read[0] = result).commit();
        TestDevices.idle();
        assertEquals(0, read[0]);
        assertEquals("V10.2", options.getFirmwareVersion());
        assertEquals(Boolean.FALSE, options.isMotionDetectionEnabled(true));

        final int[] written = {-9};
        options.newEditor().withAuth().setDeviceName("Porch").setMotionDetection(true)
                .setCallback((instance, result, stage, code) -> written[0] = result).commit();
        TestDevices.idle();
        assertEquals(0, written[0]);
        assertEquals("Porch", camera.getOption("DeviceInfo", "DeviceName"));
        assertEquals(Boolean.TRUE, camera.getOption("AlarmSetting", "MotionDetection"));
        assertEquals("Porch", options.getDeviceName());
    }

    @Test
    public void aRequestToADeviceNotConnectedFails() {
        TestDevices.camera("JA900041", "pw").setOption("DeviceInfo", "FirmwareVersion", "V1");
        DeviceInstance device = TestDevices.device("JA900041", "admin", "pw", 1);
        DeviceOptions options = device.getOptions();

        final int[] read = {-9};
        int sent = options.newGetBuilder().withAuth().requestDeviceInfo()
                .setCallback((instance, result, stage, code) -> read[0] = result).commit();
        TestDevices.idle();

        assertTrue(sent != 0);
        assertEquals(sent, read[0]);
        assertNull(options.getFirmwareVersion());
    }
}
