package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.X35DeviceNameActivity;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;
import com.dalvafen.modulelist.manager.StatCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Finishing the add from the screen the connect screen opens (X35DeviceNameActivity with
 * "INTENT_SETUP_INFO"): "done" runs the SERVER steps against the cloud stand-in and the camera is
 * bound to the signed-in account under its name.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NameAndBindTest {

    @Test
    public void doneBindsTheCameraToTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonModule.init(app);
        PreferenceStore.init(app);
        HabitCache.init(app);
        AppManager.init(app);
        StatCache.init(app);
        try (DeviceCloud cloud = new DeviceCloud()) {
            String owner = cloud.signUp("owner@example.com");
            PreferenceStore.getInstance().setAccessToken(owner);
            DeviceSetupInfo info = new DeviceSetupInfo();
            info.setEseeId("E4000001");
            info.setDeviceNick("Garden");
            info.setDeviceUser("admin");
            info.setDevicePassword("abc123");
            info.setChannelCount(1);
            Intent intent = new Intent(app, X35DeviceNameActivity.class).putExtra("INTENT_SETUP_INFO", info);
            X35DeviceNameActivity screen = Robolectric.buildActivity(X35DeviceNameActivity.class, intent).setup().get();

            screen.findViewById(R.id.tv_success_device_add_success).performClick();
            DeviceInfo bound = null;
            for (int i = 0; i < 200 && bound == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                DeviceCloud.Answer<DeviceListInfo> list = new DeviceCloud.Answer<>();
                ApiManager.peekInstance().getDeviceApi().fetchDeviceList(owner, "", 1, true, false, DeviceListInfo.class, list);
                DeviceListInfo devices = list.await().result;
                if (devices.getList() != null && !devices.getList().isEmpty()) {
                    bound = devices.getList().get(0);
                }
            }
            assertTrue("not bound in time", bound != null);
            assertEquals("E4000001", bound.getEseeid());
            assertEquals("Garden", bound.getNickname());
        }
    }
}
