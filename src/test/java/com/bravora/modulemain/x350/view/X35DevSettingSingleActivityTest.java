package com.bravora.modulemain.x350.view;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Renaming a camera from its settings page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class X35DevSettingSingleActivityTest {

    private X35DevSettingSingleActivity page;

    @Before
    public void startCloud() throws Exception {
        SettingsCamera.start();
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
        TestCloud.await(() -> "Garden".equals(DeviceManager.getInstance().findDeviceByUid(SettingsCamera.UID).getNickname()));

        assertEquals("Garden", SettingsCamera.reloadDevices().getNickname());
    }

    @Test
    public void aBlankNameIsNotSent() {
        page.viewModel.getNicknameField().set("   ");
        page.viewModel.saveNickname();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Porch", SettingsCamera.reloadDevices().getNickname());
    }
}
