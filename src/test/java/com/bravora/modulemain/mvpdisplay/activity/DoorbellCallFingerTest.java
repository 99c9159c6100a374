package com.bravora.modulemain.mvpdisplay.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.app.jagles.standin.StandInCameras;
import com.bravora.modulemain.R;
import com.bravora.modulemain.activity.TempActivity;
import com.bravora.modulemain.mvpdisplay.contact.LiveControlView;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.dalvafen.eseecloud30.push.pusher.PushNotificationManager;
import com.dalvafen.eseecloud30.start.TestHost;
import com.dalvafen.modulelist.manager.DeviceManager;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

/**
 * The doorbell call page (layout M5) answered and hung up by a finger's taps; and a one-key-call
 * camera's doorbell_call push, tapped, rings on its call page (X35CommonDisplayActivity from 37),
 * where a finger answers or declines it; a two-lens doorbell's rings on X35DualCameraDeviceDisplayActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorbellCallFingerTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** The call page a test opened: destroyed after it, so its fragments leave the bus. */
    private static ActivityController<? extends Activity> callPage;

    @After
    public void tearDown() {
        if (callPage != null) {
            callPage.pause().stop().destroy();
            callPage = null;
        }
        TestCloud.stop();
    }

    @Test
    public void theCallIsAnsweredAndHungUpByTaps() throws Exception {
        DeviceWrapper camera = TestCameras.signInWithCamera("doortap@example.com", "JA20000332", "Front door");
        TestCameras.makeReachable(camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorbellDisplayActivity.class)
                .putExtra("uid_key", "JA20000332").putExtra("channel", 0);
        DoorbellDisplayActivity page = Robolectric.buildActivity(DoorbellDisplayActivity.class, intent).setup().get();
        TestCameras.idleFor(500);
        TestCameras.pictureReady(camera, page.getSurfaceView());
        TestCameras.idleFor(500);

        TestCameras.tap(page.findViewById(R.id.b7));
        TestCameras.idleFor(500);
        assertTrue("the camera is in a call", StandInCameras.get("JA20000332").isTalking(0));

        TestCameras.tap(page.findViewById(R.id.Z6));
        assertTrue(page.isFinishing());
    }

    /**
     * The camera's doorbell_call push as the push listener hands it on while the app is open, its
     * call page opened as TempActivity passes it on, the picture up.
     */
    private static X35CommonDisplayActivity ringing(String account, String uid) throws Exception {
        return ringing(account, uid, 1, "[26]", X35CommonDisplayActivity.class);
    }

    private static <T extends Activity> T ringing(String account, String uid, int lenses, String kinds, Class<T> screen) throws Exception {
        TestHost.bindServices(RuntimeEnvironment.getApplication());
        TestHost.giveRawSounds(RuntimeEnvironment.getApplication());
        // Frames come only as the clock moves: the call's waves pulse without end.
        ShadowChoreographer.setPaused(true);
        DeviceWrapper camera = TestCameras.signInWithCamera(account, uid, "Front door", lenses, kinds);
        TestCameras.makeReachable(camera);
        // The app is open on its home screen; what the home screen opened itself is left aside.
        Robolectric.buildActivity(X35MainActivity.class).setup();
        TestCameras.idleFor(1000);
        // Its list's push set-up, which binds the MQTT service, ends in this test (the list's
        // answer waits for a frame, which comes only as the clock moves).
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return TestHost.mqttServiceHeld(RuntimeEnvironment.getApplication());
        });
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        long now = System.currentTimeMillis() / 1000;
        PushNotificationManager.getInstance().handleOpenNotification(RuntimeEnvironment.getApplication(),
                uid + ":doorbell_call:0:" + now + ":" + now + "::0", false);
        TestCameras.idleFor(100);
        Intent hop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TempActivity temp = Robolectric.buildActivity(TempActivity.class, hop).setup().get();
        TestCameras.idleFor(1000);
        Intent call = Shadows.shadowOf(temp).getNextStartedActivity();
        callPage = Robolectric.buildActivity(screen, call).setup();
        T page = screen.cast(callPage.get());
        TestCameras.idleFor(1000);
        // The home screen loaded the account's list anew: the camera as the page has it.
        TestCameras.pictureReady(DeviceManager.getInstance().findDeviceByUid(uid), ((LiveControlView) page).getSurfaceView());
        TestCameras.idleFor(1000);
        return page;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anAnsweredDoorbellCallIsHungUpByTheLivePagesTalkKey() throws Exception {
        X35CommonDisplayActivity page = ringing("bellpush@example.com", "JA20000333");
        TestCameras.tap(page.findViewById(R.id.iv_answer_call));
        TestCameras.idleFor(1000);
        assertTrue("answering puts the camera in a call", StandInCameras.get("JA20000333").isTalking(0));

        // Answered, the screen shows the live page, whose talk key hangs the call up; it is tapped once laid out.
        TestCameras.awaitKey(page.findViewById(R.id.qx));
        TestCameras.tap(page.findViewById(R.id.qx));
        TestCameras.idleFor(500);
        assertFalse(StandInCameras.get("JA20000333").isTalking(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aDeclinedDoorbellCallClosesItsPage() throws Exception {
        X35CommonDisplayActivity page = ringing("belldecline@example.com", "JA20000334");
        TestCameras.tap(page.findViewById(R.id.iv_handup_call));
        assertTrue(page.isFinishing());
        assertFalse(StandInCameras.get("JA20000334").isTalking(0));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void anAnsweredTwoLensDoorbellCallTakesThePhonesVoice() throws Exception {
        // The phone's microphone hears a voice, in real time.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                SystemClock.sleep(size / 16);
                Arrays.fill(data, offset, offset + size, (byte) 60);
                return size;
            }
        });
        X35DualCameraDeviceDisplayActivity page = ringing("belltwin@example.com", "JA20000335", 2, "[26,28]",
                X35DualCameraDeviceDisplayActivity.class);
        TestCameras.tap(page.findViewById(R.id.L0));
        // Answered, the screen's live page opens the two-way talk: the voice reaches the camera.
        TestCloud.await(() -> {
            TestCameras.idleFor(20);
            return StandInCameras.get("JA20000335").getTalkBytes() > 0;
        });
    }
}
