package com.app.jagles.realDevice;

import android.app.Activity;

import com.app.jagles.standin.StandInCameras;
import com.app.jagles.view.JAGLSurfaceView;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventList;
import com.dalvafen.bussiness.player.DevicePlayer;
import com.dalvafen.bussiness.player.PropertyBag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Playback by time: the day's recordings are looked up on the camera's card and one is played
 * from a time, the way the playback screen does.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /** 2023-11-15 00:00 GMT. */
    private static final int DAY = 1700006400;

    @Before
    public void setUp() {
        StandInCameras.clear();
        TestDevices.startSdk();
    }

    private int query(EventList events, int flags) {
        final int[] result = {-1};
        events.createQueryBuilder().setStart(DAY).setEnd(DAY + 86399).setFlags(flags)
                .setListener((device, code) -> result[0] = code).commit();
        TestDevices.idle();
        return result[0];
    }

    @Test
    public void findsTheDaysRecordingsAndPlaysOneFromATime() {
        TestDevices.camera("JA900010", "pw")
                .addRecording(0, DAY + 3600, DAY + 4200, 1)
                .addRecording(0, DAY + 50000, DAY + 50300, 1);
        DeviceInstance device = TestDevices.device("JA900010", "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();

        EventList events = device.getChannel(0).createEventHandler();
        assertEquals(0, query(events, 0));
        List<EventItem> items = events.listByNames();
        assertEquals(2, items.size());
        assertEquals(DAY + 3600, items.get(0).getStartTime());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JAGLSurfaceView surface = new JAGLSurfaceView(activity);
        activity.setContentView(surface);
        DevicePlayer player = (DevicePlayer) device.createPlayerChannel(surface.hashCode());
        player.bindSurfaceView(surface);
        player.acquire();
        PropertyBag prop = player.getProperties();
        prop.put("PROP_PLAYBACK_LOCAL_TIME", items.get(0));
        prop.put("PROP_PLAYBACK_TIME", DAY + 3610);
        prop.put("PROP_CHANNEL", 0);
        prop.put("PROP_PLAYBACK_STATE", Boolean.TRUE);
        prop.flush();
        TestDevices.idleFor(1500);

        assertTrue("playing", player.isSupportedFeature(0));
        assertTrue((int) prop.get("PROP_PLAYBACK_TIME") > DAY + 3610);
    }

    @Test
    public void aTimeWithoutRecordingDoesNotPlay() {
        TestDevices.camera("JA900011", "pw").addRecording(0, DAY + 3600, DAY + 4200, 1);
        DeviceInstance device = TestDevices.device("JA900011", "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();

        assertEquals(-1, device.startPlayback(DAY + 9000, true, 0));
        assertEquals(0, device.startPlayback(DAY + 3700, true, 0));
    }

    @Test
    public void anEmptyDayAnswersNoRecords() {
        TestDevices.camera("JA900012", "pw");
        DeviceInstance device = TestDevices.device("JA900012", "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();

        EventList events = device.getChannel(0).createEventHandler();
        assertEquals(1, query(events, 0));
        assertNull(events.findNearest(DAY + 100));
        assertFalse(events.containsName("2023-11-15"));
    }
}
