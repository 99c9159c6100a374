package com.bravora.modulemain.x350.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A recorder channel's settings page, as its live page opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingNvrActivityTest {

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start().setOption("CapabilitySet", "Ptz", true).setOption("ptzManager", "PtzSpeed", 6);
        SettingsCamera.signIn("nvr@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theSpeedPickedOnTheSpeedRowsPanelReachesTheCamera() {
        X35DevSettingNvrActivity page = Robolectric.buildActivity(X35DevSettingNvrActivity.class,
                SettingsCamera.intent(X35DevSettingNvrActivity.class)).setup().get();
        TestCloud.await(() -> page.viewModel.findItemByTag("nvr_setting_ptz_seed") != null);
        X35DevSettingRtmpActivityTest.row(page, "nvr_setting_ptz_seed").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The panel's first option is the highest speed, 8.
        ((RecyclerView) panel.findViewById(R.id.Qu)).getChildAt(0).performClick();
        TestCloud.await(() -> "8".equals(String.valueOf(camera.getOption("ptzManager", "PtzSpeed"))));

        TestCloud.await(() -> page.getString(ResourceIds.f3).equals(
                String.valueOf(page.viewModel.findItemByTag("nvr_setting_ptz_seed").getRightText())));
    }
}
