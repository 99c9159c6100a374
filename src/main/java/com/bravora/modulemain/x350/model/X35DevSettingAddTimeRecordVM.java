/*
 * Edits one timed recording plan inside the device's record schedule, a JSON list of plans each
 * holding a weekday list and begin and end times. init takes the plan index from the intent (-1
 * for a new plan), copies that plan or an all-week, all-day default into schedule, decodes its
 * weekdays into weekdayChecked and repeatMode, and adds a repeat row and a time row. The picker
 * pages are fed through live data: onModeChanged chooses between the preset list, the per-day list
 * and the time values, and onPresetSelected, toggleWeekday with applyWeekdays, and setTime change
 * the working copy and row subtitles. saveSchedule writes the times and weekdays into the plan and
 * saveScheduleList sends it together with the device's other plans, while onDeleteClicked sends
 * the list without it; the device's reply posts the plan index or an alert.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * <pre>
 *     desc   : 新建时段事件录像
 * </pre>
 */
public class X35DevSettingAddTimeRecordVM extends X35BaseSettingCommonListVM {

    // 当前操作计划
    private RemoteInfo.RecordScheduleClass schedule;
    // 当前编辑计划Index
    private int scheduleIndex;
    // 计划的文案设置栏
    private X35SettingItem timeItem;
    // 重复设置文案栏
    private X35SettingItem weekdayItem;
    // presetList数据监听
    private SettingGroup presetList = null;
    /**
     * Posted by loadPresetItems with the same group object on each call.
     */
    private MutableLiveData<SettingGroup> presetLiveData = new MutableLiveData<>();
    // weekdayList数据监听
    private SettingGroup weekdayList = null;
    /**
     * Posted by loadWeekdayItems after the group's items are rebuilt.
     */
    private MutableLiveData<SettingGroup> weekdayLiveData = new MutableLiveData<>();
    // 选择的时间值
    private List<Integer> timeValues;
    // timeSelectList数据监听
    private MutableLiveData<List<Integer>> timeValuesLiveData = new MutableLiveData<>();
    // 计划的index数据监听
    private MutableLiveData<Integer> scheduleIndexLiveData = new MutableLiveData<>();
    // 时间控件是否可用的数据监听
    private MutableLiveData<Boolean> timeEnabledLiveData = new MutableLiveData<>();
    // 重复框的选择
    private int repeatMode;
    // 具体天数选择
    private boolean weekdayChecked[];

    public X35DevSettingAddTimeRecordVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Rebuilds the full plan list from the device's JSON, placing the edited plan at its index and
     * fresh copies of all others, so a save always sends every plan.
     */
    private void saveScheduleList() {
        List<RemoteInfo.RecordScheduleClass> schedules = loadSchedules();

        // A device with no schedule text yet has no plans, so a new plan is its first.
        if (schedules == null && scheduleIndex == -1 && TextUtils.isEmpty(option.getRecordSchedule(false))) {
            schedules = new ArrayList<>();
        }
        if (schedules == null) {
            return;
        }

        List<RemoteInfo.RecordScheduleClass> plans = new ArrayList<>();

        for (int index = 0; index < schedules.size(); ++index) {
            if (index == scheduleIndex) {
                plans.add(schedule);
            } else {
                plans.add(getScheduleAt(index));
            }
        }

        // For a new plan, every existing plan spanning all seven days from 00:00:00 to an end
        // starting with 23:59 is dropped before the plan is appended; for example [all-day, Mon
        // 08:00-09:00] plus the new plan becomes [Mon 08:00-09:00, new].
        if (scheduleIndex == -1) {
            if (!plans.isEmpty()) {
                Iterator<RemoteInfo.RecordScheduleClass> planIterator = plans.iterator();
                while (planIterator.hasNext()) {
                    RemoteInfo.RecordScheduleClass plan = planIterator.next();
                    // Plans missing a begin or end time are kept as they are.
                    if (plan.getBeginTime() != null && plan.getEndTime() != null) {
                        if ("0,1,2,3,4,5,6".equals(plan.getWeekday()) &&
                                "00:00:00".equals(plan.getBeginTime()) && plan.getEndTime().startsWith("23:59")) {
                            planIterator.remove();
                        }
                    }
                }
            }

            plans.add(schedule);
        }

        sendSchedule(JsonUtils.getGson().toJson(plans), false);
    }

    private void updateWeekdaySubtitle() {
        // The one-element array receives the repeat mode computed with the subtitle text, and it
        // is stored before the subtitle is set.
        int mode[] = new int[1];
        String weekdayText = SettingTextUtils.buildRepeatText(getApplication(), null, weekdayChecked, mode);
        repeatMode = mode[0];
        weekdayItem.setSubTitle(weekdayText);
    }

    /**
     * Reads the device's schedule JSON each time; a parse failure, like a null or empty JSON
     * string, gives null, so a save or delete sends no list that lacks the device's plans (a new
     * plan on a device with no schedule text is sent alone by saveScheduleList).
     */
    private List<RemoteInfo.RecordScheduleClass> loadSchedules() {
        String scheduleJson = option.getRecordSchedule(false);
        List<RemoteInfo.RecordScheduleClass> schedules = null;
        try {
            // A TypeToken is needed because the list's element type is erased at run time and Gson
            // would otherwise build untyped maps.
            schedules = JsonUtils.getGson().fromJson(scheduleJson, new TypeToken<List<RemoteInfo.RecordScheduleClass>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            schedules = null;
        }
        return schedules;
    }

    /**
     * A negative index gives the default all-week plan from 00:00:00 to 23:59:59 without reading
     * the device; otherwise the JSON is parsed again and weekday, times and ID are copied into a
     * new object, with null when the list can't be read or the index is past its end.
     */
    public RemoteInfo.RecordScheduleClass getScheduleAt(int index) {
        if (index < 0) {
            RemoteInfo.RecordScheduleClass schedule = new RemoteInfo.RecordScheduleClass();
            schedule.setWeekday("0,1,2,3,4,5,6");
            schedule.setBeginTime("00:00:00");
            schedule.setEndTime("23:59:59");
            return schedule;
        }

        List<RemoteInfo.RecordScheduleClass> schedules = loadSchedules();

        if (schedules == null || schedules.size() <= index) return null;

        RemoteInfo.RecordScheduleClass origin = schedules.get(index);
        RemoteInfo.RecordScheduleClass schedule = new RemoteInfo.RecordScheduleClass();
        schedule.setWeekday(origin.getWeekday());
        schedule.setBeginTime(origin.getBeginTime());
        schedule.setEndTime(origin.getEndTime());
        schedule.setID(origin.getID());
        return schedule;
    }

    /**
     * Decides on cmd alone: 0 posts the current index (still -1 after adding a plan), anything
     * else alerts with the delete or set failure text.
     */
    private void onSaveResult(boolean isRemove, DeviceInstance device, int cmd, int errType, int errCode) {
        hideLoading();
        switch (cmd) {
            case 0:
                loadSchedules();
                scheduleIndexLiveData.postValue(scheduleIndex);
                break;
            default:
                postAlert(getString2(isRemove ? ResourceIds.record_overtime_delete_failed : ResourceIds.record_overtime_set_failed));
                break;
        }
    }

    /**
     * Does nothing for a new plan or an unreadable list; with three plans and index 1 it sends
     * plans 0 and 2. remove takes the int as a position, and an index past the end throws
     * IndexOutOfBoundsException.
     */
    private void deleteSchedule() {
        List<RemoteInfo.RecordScheduleClass> schedules = loadSchedules();

        if (schedules == null || scheduleIndex < 0) {
            return;
        }
        List<RemoteInfo.RecordScheduleClass> plans = new ArrayList<>();

        for (int index = 0; index < schedules.size(); ++index) {
            plans.add(getScheduleAt(index));
        }

        plans.remove(scheduleIndex);
        sendSchedule(JsonUtils.getGson().toJson(plans), true);
    }

    /**
     * Without a network it alerts at once and sends nothing; loading is shown only when commit
     * returns 0, and onSaveResult hides it.
     */
    private void sendSchedule(String json, boolean isRemove) {
        if (!NetworkUtils.isNetworkAvailable(getApplication())) {
            postAlert(getString2(isRemove ? ResourceIds.record_overtime_delete_failed : ResourceIds.record_overtime_set_failed));
            return;
        }
        DeviceOptionEditor editor = option.newEditor();
        editor.setSync(true);
        editor.configure();
        editor.setRecordSchedule(json);
        editor.setCallback((device, cmd, errType, errCode) -> onSaveResult(isRemove, device, cmd, errType, errCode));
        int result = editor.commit();
        if (result == 0) {
            postLoading();
        }
    }

    /**
     * The four presets are built once; each hint carries its id 0 to 3, type 1 rows are selectable
     * repeat modes and the type 2 row opens the per-day list. Each call marks the row whose id
     * equals repeatMode, so repeatMode 2 highlights the weekend row.
     */
    private void loadPresetItems() {
        if (presetList == null) {
            List<SettingGroup.SettingOption> temp = new ArrayList<>();

            temp.add(new SettingGroup.SettingOption(1,
                    getString2(ResourceIds.timelines_always_repeat), null, "0"));
            temp.get(0).showNext.set(true);
            temp.add(new SettingGroup.SettingOption(1,
                    getString2(ResourceIds.weekdays_repeat), getString2(ResourceIds.mon_to_fri), "1"));
            temp.get(1).showNext.set(true);
            temp.add(new SettingGroup.SettingOption(1,
                    getString2(ResourceIds.weekends_repeat), getString2(ResourceIds.sat_sun), "2"));
            temp.get(2).showNext.set(true);
            temp.add(new SettingGroup.SettingOption(2,
                    getString2(ResourceIds.channel_timing_record_detail2), null, "3"));
            temp.get(3).titleColor.set(0xff2a363e);

            presetList = new SettingGroup(getString2(ResourceIds.repeat));
            presetList.items.addAll(temp);
        }

        int item = 0;
        for (SettingGroup.SettingOption presetItem : presetList.items) {
            item = Integer.parseInt(presetItem.hint.get());
            if (presetItem.getItemType() == 1) {
                presetItem.checked.set(repeatMode == item);
                presetItem.titleColor.set(repeatMode == item ? 0xff4d94ff : 0xff2a363e);
            }
        }
        presetLiveData.postValue(presetList);
    }

    /**
     * Before a time has been picked, values come from the plan's "HH:MM:SS" strings in the order
     * begin hour, end hour, begin minute, end minute; the default plan gives [0, 23, 0, 59].
     * timeValues itself stays null here, so saveSchedule still asks for a time.
     */
    private void loadTimeValues() {
        if (timeValues == null) {
            String beginHour = schedule.getBeginTime().substring(0, 2);
            String endHour = schedule.getEndTime().substring(0, 2);

            String beginMinute = schedule.getBeginTime().substring(3, 5);
            String endMinute = schedule.getEndTime().substring(3, 5);
            List<Integer> defaultValues = new ArrayList<>();
            defaultValues.add(Integer.parseInt(beginHour));
            defaultValues.add(Integer.parseInt(endHour));
            defaultValues.add(Integer.parseInt(beginMinute));
            defaultValues.add(Integer.parseInt(endMinute));
            timeValuesLiveData.postValue(defaultValues);
        } else {
            timeValuesLiveData.postValue(timeValues);
        }
    }

    /**
     * Items are rebuilt from weekdayChecked on every call; for a seven-name table the loop yields
     * days 1, 2, 3, 4, 5, 6 and then 0, and each hint holds the day number that applyWeekdays
     * writes back.
     */
    private void loadWeekdayItems() {
        if (weekdayList == null) {
            weekdayList = new SettingGroup(getString2(ResourceIds.repeat));
            weekdayList.checked.set(false);
            weekdayList.visible.set(false);
        }

        List<SettingGroup.SettingOption> temp = new ArrayList<>();

        for (int index = 0; index < SettingTextUtils.weekDayNameIds.length; ++index) {
            int day = (index + 1) % SettingTextUtils.weekDayNameIds.length;
            SettingGroup.SettingOption dayItem = new SettingGroup.SettingOption(1,
                    getString2(SettingTextUtils.weekDayNameIds[day]), null, day + "");
            dayItem.showNext.set(true);
            dayItem.checked.set(weekdayChecked[day]);
            dayItem.titleColor.set(weekdayChecked[day] ? 0xff4d94ff : 0xff2a363e);
            temp.add(dayItem);
        }

        weekdayList.items.clear();
        weekdayList.items.addAll(temp);
        weekdayLiveData.postValue(weekdayList);
    }

    public MutableLiveData<SettingGroup> getPresetLiveData() {
        return presetLiveData;
    }

    public MutableLiveData<Boolean> getTimeEnabledLiveData() {
        return timeEnabledLiveData;
    }

    public MutableLiveData<Integer> getScheduleIndexLiveData() {
        return scheduleIndexLiveData;
    }

    public MutableLiveData<List<Integer>> getTimeValuesLiveData() {
        return timeValuesLiveData;
    }

    public MutableLiveData<SettingGroup> getWeekdayLiveData() {
        return weekdayLiveData;
    }

    /**
     * position indexes presetList, so loadPresetItems must have run first. Choosing id 3 keeps the
     * current checks and opens the per-day list; ids 0, 1 and 2 check only the chosen row and set
     * all days, days 1 to 5, or days 0 and 6, then recompute repeatMode through the subtitle.
     */
    public void onPresetSelected(int position) {
        int item = Integer.parseInt(presetList.items.get(position).hint.get());
        if (item != 3) {
            for (int index = 0; index < presetList.items.size();
                 ++index) {
                SettingGroup.SettingOption option = presetList.items.get(index);
                if (option.getItemType() == 1) {
                    option.checked.set(index == position);
                    option.titleColor.set(index == position ? 0xff4d94ff : 0xff2a363e);
                }
            }
        }

        switch (item) {
            case 0:
                // 循环
                for (int index = 0; index < 7; ++index) {
                    weekdayChecked[index] = true;
                }
                updateWeekdaySubtitle();
                break;
            case 3:
                // 具体天
                loadWeekdayItems();
                break;
            case 1:
                for (int index = 0; index < 7; ++index) {
                    weekdayChecked[index] = !(index == 0 || index == 6);
                }
                updateWeekdaySubtitle();
                break;
            case 2:
                for (int index = 0; index < 7; ++index) {
                    weekdayChecked[index] = (index == 0 || index == 6);
                }
                updateWeekdaySubtitle();
                break;
        }
    }

    public void onDeleteClicked() {
        deleteSchedule();
    }

    /**
     * Mode 0 shows the per-day list when the current repeat mode is 3 and the preset list
     * otherwise; any other mode shows the time values.
     */
    public void onModeChanged(int mode) {
        if (mode == 0) {
            // 重置计划预设
            if (repeatMode == 3) {
                loadWeekdayItems();
            } else {
                loadPresetItems();
            }
        } else {
            loadTimeValues();
        }
    }

    /**
     * Values are kept in the same order loadTimeValues uses; setTime(8, 17, 5, 30) stores [8, 17,
     * 5, 30] and shows "08:05 - 17:30".
     */
    public void setTime(int beginHour, int endHour, int beginMinute, int endMinute) {
        if (timeValues == null) {
            timeValues = new ArrayList<>();
            timeValues.add(beginHour);
            timeValues.add(endHour);
            timeValues.add(beginMinute);
            timeValues.add(endMinute);
        } else {
            timeValues.set(0, beginHour);
            timeValues.set(1, endHour);
            timeValues.set(2, beginMinute);
            timeValues.set(3, endMinute);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%02d", beginHour));
        builder.append(String.format(":%02d - ", beginMinute));
        builder.append(String.format("%02d", endHour));
        builder.append(String.format(":%02d", endMinute));
        timeItem.setSubTitle(builder);
    }

    /**
     * Unchecking the only checked day is refused, so at least one day stays selected; only the
     * list items change until applyWeekdays copies them into weekdayChecked.
     */
    public void toggleWeekday(int position) {
        SettingGroup.SettingOption option = weekdayList.items.get(position);
        boolean oldState = option.checked.get();
        // 不能全部为空
        if (oldState) {
            int checkCount = 0;
            for (SettingGroup.SettingOption item : weekdayList.items) {
                if (item.checked.get()) {
                    ++checkCount;
                }
            }
            if (checkCount == 1) return;
        }
        option.checked.set(!oldState);
        option.titleColor.set(oldState ? 0xff2a363e : 0xff4d94ff);
    }

    /**
     * Each item's hint holds its day number, so checks land at the right index whatever order the
     * list shows.
     */
    public void applyWeekdays() {
        int day = 0;
        for (SettingGroup.SettingOption option : weekdayList.items) {
            day = Integer.parseInt(option.hint.get());
            weekdayChecked[day] = option.checked.get();
        }
        updateWeekdaySubtitle();
    }

    /**
     * Needs timeValues, which only setTime or init for an existing plan fills. A begin hour of 0
     * with an end hour of 23 is refused when repeating every day, whatever the minutes. Checked
     * days are joined in ascending index order, so days 1, 3 and 5 give "1,3,5"; begin times end
     * in :00 and end times in :59, so 08:05 to 17:30 becomes "08:05:00" and "17:30:59".
     */
    public void saveSchedule() {
        if (timeValues == null) {
            postAlert(getString2(ResourceIds.please_select_time));
            return;
        }

        int beginHour = timeValues.get(0);
        int endHour = timeValues.get(1);
        int beginMinute = timeValues.get(2);
        int endMinute = timeValues.get(3);
        StringBuilder builder = new StringBuilder("");
        if (beginHour == 0 && endHour == 23 && repeatMode == 0) {
            postAlert(getString2(ResourceIds.device_failure_record_time_error_tips));
            return;
        }

        for (int index = 0; index < weekdayChecked.length; ++index) {
            if (weekdayChecked[index]) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(index);
            }
        }
        schedule.setBeginTime(String.format(Locale.US, "%02d:%02d:00", beginHour, beginMinute));
        schedule.setEndTime(String.format(Locale.US, "%02d:%02d:59", endHour, endMinute));
        schedule.setWeekday(builder.toString());
        saveScheduleList();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        scheduleIndex = intent.getIntExtra("extra_schedule_index", -1);

        schedule = getScheduleAt(scheduleIndex);

        // An index past the end or an unreadable list yields null, and the page then gets no rows.
        if (schedule == null) {
            return;
        }
        String timeText;
        int repeatMode[] = new int[1];
        weekdayChecked = new boolean[7];
        String weekdayText = SettingTextUtils.buildRepeatText(getApplication(),
                schedule.getWeekday(), weekdayChecked, repeatMode);
        this.repeatMode = repeatMode[0];

        // An existing plan shows its first five characters per time and fills timeValues so it can
        // be saved without picking a time; a new plan shows the create-plan text and leaves
        // timeValues null.
        if (scheduleIndex >= 0) {
            String beginTime = schedule.getBeginTime().substring(0, 5);
            String endTime = schedule.getEndTime().substring(0, 5);
            timeText = beginTime + " - " + endTime;

            String beginHour = beginTime.substring(0, 2);
            String endHour = endTime.substring(0, 2);

            String beginMinute = beginTime.substring(3, 5);
            String endMinute = endTime.substring(3, 5);
            timeValues = new ArrayList<>();
            timeValues.add(Integer.parseInt(beginHour));
            timeValues.add(Integer.parseInt(endHour));
            timeValues.add(Integer.parseInt(beginMinute));
            timeValues.add(Integer.parseInt(endMinute));
            timeEnabledLiveData.postValue(true);
        } else {
            timeText = getString2(ResourceIds.create_plan);
        }

        // References to both rows are kept so later selections can change their subtitles in
        // place.
        weekdayItem = addValueItem(getString2(ResourceIds.repeat), weekdayText);
        timeItem = addValueItem(getString2(ResourceIds.timelines_time), timeText);

        publishItems();
    }
}
