package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCamera;
import com.bravora.commonutils.dialog.LoadingDialog;
import com.bravora.modulemain.mvpdisplay.activity.X35MainActivity;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.dalvafen.bussiness.app.AppInitializer;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.eseecloud30.service.PushIntentService;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A camera's message push settings: the sheets of its rows reach the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingPushActivityTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theIntervalPickedOnItsSheetReachesTheCamera() throws Exception {
        StandInCamera camera = SettingsCamera.start()
                .setOption("ModeSetting", "PushEnabledV2", true)
                .setOption("ModeSetting", "PushInterval", 120);
        SettingsCamera.signIn("push@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingPushActivity page = Robolectric.buildActivity(X35DevSettingPushActivity.class,
                SettingsCamera.intent(X35DevSettingPushActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.binding.recyclerView;
        int row = page.viewModel.indexOfItem(page.viewModel.findItem("push_setting_item_push_time_interval"));

        TestCameras.tap(list.findViewHolderForAdapterPosition(row).itemView);
        X35DevSettingBottomCheckboxDialog sheet = (X35DevSettingBottomCheckboxDialog) ShadowDialog.getLatestDialog();
        RecyclerView options = sheet.findViewById(com.bravora.modulemain.R.id.Qu);
        // 2, 10 and 30 minutes: the last one.
        TestCameras.tap(options.findViewHolderForAdapterPosition(2).itemView);
        TestCloud.await(() -> Integer.valueOf(1800).equals(camera.getOption("ModeSetting", "PushInterval")));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, sheet.isShowing());
    }

    /**
     * Push started by the home screen the user reaches (X35MainActivity) answers the push mapping
     * of a single-lens camera's switch: push turns on at the camera and no spinner is left.
     */
    @Test
    public void theHomeStartsPushSoTheSwitchTurnsItOn() throws Exception {
        StandInCamera camera = SettingsCamera.start().setOption("ModeSetting", "PushEnabledV2", false);
        Application app = ApplicationProvider.getApplicationContext();
        // The app's setup once the user has agreed (SplashActivity), then the home screen.
        ((AppInitializer) app).initialize();
        Robolectric.buildActivity(X35MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        while (service != null && !PushIntentService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the home starts PushIntentService", service);
        // Android runs the started service; Robolectric only records the start.
        Robolectric.buildIntentService(PushIntentService.class, service).create().handleIntent();
        SettingsCamera.signIn("home@example.com", DeviceOptionBuilder::requestAll);

        X35DevSettingPushActivity page = Robolectric.buildActivity(X35DevSettingPushActivity.class,
                SettingsCamera.intent(X35DevSettingPushActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int row = page.viewModel.indexOfItem(page.viewModel.findItem("push_setting_item_push_on_off"));
        TestCameras.tap(X35DevSettingFramesActivityTest.switchIn(page.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView));
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("ModeSetting", "PushEnabledV2")));
        TestCloud.await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof LoadingDialog && d.isShowing()));
    }

    /** A single-lens camera that reports only the first push flag: its switch turns push on. */
    @Test
    public void theSwitchOfACameraWithOnlyTheFirstPushFlagTurnsPushOn() throws Exception {
        StandInCamera camera = SettingsCamera.start().setOption("ModeSetting", "Push", false);
        SettingsCamera.signIn("first@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingPushActivity page = Robolectric.buildActivity(X35DevSettingPushActivity.class,
                SettingsCamera.intent(X35DevSettingPushActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int row = page.viewModel.indexOfItem(page.viewModel.findItem("push_setting_item_push_on_off"));

        TestCameras.tap(X35DevSettingFramesActivityTest.switchIn(page.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView));
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("ModeSetting", "Push")));
    }

    /** A finger on the title bar's back key closes a list page. */
    @Test
    public void aFingerOnTheBackKeyClosesThePage() throws Exception {
        SettingsCamera.start();
        SettingsCamera.signIn("back@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingPushActivity page = Robolectric.buildActivity(X35DevSettingPushActivity.class,
                SettingsCamera.intent(X35DevSettingPushActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TestCameras.tap(page.binding.titleBar.backButton);
        assertEquals(true, page.isFinishing());
    }
}
