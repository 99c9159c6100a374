package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.app.jagles.player.PlayerView;
import com.bravora.modulemain.MainModule;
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

/**
 * The display screen the device list opens (X35CommonDisplayActivity with the list's extras
 * "uid_key", "channel", "from"): the live page connects the camera's channel once the picture is
 * up; a uid that is no camera closes it before anything is set up.
 */
@RunWith(RobolectricTestRunner.class)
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

    @Test
    public void theDisplayScreenConnectsTheCamera() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("garden@example.com", "JA20000041", "Garden");
        TestCameras.makeReachable(camera);
        X35CommonDisplayActivity page = open("JA20000041");
        assertFalse(camera.getDevice().isChannelConnected(0));

        // The page's picture comes up: the renderer's first zoom-out, as the GL renderer reports it.
        DevicePlayer player = (DevicePlayer) camera.getDevice().getPlayers(page.getSurfaceView().hashCode()).get(0);
        ((PlayerView) player.getSurfaceController()).renderer.scaleTo(1f, 0f, 0f, 0, 0, false, true, 0, false, 0);
        TestCameras.idleFor(1000);
        assertTrue("the live view connects the channel", camera.getDevice().isChannelConnected(0));
    }

    @Test
    public void anUnknownCameraClosesTheScreen() {
        X35CommonDisplayActivity page = open("JA29999995");
        assertTrue(page.isFinishing());
    }
}
