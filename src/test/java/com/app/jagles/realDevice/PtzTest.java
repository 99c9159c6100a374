package com.app.jagles.realDevice;


import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.dalvafen.http.database.request.DatabaseReceiver;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.ptz.PtzController;
import com.dalvafen.bussiness.device.ptz.PtzPreset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * PTZ: the channel's controller moves the camera and keeps presets on it.
 */
@RunWith(RobolectricTestRunner.class)
public class PtzTest {

    @Before
    public void setUp() {
        StandInCameras.clear();
        TestDevices.startSdk();
        DatabaseReceiver.init(RuntimeEnvironment.getApplication());
    }

    /** Loads the presets kept in the local store; true when there is at least one. */
    private static boolean load(PtzController ptz) throws InterruptedException {
        final boolean[] found = {false};
        final CountDownLatch loaded = new CountDownLatch(1);
        ptz.loadPresets(hasPresets -> {
            found[0] = hasPresets;
            loaded.countDown();
        });
        assertTrue(loaded.await(5, TimeUnit.SECONDS));
        return found[0];
    }

    private DeviceInstance connected(String id) {
        DeviceInstance device = TestDevices.device(id, "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();
        return device;
    }

    @Test
    public void movesTheCameraAndKeepsAPreset() throws InterruptedException {
        StandInCamera camera = TestDevices.camera("JA900030", "pw").setOption("CapabilitySet", "Ptz", true);
        DeviceInstance device = connected("JA900030");
        PtzController ptz = device.getChannel(0).createPtzController();

        ptz.tiltUp();
        ptz.stop();
        List<StandInCamera.PtzCommand> commands = camera.getPtzCommands();
        assertEquals(2, commands.size());
        assertEquals(RealPtzController.CMD_UP, commands.get(0).command);
        assertEquals(RealPtzController.ACTION_STOP, commands.get(1).action);

        assertEquals(false, load(ptz));
        int slot = ptz.generatePresetPosition();
        PtzPreset preset = ptz.addPreset("Gate");
        assertEquals(Collections.singletonList(slot), camera.getPresets());

        PtzController later = new RealPtzController();
        later.setDevice(device.getChannel(0));
        assertTrue("the name is kept in the local store", load(later));
        assertEquals("Gate", later.getPreset(slot).getName());

        preset.apply();
        assertEquals(slot, camera.getPresetCalled());
        preset.delete();
        assertTrue(camera.getPresets().isEmpty());
    }

    @Test
    public void aCameraWithoutPtzIgnoresMoves() {
        StandInCamera camera = TestDevices.camera("JA900031", "pw").setOption("CapabilitySet", "Ptz", false);
        PtzController ptz = connected("JA900031").getChannel(0).createPtzController();

        ptz.panLeft();

        assertTrue(camera.getPtzCommands().isEmpty());
    }
}
