package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.connect.ConnectDeviceActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelogin.TestCloud;

import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The LAN list, as AddIntegrationDeviceActivity :172-182 opens it: a row connects the NVR and the page ends on the success page. */
@RunWith(RobolectricTestRunner.class)
public class LanDevicesConnectTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void aRowConnectsTheNvr() throws Exception {
        PreferenceStore.getInstance().setAccessToken(TestCloud.register("lan85@example.com", "secret12"));
        StandInCameras.add("JA55500086", "").setOption("DeviceInfo", "Model", "N4")
                .setOption("SystemOperation", "TimeSync", new JSONObject().put("TimeZone", 8));
        DeviceSetupInfo nvr = new DeviceSetupInfo();
        nvr.setEseeId("JA55500086");
        nvr.setChannelCount(4);
        ArrayList<DeviceSetupInfo> list = new ArrayList<>();
        list.add(nvr);
        AddLanDevicesActivity lan = Robolectric.buildActivity(AddLanDevicesActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), AddLanDevicesActivity.class).putExtra("intent_devices_info", list)).setup().get();
        ((RecyclerView) lan.findViewById(R.id.rv_device_step_list)).getChildAt(0).performClick();
        ConnectDeviceActivity page = Robolectric.buildActivity(ConnectDeviceActivity.class, shadowOf(lan).getNextStartedActivity()).setup().get();

        Intent next = null;
        for (long end = System.currentTimeMillis() + 30_000; next == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(AddDeviceSuccessActivity.class.getName(), next.getComponent().getClassName());
    }
}
