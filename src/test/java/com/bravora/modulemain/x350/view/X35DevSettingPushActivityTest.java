package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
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
}
