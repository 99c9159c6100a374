package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.modulemain.pojo.SettingItemInfo;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Buying cloud storage starts at a camera's setting screen: when the server sells cloud storage
 * (the app reads that at start), the screen offers the cloud service, marked not opened while the
 * camera has no paid service.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudStorageEntryTest {

    private static final String UID = "JA50000001";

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

    private static SingleSettingActivityV2 openSettings() throws Exception {
        StandInCameras.add(UID, "");
        // A camera that can record to the cloud (capability 5) and has no paid service.
        String token = TestCloud.register("cloud@example.com", "secret12");
        PreferenceStore.getInstance().setAccessToken(token);
        PreferenceStore.getInstance().setUserName("cloud@example.com");
        TestCloud.post("/device/device", "method", "add_v2", "access_token", token, "eseeid", UID,
                "device_nick", "Yard", "device_user", "admin", "device_password", "", "ch_count", "1",
                "capabilities", "[5]");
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
        DeviceInstance device = DeviceManager.getInstance().findDeviceByUid(UID).getDevice();
        // The setting screen is opened from the live view, whose camera is connected.
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SingleSettingActivityV2.class)
                .putExtra("uid_key", UID);
        SingleSettingActivityV2 activity = Robolectric.buildActivity(SingleSettingActivityV2.class, intent).setup().get();
        String firmware = activity.getString(ResourceIds.FIRMWARE_VERSION);
        TestCloud.await(() -> row(activity, firmware) != null || activity.isFinishing());
        assertFalse(ShadowToast.getTextOfLatestToast(), activity.isFinishing());
        return activity;
    }

    private static String titles(SingleSettingActivityV2 activity) {
        StringBuilder titles = new StringBuilder();
        for (SettingItemInfo item : activity.settingAdapter.getItems()) {
            titles.append(item.getTitle()).append('|');
        }
        return titles.toString();
    }

    private static SettingItemInfo row(SingleSettingActivityV2 activity, String title) {
        if (activity.settingAdapter == null || activity.settingAdapter.getItems() == null) {
            return null;
        }
        for (SettingItemInfo item : activity.settingAdapter.getItems()) {
            if (title.equals(String.valueOf(item.getTitle()))) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void theCloudServiceIsOfferedNotOpened() throws Exception {
        TestCloud.appStart("{\"custom_display\":[\"cloud\"],\"cloud_pay\":[\"alipay\"],\"IOT4G\":0,\"sslSwitch\":0}");

        SingleSettingActivityV2 activity = openSettings();

        SettingItemInfo cloud = row(activity, activity.getString(ResourceIds.CLOUD_SERVICE));
        assertNotNull(titles(activity), cloud);
        assertEquals(activity.getString(ResourceIds.CLOUD_NOT_OPENED), String.valueOf(cloud.getContent()));
    }

    @Test
    public void noCloudServiceWhenTheServerSellsNone() throws Exception {
        TestCloud.appStart("{\"custom_display\":[],\"cloud_pay\":[],\"IOT4G\":0,\"sslSwitch\":0}");

        SingleSettingActivityV2 activity = openSettings();

        assertNull(row(activity, activity.getString(ResourceIds.CLOUD_SERVICE)));
    }
}
