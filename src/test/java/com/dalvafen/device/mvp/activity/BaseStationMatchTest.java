package com.dalvafen.device.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.dalvafen.device.R;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The base station match page, as X35GuideLampStatusActivity opens it: the right password adds the station and opens its preview, where "start pair" pairs a camera. */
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
        Intent next = match(token);
        assertEquals(X35BaseStationPreviewActivity.class.getName(), next.getComponent().getClassName());
        String list = TestCloud.post("/device/device", "method", "list_v2", "access_token", token).toString();
        assertTrue(list, list.contains("JA55500088"));
    }

    @Test
    public void startPairOnThePreviewsQuestionPairsACameraToTheStation() throws Exception {
        StandInCamera station = StandInCameras.add("JA55500088", "abc123").setOption("CapabilitySet", "WifiPair", true)
                .setOption("WirelessManager", "WifiPairOpen", true).setChannelOption(0, "WifiMode", 0);
        X35BaseStationPreviewActivity preview = Robolectric.buildActivity(X35BaseStationPreviewActivity.class,
                match(TestCloud.register("station85@example.com", "secret12"))).setup().get();
        preview.findViewById(R.id.x35_base_preview_hint_tv).performClick();
        X35BaseStationPairActivity page = Robolectric.buildActivity(X35BaseStationPairActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        station.pressPair("JA55500090");
        idle(1000);
        page.findViewById(R.id.tv_device_step_primary).performClick();
        idle(6000);
        assertTrue(DeviceManager.getInstance().findDeviceByUid("JA55500088").getDevice().getOptions().isChannelPaired(0));
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_device_step_list)).getAdapter().getItemCount());
    }

    @Test
    public void twoCamerasPairedInTurnTakeBothChannelsOfATwoChannelStation() throws Exception {
        StandInCamera station = StandInCameras.add("JA55500088", "abc123").setOption("CapabilitySet", "WifiPair", true)
                .setOption("WirelessManager", "WifiPairOpen", true).setChannelOption(0, "WifiMode", 0).setChannelOption(1, "WifiMode", 0);
        X35BaseStationPreviewActivity preview = Robolectric.buildActivity(X35BaseStationPreviewActivity.class,
                match(TestCloud.register("station94@example.com", "secret12"))).setup().get();
        preview.findViewById(R.id.x35_base_preview_hint_tv).performClick();
        X35BaseStationPairActivity page = Robolectric.buildActivity(X35BaseStationPairActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        for (String camera : new String[] {"JA55500090", "JA55500091"}) {
            station.pressPair(camera);
            idle(1000);
            page.findViewById(R.id.tv_device_step_primary).performClick();
            idle(6000);
        }
        DeviceOptions options = DeviceManager.getInstance().findDeviceByUid("JA55500088").getDevice().getOptions();
        assertTrue(options.isChannelPaired(0));
        assertTrue(options.isChannelPaired(1));
    }

    /** Matches the station as X35GuideLampStatusActivity opens the page; returns what the page opens. */
    private Intent match(String token) throws Exception {
        PreferenceStore.getInstance().setAccessToken(token);
        if (StandInCameras.get("JA55500088") == null) {
            StandInCameras.add("JA55500088", "abc123");
        }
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
        return next;
    }

    /** Runs the main thread for the app's ms, the camera stand-in answering on it. */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50, Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
