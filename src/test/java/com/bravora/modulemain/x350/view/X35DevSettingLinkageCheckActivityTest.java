package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.bravora.modulesrc.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The lens linkage check the settings page opens for a camera whose linkage reads OFF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class X35DevSettingLinkageCheckActivityTest {

    private StandInCamera camera;
    private DeviceWrapper wrapper;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start().setOption("CapabilitySet", "Ptz", true).setOption("ModeSetting", "LinkageMode", "OFF");
        wrapper = SettingsCamera.signIn("linkage@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void theArrowsTurnTheLensAndTheCheckReachesTheCamera() {
        X35DevSettingLinkageCheckActivity page = Robolectric.buildActivity(X35DevSettingLinkageCheckActivity.class,
                SettingsCamera.intent(X35DevSettingLinkageCheckActivity.class)).setup().get();
        TestCameras.pictureReady(wrapper, page.binding.surfaceView);
        TestCameras.idleFor(500);

        TestCameras.tap(page.findViewById(R.id.ot));
        TestCloud.await(() -> !camera.getPtzCommands().isEmpty());
        assertEquals(14, camera.getPtzCommands().get(0).command);
        TestCameras.tap(page.binding.titleBarBinding.rightText);
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("ModeSetting", "LinkageCheck")));
        TestCloud.await(() -> page.getString(R.string.linkage_check_done).contentEquals(page.binding.textView.getText()));
    }

    /** A check the offline camera fails closes its spinner, and the back key leaves the playing page without fault. */
    @Test
    public void aFailedCheckClosesItsSpinnerAndTheBackKeyLeavesThePage() {
        ActivityController<X35DevSettingLinkageCheckActivity> controller = Robolectric.buildActivity(
                X35DevSettingLinkageCheckActivity.class, SettingsCamera.intent(X35DevSettingLinkageCheckActivity.class)).setup();
        X35DevSettingLinkageCheckActivity page = controller.get();
        TestCameras.pictureReady(wrapper, page.binding.surfaceView);
        TestCameras.idleFor(500);
        wrapper.getDevice().disconnect();
        TestCameras.idleFor(500);

        TestCameras.tap(page.binding.titleBarBinding.rightText);
        TestCameras.idleFor(500);
        assertEquals(page.getString(ResourceIds.setting_failed), ShadowToast.getTextOfLatestToast());
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue("no spinner left", spinner == null || !spinner.isShowing());

        TestCameras.tap(page.binding.titleBarBinding.backButton);
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
    }
}
