package com.bravora.modulemain.x350.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.modulelogin.TestCloud;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The weekly schedule grid the detection alarm page's custom time range opens.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingExcelScheduleActivityTest {

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        // Weekdays 08:00-19:00 (hours 8 to 18), the weekend off.
        camera = SettingsCamera.start().setOption("RecordManager", "RecordPlan",
                new JSONArray("[0,524032,524032,524032,524032,524032,0]"));
        SettingsCamera.signIn("grid@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    @Test
    public void aFingersCellsAreSavedToTheCameraAndHandedBack() throws Exception {
        X35DevSettingExcelScheduleActivity page = Robolectric.buildActivity(X35DevSettingExcelScheduleActivity.class,
                SettingsCamera.intent(X35DevSettingExcelScheduleActivity.class)).setup().get();
        TestCameras.idleFor(500);
        assertTrue(cell(page, 8, 1).isChecked());

        // Sunday 10:00 on, then a drag from Saturday 20:00 to 21:00.
        drag(page, 10 * 7, 10 * 7);
        TestCloud.await(() -> cell(page, 10, 0).isChecked());
        drag(page, 20 * 7 + 6, 21 * 7 + 6);
        TestCloud.await(() -> cell(page, 21, 6).isChecked());
        TestCameras.tap(page.binding.titleBar.rightText);
        TestCloud.await(page::isFinishing);

        String week = "[1024,524032,524032,524032,524032,524032,3145728]";
        assertEquals(week, String.valueOf(camera.getOption("RecordManager", "RecordPlan")));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(Arrays.asList(1024, 524032, 524032, 524032, 524032, 524032, 3145728),
                shadowOf(page).getResultIntent().getIntegerArrayListExtra("data"));
        // Opened anew, the grid shows what the camera now holds.
        X35DevSettingExcelScheduleActivity again = Robolectric.buildActivity(X35DevSettingExcelScheduleActivity.class,
                SettingsCamera.intent(X35DevSettingExcelScheduleActivity.class)).setup().get();
        TestCameras.idleFor(500);
        assertTrue(cell(again, 21, 6).isChecked());
    }

    private static Checkable cell(X35DevSettingExcelScheduleActivity page, int hour, int day) {
        return (Checkable) page.binding.scheduleView.getLayoutManager().findViewByPosition(hour * 7 + day);
    }

    /** A finger down on one cell and up on another. */
    private static void drag(X35DevSettingExcelScheduleActivity page, int from, int to) {
        View start = page.binding.scheduleView.getLayoutManager().findViewByPosition(from);
        View end = page.binding.scheduleView.getLayoutManager().findViewByPosition(to);
        int[] a = new int[2];
        int[] b = new int[2];
        start.getLocationInWindow(a);
        end.getLocationInWindow(b);
        View root = start.getRootView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, a[0] + start.getWidth() / 2f, a[1] + start.getHeight() / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, b[0] + end.getWidth() / 2f, b[1] + end.getHeight() / 2f, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, b[0] + end.getWidth() / 2f, b[1] + end.getHeight() / 2f, 0));
    }
}
