package com.bravora.modulemain.mvpdisplay.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;
import com.bravora.modulemain.mvpdisplay.TestCameras;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Watching a camera live: the live page's presenter connects the channel it was opened for.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveControlPagePresenterTest {

    @Before
    public void startCloud() throws Exception {
        TestCloud.start();
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static LiveControlPagePresenter opened(String uid) {
        Bundle args = new Bundle();
        args.putString("uid_key", uid);
        args.putInt("channel", 0);
        LiveControlPagePresenter presenter = new LiveControlPagePresenter();
        presenter.setArguments(args);
        presenter.init();
        return presenter;
    }

    @Test
    public void thePreviewConnectsTheCamerasChannel() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("live@example.com", "JA20000011", "Porch");
        TestCameras.makeReachable(camera);
        LiveControlPagePresenter presenter = opened("JA20000011");
        assertFalse(presenter.isMultiChannel());
        DeviceInstance device = camera.getDevice();
        assertFalse(device.isChannelConnected(0));

        presenter.startPreview();
        TestCameras.idleFor(500);
        assertTrue(device.isChannelConnected(0));
    }

    @Test
    public void anUnknownCameraIsNotConnected() {
        LiveControlPagePresenter presenter = opened("JA29999998");
        // Nothing to connect: the preview is a no-op rather than a crash.
        presenter.startPreview();
        assertNull(presenter.getWrapper());
    }
}
