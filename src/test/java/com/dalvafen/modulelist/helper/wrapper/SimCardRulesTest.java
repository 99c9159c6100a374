package com.dalvafen.modulelist.helper.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The 4G card rules the device list and the live pages read from a camera's SIM card, after the
 * card's data is fetched from the cloud as the app fetches it (requestSimInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class SimCardRulesTest {

    private static final String UID = "JA40000002";
    private static final String ICCID = "89860000000000000002";

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        JaglesConfig.setSslEnabled(ApplicationProvider.getApplicationContext(), false);
    }

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    /** A signed-in account's 4G camera (capability 13) with its SIM card ICCID, options read. */
    private static DeviceWrapper fourGCamera() throws Exception {
        StandInCameras.add(UID, "").setOption("Lte", "Iccid", ICCID);
        String token = TestCloud.register("card@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("card@example.com");
        TestCloud.post("/device/device", "method", "add_v2", "access_token", token, "eseeid", UID,
                "device_nick", "Gate", "device_user", "admin", "device_password", "", "ch_count", "1",
                "capabilities", "[13]");
        DeviceManager.getInstance().reset();
        AtomicBoolean loaded = new AtomicBoolean();
        DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                if (!fromCache) {
                    loaded.set(true);
                }
            }
        });
        TestCloud.await(loaded::get);
        DeviceWrapper camera = DeviceManager.getInstance().findDeviceByUid(UID);
        DeviceInstance device = camera.getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        AtomicBoolean read = new AtomicBoolean();
        device.getOptions().newGetBuilder().withAuth().queryLteInfo().setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance d, int responseCode, int code2, int msgId) {
                read.set(true);
            }
        }).commit();
        TestCloud.await(read::get);
        return camera;
    }

    /** Fetches the card's data as the app does and answers the listener's result code. */
    private static int fetchCard(DeviceInfoProvider lte) {
        AtomicInteger result = new AtomicInteger(Integer.MIN_VALUE);
        lte.requestSimInfo(new ConnectListener() {
            @Override
            public void onCommandResult(String uid, int code, int arg) {
                result.set(code);
            }

            @Override
            public boolean handleConnectStatus(String uid, int error, int status) {
                return false;
            }
        }, true);
        TestCloud.await(() -> result.get() != Integer.MIN_VALUE);
        return result.get();
    }

    @Test
    public void aCardTheCarrierStoppedIsBlockedAndAnAuthorisedCardGetsNoFlowWarnings() throws Exception {
        DeviceInfoProvider lte = fourGCamera().getLTE();
        TestCloud.server.setConfig("card:" + ICCID, "{\"iccid\":\"" + ICCID + "\",\"cardStatus\":6,"
                + "\"isAuthCard\":1,\"tipsType\":2,\"allPackageFlowStatus\":1,\"totalFlow\":1024,"
                + "\"usedFlow\":1024,\"notUsedFlow\":0,\"channelType\":4,\"phoneNum\":\"\"}");

        fetchCard(lte);

        assertTrue(lte.isBlocked());
        assertTrue(lte.isThirdPartyCard());
        assertTrue(lte.hasPackageWarning());
        assertTrue(lte.hasCustomTip());
        assertTrue(lte.isMessageAllowed());
    }

    @Test
    public void aCardTheCloudDoesNotKnowFailsAndSetsNoCardRule() throws Exception {
        DeviceInfoProvider lte = fourGCamera().getLTE();

        assertEquals(-1, fetchCard(lte));

        assertFalse(lte.isBlocked());
        assertFalse(lte.isThirdPartyCard());
        assertFalse(lte.hasPackageWarning());
        assertFalse(lte.hasCustomTip());
    }
}
