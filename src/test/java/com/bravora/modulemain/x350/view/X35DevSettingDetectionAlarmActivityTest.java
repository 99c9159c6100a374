package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.pojo.X35SettingItem;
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
 * Changing how sensitive a camera's motion detection alarm is.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingDetectionAlarmActivityTest {

    private StandInCamera camera;
    private X35DevSettingDetectionAlarmActivity page;
    private int levelRow;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start()
                .setOption("AlarmSetting", "MotionDetection", true)
                .setOption("AlarmSetting", "DetectionAlarm", true)
                .setOption("AlarmSetting", "MotionSensitivity", "low")
                .setOption("AlarmSetting", "AlarmSensitivity", "low");
        SettingsCamera.signIn("motion@example.com", DeviceOptionBuilder::requestAll);
        page = Robolectric.buildActivity(X35DevSettingDetectionAlarmActivity.class,
                SettingsCamera.intent(X35DevSettingDetectionAlarmActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        X35SettingItem level = page.viewModel.findItemByTag("detection_setting_item_det_alarm_level");
        levelRow = page.viewModel.indexOfItem(level);
        assertEquals(0, (int) page.viewModel.getLevelValue().getValue());
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aHigherLevelIsSentToTheCamera() {
        page.viewModel.onLevelSelected(levelRow, 2);
        TestCloud.await(() -> Integer.valueOf(2).equals(page.viewModel.getLevelValue().getValue()));

        assertEquals("high", camera.getOption("AlarmSetting", "AlarmSensitivity"));
        assertEquals("high", camera.getOption("AlarmSetting", "MotionSensitivity"));
    }

    @Test
    public void theSameLevelSendsNothing() {
        page.viewModel.onLevelSelected(levelRow, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("low", camera.getOption("AlarmSetting", "AlarmSensitivity"));
    }
}
