package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The alarm light page, as the detection page opens it for its alarm light row.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingLightControlActivityTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aDurationPickedFromTheDurationRowReachesTheCamera() throws Exception {
        // The camera's alarm light is on, for 10 s.
        StandInCamera camera = SettingsCamera.start().setOption("ModeSetting", "LightOn", true)
                .setOption("ModeSetting", "Duration", 10);
        SettingsCamera.signIn("light@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingLightControlActivity page = Robolectric.buildActivity(X35DevSettingLightControlActivity.class,
                SettingsCamera.intent(X35DevSettingLightControlActivity.class)
                        .putExtra("extra_msg", "detection_setting_item_det_alarm_light_on_off")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.binding.recyclerView.measure(0, 0);
        page.binding.recyclerView.layout(0, 0, 1080, 2400);

        page.binding.recyclerView.findViewHolderForAdapterPosition(page.viewModel.indexOfItem(
                page.viewModel.findItemByTag("detection_setting_item_det_alarm_light_duration"))).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The durations are 5, 10, 30, 60 and 120 s.
        ((RecyclerView) panel.findViewById(R.id.Qu)).getChildAt(2).performClick();
        TestCloud.await(() -> Integer.valueOf(30).equals(camera.getOption("ModeSetting", "Duration")));

        assertEquals("30s", page.viewModel.findItemByTag("detection_setting_item_det_alarm_light_duration").getRightText());
    }
}
