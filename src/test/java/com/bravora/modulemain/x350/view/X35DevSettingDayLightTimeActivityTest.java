package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.databinding.DataBindingUtil;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.databinding.X35MainItemDeviceSettingCheckBinding;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera's daylight saving page, as its advanced settings open it.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingDayLightTimeActivityTest {

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start().setOption("ModeSetting", "SummerTime", false)
                .setOption("SystemOperation", "DaylightSavingTime", "on").setOption("SystemOperation", "SummerTimeZone", "");
        SettingsCamera.signIn("summer@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theSwitchAndARegionChosenReachTheCamera() {
        X35DevSettingDayLightTimeActivity page = Robolectric.buildActivity(X35DevSettingDayLightTimeActivity.class,
                SettingsCamera.intent(X35DevSettingDayLightTimeActivity.class)).setup().get();
        X35DevSettingFramesActivityTest.switchIn(X35DevSettingRtmpActivityTest.row(page, "adv_setting_summer_time")).performClick();
        X35DevSettingRtmpActivityTest.row(page, "Washington").performClick();

        X35MainItemDeviceSettingCheckBinding region = DataBindingUtil.getBinding(X35DevSettingRtmpActivityTest.row(page, "Washington"));
        assertTrue("the region shows its check", region.checkIcon.isShown() && region.checkIcon.getWidth() > 0 && region.checkIcon.getHeight() > 0);
        page.binding.titleBar.rightTextView.performClick();
        TestCloud.await(page::isFinishing);

        assertEquals(true, camera.getOption("ModeSetting", "SummerTime"));
        assertEquals(SettingTextUtils.getLocalHoliday("Washington"), camera.getOption("SystemOperation", "SummerTimeZone"));
    }
}
