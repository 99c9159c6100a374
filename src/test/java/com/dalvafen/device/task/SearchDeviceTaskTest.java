package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.MultiCastResponseInfo;
import com.dalvafen.device.task.wifi.SearchDeviceTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Finding the device on the LAN (SEARCH_DEVICE_1/2): discovery requests go out, the camera's
 * reply fills the setup info; without a target every new device is reported once.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchDeviceTaskTest {

    private static final String CAMERA = "{\"deviceID\":\"IPC12345678\",\"devinfo\":{\"eseeid\":\"12345678\","
            + "\"deviceType\":\"IPC\",\"channelCount\":1,\"ip\":\"192.168.1.20\",\"port\":80,\"version\":\"2.1\"}}";
    private static final String NVR = "{\"eseeid\":\"87654321\",\"deviceType\":\"NVR\",\"channelCount\":8,\"ip\":\"192.168.1.30\",\"version\":\"1.0\"}";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void findsTheTargetAndFillsItsAddress() throws Exception {
        try (LanCamera camera = new LanCamera(NVR, CAMERA)) {
            DeviceSetupInfo info = new DeviceSetupInfo();
            info.setEseeId("12345678");
            SearchDeviceTask task = new SearchDeviceTask(activity, DeviceSetupTag.SEARCH_DEVICE_1, 10_000);
            Recorder recorder = new Recorder();
            task.setListener(recorder);

            assertTrue(task.exec(0L, info, true, false, false));
            recorder.await(5000);
            task.cancel();

            assertEquals("finish", recorder.kinds.get(0));
            assertTrue(recorder.results.get(0));
            assertEquals("192.168.1.20", ((DeviceSetupInfo) recorder.data.get(0)).getDeviceAddress());
            assertTrue(camera.requests.get(0).contains("\"command\":\"discovery\""));
        }
    }

    @Test
    public void withoutTargetReportsEachAcceptedDeviceOnce() throws Exception {
        try (LanCamera camera = new LanCamera(CAMERA, CAMERA, NVR)) {
            SearchDeviceTask task = new SearchDeviceTask(activity, DeviceSetupTag.SEARCH_DEVICE_2, 0);
            Recorder recorder = new Recorder();
            task.setListener(recorder);

            // cameras only: the NVR reply is not accepted
            task.exec(0L, null, true, false, false);
            recorder.await(5000);
            Thread.sleep(1500);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            task.cancel();

            assertEquals(1, recorder.kinds.size());
            assertEquals(Boolean.FALSE, recorder.results.get(0));
            assertEquals("12345678", ((MultiCastResponseInfo) recorder.data.get(0)).getDevinfo().getEseeid());
        }
    }

    @Test
    public void stopsWithMinus22WhenWifiIsOff() throws Exception {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        SearchDeviceTask task = new SearchDeviceTask(activity, DeviceSetupTag.SEARCH_DEVICE_2, 0);
        Recorder recorder = new Recorder();
        task.setListener(recorder);

        task.exec(0L, null, true, true, true);
        recorder.await(2000);

        assertEquals("start", recorder.kinds.get(0));
        assertEquals(-22, recorder.data.get(0));
    }

    /** A search stopped before its delayed start (the screens' exec(1000L, ...)) does not start later. */
    @Test
    public void aSearchStoppedBeforeItsDelayedStartStaysStopped() throws Exception {
        try (LanCamera camera = new LanCamera(CAMERA)) {
            SearchDeviceTask task = new SearchDeviceTask(activity, DeviceSetupTag.SEARCH_DEVICE_2, 0);
            task.exec(1000L, null, true, false, false);
            task.requestStop();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

            assertFalse(task.isRunning());
        }
    }
}
