package com.dalvafen.device.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.server.GroupNameInputActivity;
import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.pojo.DeviceSetupInfo;
import com.dalvafen.device.pojo.GroupSetupInfo;
import com.dalvafen.device.task.http.AddDeviceTask;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.pojo.device.DeviceGroupInfo;
import com.dalvafen.http.pojo.device.DeviceGroupListInfo;
import com.dalvafen.http.pojo.device.DeviceListInfo;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.lang.reflect.Field;

/**
 * Creating a channel group: the name screen (GroupNameInputActivity, opened with the
 * "intent_group_setup_info" the channel screen passes) refuses an empty name, then saves the named
 * group with the picked camera on the cloud stand-in (GET_GROUP_LIST, CHECK_GP_NAME_EXIST,
 * ADD_GP_TO_SERVER) and closes.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChannelGroupTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("not in time", done.getAsBoolean());
    }

    /**
     * ButterKnife's click guard is shared by all its click listeners and re-opened by a task on the
     * main looper; an earlier test's click may have left it shut.
     */
    private static void openClickGuard() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void anEmptyNameIsRefusedAndTheNamedGroupIsSavedWithItsCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HabitCache.init(app);
        PreferenceStore.init(app);
        openClickGuard();
        try (DeviceCloud cloud = new DeviceCloud()) {
            String owner = cloud.signUp("owner@example.com");
            PreferenceStore.getInstance().setAccessToken(owner);
            DeviceSetupInfo camera = new DeviceSetupInfo();
            camera.setEseeId("E3000001");
            camera.setDeviceNick("Porch");
            camera.setDeviceUser("admin");
            camera.setDevicePassword("abc123");
            camera.setChannelCount(1);
            Recorder bound = new Recorder();
            AddDeviceTask add = new AddDeviceTask(Robolectric.buildActivity(Activity.class).setup().get(),
                    DeviceSetupTag.ADD_TO_SERVER, 0);
            add.setListener(bound);
            assertTrue(add.exec(0L, owner, camera));
            bound.await(10_000);
            DeviceCloud.Answer<DeviceListInfo> devices = new DeviceCloud.Answer<>();
            ApiManager.peekInstance().getDeviceApi().fetchDeviceList(owner, "", 1, true, false, DeviceListInfo.class, devices);
            long cameraId = devices.await().result.getList().get(0).getCameralist().get(0).getCamera_id();

            GroupSetupInfo group = new GroupSetupInfo();
            group.setIdList(Collections.singletonList(cameraId));
            Intent intent = new Intent(app, GroupNameInputActivity.class).putExtra("intent_group_setup_info", group);
            GroupNameInputActivity screen = Robolectric.buildActivity(GroupNameInputActivity.class, intent).setup().get();

            screen.findViewById(R.id.common_title_right_fl).performClick();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(app.getString(R.string.group_name_empty), ShadowToast.getTextOfLatestToast());

            ((EditText) screen.findViewById(R.id.group_name_edt)).setText("  Front door ");
            screen.findViewById(R.id.common_title_right_fl).performClick();
            waitFor(screen::isFinishing);

            DeviceCloud.Answer<DeviceGroupListInfo> groups = new DeviceCloud.Answer<>();
            ApiManager.peekInstance().getDeviceApi().fetchGroupList(owner, false, false, DeviceGroupListInfo.class, groups);
            DeviceGroupInfo saved = groups.await().result.getList().get(0);
            assertEquals("Front door", saved.getName());
            assertEquals(cameraId, saved.getCameralist().get(0).getCamera_id());
        }
    }
}
