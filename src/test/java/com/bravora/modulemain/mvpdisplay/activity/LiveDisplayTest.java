package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.app.jagles.player.PlayerView;
import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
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
import org.robolectric.annotation.Config;

/**
 * Watching a camera live on the display screen the device list opens (X35CommonDisplayActivity
 * with the list's extras "uid_key", "channel", "from").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDisplayTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        // What the app's Application does at start for this module.
        MainModule.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestCloud.stop();
    }

    private static X35CommonDisplayActivity open(String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", 4);
        X35CommonDisplayActivity page = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        return page;
    }

    /** The screen's picture comes up: the renderer's first zoom-out, as the GL renderer reports it. */
    private static void pictureReady(X35CommonDisplayActivity page, DeviceWrapper camera) {
        DevicePlayer player = (DevicePlayer) camera.getDevice().getPlayers(page.getSurfaceView().hashCode()).get(0);
        ((PlayerView) player.getSurfaceController()).renderer.scaleTo(1f, 0f, 0f, 0, 0, false, true, 0, false, 0);
        TestCameras.idleFor(2000);
    }

    @Test
    public void theOneKeyCallIsAnsweredAndTalksWithTheCamera() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("call@example.com", "JA20000042", "Porch");
        TestCameras.makeReachable(camera);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", "JA20000042");
        intent.putExtra("channel", 0);
        // The one-key call a camera places (the push opens the screen with from 37).
        intent.putExtra("from", 37);
        X35CommonDisplayActivity page = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(1000);
        pictureReady(page, camera);

        page.findViewById(R.id.iv_answer_call).performClick();
        TestCameras.idleFor(2000);
        System.out.println("CALL connected=" + camera.getDevice().isChannelConnected(0) + " talking=" + StandInCameras.get("JA20000042").isTalking(0));
        assertTrue("the camera is in a call", StandInCameras.get("JA20000042").isTalking(0));
    }

    @Test
    public void theDisplayScreenConnectsTheCamera() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("watch@example.com", "JA20000041", "Garden");
        TestCameras.makeReachable(camera);
        X35CommonDisplayActivity page = open("JA20000041");
        assertFalse(page.isFinishing());
        assertFalse(camera.getDevice().isChannelConnected(0));

        pictureReady(page, camera);
        assertTrue("the live view connects the channel", camera.getDevice().isChannelConnected(0));
    }

    @Test
    public void anUnknownCameraClosesTheScreen() {
        X35CommonDisplayActivity page = open("JA29999995");
        assertTrue(page.isFinishing());
    }
}
