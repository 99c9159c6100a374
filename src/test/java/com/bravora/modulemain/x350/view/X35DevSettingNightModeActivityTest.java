package com.bravora.modulemain.x350.view;

import android.app.Activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Picking a camera's night vision mode.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingNightModeActivityTest {

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        // An auto / night / daylight camera, now in auto, its sensitivity told.
        camera = SettingsCamera.start()
                .setOption("ledPwm", "LightModes", new JSONArray().put("auto").put("night").put("daylight"))
                .setOption("ledPwm", "CurrentLightMode", "auto")
                .setOption("ledPwm", "LightMode", "auto")
                .setOption("ModeSetting", "Sensitivity", 2);
        SettingsCamera.signIn("night@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static void tapRow(X35DevSettingNightModeActivity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aTappedModeIsSentToTheCamera() {
        X35DevSettingNightModeActivity activity = Robolectric.buildActivity(X35DevSettingNightModeActivity.class,
                SettingsCamera.intent(X35DevSettingNightModeActivity.class)).setup().get();

        // Title, the current mode, then auto, night and daylight, and auto's (the camera's) sensitivity title and row.
        assertEquals(7, activity.adapter.getItemCount());
        tapRow(activity, 3);
        TestCloud.await(activity.viewModel::isApplied);
        assertEquals("night", camera.getOption("ledPwm", "LightMode"));

        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void theCamerasModeIsMarkedWhenThePageOpens() {
        X35DevSettingNightModeActivity activity = Robolectric.buildActivity(X35DevSettingNightModeActivity.class,
                SettingsCamera.intent(X35DevSettingNightModeActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The auto row is ticked and the summary row tells auto.
        assertTrue(activity.adapter.getItem(2).isEnabled());
        assertEquals("auto", activity.adapter.getItem(1).getTag());
    }

    @Test
    public void theAutoModeTakenShowsItsSensitivityRows() {
        X35DevSettingNightModeActivity activity = Robolectric.buildActivity(X35DevSettingNightModeActivity.class,
                SettingsCamera.intent(X35DevSettingNightModeActivity.class)).setup().get();

        // Auto, one of the modes getTabNames names: its sensitivity title and row follow the modes.
        tapRow(activity, 2);
        TestCloud.await(() -> activity.adapter.getItemCount() == 7);
        assertEquals("sensitivity", activity.adapter.getItem(6).getTag());
    }

    @Test
    public void theTitleRowIsNoChoice() {
        X35DevSettingNightModeActivity activity = Robolectric.buildActivity(X35DevSettingNightModeActivity.class,
                SettingsCamera.intent(X35DevSettingNightModeActivity.class)).setup().get();

        tapRow(activity, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.viewModel.isApplied());
        assertEquals("auto", camera.getOption("ledPwm", "LightMode"));
    }

    @Test
    public void theSensitivityRowOpensItsLevelsAndAPickReachesTheCamera() {
        X35DevSettingNightModeActivity activity = Robolectric.buildActivity(X35DevSettingNightModeActivity.class,
                SettingsCamera.intent(X35DevSettingNightModeActivity.class)).setup().get();

        // The sensitivity row (auto's, the camera's mode) opens the levels, the camera's (2) marked.
        tapRow(activity, 6);
        shadowOf(Looper.getMainLooper()).idle();
        X35DevSettingBottomCheckboxDialog sheet = (X35DevSettingBottomCheckboxDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.getAdapter().getItem(1).checked.get());
        RecyclerView levels = sheet.findViewById(com.bravora.modulemain.R.id.Qu);
        TestCameras.tap(levels.findViewHolderForAdapterPosition(2).itemView);
        TestCloud.await(() -> Integer.valueOf(3).equals(camera.getOption("ModeSetting", "Sensitivity")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sheet.getAdapter().getItem(2).title.get(), activity.adapter.getItem(6).getDesc());

        // The same level again sends nothing.
        camera.setOption("ModeSetting", "Sensitivity", 9);
        tapRow(activity, 6);
        shadowOf(Looper.getMainLooper()).idle();
        TestCameras.tap(levels.findViewHolderForAdapterPosition(2).itemView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, camera.getOption("ModeSetting", "Sensitivity"));
    }
}
