package com.dalvafen.device.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelogin.TestCloud;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base station match page, as X35GuideLampStatusActivity opens it: the right password adds the station and opens its preview. */
@RunWith(RobolectricTestRunner.class)
public class BaseStationMatchTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    @Test
    public void theRightPasswordAddsTheStationAndOpensItsPreview() throws Exception {
        String token = TestCloud.register("station85@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        StandInCameras.add("JA55500088", "abc123");
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("JA55500088");
        info.setDeviceUser("admin");
        info.setDevicePassword("abc123");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), X35BaseStationMatchActivity.class).putExtra("setup_info", info);
        X35BaseStationMatchActivity page = Robolectric.buildActivity(X35BaseStationMatchActivity.class, intent).setup().get();

        Intent next = null;
        for (long end = System.currentTimeMillis() + 20_000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(X35BaseStationPreviewActivity.class.getName(), next.getComponent().getClassName());
        String list = TestCloud.post("/device/device", "method", "list_v2", "access_token", token).toString();
        assertTrue(list, list.contains("JA55500088"));
    }
}
