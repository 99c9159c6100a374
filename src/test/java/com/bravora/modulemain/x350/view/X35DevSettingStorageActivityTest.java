package com.bravora.modulemain.x350.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Formatting a camera's memory card from its storage settings.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingStorageActivityTest {

    private StandInCamera camera;
    private ActivityController<X35DevSettingStorageActivity> controller;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start();
        SettingsCamera.signIn("card@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        if (controller != null) {
            // Ends the page's card-state polling.
            controller.destroy();
        }
        TestCloud.stop();
    }

    @Test
    public void theFormatCommandReachesTheCamera() {
        controller = Robolectric.buildActivity(X35DevSettingStorageActivity.class,
                SettingsCamera.intent(X35DevSettingStorageActivity.class)).setup();
        X35DevSettingStorageActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // What the format dialog's confirm does.
        page.viewModel.startStorageFormat(false, true);
        TestCloud.await(() -> Boolean.TRUE.equals(camera.getOption("TfcardManager", "Format")));
    }
}
