package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.databinding.X35MainDialogDevSettingListBinding;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A camera's video record settings: the record mode picked on its sheet reaches the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingVideoRecordActivityTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theRecordModeConfirmedOnItsSheetReachesTheCamera() throws Exception {
        StandInCamera camera = SettingsCamera.start()
                .setOption("ModeSetting", "WorkMode", "lowPowerMode")
                .setOption("CapabilitySet", "WorkModes", new JSONArray().put("ultraLowPowerMode").put("lowPowerMode"))
                .setOption("ModeSetting", "CoolOffTime", 30);
        SettingsCamera.signIn("record@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingVideoRecordActivity page = Robolectric.buildActivity(X35DevSettingVideoRecordActivity.class,
                SettingsCamera.intent(X35DevSettingVideoRecordActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        int row = page.viewModel.indexOfItem(page.viewModel.findItem("record_setting_item_record_mode"));

        TestCameras.tap(page.binding.recyclerView.findViewHolderForAdapterPosition(row).itemView);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView modes = sheet.findViewById(R.id.Qu);
        // The best-power mode comes first; the sheet's title view is its confirm key.
        TestCameras.tap(modes.findViewHolderForAdapterPosition(0).itemView);
        X35MainDialogDevSettingListBinding sheetBinding = DataBindingUtil.findBinding(modes);
        TestCameras.tap(sheetBinding.title);
        TestCloud.await(() -> "ultraLowPowerMode".equals(camera.getOption("ModeSetting", "WorkMode")));

        shadowOf(Looper.getMainLooper()).idle();
        // The cool-off row of the best-power mode shows.
        assertNotNull(page.viewModel.findItem("record_setting_item_record_cool_off_time"));
        assertEquals(page.getString(com.bravora.modulesrc.ResourceIds.work_mode_best_power),
                String.valueOf(page.viewModel.findItem("record_setting_item_record_mode").getRightText()));
    }
}
