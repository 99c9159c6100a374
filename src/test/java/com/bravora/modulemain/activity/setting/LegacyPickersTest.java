package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The older setting screens that pick a value and hand it back to the device setting screen,
 * and the schedules the schedule screens send.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyPickersTest {

    private static ListView listOf(Activity activity) {
        return (ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void talkModeGoesBackToTheSettingScreen() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TalkModeActivity.class)
                .putExtra("bundle_key_talk_mode", "call");
        ActivityController<TalkModeActivity> controller = Robolectric.buildActivity(TalkModeActivity.class, intent).setup();
        ListView list = listOf(controller.get());
        assertEquals(0, list.getCheckedItemPosition());

        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(controller.get()).getResultCode());
        assertEquals("intercom", Shadows.shadowOf(controller.get()).getResultIntent().getStringExtra("bundle_key_talk_mode"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void unknownTalkModeShowsIntercom() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), TalkModeActivity.class)
                .putExtra("bundle_key_talk_mode", "walkie");
        ListView list = listOf(Robolectric.buildActivity(TalkModeActivity.class, intent).setup().get());
        assertEquals(1, list.getCheckedItemPosition());
    }

    @Test
    public void timeZoneComesBackAsHoursAndMinutes() {
        ActivityController<TimeZoneActivity> controller = Robolectric.buildActivity(TimeZoneActivity.class).setup();
        List<TimeZoneActivity.TimeZoneInfo> zones = TimeZoneActivity.listZones();
        int nepal = -1;
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).getOffsetTime() == 545) {
                nepal = i;
            }
        }
        assertTrue(nepal >= 0);
        assertEquals("GMT +5:45", zones.get(nepal).getContent());
        // West of GMT the whole value is negative.
        assertTrue(zones.get(0).getOffsetTime() < 0);
        assertTrue(zones.get(0).getContent().startsWith("GMT -"));

        listOf(controller.get()).performItemClick(null, nepal, nepal);
        assertEquals(10, Shadows.shadowOf(controller.get()).getResultCode());
        TimeZoneActivity.TimeZoneInfo chosen = (TimeZoneActivity.TimeZoneInfo)
                Shadows.shadowOf(controller.get()).getResultIntent().getExtras().getSerializable("result_info");
        assertEquals(545, chosen.getOffsetTime());
    }

    @Test
    public void schedulesSplitTheNightAtMidnight() {
        String night = ScheduleChoices.recordSchedule(2);
        assertEquals("[{\"Weekday\":\"0,1,2,3,4,5,6\",\"ID\":0,\"BeginTime\":\"20:00:00\",\"EndTime\":\"23:59:59\"},"
                + "{\"Weekday\":\"0,1,2,3,4,5,6\",\"ID\":1,\"BeginTime\":\"00:00:00\",\"EndTime\":\"07:00:00\"}]", night);
        assertEquals(2, ScheduleChoices.choiceOf(night));
        assertEquals(0, ScheduleChoices.choiceOf(ScheduleChoices.recordSchedule(0)));
        assertEquals(1, ScheduleChoices.choiceOf(ScheduleChoices.pushSchedule(1)));
        // A schedule the screens didn't make is none of the choices.
        assertEquals(-1, ScheduleChoices.choiceOf("[{\"BeginTime\":\"09:30:00\",\"EndTime\":\"10:00:00\"}]"));
        assertEquals(-1, ScheduleChoices.choiceOf(null));
    }
}
