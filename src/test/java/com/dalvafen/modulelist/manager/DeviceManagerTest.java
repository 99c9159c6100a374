package com.dalvafen.modulelist.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeping the device list: loading it from the account, caching it, refreshing it, and what the
 * screens are told.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
        DeviceManager.getInstance().reset();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** A full fetch (type 15: the account's and the shared devices, with the order store). */
    private void load() {
        results.clear();
        DeviceManager.getInstance().fetchDevices(15, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                if (!fromCache) {
                    results.add(!DeviceManager.getInstance().isRequesting());
                }
            }
        });
        TestCloud.await(() -> !results.isEmpty());
    }

    @Test
    public void loadsTheAccountsDevicesCachesThemAndRefreshesAfterAChange() throws Exception {
        String token = TestCloud.register("list@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("list@example.com");
        TestCloud.addDevice(token, "JA10000001", "Front door");
        TestCloud.addDevice(token, "JA10000002", "Garage");

        load();
        assertEquals(2, DeviceManager.getInstance().getDeviceCount());
        DeviceWrapper door = DeviceManager.getInstance().findDeviceByUid("JA10000001");
        assertNotNull(door);
        assertEquals("Front door", door.getInfo().getNickname());
        assertTrue(HabitCache.getDeviceList().contains("JA10000002"));

        TestCloud.addDevice(token, "JA10000003", "Yard");
        load();
        assertEquals(3, DeviceManager.getInstance().getDeviceCount());
        assertNotNull(DeviceManager.getInstance().findDeviceByUid("JA10000003"));
    }

    @Test
    public void aRefusedSessionLeavesTheListEmptyAndAllowsAnotherLoad() {
        PreferenceStore.getInstance().setAccessToken("not-a-session");
        load();

        assertEquals(0, DeviceManager.getInstance().getDeviceCount());
        assertNull(DeviceManager.getInstance().findDeviceByUid("JA10000001"));
        assertFalse(DeviceManager.getInstance().isRequesting());
    }
}
