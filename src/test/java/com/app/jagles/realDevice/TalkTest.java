package com.app.jagles.realDevice;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.app.jagles.helper.AudioFileSender;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.talk.TalkSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Talk: the channel's talk session calls the camera, sends it audio, and hangs up.
 */
@RunWith(RobolectricTestRunner.class)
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

    /** Sends the file as a tone and waits for the sender's answer; null when none came. */
    private Boolean sendTone(DeviceInstance device, byte[] content) throws Exception {
        File file = new File(app.getCacheDir(), "tone.g711");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        final Boolean[] answer = {null};
        AudioFileSender sender = new AudioFileSender.Builder(device, file.getPath(), 1024)
                .setFileType(5).setToneIndex(2).build();
        sender.setOnCompleteListener(success -> answer[0] = success);
        sender.start();
        for (int i = 0; i < 500 && sender.isRunning(); i++) {
            Thread.sleep(10);
        }
        TestDevices.idle();
        return answer[0];
    }

    @Test
    public void sendsAToneFileToTheCameraInPackets() throws Exception {
        StandInCamera camera = TestDevices.camera("JA900022", "pw");
        DeviceInstance device = TestDevices.device("JA900022", "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();

        assertEquals(Boolean.TRUE, sendTone(device, new byte[2500]));
        assertEquals(2500, camera.getTalkBytes());
        assertFalse("the line is hung up after the file", camera.isTalking(0));
    }

    @Test
    public void aToneToADeviceNotConnectedFails() throws Exception {
        StandInCamera camera = TestDevices.camera("JA900023", "pw");
        DeviceInstance device = TestDevices.device("JA900023", "admin", "pw", 1);

        assertEquals(Boolean.FALSE, sendTone(device, new byte[2500]));
        assertEquals(0, camera.getTalkBytes());
    }
}
