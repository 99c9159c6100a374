package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.SettingsCamera;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.dalvafen.modulelogin.TestCloud;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The light schedule and extra duration pages, as the older motion settings open them from their
 * rows (DeviceMotionSettingManagerActivity: "uid_key").
 */
@RunWith(RobolectricTestRunner.class)
public class MotionLightSettingsTest {

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    private static Intent page(Class<?> cls) {
        return new Intent(ApplicationProvider.getApplicationContext(), cls).putExtra("uid_key", SettingsCamera.UID);
    }

    @Test
    public void anHourAFingerTurnsOnInTheLightScheduleIsSavedToTheCamera() throws Exception {
        StandInCamera camera = SettingsCamera.start().setOption("ledPwm", "LightSchedule", new JSONArray("[1,0,0,0,0,0,0]"));
        SettingsCamera.signIn("lightschedule@example.com", DeviceOptionBuilder::requestLightConfig);
        MessagePushBitScheduleActivity page = Robolectric.buildActivity(MessagePushBitScheduleActivity.class,
                page(MessagePushBitScheduleActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // A finger on Sunday's 05:00.
        View root = page.getWindow().getDecorView();
        View hour = ((RecyclerView) page.findViewById(R.id.Su)).getChildAt(5);
        int[] at = new int[2];
        hour.getLocationInWindow(at);
        float x = at[0] + hour.getWidth() / 2f, y = at[1] + hour.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        TextView save = (TextView) rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(page.getString(ResourceIds.SAVE), save.getText().toString());
        save.performClick();

        TestCloud.await(page::isFinishing);
        assertEquals("[33,0,0,0,0,0,0]", String.valueOf(camera.getOption("ledPwm", "LightSchedule")));
    }

    @Test
    public void anExtraDurationPickedReachesTheCameraAndIsWhatTheMotionSettingsReadBack() throws Exception {
        StandInCamera camera = SettingsCamera.start().setOption("RecordManager", "RecordDuration", 20);
        DeviceWrapper wrapper = SettingsCamera.signIn("extraduration@example.com", DeviceOptionBuilder::queryRecordInfo);
        DeviceSettingLightAlarmActivity page = Robolectric.buildActivity(DeviceSettingLightAlarmActivity.class,
                page(DeviceSettingLightAlarmActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The durations are 10, 20 and 30 s; a finger on 30 s.
        RecyclerView durations = (RecyclerView) ((ViewGroup) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0)).getChildAt(1);
        durations.getChildAt(2).performClick();

        TestCloud.await(page::isFinishing);
        assertEquals(30, ((Number) camera.getOption("RecordManager", "RecordDuration")).intValue());
        assertEquals(Integer.valueOf(30), wrapper.getDevice().getOptions().getExtraDuration(true));
    }
}
