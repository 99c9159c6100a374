package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.fragment.app.Fragment;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.R;
import com.bravora.modulemain.MainModule;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.mvpdisplay.fragment.X35OneKeyCallControlFragment;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.eseecloud30.start.TestHost;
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

import java.lang.reflect.Field;

/**
 * The display screen the device list opens (X35CommonDisplayActivity with the list's extras
 * "uid_key", "channel", "from"): the live page connects the camera's channel and plays its stream
 * once the picture is up; from a one-key call (from 37) answering puts the camera in a call once it plays; a uid that
 * is no camera closes it before anything is set up.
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
        return open(uid, 4);
    }

    private static X35CommonDisplayActivity open(String uid, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class);
        intent.putExtra("uid_key", uid);
        intent.putExtra("channel", 0);
        intent.putExtra("from", from);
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

        DevicePlayer player = TestCameras.pictureReady(camera, page.getSurfaceView());
        TestCameras.idleFor(1000);
        assertTrue("the live view connects the channel", camera.getDevice().isChannelConnected(0));
        assertTrue("the channel's stream plays", player.isSupportedFeature(0));
    }

    @Test
    public void answeringAOneKeyCallTalksWithTheCamera() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Frames come only as the clock moves: the talk wave pulses without end once the call is up.
        ShadowChoreographer.setPaused(true);
        // The phone is on vibrate, so the call vibrates rather than rings.
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        DeviceWrapper camera = TestCameras.signInWithCamera("call@example.com", "JA20000042", "Porch");
        TestCameras.makeReachable(camera);
        X35CommonDisplayActivity page = open("JA20000042", 37);

        // Answered before the camera plays, the call waits for its first picture.
        page.findViewById(R.id.iv_answer_call).performClick();
        TestCameras.idleFor(1000);
        assertFalse(StandInCameras.get("JA20000042").isTalking(0));

        TestCameras.pictureReady(camera, page.getSurfaceView());
        TestCameras.idleFor(1000);
        assertTrue("the camera is in a call", StandInCameras.get("JA20000042").isTalking(0));
    }

    @Test
    public void aRingingCallIsAnsweredThenHungUpOnTheLivePage() throws Exception {
        // The host's part: Robolectric's media player gets the app's raw sounds (the ringtone).
        TestHost.giveRawSounds(RuntimeEnvironment.getApplication());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowChoreographer.setPaused(true);
        DeviceWrapper camera = TestCameras.signInWithCamera("ring@example.com", "JA20000043", "Porch", 1, "[26]");
        TestCameras.makeReachable(camera);
        X35CommonDisplayActivity page = open("JA20000043", 37);
        MediaPlayer ringtone = (MediaPlayer) ringtoneOf(page);
        assertTrue("the call rings", ringtone.isPlaying() && ringtone.isLooping());

        page.findViewById(R.id.iv_answer_call).performClick();
        TestCameras.idleFor(1000);
        TestCameras.pictureReady(camera, page.getSurfaceView());
        TestCameras.idleFor(1000);
        assertTrue("the camera is in a call", StandInCameras.get("JA20000043").isTalking(0));
        assertNull("answering stops the ringtone", ringtoneOf(page));

        // The live page's hang-up row ends the call.
        page.findViewById(R.id.ox).performClick();
        TestCameras.idleFor(500);
        assertFalse(StandInCameras.get("JA20000043").isTalking(0));
    }

    private static Object ringtoneOf(X35CommonDisplayActivity page) throws Exception {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof X35OneKeyCallControlFragment) {
                Field ringtone = X35OneKeyCallControlFragment.class.getDeclaredField("ringtonePlayer");
                ringtone.setAccessible(true);
                return ringtone.get(fragment);
            }
        }
        throw new AssertionError("no call page");
    }

    @Test
    public void anUnknownCameraClosesTheScreen() {
        // A screen finished while it is made is not started or resumed by the system.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X35CommonDisplayActivity.class)
                .putExtra("uid_key", "JA29999995").putExtra("channel", 0).putExtra("from", 4);
        X35CommonDisplayActivity page = Robolectric.buildActivity(X35CommonDisplayActivity.class, intent).create().get();
        assertTrue(page.isFinishing());
    }
}
