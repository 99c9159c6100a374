package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalvafen.modulelogin.TestCloud;
import com.bravora.modulemain.mvpdisplay.TestCameras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Turning a camera and its presets from the live page.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicePtzPresenterTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static Bundle args(String uid) {
        Bundle args = new Bundle();
        args.putString("uid_key", uid);
        args.putInt("channel", 0);
        return args;
    }

    @Test
    public void movesTheCameraAndGoesToAPreset() throws Exception {
        assertNotNull(TestCameras.signInWithCamera("ptz@example.com", "JA20000001", "Hall"));
        DevicePtzPresenter presenter = new DevicePtzPresenter();
        presenter.setArguments(args("JA20000001"));

        assertTrue(presenter.isReady());
        presenter.moveLeft();
        assertTrue(presenter.isMoving());
        presenter.stop();
        assertFalse(presenter.isMoving());

        presenter.callPreset(3);
        assertTrue(presenter.isPresetRunning());
        // Moving by hand ends the preset run.
        presenter.moveUp();
        assertFalse(presenter.isPresetRunning());
    }

    @Test
    public void ignoresANegativePresetAndAnUnknownCamera() {
        DevicePtzPresenter presenter = new DevicePtzPresenter();
        presenter.setArguments(args("JA29999999"));
        assertFalse(presenter.isReady());
        presenter.moveDown();
        assertFalse(presenter.isMoving());

        presenter.callPreset(-1);
        assertFalse(presenter.isPresetRunning());
    }

    @Test
    public void cruiseStopsMovingAndCanBeStopped() throws Exception {
        TestCameras.signInWithCamera("cruise@example.com", "JA20000002", "Yard");
        DevicePtzPresenter presenter = new DevicePtzPresenter();
        presenter.setArguments(args("JA20000002"));
        presenter.moveRight();
        presenter.startCruise();
        assertTrue(presenter.isCruising());
        assertFalse(presenter.isMoving());
        // No manual move while cruising.
        assertFalse(presenter.canMove());
        presenter.setCruiseEnabled(false, 0);
        assertFalse(presenter.isCruising());
    }

    @Test
    public void thePagesModeSwitchTurnsTheModeOffAndOnAgain() throws Exception {
        TestCameras.signInWithCamera("mode@example.com", "JA20000003", "Porch");
        DevicePtzPresenter presenter = new DevicePtzPresenter();
        presenter.setArguments(args("JA20000003"));
        assertTrue(presenter.isModeOn(false));
        presenter.toggleMode();
        assertFalse(presenter.isModeOn(false));
        presenter.toggleMode();
        assertTrue(presenter.isModeOn(false));
    }
}
