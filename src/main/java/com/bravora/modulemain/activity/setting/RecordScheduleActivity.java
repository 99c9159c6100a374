package com.bravora.modulemain.activity.setting;

import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.R;
import com.bravora.modulemain.adapter.RecordScheduleRecyclerAdapter;
import com.bravora.modulemain.adapter.RecordScheduleRecyclerAdapter.ScheduleItem;
import com.bravora.modulemain.decoration.RecordScheduleDecoration;
import com.bravora.modulemain.dialog.RecordScheduleDialog;
import com.bravora.modulemain.dialog.TimePickerDialog;
import com.bravora.modulesrc.ResourceIds;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * When the camera records (extras "uid_key", "channel"): the camera's periods (days, from, to) in
 * RecordScheduleRecyclerAdapter. The add key opens RecordScheduleDialog on a new period, a tap on
 * a period opens it on that one (its times picked in TimePickerDialog), and the delete key turns
 * on selection mode, then deletes the selected periods; each change goes to the camera.
 */
public class RecordScheduleActivity extends SimpleSettingScreen
        implements RecordScheduleDialog.ScheduleListener, RecordScheduleRecyclerAdapter.ItemActionListener {

    private RecordScheduleRecyclerAdapter adapter;
    private RecordScheduleDialog scheduleDialog;
    private TimePickerDialog timePickerDialog;
    private CheckedTextView allRow;

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.record_schedule));
        addInfoRow(getSrcString(ResourceIds.record_schedule_desc), null);
        // The screen stays open, so its one editor sends each change again.
        deviceOptionEditor.setForce(true);
        adapter = new RecordScheduleRecyclerAdapter(this);
        adapter.setItemActionListener(this);
        adapter.setItems(periodsOf(deviceOptions.getRecordSchedule(true)));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new RecordScheduleDecoration(this));
        list.setAdapter(adapter);
        rows.addView(list);
        scheduleDialog = new RecordScheduleDialog(this);
        scheduleDialog.setListener(this);
        timePickerDialog = new TimePickerDialog(this);
        addButton(getSrcString(R.string.record_schedule_add), v -> scheduleDialog.show());
        allRow = addChoiceRow(getSrcString(R.string.record_schedule_all), false, v -> {
            adapter.setAllSelected(!adapter.isAllSelected());
            allRow.setChecked(adapter.isAllSelected());
        });
        allRow.setVisibility(View.GONE);
        addButton(getSrcString(ResourceIds.DELETE), v -> {
            if (!adapter.isSelectionMode()) {
                adapter.setSelectionMode(true);
                allRow.setVisibility(View.VISIBLE);
            } else {
                save(adapter.getUnselectedItems());
            }
        });
    }

    /**
     * The camera's RecordSchedule ([{Weekday "0,...,6" (Sunday 0), ID, BeginTime, EndTime}]) as
     * the adapter's periods.
     */
    private static List<ScheduleItem> periodsOf(String json) {
        List<RemoteInfo.RecordScheduleClass> schedules = JsonUtils.getGson().fromJson(json,
                new TypeToken<List<RemoteInfo.RecordScheduleClass>>() {
                }.getType());
        List<ScheduleItem> periods = new ArrayList<>();
        for (int i = 0; schedules != null && i < schedules.size(); i++) {
            ScheduleItem period = new ScheduleItem();
            boolean[] days = new boolean[7];
            for (String day : schedules.get(i).getWeekday().split(",")) {
                days[Integer.parseInt(day.trim())] = true;
            }
            period.setDays(days);
            period.setStartTime(schedules.get(i).getBeginTime());
            period.setEndTime(schedules.get(i).getEndTime());
            periods.add(period);
        }
        return periods;
    }

    /**
     * Writes the periods to the camera, as X35DevSettingAddTimeRecordVM writes a plan: from at
     * second 0, to at second 59.
     */
    private void save(List<ScheduleItem> periods) {
        List<RemoteInfo.RecordScheduleClass> schedules = new ArrayList<>();
        for (ScheduleItem period : periods) {
            StringBuilder days = new StringBuilder();
            for (int day = 0; day < 7; day++) {
                if (period.getDays()[day]) {
                    days.append(days.length() > 0 ? "," : "").append(day);
                }
            }
            RemoteInfo.RecordScheduleClass schedule = new RemoteInfo.RecordScheduleClass();
            schedule.setID(schedules.size());
            schedule.setWeekday(days.toString());
            schedule.setBeginTime(period.getStartTime() + ":00");
            schedule.setEndTime(period.getEndTime() + ":59");
            schedules.add(schedule);
        }
        deviceOptionEditor.setRecordSchedule(JsonUtils.getGson().toJson(schedules));
        commitChanges();
    }

    /**
     * The camera took the periods: the screen stays on them (the dialog closes, deleted periods
     * leave the list).
     */
    @Override
    protected void onChangesApplied() {
        setResult(RESULT_OK);
        scheduleDialog.dismiss();
        if (adapter.isSelectionMode()) {
            adapter.removeSelectedItems();
            adapter.setSelectionMode(false);
            allRow.setChecked(false);
            allRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScheduleConfirmed(ScheduleItem schedule, boolean isDefault, boolean hasNoDays) {
        if (hasNoDays) {
            SimpleToast.showText(this, getSrcString(R.string.record_schedule_no_day));
            return;
        }
        if (isDefault) {
            adapter.prependItem(schedule);
        } else {
            adapter.getItems().get(adapter.getSelectedPosition()).copyFrom(schedule);
            adapter.refreshSelectedItem();
        }
        save(adapter.getItems());
    }

    @Override
    public void onTimeFieldClicked(ScheduleItem schedule, boolean isFrom) {
        String time = isFrom ? schedule.getStartTime() : schedule.getEndTime();
        timePickerDialog.setListener((hour, minute, second) -> {
            String picked = String.format(Locale.US, "%02d:%02d", hour, minute);
            if (isFrom) {
                schedule.setStartTime(picked);
            } else {
                schedule.setEndTime(picked);
            }
            scheduleDialog.refreshViews();
            return true;
        });
        timePickerDialog.show();
        timePickerDialog.setHour(Integer.parseInt(time.substring(0, 2)));
        timePickerDialog.setMinute(Integer.parseInt(time.substring(3, 5)));
    }

    @Override
    public void onAllSelectedChanged(boolean selected) {
        allRow.setChecked(selected);
    }

    @Override
    public void onScheduleItemClicked(ScheduleItem item) {
        scheduleDialog.showWithSchedule(item);
    }
}
