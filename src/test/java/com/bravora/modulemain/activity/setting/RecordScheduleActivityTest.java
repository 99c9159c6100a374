package com.bravora.modulemain.activity.setting;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.app.jagles.JaglesConfig;
import com.app.jagles.standin.StandInCamera;
import com.app.jagles.standin.StandInCameras;
import com.bravora.commonutils.weight.TextPickerView;
import com.bravora.modulemain.R;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.modulelogin.TestCloud;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The record schedule lists the camera's periods; one changed by a finger (its end time picked)
 * and another deleted in selection mode reach the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScheduleActivityTest {

    @Before
    public void setUp() throws Exception {
        TestCloud.start();
        JaglesConfig.setSslEnabled(ApplicationProvider.getApplicationContext(), false);
    }

    @After
    public void tearDown() {
        StandInCameras.clear();
        TestCloud.stop();
    }

    @Test
    public void aPeriodChangedAndOneDeletedReachTheCamera() throws Exception {
        StandInCamera camera = StandInCameras.add("JA70000001", "");
        camera.setOption("RecordManager", "RecordSchedule",
                "[{\"Weekday\":\"1,2\",\"ID\":0,\"BeginTime\":\"08:00:00\",\"EndTime\":\"09:00:59\"},"
                        + "{\"Weekday\":\"0\",\"ID\":1,\"BeginTime\":\"20:00:00\",\"EndTime\":\"21:00:59\"}]");
        DeviceInstance device = TestCameras.signInWithCamera("sched70@example.com", "JA70000001", "Porch").getDevice();
        device.getChannelStatus(0);
        TestCloud.await(() -> device.isChannelConnected(0));
        // The older settings read the camera's options before their schedule row opens the page.
        device.getOptions().newGetBuilder().withAuth().requestAll().commit();
        TestCloud.await(() -> device.getOptions().getRecordSchedule(true) != null);
        RecordScheduleActivity page = Robolectric.buildActivity(RecordScheduleActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), RecordScheduleActivity.class)
                        .putExtra("uid_key", "JA70000001")).setup().get();
        RecyclerView periods = (RecyclerView) page.rows.getChildAt(1);

        TestCameras.tap(periods.getChildAt(0).findViewById(R.id.item_schedule_layout));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestCameras.tap(dialog.findViewById(R.id.iz));
        Dialog picker = ShadowDialog.getLatestDialog();
        TextPickerView hour = picker.findViewById(R.id.hour_tpv);
        int[] at = new int[2];
        hour.getLocationInWindow(at);
        float x = at[0] + hour.getWidth() / 2f, y = at[1] + hour.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        hour.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        hour.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 99, MotionEvent.ACTION_UP, x, y - 2 * hour.getItemHeight(), 0));
        TestCameras.tap(picker.findViewById(R.id.dialog_confirm_btn));
        TestCameras.tap(dialog.findViewById(R.id.b4));
        TestCloud.await(() -> String.valueOf(camera.getOption("RecordManager", "RecordSchedule")).contains("11:00:59"));

        TestCameras.tap(page.rows.getChildAt(4));
        TestCameras.tap(periods.getChildAt(1).findViewById(R.id.item_check_iv));
        TestCameras.tap(page.rows.getChildAt(4));
        TestCloud.await(() -> periods.getAdapter().getItemCount() == 1);
        assertEquals("[{\"ID\":0,\"BeginTime\":\"08:00:00\",\"EndTime\":\"11:00:59\",\"Weekday\":\"1,2\"}]",
                camera.getOption("RecordManager", "RecordSchedule"));
        assertEquals(page.getString(ResourceIds.DELETE), ((android.widget.TextView) page.rows.getChildAt(4)).getText().toString());
    }
}
