package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.task.wifi.SendWifiInfoTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Giving the device the home Wi-Fi over its hotspot (SEND_WIFI_INFO_TO_DEVICE): the setup request
 * carries the device ID, SSID and password and is repeated until the camera answers its request.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WifiHandOverTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Recorder send(DeviceSetupInfo info) throws InterruptedException {
        SendWifiInfoTask task = new SendWifiInfoTask(activity, DeviceSetupTag.SEND_WIFI_INFO_TO_DEVICE, 10_000);
        Recorder recorder = new Recorder();
        task.setListener(recorder);
        assertTrue(task.exec(0L, "token", info));
        recorder.await(5000);
        task.cancel();
        return recorder;
    }

    @Test
    public void theCameraGetsTheWifiAndItsAnswerCompletesTheStep() throws Exception {
        // a stale answer (another request) is ignored; the one to this request completes
        try (LanCamera camera = new LanCamera("{\"requestID\":1,\"result\":\"OK\"}",
                "{\"requestID\":{requestID},\"result\":\"OK\"}")) {
            DeviceSetupInfo info = new DeviceSetupInfo();
            info.setEseeId("12345678");
            info.getUserWifi().setSSID("Home \"5G\"");
            info.getUserWifi().setPassword("pa55word");

            Recorder recorder = send(info);

            assertEquals("finish", recorder.kinds.get(0));
            String request = camera.requests.get(0);
            assertTrue(request.contains("\"command\":\"setup\""));
            assertTrue(request.contains("\"deviceID\":\"12345678\""));
            assertTrue(request, request.contains("\"ssid\":\"Home \\\"5G\\\"\""));
            assertTrue(request.contains("\"password\":\"pa55word\""));
        }
    }

    @Test
    public void withoutAChosenWifiTheStepFailsWithMinus31() throws Exception {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("12345678");

        Recorder recorder = send(info);

        assertEquals("start", recorder.kinds.get(0));
        assertEquals(-31, recorder.data.get(0));
    }
}
