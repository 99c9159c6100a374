/*
 * Backs a device-settings screen for binocular detection alarms and builds its list rows. The rows
 * are a humanoid-detection switch, an arming-schedule type with a time-slot row, and three
 * recommended motion-detection modes. Each change is sent through a DeviceOptionEditor. The
 * visible rows are only updated in the editor's callback, once the device reports success, and are
 * rolled back on failure. Schedule state sits in `scheduleType` plus a `TimeRangeSchedule`, which
 * turns hour pairs into the device's four-entry JSON and back. Other UI steps (confirm dialogs,
 * range picker, option list) are requested through the exposed LiveData and events.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.google.common.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingBinocularDetectionAlarmVM extends X35BaseSettingCommonListVM {

    /**
     * Fired when the user switches humanoid detection off. Nothing is committed at that point, so
     * a `false` commit has to come from whoever observes this event calling
     * `commitHumanoidMotion(false)`.
     */
    private SingleLiveEvent<Void> humanoidDisableEvent = new SingleLiveEvent<>();
    private SingleLiveEvent<Integer> messageEvent2 = new SingleLiveEvent<>();
    /**
     * Mode keys in a fixed order: index 0 standard, 1 realtime, 2 custom. `init` and
     * `onAlarmModeResult` match the device's mode string against these indexes.
     */
    private List<String> modeKeys;
    /**
     * Mirrors `schedule.getType()`. It is set by `parseSchedule` and refreshed only after a
     * schedule commit succeeds, so it holds the last confirmed type.
     */
    private ScheduleType scheduleType;
    /**
     * Confirmed schedule read from the device. `setScheduleType` builds a separate object for the
     * outgoing JSON and only mutates this one in the success callback.
     */
    private TimeRangeSchedule schedule;
    /**
     * Lazily built once by `loadOptionList` and then reused. Later selections only flip the
     * checked, showNext and color fields of its options in place.
     */
    private SettingGroup optionList;
    /**
     * Each emission is wrapped in a new ConsumableEvent, so re-posting the same `optionList` still
     * counts as a fresh event.
     */
    private final MutableLiveData<ConsumableEvent<SettingGroup>> scheduleListLiveData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Boolean>> typeChangeLiveData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Integer[]>> timeRangeLiveData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Boolean>> customRangeLiveData = new MutableLiveData<>();
    /**
     * Holds the single time-slot row so that it can be removed when the schedule is all-day and
     * re-inserted after the schedule type item when it becomes custom.
     */
    private List<X35SettingItem> timeItems = new ArrayList<>();
    /**
     * Created with the no-argument constructor, so delayed alpha updates run on the looper of the
     * thread that built this ViewModel.
     */
    private Handler handler = new Handler();

    public X35DevSettingBinocularDetectionAlarmVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Builds every row from the current `option` values in on-screen order, then publishes once at
     * the end. `option` is used right after `super.init`, so the base class must have set it up by
     * then.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);

        //移动侦测mode
        modeKeys = new ArrayList<>();
        modeKeys.add("standard");
        modeKeys.add("realtime");
        modeKeys.add("custom");

        addTitleItem(getString(ResourceIds.detection_setting_title_det_alarm_humanoid_set));

        // 人形识别侦测
        final boolean humanoidEnable = null != option.getHumanoidDetection() && option.getHumanoidDetection();
        addNoteDetail(
                getString(ResourceIds.detection_setting_item_det_alarm_humanoid_motion_match_realtime),
                getString(ResourceIds.detection_setting_item_det_alarm_humanoid_motion_label)
        ).withChecked(humanoidEnable).withItemTag("detection_setting_item_det_alarm_humanoid_motion");

        // 布防时段
        String rangeJson = option.getAlarmSchedule(true);
        // Must run before the two schedule rows below, because they read `schedule` for their
        // right-hand text.
        parseSchedule(rangeJson);
        addPlainItem(getString(ResourceIds.detection_setting_item_det_alarm_time_range_normal)).withRightText(schedule.getTypeLabel()).withItemTag("detection_setting_item_det_alarm_time_range_normal");
        // The row is added first and then removed when all-day, so `timeItems` always holds it for
        // a later `insertItems`.
        timeItems.add(addPlainItem(getString(ResourceIds.detection_setting_item_det_alarm_time_range_normal_time_slot)).withRightText(schedule.getRangeText()).withItemTag("detection_setting_item_det_alarm_time_range_normal_time_slot"));
        // 全天时不显示时段条目
        if (schedule.getTypeLabel().equals(getString(ResourceIds.detection_setting_det_alarm_time_range_all_day))) {
            // The check compares the localized label text. A custom schedule therefore keeps the
            // row, and an all-day one hides it.
            removeItemList(timeItems);
        }
        addTitleItem(getString(ResourceIds.detection_setting_item_det_alarm_mode_recommend));
        // An empty or null mode falls back to standard below. A non-empty value matching none of
        // the three keys leaves no mode highlighted.
        String dMode = option.getMotionDetectionMode(true);

        // 添加标准模式功能
        addMultiItem(getString(ResourceIds.detection_setting_det_alarm_standard_mode_name), getString(ResourceIds.detection_setting_item_det_alarm_standard_mode_tips), getString(ResourceIds.detection_setting_item_det_alarm_standard_mode_describe), 0).withShowNext(false).withItemTag("detection_setting_item_det_alarm_standard_mode");
        // 添加实时模式
        addMultiItem(getString(ResourceIds.detection_setting_det_alarm_real_time_mode_name), "", getString(ResourceIds.detection_setting_item_det_alarm_real_time_mode_describe), 0).withShowNext(false).withItemTag("detection_setting_item_det_alarm_real_time_mode");
        // 添加自定义模式
        addMultiItem(getString(ResourceIds.detection_setting_item_det_alarm_custom_mode), "", getString(ResourceIds.detection_setting_item_det_alarm_custom_mode_describe), 0).withItemTag("detection_setting_item_det_alarm_custom_mode");

        // 初始化模式
        if (dMode == null || dMode.equals("")) {
            //设置为标准模式
            highlightItem("detection_setting_item_det_alarm_standard_mode");
        } else if (dMode.equals(modeKeys.get(0))) {
            //设置为标准模式
            highlightItem("detection_setting_item_det_alarm_standard_mode");
        } else if (dMode.equals(modeKeys.get(1))) {
            // Index 1 of `modeKeys` is "realtime".
            highlightItem("detection_setting_item_det_alarm_real_time_mode");
        } else if (dMode.equals(modeKeys.get(2))) {
            // Index 2 is "custom". No handler in this class commits that mode; it can only be
            // highlighted from the device's value.
            highlightItem("detection_setting_item_det_alarm_custom_mode");
        }

        // Applies the initial alpha and checkability to the other rows so that they match the
        // switch state read from `option`.
        updateHumanoidMotion(humanoidEnable);
        publishItems();
    }

    /**
     * Only the humanoid switch is handled; check changes on any other row fall through the switch
     * with no effect.
     */
    public void onItemCheckChanged(int position, boolean isChecked) {
        X35SettingItem item = getItems().get(position);
        switch (item.getItemTag()) {
            case "detection_setting_item_det_alarm_humanoid_motion":
                //人型识别侦测
                if (!isChecked) {
                    // Turning the switch off goes through the event rather than committing, unlike
                    // turning it on.
                    humanoidDisableEvent.call();
                } else {
                    commitHumanoidMotion(true);
                }
                break;
        }
    }

    /**
     * 提交 人形识别侦测开关
     *
     * @param enable 是否开启侦测
     */
    public void commitHumanoidMotion(final boolean enable) {
        // The editor is set up in the order channel, prepare, alarm config, value, sync, callback,
        // and only `commit` sends it. A non-zero return from `commit` shows no loading indicator,
        // yet the callback may still call `hideLoading`.
        DeviceOptionEditor editor = option.newEditor();
        editor.setChannel(channel);
        editor.prepare();
        editor.useAlarmConfig();
        editor.setHumanoidDetection(enable);
        editor.setSync(true);
        // The callback's third argument is forwarded as the error code.
        editor.setCallback((device, errorType, current, object) -> onHumanoidResult(enable, device, errorType, current, object));
        int ret = editor.commit();
        if (ret == 0) {
            postLoading();
        }
    }

    /**
     * 执行 人形识别侦测开关的 Commit 回调
     *
     * @param enable    是否开启侦测
     * @param device    设置项执行后设备实体
     * @param errorType 设置项执行回馈错误类型
     * @param errorCode 设置项执行错误类型对应的错误码
     * @param object    设置项执行后回馈主要参数对应对象
     */
    private void onHumanoidResult(boolean enable, DeviceInstance device, int errorType, int errorCode, Object object) {
        // On success the row already shows the new state from the user's tap, so only the
        // dependent rows are updated.
        if (errorType == 0) {
            updateHumanoidMotion(enable);
        } else {
            //修改失败
            X35SettingItem humanoidMotion = findItem("detection_setting_item_det_alarm_humanoid_motion");
            // Reverts the tap: the row goes back to the opposite of the requested state, and the
            // other rows' alpha follows it.
            humanoidMotion.setChecked(!enable);
            updateHumanoidMotion(!enable);
            postToast(getString(ResourceIds.setting_failed));
        }
        // Runs on both branches, so the indicator shown by `commitHumanoidMotion` is always
        // cleared here.
        hideLoading();
    }

    /**
     * 更新 透明度 & 状态
     *
     * @param enable 侦测开启状态
     */
    private void updateHumanoidMotion(final boolean enable) {
        // Publishes the new state through the shared registry, keyed by the humanoid row's tag,
        // with the UID from ConsumableEvent, so that other observers of that key see it.
        LiveDataRegistry.getInstance()
                .getLiveData("detection_setting_item_det_alarm_humanoid_motion", DevSettingAction.class)
                .postValue(new DevSettingAction(ConsumableEvent.getUID(), Boolean.valueOf(enable)));

        // Example: `enable=false` gives alpha 0.5, and every type-2 row becomes non-checkable
        // after 50 ms; `enable=true` restores 1.0 and checkability.
        final float alpha = enable ? 1.0f : 0.5f;
        handler.postDelayed(() -> updateItemsAlpha(alpha, enable), 50L);
    }

    /**
     * 移动侦测页面点击范围条目、弹出时段范围对话框 时调用
     */
    public void refreshScheduleList() {
        // Re-emits the option list each time the schedule row is tapped, so the dialog can be
        // shown again.
        loadOptionList();
    }

    /**
     * 加载布防时段选项列表
     */
    private void loadOptionList() {
        // Built only on the first call. The checked option is chosen from `scheduleType` at that
        // moment; afterwards `setScheduleType` keeps the selection in sync.
        if (optionList == null) {
            optionList = new SettingGroup(getString(ResourceIds.detection_setting_item_det_alarm_time_range_normal));
            optionList.rightText.set(getString(ResourceIds.dialog_cancel));
            List<SettingGroup.SettingOption> items = new ArrayList<>(schedule.buildOptions());
            for (SettingGroup.SettingOption item : items) {
                // Options carry the enum name in `hint`, so matching `scheduleType.name()` picks
                // the current type; the loop stops at the first match.
                if (TextUtils.equals(item.hint.get(), scheduleType.name())) {
                    item.checked.set(true);
                    item.showNext.set(true);
                    item.titleColor.set(getApplication().getResources().getColor(R.color.color_selected));
                    break;
                }
            }
            optionList.items.addAll(items);
        }
        // Uses `setValue`, so this must be called on the main thread.
        scheduleListLiveData.setValue(new ConsumableEvent<>(optionList));
    }

    /**
     * 解析布防时段
     * "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"00:00:00\",\"EndTime\":\"23:59:59\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
     */
    private void parseSchedule(String json) {
        // Starts from all-day. An empty JSON, an empty list, or a first entry with a blank begin
        // or end time all return with this default.
        scheduleType = ScheduleType.ALL_DAY;
        schedule = new TimeRangeSchedule(getApplication(), scheduleType);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Parsed with Gson into the remote schedule class. Malformed JSON makes Gson throw rather
        // than return null.
        List<RemoteInfo.V2AlarmSchClass> list = JsonUtils.getGson().fromJson(json, new TypeToken<List<RemoteInfo.V2AlarmSchClass>>() {
        }.getType());
        if (null == list || list.isEmpty()) {
            return;
        }
        // Only the first entry decides the type: hour 0 to hour 23 means all-day. For example,
        // 00:00:00–23:59:59 gives ALL_DAY, while 22:00:00–23:59:59 gives CUSTOM because its begin
        // hour is 22.
        RemoteInfo.V2AlarmSchClass firstEntry = list.get(0);
        String begin = firstEntry.getBeginTime();
        String end = firstEntry.getEndTime();
        if (TextUtils.isEmpty(begin) || TextUtils.isEmpty(end)) {
            return;
        }
        int[] beginArray = parseTimeParts(begin);
        int[] endArray = parseTimeParts(end);
        int beginHour = beginArray[0];
        int endHour = endArray[0];
        // Only hours are compared; minutes and seconds are ignored.
        if (beginHour == 0 && endHour == 23) {
            scheduleType = ScheduleType.ALL_DAY;
        } else {
            scheduleType = ScheduleType.CUSTOM;
        }
        schedule = new TimeRangeSchedule(getApplication(), scheduleType);

        // 解析自定义类型
        if (scheduleType == ScheduleType.CUSTOM) {
            // A second entry means `buildJson` split the range across midnight. Its end hour
            // becomes the real end: 22:00:00–23:59:59 plus 00:00:00–05:59:59 yields start 22 and
            // end 5, which `getRangeText` shows as 22:00 ~ next-day 06:00.
            if (list.size() > 1) {
                //[{"Weekday":"0,1,2,3,4,5,6","BeginTime":"07:59:59","EndTime":"23:59:59"},{"Weekday":"0,1,2,3,4,5,6","BeginTime":"00:00:00","EndTime":"07:59:59"},{"Weekday":"","BeginTime":"","EndTime":""},{"Weekday":"","BeginTime":"","EndTime":""}]
                RemoteInfo.V2AlarmSchClass secondEntry = list.get(1);
                begin = secondEntry.getBeginTime();
                end = secondEntry.getEndTime();
                if (!TextUtils.isEmpty(begin) && !TextUtils.isEmpty(end)) {
                    endArray = parseTimeParts(end);
                    endHour = endArray[0];
                }
            }
            // Hours use the inclusive end-hour convention: 5 stands for a range ending at
            // 05:59:59.
            schedule.applyRemoteRange(beginHour, endHour, begin, end);
        }
    }

    /**
     * Splits "HH:mm:ss" into hour, minute and second. A null or empty string, or one with no
     * colon, gives {0,0,0}.
     */
    private int[] parseTimeParts(String time) {
        if (TextUtils.isEmpty(time) || !time.contains(":")) {
            return new int[]{0, 0, 0};
        } else {
            String[] timeSegments = time.split(":");
            int[] arr = new int[3];
            // A non-numeric segment throws NumberFormatException. More than three segments
            // overflow the three-slot array and throw ArrayIndexOutOfBoundsException. Fewer than
            // three leave the rest at 0.
            for (int i = 0; i < timeSegments.length; i++) {
                arr[i] = Integer.parseInt(timeSegments[i]);
            }
            return arr;
        }
    }

    /**
     * 选中布防时段时调用
     */
    public void selectScheduleType(String typeName) {
        // Passes -1 hours, which are ignored unless the type is CUSTOM.
        setScheduleType(typeName, -1, -1);
    }

    /**
     * 设置布防时段
     *
     * @param startHour 自定义时间的开始小时时间，非自定义则传-1
     * @param endHour   自定义时间的结束小时时间，非自定义则传-1
     */
    public void setScheduleType(String typeName, int startHour, int endHour) {
        // The previously and newly checked options are remembered so that the failure callback can
        // restore the checkmarks.
        SettingGroup.SettingOption lastSelectItem = null;
        SettingGroup.SettingOption newSelectItem = null;
        // typeName must be an exact ScheduleType name, otherwise valueOf throws
        // IllegalArgumentException.
        ScheduleType type = ScheduleType.valueOf(typeName);
        // Builds a throwaway schedule only to produce the JSON to send; `schedule` changes only on
        // success.
        TimeRangeSchedule newSchedule = new TimeRangeSchedule(getApplication(), type);

        if (type == ScheduleType.CUSTOM) {
            // The picker's end hour is exclusive, while the schedule stores an inclusive one. For
            // example, 8 and 20 store end 19 (19:59:59), and an end of 0 stores 23. With
            // `autoSetAllDay` false, a 0 to 0 pick stays CUSTOM here.
            newSchedule.setCustomRange(startHour, endHour == 0 ? 23 : endHour - 1, false);
        }
        // The checkmarks change before the device answers; `handleScheduleResult` undoes this on
        // failure.
        if (optionList != null) {
            for (SettingGroup.SettingOption item : optionList.items) {
                // Every checked option is cleared and recolored. If several were checked, only the
                // last one is kept for rollback.
                if (item.checked.get()) {
                    item.checked.set(false);
                    item.showNext.set(false);
                    item.titleColor.set(getApplication().getResources().getColor(R.color.color_unselected));
                    lastSelectItem = item;
                }
                // Matched by the enum name stored in `hint`, the same key that `buildOptions`
                // writes.
                if (TextUtils.equals(item.hint.get(), typeName)) {
                    item.checked.set(true);
                    item.showNext.set(true);
                    item.titleColor.set(getApplication().getResources().getColor(R.color.color_selected));
                    newSelectItem = item;
                }
            }
        }

        final TimeRangeSchedule finalSchedule = newSchedule;
        final SettingGroup.SettingOption lastItem = lastSelectItem;
        final SettingGroup.SettingOption newItem = newSelectItem;

        //发送命令修改范围
        DeviceOptionEditor editor = option.newEditor();
        editor.setChannel(channel);
        // The JSON is set on the editor before `prepare`, unlike the humanoid and mode commits,
        // which call `prepare` first.
        editor.setAlarmSchedule(finalSchedule.buildJson());
        editor.prepare();
        editor.useAlarmConfig();
        editor.setSync(true);
        // All arguments are captured, so the callback can apply the same hours to `schedule` and
        // roll back the same options.
        editor.setCallback((device, errorType, current, object) -> {
            handleScheduleResult(type, startHour, endHour, lastItem, newItem, device, errorType, current, object);
        });

        int ret = editor.commit();
        if (ret == 0) {
            // Request id 1001 matches the status that `onStatusChanged` uses to dismiss this
            // indicator.
            postLoadingDetail(getString(ResourceIds.setting_loading), getString(ResourceIds.dialog_cancel), 1001);
        }
    }

    /**
     * On success it applies the committed type and hours to `schedule`, syncs `scheduleType`, and
     * shows or hides the time-slot row. On failure it restores the checkmarks and shows a toast.
     */
    private void handleScheduleResult(ScheduleType type, int startHour, int endHour, SettingGroup.SettingOption lastItem, SettingGroup.SettingOption newItem, DeviceInstance device, int errorType, int errorCode, Object object) {
        // Called first, so the indicator is cleared on both branches.
        hideLoading();
        if (errorType == 0) {
            // Switching to ALL_DAY resets the hours to 0 and 23. Switching to CUSTOM keeps the old
            // hours until `setCustomRange` overwrites them.
            schedule.setType(type);
            if (type == ScheduleType.CUSTOM) {
                // 结束时间按前一小时保存
                schedule.setCustomRange(startHour, endHour == 0 ? 23 : endHour - 1, true);
                // Posts FALSE into the custom-range LiveData.
                customRangeLiveData.postValue(new ConsumableEvent<>(Boolean.FALSE));
                timeItems.get(0).setRightText(schedule.getRangeText());
                // The row is inserted just below the schedule type row, and only if it is not
                // already in the list, so repeated custom commits do not duplicate it.
                if (indexOfItem(findItem("detection_setting_item_det_alarm_time_range_normal_time_slot")) < 0) {
                    insertItems(indexOfItem(findItem("detection_setting_item_det_alarm_time_range_normal")) + 1, timeItems);
                }
            }
            // With `autoSetAllDay` true, a custom 0 to 0 pick (stored as 0 to 23) has just become
            // ALL_DAY. Reading the type back here removes the time-slot row for it.
            scheduleType = schedule.getType();
            typeChangeLiveData.postValue(new ConsumableEvent<>(Boolean.TRUE));
            if (scheduleType != ScheduleType.CUSTOM) {
                removeItemList(timeItems);
            }
            findItem("detection_setting_item_det_alarm_time_range_normal").setRightText(schedule.getTypeLabel());
        } else {
            // Only checked and showNext are restored. Title colors keep the values set before the
            // commit.
            if (lastItem != null) {
                lastItem.checked.set(true);
                lastItem.showNext.set(true);
            }
            if (newItem != null) {
                newItem.checked.set(false);
                newItem.showNext.set(false);
            }
            postToast(getString(ResourceIds.setting_failed));
        }
    }

    /**
     * 点击布防时段选项
     *
     * @param position 选项位置
     */
    public void onScheduleOptionClick(int position) {
        // `optionList` must already exist, so `refreshScheduleList` has to run before any option
        // click.
        SettingGroup.SettingOption item = optionList.items.get(position);
        // Tapping the current type does nothing. That includes CUSTOM, so an existing custom range
        // is edited through `updateTimeRange` and `setCustomSchedule` instead.
        if (TextUtils.equals(scheduleType.name(), item.hint.get())) {
            return;
        }
        // Choosing CUSTOM sends nothing yet. It first opens the range picker with a default of
        // 08:00 to 20:00, and the chosen hours come back through `setCustomSchedule`.
        if (TextUtils.equals(ScheduleType.CUSTOM.name(), item.hint.get())) {
            // 自定义时段先弹出时间范围选择
            timeRangeLiveData.setValue(new ConsumableEvent<>(new Integer[]{8, 20}));
            return;
        }
        // Any remaining option (all-day) is committed directly with no hours.
        selectScheduleType(item.hint.get());
    }

    /**
     * 移动侦测、模式选择
     */
    public void onAlarmModeItemClick(final String itemTag) {
        //模式
        X35SettingItem item = findItem(itemTag);
        // The mode is chosen by comparing the row's title with localized strings. Standard and
        // realtime differ only in the fourth argument (false or true); a tap on the custom row
        // falls through and commits nothing.
        if (item.getTitle().toString().equals(getString(ResourceIds.detection_setting_det_alarm_standard_mode_name))) {
            //标准
            commitAlarmSettings(modeKeys.get(0), 20, 0, false, 10, "normal");
        } else if (item.getTitle().toString().equals(getString(ResourceIds.detection_setting_det_alarm_real_time_mode_name))) {
            //实时
            commitAlarmSettings(modeKeys.get(1), 20, 0, true, 10, "normal");
        }
    }

    /**
     * 提交侦测模式
     *
     * @param mode 模式
     */
    private void commitAlarmSettings(String mode, int sensitivity, int zoneSensitivity,
                                     boolean confirmAttachList, int alarmPersistent, String presetPointType) {
        // The editor comes from `device.getOptions()` rather than the `option` field used by the
        // other commits.
        DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.prepare();
        editor.useMotionConfig();
        editor.setMotionDetectionMode(mode, sensitivity, zoneSensitivity, confirmAttachList, alarmPersistent, presetPointType);
        editor.setSync(true);
        // This commit also sets a timeout of 10000.
        editor.setTimeout(10000);
        // The callback's third argument is passed along as `current`; `onAlarmModeResult` only
        // reads `errorType`.
        editor.setCallback((device, errorType, current, total) -> onAlarmModeResult(mode, device, errorType, current, total));
        editor.setChannel(channel);
        int nRet = editor.commit();
        if (nRet == 0) {
            postLoadingDetail(getString(ResourceIds.setting_loading), getString(ResourceIds.dialog_cancel), 1001);
        }
    }

    /**
     * The highlight moves only after the device reports success, so a failed commit leaves the
     * previous mode highlighted.
     */
    private void onAlarmModeResult(String mode, DeviceInstance device, int errorType, int current, Object total) {
        if (errorType == 0) {
            if (mode.equals(modeKeys.get(0))) {
                highlightItem("detection_setting_item_det_alarm_standard_mode");
            } else if (mode.equals(modeKeys.get(1))) {
                highlightItem("detection_setting_item_det_alarm_real_time_mode");
                // Switching to realtime also shows an alert and stores the current time in
                // HabitCache under the UID from ConsumableEvent.
                postAlert(getString(ResourceIds.real_time_mode_alert));
                //记录切换到实时模式的时间
                HabitCache.setRealTimeModeTime(ConsumableEvent.getUID(), System.currentTimeMillis());
            }
        } else {
            postToast(getString(ResourceIds.setting_failed));
        }
        hideLoading();
    }


    /**
     * 点击布防时段范围时，触发更新时间范围数据
     */
    public void updateTimeRange() {
        // Sends the picker's starting pair. For a non-custom schedule both hours stay 0, so the
        // pair becomes {0, 1}.
        int startHour = 0;
        int endHour = 0;
        if (scheduleType == ScheduleType.CUSTOM) {
            startHour = schedule.getStartHour();
            endHour = schedule.getEndHour();
        }
        // Converts the stored inclusive end back to the picker's exclusive end: 19 becomes 20, and
        // 23 wraps to 0. `setScheduleType` reverses this.
        timeRangeLiveData.setValue(new ConsumableEvent<>(new Integer[]{startHour, endHour == 23 ? 0 : (endHour + 1)}));
    }

    /**
     * 选中其中某个模式（当前选中模式将被取消）
     */
    public void highlightItem(String itemTag) {
        // Assumes the tag exists; `findItem` returning null would throw on the next line.
        X35SettingItem selectItem = findItem(itemTag);
        // A row that already has a border is left as it is, so highlighting the current mode twice
        // changes nothing.
        if (selectItem.getBorderIcon() > 0) {
            return;
        }
        // 遍历整个items，取消已选模式
        List<X35SettingItem> list = getItems();
        for (X35SettingItem item : list) {
            // Only rows of type 7 count as mode rows. Their border is cleared and their title
            // reset to a fixed dark color before the new one is marked.
            if (7 == item.getItemType() && item.getBorderIcon() > 0) {
                item.setBorderIcon(0);
                item.setTitleColor(0xFF2A363E);
            }
        }
        // 选中条目高亮
        selectItem.setBorderIcon(R.drawable.ic_mode_selected_border);
        // The selected mode is the one type-7 row with a border icon; `isItemHighlighted` depends
        // on this.
        selectItem.setTitleColor(getApplication().getResources().getColor(R.color.color_mode_selected));
    }

    /**
     * 检查人形识别侦测开关
     */
    public void checkHumanoidMotion() {
        // Only sets the row's checked flag. Nothing is committed, and the other rows' alpha is not
        // updated.
        X35SettingItem item = findItem("detection_setting_item_det_alarm_humanoid_motion");
        item.setChecked(true);
    }

    /**
     * 判断某条目 是否 人形识别侦测条目
     */
    public boolean isHumanoidMotionItem(X35SettingItem item) {
        // Compares tags, so this works on any row instance.
        return "detection_setting_item_det_alarm_humanoid_motion".equals(item.getItemTag());
    }

    /**
     * 统一修改人形识别侦测以外条目的 透明度、交互开关
     *
     * @param alpha:alpha  值在0~1之间；
     * @param enable:是否可操作
     */
    private void updateItemsAlpha(final float alpha, final boolean enable) {
        // The humanoid row is skipped so that it stays fully visible and usable when the other
        // rows are dimmed.
        List<X35SettingItem> items = getItems();
        for (X35SettingItem item : items) {
            if (isHumanoidMotionItem(item)) {
                continue;
            }
            item.setAlpha(alpha);
            // Only type-2 rows get their checkable flag changed; other rows just change alpha.
            if (2 == item.getItemType()) {
                item.setCheckable(enable);
            }
        }
    }

    /**
     * 移动侦测 子项条目
     *
     * @param itemTag
     * @return: 是否选中
     */
    public boolean isItemHighlighted(String itemTag) {
        List<X35SettingItem> list = getItems();
        for (X35SettingItem item : list) {
            // Requires the type-7 row type, a border and a matching tag, the same markers that
            // `highlightItem` sets.
            if (7 == item.getItemType() && item.getBorderIcon() > 0 && item.getItemTag().equals(itemTag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return: 是否支持 人型识别侦测
     */
    public boolean isHumanoidMotionSupported() {
        // Passes `true` to the option's support check.
        return option.isHumanoidDetectionSupported(true);
    }

    /**
     * @return 获取 人形识别侦测 侦测开启状态
     */
    public boolean isHumanoidMotionChecked() {
        // Null-safe: a missing row counts as unchecked.
        X35SettingItem humanoidMotion = findItem("detection_setting_item_det_alarm_humanoid_motion");
        return null != humanoidMotion && humanoidMotion.isChecked();
    }

    /**
     * 选择自定义时段之后，设置自定范围
     *
     * @param startHour
     * @param endHour
     */
    public void setCustomSchedule(int startHour, int endHour) {
        // The picker's hours go in exclusive-end form and are converted inside `setScheduleType`.
        setScheduleType(ScheduleType.CUSTOM.name(), startHour, endHour);
    }

    public int getLayoutId() {
        // Returns `ResourceIds.detection_alarm_title`.
        return ResourceIds.detection_alarm_title;
    }

    @Override
    protected void onStatusChanged(int statusCode) {
        super.onStatusChanged(statusCode);
        // Status 1001 is the id given to `postLoadingDetail` in the schedule and mode commits, so
        // that status hides their loading indicator.
        if (statusCode == 1001) {
            hideLoading();
        }
    }

    /**
     * 关闭人形识别侦测时触发
     */
    public SingleLiveEvent<Void> getHumanoidDisableEvent() {
        // SingleLiveEvent carries no value; observers only learn that the switch was turned off.
        return humanoidDisableEvent;
    }

    public SingleLiveEvent<Integer> getMessageEvent2() {
        return messageEvent2;
    }

    public MutableLiveData<ConsumableEvent<Integer[]>> getTimeRangeLiveData() {
        return timeRangeLiveData;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getCustomRangeLiveData() {
        return customRangeLiveData;
    }

    public MutableLiveData<ConsumableEvent<SettingGroup>> getScheduleListLiveData() {
        return scheduleListLiveData;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getTypeChangeLiveData() {
        return typeChangeLiveData;
    }

    /**
     * Only two schedule types exist; `typeLabel` still has a default branch that returns an empty
     * label.
     */
    private enum ScheduleType {
        ALL_DAY,
        CUSTOM
    }

    /**
     * Keeps one arming range as a start hour and an inclusive end hour, plus the "HH:mm:ss"
     * strings sent in the JSON. It formats the range for display and builds the four-entry
     * schedule JSON.
     */
    private static class TimeRangeSchedule {
        /**
         * Changing the type with `setType` resets the range only for ALL_DAY.
         */
        private ScheduleType type;
        private int startHour;
        /**
         * Inclusive: 5 means the range ends at 05:59:59, and the display shows 06:00.
         */
        private int endHour;
        /**
         * Stay null for a fresh CUSTOM instance until `setCustomRange` or `applyRemoteRange` fills
         * them.
         */
        private String beginTime;
        private String endTime;
        private Context context;

        /**
         * For ALL_DAY the range is filled at once; for CUSTOM both hours stay 0 until a range is
         * applied.
         */
        public TimeRangeSchedule(Context context, ScheduleType type) {
            this.context = context;
            setType(type);
        }

        /**
         * ALL_DAY's label is also what `init` compares against to decide whether to hide the
         * time-slot row.
         */
        private String typeLabel(ScheduleType type) {
            String result;
            switch (type) {
                case ALL_DAY:
                    result = context.getString(ResourceIds.detection_setting_det_alarm_time_range_all_day);
                    break;
                case CUSTOM:
                    result = context.getString(ResourceIds.detection_setting_item_det_alarm_time_range_title);
                    break;
                default:
                    result = "";
                    break;
            }
            return result;
        }

        /**
         * Ignored unless the type is already CUSTOM, so `setType(CUSTOM)` must come first.
         */
        void setCustomRange(int startHour, int endHour, boolean autoSetAllDay) {
            if (type != ScheduleType.CUSTOM) {
                return;
            }
            this.startHour = startHour;
            this.endHour = endHour;
            // Hours under 10 get one leading zero: start 5 gives "05:00:00" and end 5 gives
            // "05:59:59".
            beginTime = startHour > 9 ? startHour + ":00:00" : "0" + startHour + ":00:00";
            endTime = endHour > 9 ? endHour + ":59:59" : "0" + endHour + ":59:59";
            // With the flag set, a full day (0 to 23) collapses to ALL_DAY. `setScheduleType`
            // sends with the flag off, and only the success handler turns it on.
            if (autoSetAllDay && startHour == 0 && endHour == 23) {
                setType(ScheduleType.ALL_DAY);
            }
        }

        /**
         * Stores hours and strings read back from the device. Ignored unless the type is CUSTOM.
         */
        void applyRemoteRange(int startHour, int endHour, String beginTime, String endTime) {
            if (type != ScheduleType.CUSTOM) {
                return;
            }
            this.startHour = startHour;
            this.endHour = endHour;
            // A string shorter than six characters gets one leading "0"; null stays null.
            this.beginTime = beginTime == null ? beginTime : beginTime.length() < 6 ? "0" + beginTime : beginTime;
            this.endTime = endTime == null ? endTime : endTime.length() < 6 ? "0" + endTime : endTime;
        }

        public ScheduleType getType() {
            return type;
        }

        /**
         * [{"Weekday":"0,1,2,3,4,5,6","BeginTime":"00:00:00","EndTime":"23:59:59"},{"Weekday":"","BeginTime":"","EndTime":""},{"Weekday":"","BeginTime":"","EndTime":""},{"Weekday":"","BeginTime":"","EndTime":""}]
         */
        String buildJson() {
            // Always four entries, with the last ones blank. Example: start 22 and end 5 give
            // next(5)=6. Since 22 is not below 6, start is not 0 and end is not 23, the range is
            // split into 22:00:00–23:59:59 and 00:00:00–05:59:59.
            String range1;
            if (type == ScheduleType.CUSTOM) {
                int nextHour = next(endHour);
                // Start 0 or end 23 always fits in one entry. Start 8 with end 7 gives next 8 and
                // 8 < 8 is false, so it splits into two entries that together cover the whole day.
                if (startHour < nextHour || startHour == 0 || endHour == 23) {
                    // 开始时间小于结束时间当前
                    range1 = "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + beginTime + "\",\"EndTime\":\"" + endTime + "\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
                } else {
                    // 开始时间大于或等于结束时间，解析成两部分
                    range1 = "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + beginTime + "\",\"EndTime\":\"23:59:59\"},{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"00:00:00\",\"EndTime\":\"" + endTime + "\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
                }
            } else {
                // Non-custom uses the ALL_DAY strings set by `setType`: 00:00:00 to 23:59:59.
                range1 = "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + beginTime + "\",\"EndTime\":\"" + endTime + "\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"},{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
            }
            return range1;
        }

        List<SettingGroup.SettingOption> buildOptions() {
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            // Each option stores the enum name as its hint, which is the key every lookup matches
            // on.
            SettingGroup.SettingOption allDay = new SettingGroup.SettingOption(1,
                    typeLabel(ScheduleType.ALL_DAY), "", ScheduleType.ALL_DAY.name());
            items.add(allDay);

            // The custom option also shows a right-hand text in a fixed blue color.
            SettingGroup.SettingOption custome = new SettingGroup.SettingOption(1,
                    typeLabel(ScheduleType.CUSTOM), "", ScheduleType.CUSTOM.name());
            custome.rightTextColor.set(0xFF4D94FF);
            custome.rightText.set(context.getString(ResourceIds.schedule_custom_setting));
            items.add(custome);
            return items;
        }

        String getRangeText() {
            // -1 hours are rejected with a RuntimeException.
            if (startHour == -1 || endHour == -1) {
                throw new RuntimeException("自定义时段，请先调用#custom() 再调用#des()");
            }
            // 展示的结束时间为 endHour 的下一小时
            int realEndHour = next(endHour);
            String rangeStr;
            // The shown end is the hour after the inclusive end. If start is not below it, the
            // range crosses midnight: start 22, end 5 shows "22:00 ~ " plus the next-day label
            // plus "06:00". A full day (0 to 23) gives end 0, so it also shows next day 00:00.
            if (startHour >= realEndHour) {
                // 跨天
                rangeStr = (startHour > 9 ? startHour : "0" + startHour) + ":00 ~ " + context.getString(ResourceIds.next_day) + (realEndHour > 9 ? realEndHour : "0" + realEndHour) + ":00";
            } else {
                rangeStr = (startHour > 9 ? startHour : "0" + startHour) + ":00 ~ " + (realEndHour > 9 ? realEndHour : "0" + realEndHour) + ":00";
            }
            return rangeStr;
        }

        int getStartHour() {
            return startHour;
        }

        int getEndHour() {
            return endHour;
        }

        /**
         * Built from `context` on each call, so it follows the current type.
         */
        String getTypeLabel() {
            return typeLabel(type);
        }

        /**
         * Setting CUSTOM keeps the current hours and strings; only ALL_DAY overwrites them with 0,
         * 23, "00:00:00" and "23:59:59".
         */
        public void setType(ScheduleType type) {
            this.type = type;
            switch (type) {
                case ALL_DAY:
                    startHour = 0;
                    endHour = 23;
                    beginTime = "00:00:00";
                    endTime = "23:59:59";
                    break;
                default:
                    break;
            }
        }

        /**
         * Wraps at midnight: 23 becomes 0, and any other hour becomes hour + 1.
         */
        private int next(int hour) {
            return hour == 23 ? 0 : hour + 1;
        }
    }
}
