package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.feature.binocular.mvpdisplay.fragment.X35BinocularDeviceLiveControlFragment;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35LensLinkageDeviceLiveControlFragment;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The display screen of cameras with two lenses (X35DualCameraDeviceDisplayActivity), opened with
 * the extras the device list passes ("uid_key", "channel", "from").
 */
@RunWith(RobolectricTestRunner.class)
public class DualLensDisplayTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    /** A two-channel camera whose cloud record carries the given capability (24 lens linkage, 28 binocular). */
    private static DeviceWrapper signInWithCamera(String account, String uid, String capability) throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Gate", 2, "[" + capability + "]");
        TestCameras.makeReachable(camera);
        return camera;
    }

    private static X35DualCameraDeviceDisplayActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        X35DualCameraDeviceDisplayActivity screen = Robolectric.buildActivity(X35DualCameraDeviceDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        return screen;
    }

    @Test
    public void aLensLinkageCameraShowsItsLivePageAndPlays() throws Exception {
        DeviceWrapper camera = signInWithCamera("lens@example.com", "JA20000068", "24");
        X35DualCameraDeviceDisplayActivity screen = open("JA20000068");
        assertNotNull("the lens-linkage live page", screen.getSupportFragmentManager()
                .findFragmentByTag(X35LensLinkageDeviceLiveControlFragment.class.getSimpleName()));

        DevicePlayer player = TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1000);
        assertTrue("both lenses connect", camera.getDevice().isChannelConnected(0) && camera.getDevice().isChannelConnected(1));
        assertTrue("the stream plays", player.isSupportedFeature(0));
    }

    @Test
    public void aBinocularCameraShowsTheBinocularLivePage() throws Exception {
        signInWithCamera("bino@example.com", "JA20000069", "28");
        X35DualCameraDeviceDisplayActivity screen = open("JA20000069");
        assertFalse(screen.isFinishing());
        assertNotNull(screen.getSupportFragmentManager()
                .findFragmentByTag(X35BinocularDeviceLiveControlFragment.class.getSimpleName()));
    }
}
