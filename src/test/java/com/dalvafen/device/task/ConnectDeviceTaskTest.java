package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.standin.StandInCameras;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.dev.ConnectDeviceTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Connecting the device (CONNECT_DEVICE_1/2) through the camera stand-in: the right password
 * completes with the setup info (and marks the hotspot pre-connection), a wrong one reports -24.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConnectDeviceTaskTest {

    private Activity activity;

    @Before
    public void setUp() {
        StandInCameras.clear();
        StandInCameras.add("55667788", "secret");
        JAConnectorV2.initialize(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Recorder connect(DeviceSetupTag tag, String password) throws InterruptedException {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("55667788");
        info.setDevicePassword(password);
        ConnectDeviceTask task = new ConnectDeviceTask(activity, tag, 8000);
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        assertTrue(task.exec(0L, info));
        return recorder.await(3000);
    }

    @Test
    public void rightPasswordCompletesAndMarksThePreConnection() throws Exception {
        Recorder recorder = connect(DeviceSetupTag.CONNECT_DEVICE_1, "secret");

        assertEquals("finish", recorder.kinds.get(0));
        DeviceSetupInfo result = (DeviceSetupInfo) recorder.data.get(0);
        assertTrue(result.getConnectHelper().isPreConnected());
    }

    @Test
    public void wrongPasswordReportsMinus24() throws Exception {
        Recorder recorder = connect(DeviceSetupTag.CONNECT_DEVICE_2, "wrong");

        assertEquals("start", recorder.kinds.get(0));
        assertEquals(-24, recorder.data.get(0));
    }
}
