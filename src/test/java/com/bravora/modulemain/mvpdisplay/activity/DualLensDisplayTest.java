package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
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
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The display screen of cameras with two lenses (X35DualCameraDeviceDisplayActivity), opened with
 * the extras the device list passes ("uid_key", "channel", "from"), or a camera's call (from 37)
 * or force-demolition (from 39) push passes.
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
        return open(uid, 4);
    }

    private static X35DualCameraDeviceDisplayActivity open(String uid, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35DualCameraDeviceDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", from);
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

    @Test
    public void aBinocularCamerasCallIsAnsweredOnItsCallPage() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The answer key's animation runs without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The phone is on vibrate, so the call vibrates rather than rings.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        DeviceWrapper camera = signInWithCamera("bell@example.com", "JA20000070", "28");
        // from 37: the call push's screen (TempActivity passes it on)
        X35DualCameraDeviceDisplayActivity screen = open("JA20000070", 37);
        View answer = screen.findViewById(R.id.L0);
        assertTrue("the answer key is a key to see and tap", answer.isShown() && answer.getHeight() > 0);

        answer.performClick();
        TestCameras.pictureReady(camera, screen.getSurfaceView());
        TestCameras.idleFor(1000);
        assertTrue("the camera is in a call", StandInCameras.get("JA20000070").isTalking(0));
    }

    @Test
    public void aBinocularCamerasForceDemolitionAlarmGoesOnToItsLivePage() throws Exception {
        // The phone is on vibrate, so the alarm vibrates rather than rings.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        signInWithCamera("alarm@example.com", "JA20000071", "28");
        // from 39: the force-demolition push's screen
        X35DualCameraDeviceDisplayActivity screen = open("JA20000071", 39);
        TextView preview = screen.findViewById(R.id.rc);
        assertTrue("a key with its word", preview.isShown() && preview.getHeight() > 0 && preview.length() > 0);

        preview.performClick();
        TestCameras.idleFor(500);
        assertTrue(screen.getSupportFragmentManager()
                .findFragmentByTag(X35BinocularDeviceLiveControlFragment.class.getSimpleName()).isVisible());
    }
}
