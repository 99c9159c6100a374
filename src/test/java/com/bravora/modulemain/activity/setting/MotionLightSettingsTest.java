package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.bravora.modulemain.helper.log.DeviceSettingsLogImpl;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.utils.SettingTextUtils;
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
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * The motion page's back key (5204, G3) in a finger's reach: the sensitivity picked on the page
     * reaches the camera as the key leaves it, with RESULT_OK as the phone's back gives.
     */
    @Test
    public void theMotionPagesBackKeySendsTheSensitivityPicked() throws Exception {
        StandInCamera camera = SettingsCamera.start().setOption("AlarmSetting", "Motion", true)
                .setOption("AlarmSetting", "MotionSensitivity", "normal").setOption("ModeSetting", "Light", true);
        SettingsCamera.signIn("motionback@example.com", DeviceOptionBuilder::requestAll);
        // SingleSettingActivityV2, whose row opens the page, starts the settings log.
        new DeviceSettingsLogImpl();
        DeviceMotionSettingManagerActivity page = Robolectric.buildActivity(DeviceMotionSettingManagerActivity.class,
                page(DeviceMotionSettingManagerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String level = page.getString(ResourceIds.motion_sensitivity);
        for (int i = 0; i < page.mRecyclerView.getChildCount(); i++) {
            if (level.equals(((TextView) page.mRecyclerView.getChildAt(i).findViewById(R.id.item_title_tv)).getText().toString())) {
                TestCameras.tap(page.mRecyclerView.getChildAt(i).findViewById(R.id.item_bg_ll));
            }
        }
        View high = textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SettingTextUtils.getPriorityText(page, "high"));
        TestCameras.tap((View) high.getParent());
        TestCameras.tap(page.findViewById(R.id.G3));

        TestCloud.await(() -> "high".equals(camera.getOption("AlarmSetting", "MotionSensitivity")));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    /**
     * The motion page rebuilds its rows after a switch: the LED choice a finger made before stays in
     * its row (it is read back from the editor, not yet sent).
     */
    @Test
    public void theLedPickedStaysInItsRowWhenTheSoundSwitchRebuildsThePage() throws Exception {
        SettingsCamera.start().setOption("AlarmSetting", "Motion", true).setOption("ledPwm", "Led", true)
                .setOption("ModeSetting", "SoundSwitch", false).setOption("ModeSetting", "Light", true);
        SettingsCamera.signIn("motionrows@example.com", DeviceOptionBuilder::requestAll);
        new DeviceSettingsLogImpl();
        DeviceMotionSettingManagerActivity page = Robolectric.buildActivity(DeviceMotionSettingManagerActivity.class,
                page(DeviceMotionSettingManagerActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TestCameras.tap(rowOf(page, page.getString(ResourceIds.led_mode)).findViewById(R.id.item_bg_ll));
        View off = textIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), SettingTextUtils.getOnOffText(page, false));
        TestCameras.tap((View) off.getParent());
        TestCameras.tap(rowOf(page, page.getString(ResourceIds.sound_detection)).findViewById(R.id.item_checkbox_cb));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(textIn(rowOf(page, page.getString(ResourceIds.led_mode)), SettingTextUtils.getOnOffText(page, false)));
    }

    private static View rowOf(DeviceMotionSettingManagerActivity page, String title) {
        for (int i = 0; i < page.mRecyclerView.getChildCount(); i++) {
            View row = page.mRecyclerView.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.item_title_tv)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    private static View textIn(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = textIn(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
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
