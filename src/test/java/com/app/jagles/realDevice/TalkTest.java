package com.app.jagles.realDevice;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.talk.TalkSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Talk: the channel's talk session calls the camera, sends it audio, and hangs up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TalkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInCameras.clear();
        TestDevices.startSdk();
    }

    @Test
    public void callsTheCameraSendsAudioAndHangsUp() throws Exception {
        StandInCamera camera = TestDevices.camera("JA900020", "pw");
        DeviceInstance device = TestDevices.device("JA900020", "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();

        TalkSession talk = device.getChannel(0).createTalkChannel(app);
        final int[] called = {-1};
        talk.call((channel, result) -> called[0] = result);
        assertEquals(0, called[0]);
        assertTrue(camera.isTalking(0));
        assertEquals(0, talk.setMuted(false));

        final CountDownLatch sent = new CountDownLatch(1);
        final int[] played = {-1};
        talk.playStream(new ByteArrayInputStream(new byte[3200]), 5000,
                (channel, result) -> played[0] = result, (channel, result) -> sent.countDown());
        assertTrue(sent.await(5, TimeUnit.SECONDS));
        assertEquals(0, played[0]);
        assertTrue(camera.getTalkBytes() >= 1600);

        talk.release();
        assertFalse(camera.isTalking(0));
        assertFalse(talk.isConnected());
    }

    @Test
    public void callingADeviceNotConnectedIsRefused() {
        TestDevices.camera("JA900021", "pw");
        DeviceInstance device = TestDevices.device("JA900021", "admin", "pw", 1);

        TalkSession talk = device.getChannel(0).createTalkChannel(app);
        final int[] called = {-1};
        talk.call((channel, result) -> called[0] = result);

        assertEquals(1, called[0]);
        assertFalse(talk.isConnected());
    }
}
