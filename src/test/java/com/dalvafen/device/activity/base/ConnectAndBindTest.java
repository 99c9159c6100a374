package com.dalvafen.device.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.app.jagles.connect.JAConnectorV2;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.bussiness.log.LogDispatcher;
import com.dalvafen.bussiness.log.LogEntry;
import com.dalvafen.bussiness.log.LogHandler;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.connect.ConnectDeviceV2Activity;
import com.dalvafen.device.activity.connect.ConnectQrPairDeviceODMActivity;
import com.dalvafen.device.activity.server.AddDeviceSuccessV3Activity;
import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.handler.PollHandler;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.modulelogin.TestCloud;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connect screen (ConnectDeviceV2Activity, as the Wi-Fi screen opens it) and the success page
 * it opens: the screen asks the cloud with the signed-in account's token; a step list that runs to
 * its end goes on to the success page; "done" there binds a camera given no name under the default
 * name.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectAndBindTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<?> screen;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        token = TestCloud.register("adder@example.com", "Pa55word9");
        PreferenceStore.getInstance().setAccessToken(token);
    }

    @After
    public void tearDown() {
        DeviceSetupInfo.isLocalAPI = false;
        StandInCameras.clear();
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        TestCloud.stop();
    }

    private ConnectDeviceV2Activity connect(DeviceSetupInfo info) {
        Intent intent = new Intent(app, ConnectDeviceV2Activity.class).putExtra("INTENT_SETUP_INFO", info);
        ActivityController<ConnectDeviceV2Activity> c = Robolectric.buildActivity(ConnectDeviceV2Activity.class, intent).setup();
        screen = c;
        return c.get();
    }

    @Test
    public void theConnectScreenAsksTheCloudForTheAccountsDevices() throws Exception {
        TestCloud.addDevice(token, "1122334455", "Porch");
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("1357924680");

        ConnectDeviceV2Activity connect = connect(info);
        for (int i = 0; i < 300 && connect.setupInfo.getDeviceList() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }

        assertEquals(1, connect.setupInfo.getDeviceList().getCount());
        assertEquals("1122334455", connect.setupInfo.getDeviceList().getList().get(0).getEseeid());
    }

    @Test
    public void aStepListRunToItsEndOpensTheSuccessPage() throws Exception {
        // a table NVR on the local API: the cloud steps are skipped; the camera connect is followed
        // by the steps that read its setup info (as the hotspot add's), from a camera given no settings
        DeviceSetupInfo.isLocalAPI = true;
        StandInCameras.add("1357924680", "");
        JAConnectorV2.initialize(false);
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("1357924680");
        info.setType(DeviceSetupType.TABLENVR);
        info.setDevicePassword("");

        ConnectDeviceV2Activity connect = connect(info);
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
            next = shadowOf(connect).getNextStartedActivity();
        }

        assertNotNull("the screen opened nothing", next);
        assertEquals(AddDeviceSuccessV3Activity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aGatewayScannedWithoutCodeExtraOpensTheConnectScreen() throws Exception {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("1357924680");
        info.setType(DeviceSetupType.GATEWAY);

        ConnectDeviceV2Activity connect = connect(info);

        assertEquals(DeviceSetupType.GATEWAY, connect.setupInfo.getType());
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Test
    public void aCameraGivenNoNameIsBoundUnderTheDefaultName() throws Exception {
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("1357924680");
        info.setDeviceUser("admin");
        info.setDevicePassword("");
        info.setChannelCount(1);
        Intent intent = new Intent(app, AddDeviceSuccessV3Activity.class).putExtra("INTENT_SETUP_INFO", info);
        ActivityController<AddDeviceSuccessV3Activity> c = Robolectric.buildActivity(AddDeviceSuccessV3Activity.class, intent).setup();
        screen = c;

        c.get().findViewById(R.id.tv_success_device_add_success).performClick();
        JsonObject[] list = new JsonObject[1];
        TestCloud.await(() -> {
            try {
                list[0] = TestCloud.post("/device/device", "method", "list_v2", "access_token", token);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return list[0].get("count").getAsInt() == 1;
        });

        assertEquals(app.getString(com.bravora.modulesrc.ResourceIds.defaultDeviceNick),
                list[0].getAsJsonArray("list").get(0).getAsJsonObject().get("nickname").getAsString());
    }

    @Test
    public void theQrPairOdmScreensResultIsUploaded() throws Exception {
        List<LogEntry> logged = new CopyOnWriteArrayList<>();
        LogDispatcher.register(new LogHandler() {
            @Override
            public void dispatch(LogEntry entry) {
                logged.add(entry);
            }

            @Override
            public boolean accepts(LogEntry entry) {
                return "AddDevice".equals(entry.getSource());
            }
        });
        DeviceSetupInfo info = new DeviceSetupInfo();
        info.setEseeId("1357924680");
        info.setType(DeviceSetupType.WIRED);
        Intent intent = new Intent(app, ConnectQrPairDeviceODMActivity.class).putExtra("INTENT_SETUP_INFO", info);
        ActivityController<ConnectQrPairDeviceODMActivity> c = Robolectric.buildActivity(ConnectQrPairDeviceODMActivity.class, intent).setup();
        screen = c;

        // the first step starts 1.5 s in; the device is online: the flow takes the progress to 100
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        c.get().getDefaultHandler().updateProgress(100);
        for (int i = 0; i < 100 && logged.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep();
        }

        assertEquals(1, logged.size());
        assertEquals("1357924680", logged.get(0).getContent(false).get("DeviceID"));
    }

    @Test
    public void theProgressPausedForADialogAndResumedBeforeItsNextTickRunsOnce() {
        List<Integer> ticks = new ArrayList<>();
        PollHandler handler = new PollHandler();
        handler.setCallback(new PollHandler.PollCallback() {
            @Override
            public int computeProgress(PollHandler h, int progress) {
                ticks.add(progress);
                return 0;
            }

            @Override
            public boolean allowStop(PollHandler h) {
                return true;
            }
        });
        handler.setDelayStep(0);
        handler.resume(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the password dialog clears the progress, and its close starts it again
        handler.pause();
        handler.resume(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals(Arrays.asList(0, 1, 2), ticks);
    }
}
