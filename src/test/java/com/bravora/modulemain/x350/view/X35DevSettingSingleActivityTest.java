package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
 * Renaming a camera from its settings page.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingSingleActivityTest {

    private X35DevSettingSingleActivity page;

    @Before
    public void startCloud() throws Exception {
        // A camera reports its model with its device info, and can flip its picture.
        SettingsCamera.start().setOption("DeviceInfo", "DeviceModel", "C1")
                .setOption("ModeSetting", "ImageFlip", "close");
        SettingsCamera.signIn("name@example.com", DeviceOptionBuilder::requestAll);
        page = Robolectric.buildActivity(X35DevSettingSingleActivity.class,
                SettingsCamera.intent(X35DevSettingSingleActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aNewNameGoesToTheAccount() {
        page.viewModel.getNicknameField().set("Garden");
        page.viewModel.saveNickname();
        // The page is told the name was saved (it closes the name dialog).
        TestCloud.await(() -> page.viewModel.getActionEvent().getValue() != null
                && page.viewModel.getActionEvent().getValue().getAction() == X35DevSettingSingleActivity.ACTION_NAME_SAVED);

        assertEquals("Garden", SettingsCamera.reloadDevices().getNickname());
    }

    @Test
    public void thePageIsBuiltOnceItsReadsAreDone() {
        // The rows come from the options the page reads on opening, so the picture row is there.
        TestCloud.await(() -> page.viewModel.findItemByTag("setting_item_single_frames_setting") != null);
        page.onRowClicked("setting_item_single_frames_setting");

        assertEquals(X35DevSettingFramesActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBlankNameIsNotSent() {
        page.viewModel.getNicknameField().set("   ");
        page.viewModel.saveNickname();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Porch", SettingsCamera.reloadDevices().getNickname());
    }
}
