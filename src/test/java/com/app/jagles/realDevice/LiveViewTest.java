package com.app.jagles.realDevice;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import com.app.jagles.player.PlayerView;
import com.app.jagles.standin.StandInCameras;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.bussiness.player.PropertyBag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Live view: the steps the live screens take (a player per surface, acquire, connect the idle
 * channels, turn the channel's stream on) against the stand-in camera.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    private final List<int[]> bound = new ArrayList<>();
    private final List<int[]> bindErrors = new ArrayList<>();

    @Before
    public void setUp() {
        StandInCameras.clear();
        TestDevices.startSdk();
    }

    private DevicePlayer startLive(DeviceInstance device) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JAGLSurfaceView surface = new JAGLSurfaceView(activity);
        activity.setContentView(surface);
        DevicePlayer player = (DevicePlayer) device.getPlayerChannel(surface.hashCode());
        PlayerController controller = player.bindSurfaceView(surface);
        assertTrue(controller instanceof PlayerView);
        player.setStatusListener((instance, channel, status) -> bound.add(new int[]{channel, status}));
        player.setBindListener((instance, code, channel) -> bindErrors.add(new int[]{code, channel}));
        player.acquire();
        for (int i = 0; i < device.getChannelCount(); i++) {
            if (!device.isChannelConnected(i) && !device.isChannelConnecting(i)) {
                device.getChannelStatus(i);
            }
        }
        Map<Integer, Boolean> streams = new HashMap<>();
        Map<String, Object> mode = new HashMap<>();
        streams.put(0, true);
        mode.put("PROP_CHANNEL", 0);
        mode.put("PROP_STREAM_MODE", 1);
        PropertyBag properties = player.getProperties();
        properties.put("PROP_STREAM_STATE", streams);
        properties.put("PROP_STREAM_MODE", mode);
        properties.flush();
        TestDevices.idleFor(500);
        return player;
    }

    @Test
    public void connectsAndShowsTheLiveView() {
        TestDevices.camera("JA900001", "pass-1").setFrameSize(320, 180);
        DeviceInstance device = TestDevices.device("JA900001", "admin", "pass-1", 1);

        DevicePlayer player = startLive(device);

        assertTrue(device.isChannelConnected(0));
        assertTrue("stream playing", player.isSupportedFeature(0));
        PlayerView view = (PlayerView) player.getSurfaceController();
        assertNotNull(view.getVideoSize(0));
        assertEquals(320, view.getVideoSize(0).getWidth());
        assertTrue(bindErrors.isEmpty());
    }

    @Test
    public void wrongPasswordIsRefusedAndReported() {
        TestDevices.camera("JA900002", "pass-2");
        DeviceInstance device = TestDevices.device("JA900002", "admin", "wrong", 1);

        DevicePlayer player = startLive(device);

        assertTrue(device.isChannelAuthFailed(0));
        assertFalse(device.isChannelConnected(0));
        assertFalse(player.isSupportedFeature(0));
        assertEquals(-20, bindErrors.get(0)[0]);
    }

    @Test
    public void unknownCameraIsOffline() {
        DeviceInstance device = TestDevices.device("JA900003", "admin", "any", 1);

        DevicePlayer player = startLive(device);

        assertFalse(device.isChannelConnected(0));
        assertFalse(player.isSupportedFeature(0));
        assertEquals(-10, bindErrors.get(0)[0]);
    }

    @Test
    public void splitsTheViewOnlyWithSeveralScreens() {
        TestDevices.camera("JA900004", "pass-4");
        DevicePlayer player = startLive(TestDevices.device("JA900004", "admin", "pass-4", 1));
        PlayerController controller = player.getSurfaceController();

        controller.setQuality(1);
        controller.setSplitMode(true);
        assertFalse("one screen stays whole", controller.isSplitScreen());

        controller.setQuality(4);
        controller.setSplitMode(true);
        assertTrue(controller.isSplitScreen());
        controller.resetPlayer();
        assertFalse(controller.isSplitScreen());
    }

    /** A screen closed before its surface came: releasing the player lets go of the device. */
    @Test
    public void releasesAPlayerThatNeverBoundASurface() {
        DevicePlayer player = (DevicePlayer) TestDevices.device("JA900005", "admin", "pass-5", 1).getPlayerChannel(5);

        player.release(true);

        assertTrue(player.isReleased());
        assertNull(player.mDevice);
    }
}
