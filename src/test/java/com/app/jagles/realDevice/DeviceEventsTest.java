package com.app.jagles.realDevice;


import com.app.jagles.standin.StandInCameras;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.event.EventItem;
import com.dalvafen.bussiness.device.event.EventList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Events: a screen's dispatch listener hears the device's state, and the alarm recordings on the
 * card are found by their type.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {

    /** 2023-11-15 00:00 GMT. */
    private static final int DAY = 1700006400;

    private final List<Integer> states = new ArrayList<>();

    private final DispatchAdapter listener = new DispatchAdapter() {
        @Override
        public int getEventMask() {
            return 1;
        }

        @Override
        public void onControl(DeviceInstance device, int status, int channel) {
            states.add(status);
        }
    };

    @Before
    public void setUp() {
        StandInCameras.clear();
        TestDevices.startSdk();
    }

    @Test
    public void hearsTheStateAndFindsTheAlarms() {
        TestDevices.camera("JA900050", "pw")
                .addRecording(0, DAY + 3600, DAY + 4200, 1)
                .addRecording(0, DAY + 7200, DAY + 7230, 2);
        DeviceInstance device = TestDevices.device("JA900050", "admin", "pw", 1);
        device.registerListener(listener);
        device.getChannelStatus(0);
        TestDevices.idle();
        assertEquals(6, (int) states.get(states.size() - 1));

        EventList events = device.getChannel(0).createEventHandler();
        final int[] result = {-1};
        events.createQueryBuilder().setStart(DAY).setEnd(DAY + 86399).setFlags(2)
                .setListener((channel, code) -> result[0] = code).commit();
        TestDevices.idle();
        assertEquals(0, result[0]);
        List<EventItem> alarms = events.listByNames();
        assertEquals(1, alarms.size());
        assertEquals(2, alarms.get(0).getType());

        device.releaseChannels(0);
        TestDevices.idle();
        assertEquals(9, (int) states.get(states.size() - 1));
    }

    /** An alarm recording that runs through the whole day is found, cut to the day. */
    @Test
    public void aRecordingRunningThroughTheDayIsFound() {
        TestDevices.camera("JA900052", "pw").addRecording(0, DAY - 600, DAY + 87000, 2);
        DeviceInstance device = TestDevices.device("JA900052", "admin", "pw", 1);
        device.getChannelStatus(0);
        TestDevices.idle();
        EventList events = device.getChannel(0).createEventHandler();
        events.createQueryBuilder().setStart(DAY).setEnd(DAY + 86399).setFlags(2).commit();
        TestDevices.idle();

        List<EventItem> alarms = events.listByNames();
        assertFalse(alarms.isEmpty());
        assertEquals(DAY, alarms.get(0).getStartTime());
        assertEquals(DAY + 86399, alarms.get(0).getEndTime());
    }

    @Test
    public void anOfflineCameraIsReportedOffline() {
        TestDevices.camera("JA900051", "pw").setOnline(false);
        DeviceInstance device = TestDevices.device("JA900051", "admin", "pw", 1);
        device.registerListener(listener);
        device.getChannelStatus(0);
        TestDevices.idle();

        assertTrue(states.contains(0));
        assertEquals(2, (int) states.get(states.size() - 1));
    }
}
