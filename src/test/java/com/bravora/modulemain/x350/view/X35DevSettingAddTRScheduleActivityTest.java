package com.bravora.modulemain.x350.view;

import android.app.Activity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.jagles.standin.StandInCamera;
import com.bravora.modulemain.mvpdisplay.TestCameras;
import com.bravora.modulemain.x350.SettingsCamera;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingBottomCheckboxDialog;
import com.bravora.modulemain.x350.view.dialog.X35DevSettingSelectTimeDialog;
import com.bravora.modulesrc.ResourceIds;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelogin.TestCloud;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Adding a weekly recording schedule from the schedule list.
 */
@RunWith(RobolectricTestRunner.class)
public class X35DevSettingAddTRScheduleActivityTest {

    private static final String FULL_DAY =
            "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"ID\":0,\"BeginTime\":\"00:00:00\",\"EndTime\":\"23:59:59\"}]";

    private StandInCamera camera;

    @Before
    public void startCloud() throws Exception {
        camera = SettingsCamera.start().setOption("RecordManager", "RecordSchedule", FULL_DAY);
        SettingsCamera.signIn("plan@example.com", DeviceOptionBuilder::requestAll);
    }

    @After
    public void stopCloud() {
        TestCloud.stop();
    }

    /** Opens the list and taps its add button, as a person does; returns the add page. */
    private static X35DevSettingAddTRScheduleActivity openAddPage() {
        X35DevSettingTimeRecordScheduleActivity list = Robolectric.buildActivity(X35DevSettingTimeRecordScheduleActivity.class,
                SettingsCamera.intent(X35DevSettingTimeRecordScheduleActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the full-day plan: no row, and the add button is enabled.
        assertEquals(0, list.adapter.getData().size());
        // The add button is the icon of the page's fixed footer: a finger on it.
        ViewGroup footer = (ViewGroup) list.binding.contentContainer.getChildAt(list.binding.contentContainer.getChildCount() - 1);
        TestCameras.tap(footer.getChildAt(1));
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(-1, add.getIntExtra("extra_schedule_index", 0));
        return Robolectric.buildActivity(X35DevSettingAddTRScheduleActivity.class, add).setup().get();
    }

    @Test
    public void aWeekdayPlanIsSentToTheCamera() throws Exception {
        X35DevSettingAddTRScheduleActivity page = openAddPage();
        page.viewModel.setTime(8, 18, 0, 30);
        // The repeat row, then "weekdays" in its choices.
        page.viewModel.onModeChanged(0);
        page.viewModel.onPresetSelected(1);
        page.viewModel.saveSchedule();
        TestCloud.await(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The full-day plan gives way to the new one.
        JSONArray plans = new JSONArray(String.valueOf(camera.getOption("RecordManager", "RecordSchedule")));
        assertEquals(1, plans.length());
        JSONObject plan = plans.getJSONObject(0);
        assertEquals("1,2,3,4,5", plan.getString("Weekday"));
        assertEquals("08:00:00", plan.getString("BeginTime"));
        assertEquals("18:30:59", plan.getString("EndTime"));
    }

    @Test
    public void aWholeDayEveryDayIsRefused() {
        X35DevSettingAddTRScheduleActivity page = openAddPage();
        page.viewModel.setTime(0, 23, 0, 59);
        page.viewModel.onModeChanged(0);
        page.viewModel.onPresetSelected(0);
        page.viewModel.saveSchedule();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(page.isFinishing());
        assertEquals(FULL_DAY, camera.getOption("RecordManager", "RecordSchedule"));
    }

    /** The camera now holds this schedule text, and the app has read it. */
    private void cameraHolds(String schedule) {
        camera.setOption("RecordManager", "RecordSchedule", schedule);
        AtomicBoolean read = new AtomicBoolean();
        DeviceManager.getInstance().findDeviceByUid(SettingsCamera.UID).getDevice().getOptions().newGetBuilder().withAuth().requestAll()
                .setCallback((device, result, current, total) -> read.set(true)).commit();
        TestCloud.await(read::get);
    }

    /** The camera's plans in a text the page can't read (one plan, not in a list): a new plan sends nothing that drops them. */
    @Test
    public void aNewPlanKeepsTheCamerasPlansItCannotRead() throws Exception {
        String held = "{\"Weekday\":\"1,2,3,4,5\",\"ID\":0,\"BeginTime\":\"08:00:00\",\"EndTime\":\"18:00:59\"}";
        cameraHolds(held);
        X35DevSettingAddTRScheduleActivity page = openAddPage();
        page.viewModel.setTime(19, 21, 0, 15);
        page.viewModel.saveSchedule();
        for (int i = 0; i < 50; i++) {
            TestCameras.idleFor(20);
            Thread.sleep(20);
        }

        assertEquals(held, camera.getOption("RecordManager", "RecordSchedule"));
    }

    /** A camera with no schedule yet: the first plan made on the page is sent to it. */
    @Test
    public void aFirstPlanReachesACameraWithNoSchedule() throws Exception {
        cameraHolds("");
        X35DevSettingAddTRScheduleActivity page = openAddPage();
        page.viewModel.setTime(19, 21, 0, 15);
        page.viewModel.saveSchedule();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            TestCameras.idleFor(20);
            Thread.sleep(20);
        }

        assertEquals("[{\"ID\":0,\"BeginTime\":\"19:00:00\",\"EndTime\":\"21:15:59\",\"Weekday\":\"0,1,2,3,4,5,6\"}]",
                String.valueOf(camera.getOption("RecordManager", "RecordSchedule")));
    }

    /** A finger on the weekends row of the repeat sheet picks it, and the plan sent repeats on weekends. */
    @Test
    public void aFingerOnTheWeekendsRowPicksIt() throws Exception {
        X35DevSettingAddTRScheduleActivity page = openAddPage();
        page.viewModel.setTime(19, 21, 0, 15);
        TestCameras.tap(page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        X35DevSettingBottomCheckboxDialog sheet = (X35DevSettingBottomCheckboxDialog) ShadowDialog.getLatestDialog();
        // Every day, weekdays, weekends, custom: a finger at the centre of the third row.
        TestCameras.tap(((RecyclerView) sheet.findViewById(com.bravora.modulemain.R.id.Qu)).findViewHolderForAdapterPosition(2).itemView);
        assertFalse(sheet.isShowing());

        page.viewModel.saveSchedule();
        TestCloud.await(page::isFinishing);
        assertEquals("0,6", new JSONArray(String.valueOf(camera.getOption("RecordManager", "RecordSchedule"))).getJSONObject(0).getString("Weekday"));
    }

    /**
     * By finger: an end before the start is told under the time sheet; custom days (Tuesday,
     * Thursday, Saturday) are applied by the days sheet's apply key and sent with the plan.
     */
    @Test
    public void customDaysAreAppliedAndSentAndAnEndBeforeTheStartIsTold() throws Exception {
        X35DevSettingAddTRScheduleActivity page = openAddPage();
        TestCameras.tap(page.binding.recyclerView.findViewHolderForAdapterPosition(1).itemView);
        X35DevSettingSelectTimeDialog time = (X35DevSettingSelectTimeDialog) ShadowDialog.getLatestDialog();
        time.getStartHourWheel().setCurrentItem(18);
        time.getEndHourWheel().setCurrentItem(9);
        time.getEndMinuteWheel().setCurrentItem(30);
        TestCameras.tap(time.findViewById(com.bravora.modulemain.R.id.Hz));
        assertEquals(page.getString(ResourceIds.invalid_time_range), ShadowToast.getTextOfLatestToast());
        time.getStartHourWheel().setCurrentItem(9);
        time.getEndHourWheel().setCurrentItem(18);
        TestCameras.tap(time.findViewById(com.bravora.modulemain.R.id.Hz));

        // The repeat row, its custom row, then Monday, Wednesday, Friday and Sunday taken off.
        TestCameras.tap(page.binding.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        TestCameras.tap(((RecyclerView) ShadowDialog.getLatestDialog().findViewById(com.bravora.modulemain.R.id.Qu))
                .findViewHolderForAdapterPosition(3).itemView);
        X35DevSettingBottomCheckboxDialog days = (X35DevSettingBottomCheckboxDialog) ShadowDialog.getLatestDialog();
        RecyclerView dayRows = days.findViewById(com.bravora.modulemain.R.id.Qu);
        for (int row : new int[] {0, 2, 4, 6}) {
            dayRows.scrollToPosition(row);
            TestCameras.idleFor(50);
            TestCameras.tap(dayRows.findViewHolderForAdapterPosition(row).itemView);
        }
        // The sheet's apply key, under its close key.
        ViewGroup sheet = (ViewGroup) dayRows.getParent();
        TestCameras.tap(sheet.getChildAt(sheet.indexOfChild(dayRows) - 1));
        TestCameras.tap(page.binding.titleBar.rightText);
        TestCloud.await(page::isFinishing);

        JSONArray plans = new JSONArray(String.valueOf(camera.getOption("RecordManager", "RecordSchedule")));
        assertEquals("2,4,6", plans.getJSONObject(0).getString("Weekday"));
        assertEquals("09:00:00", plans.getJSONObject(0).getString("BeginTime"));
    }
}
