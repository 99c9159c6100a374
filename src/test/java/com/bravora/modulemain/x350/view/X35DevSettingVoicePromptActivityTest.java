package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A camera's voice prompt page, as its advanced settings open it.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingVoicePromptActivityTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void offTappedAndConfirmedByAFingerReachesTheCamera() throws Exception {
        StandInCamera camera = SettingsCamera.start().setOption("ModeSetting", "VoicePrompt", true)
                .setOption("SystemOperation", "VoicePromptLanguage", "english");
        SettingsCamera.signIn("prompt@example.com", DeviceOptionBuilder::requestAll);
        X35DevSettingVoicePromptActivity page = Robolectric.buildActivity(X35DevSettingVoicePromptActivity.class,
                SettingsCamera.intent(X35DevSettingVoicePromptActivity.class)).setup().get();

        X35DevSettingRtmpActivityTest.row(page, "adv_setting_device_voice_prompt").performClick();
        TestCameras.awaitKey(page.binding.titleBar.rightTextView);
        TestCameras.tap(page.binding.titleBar.rightTextView);
        TestCloud.await(page::isFinishing);

        assertEquals(false, camera.getOption("ModeSetting", "VoicePrompt"));
    }
}
