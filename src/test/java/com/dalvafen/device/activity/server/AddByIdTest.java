package com.dalvafen.device.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bravora.commonutils.CommonModule;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.PreferenceStore;
import com.bravora.commonutils.helper.AppManager;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.device.R;
import com.dalvafen.device.activity.scan.CodeScanActivity;
import com.dalvafen.device.dev.DeviceType;
import com.dalvafen.device.pojo.DeviceTypeInfo;
import com.dalvafen.modulelist.manager.StatCache;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.lang.reflect.Field;

/**
 * Adding by ID from the screen the entry opens (AddIDDeviceActivity with the chosen type): pressing
 * "done" with no ID typed stops at the ID check (CHECK_ID_FORMAT, -4) with the input error tip and
 * the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddByIdTest {

    /**
     * ButterKnife's click guard is shared by all its click listeners and re-opened by a task on the
     * main looper; an earlier test's click may have left it shut.
     */
    private static void openClickGuard() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** The add-by-ID page, after what MyApplication sets up before any screen. */
    private static AddIDDeviceActivity openIdPage(Application app) {
        CommonModule.init(app);
        PreferenceStore.init(app);
        HabitCache.init(app);
        AppManager.init(app);
        StatCache.init(app);
        DeviceTypeInfo type = new DeviceTypeInfo(DeviceType.ID, 0, 0, 0, Collections.emptyList(),
                Collections.emptyList(), 0, Collections.emptyList());
        Intent intent = new Intent(app, AddIDDeviceActivity.class).putExtra("INTENT_DEVICE_TYPE", type);
        return Robolectric.buildActivity(AddIDDeviceActivity.class, intent).setup().get();
    }

    @Test
    public void doneWithoutAnIdShowsTheInputErrorAndStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        openClickGuard();
        AddIDDeviceActivity screen = openIdPage(app);

        screen.findViewById(R.id.tv_complete_device_add).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(ResourceIds.inputErrorTip), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void grantingTheCameraAfterTheScanRequestOpensTheScannerForItsResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddIDDeviceActivity screen = openIdPage(app);

        // the user accepts the camera request the scan key made
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen.onRequestPermissionsResult(103, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(345, scan.requestCode);
    }
}
