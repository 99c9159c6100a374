/*
 * Builds the push-notification settings list for one device and writes the user's changes back to
 * it. init reads the push flags, schedule, interval and monitor types from option and fills the
 * list through base-class helpers. While the push switch is off, the rows below it are dimmed.
 * Most changes go through a DeviceOptionEditor in a fixed order: set values, prepare, configure,
 * force, callback, commit. The callback either confirms the new UI state or rolls it back and
 * shows a failure toast. PushSchedule holds the active time window and renders it as the four-slot
 * JSON the device takes, and the view is driven by ConsumableEvent LiveData fields plus one Intent
 * LiveData.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.JivoChatActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.push.StatusCallback;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.round2.JAMe;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup.SettingOption;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送设置 view model
 */
public class X35DevSettingPushVM extends X35BaseSettingCommonListVM {

    /**
     * The three presets get fixed hours in PushSchedule.setType, and CUSTOM takes its hours from
     * setCustomTime or setCustomRange. The constant names are stored as SettingOption hints and
     * read back with valueOf or compared as text, so renaming a constant breaks the row matching.
     */
    private enum ScheduleType {
        ALL_DAY, DAYTIME, NIGHT, CUSTOM
    }

    // 推送时段：类型、起止小时与上报给设备的时间字符串
    private static class PushSchedule {

        private Context context;
        private ScheduleType type;
        /**
         * First hour of the window, in the range 0–23.
         */
        private int startHour;
        /**
         * Last hour the window covers, inclusive, so the window runs to the end of this hour.
         * nextHour(endHour) gives the end that is shown to the user.
         */
        private int endHour;
        /**
         * Begin time string sent to the device as HH:mm:ss. For presets and setCustomTime, endTime
         * ends at :59:59.
         */
        private String beginTime;
        private String endTime;

        /**
         * setType fills in the hours and strings only for the presets. A CUSTOM schedule keeps the
         * field defaults (hours 0, null strings) until setCustomTime or setCustomRange runs.
         */
        public PushSchedule(Context context, ScheduleType type) {
            this.context = context;
            setType(type);
        }

        /**
         * Turns the inclusive endHour into an exclusive end, wrapping 23 to 0. For example, 7
         * gives 8 and 23 gives 0.
         */
        private int nextHour(int hour) {
            int res = hour + 1;
            if (res == 24) {
                res = 0;
            }
            return res;
        }

        private String buildTypeName(ScheduleType type) {
            String typeName = "";
            switch (type) {
                case ALL_DAY:typeName = context.getString(ResourceIds.allDay);break;
                case DAYTIME:typeName = context.getString(ResourceIds.daytime);break;
                case NIGHT:typeName = context.getString(ResourceIds.night); break;
                case CUSTOM:typeName = context.getString(ResourceIds.custom); break;
                default:
                    break;
            }
            return typeName;
        }
        /**
         * Presets use fixed range strings. CUSTOM throws if either hour is -1, then formats the
         * start hour and nextHour(endHour) as HH:00. The next-day template is used when start >=
         * next, meaning the window crosses midnight. Example: 22..5 gives next 6, and since 22 >=
         * 6 the result is the next-day text with "22:00" and "06:00". Example: 9..17 gives "09:00"
         * to "18:00" in the same-day text.
         */
        private String buildDescription(ScheduleType type) {
            String des = "";
            switch (type) {
                case ALL_DAY:
                    des = context.getString(ResourceIds.allDayRange);
                    break;
                case DAYTIME:
                    des = context.getString(ResourceIds.daytimeRange);
                    break;
                case NIGHT:
                    des = context.getString(ResourceIds.nightRange);
                    break;
                case CUSTOM: {
                    if (startHour == -1
                            || endHour == -1) {
                        throw new RuntimeException("自定义时段，请先调用#custom() 再调用#des()");
                    }
                    // A full day 0..23 gives next 0, and 0 >= 0, so it also takes the next-day
                    // form.
                    int next = nextHour(endHour);
                    if (startHour >= next) {
                        try {
                            String start = startHour + ":00";
                            // Pads a single-digit hour, for example "8:00" (4 chars) becomes
                            // "08:00".
                            if (start.length() <= 4) {
                                start = "0" + start;
                            }
                            String end = next + ":00";
                            if (end.length() <= 4) {
                                end = "0" + end;
                            }
                            des = String.format(context.getString(ResourceIds.customRangeNextDay), start, end);
                        } catch (Exception ex) {
                            des = context.getString(ResourceIds.customRangeNextDay);
                        }
                    } else {
                        try {
                            String start = startHour + ":00";
                            if (start.length() <= 4) {
                                start = "0" + start;
                            }
                            String end = next + ":00";
                            if (end.length() <= 4) {
                                end = "0" + end;
                            }
                            des = String.format(context.getString(ResourceIds.customRange), start, end);
                        } catch (Exception ex) {
                            des = context.getString(ResourceIds.customRange);
                        }
                    }

                    break;
                }
                default:
                    break;
            }
            return des;
        }

        /**
         * Used when parsing the device's schedule, and ignored unless the type is CUSTOM. Stores
         * the hours as given. A time string shorter than six characters gets one leading "0"; null
         * stays null.
         */
        void setCustomRange(int start, int end, String beginTime, String endTime) {
            if (type != ScheduleType.CUSTOM) {
                return;
            }
            this.startHour = start;
            this.endHour = end;
            if (beginTime != null
                    && beginTime.length() < 6){
                beginTime = "0"+beginTime;
            }
            if (endTime != null
                    && endTime.length() <6){
                endTime = "0"+endTime;
            }
            this.beginTime = beginTime;
            this.endTime = endTime;
        }
        /**
         * Takes inclusive hours and builds "HH:00:00" and "HH:59:59". For example, 22 and 5 give
         * "22:00:00" and "05:59:59". With isNeedSetType, a range equal to a preset switches the
         * type to that preset, and setType then rewrites the same values. After that the schedule
         * is no longer CUSTOM.
         */
        void setCustomTime(int start, int end, boolean isNeedSetType) {
            if (type != ScheduleType.CUSTOM) {
                return;
            }
            this.startHour = start;
            this.endHour = end;

            // The ternary yields either an int or a String, and both concatenate the same way, so
            // 9 becomes "09" and 14 stays "14".
            beginTime = (start > 9 ? start : "0" + start) + ":00:00";
            endTime = (end > 9 ? end : "0" + end) + ":59:59";
            if (isNeedSetType) {
                if (start == 0 && end == 23) {
                    setType(ScheduleType.ALL_DAY);
                } else if (start == 8 && end == 19) {
                    setType(ScheduleType.DAYTIME);
                } else if (start == 20 && end == 7) {
                    setType(ScheduleType.NIGHT);
                }
            }
        }

        String getDescription() {
            return buildDescription(type);
        }

        int getEndHour() {
            return endHour;
        }

        public ScheduleType getType() {
            return type;
        }

        /**
         * Always emits four slots. The first slot applies to weekdays 0–6 and the other three are
         * blank. For CUSTOM and NIGHT, a window crossing midnight is split into the first two
         * slots, begin..23:59:59 and 00:00:00..end. Example NIGHT 20..7: endH is 8, 20 >= 8, so
         * the slots become 20:00:00–23:59:59 and 00:00:00–07:59:59.
         */
        String toJson() {
            String json = "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + beginTime + "\",\"EndTime\":\"" + endTime + "\"}," +
                    "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}," +
                    "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}," +
                    "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";

            if (type == ScheduleType.CUSTOM
                    || type == ScheduleType.NIGHT) {
                int endH = nextHour(endHour);

                // Without the extra checks, a custom 0..23 would pass the test, because 0 >=
                // nextHour(23) = 0. The checks keep a window that starts at 0 or ends at 23 as a
                // single slot.
                if (startHour >= endH
                        && startHour != 0
                        && endHour != 23) {
                    json = "[{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"" + beginTime + "\",\"EndTime\":\"23:59:59\"}," +
                            "{\"Weekday\":\"0,1,2,3,4,5,6\",\"BeginTime\":\"00:00:00\",\"EndTime\":\"" + endTime + "\"}," +
                            "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}," +
                            "{\"Weekday\":\"\",\"BeginTime\":\"\",\"EndTime\":\"\"}]";
                }
            }

            return json;
        }
        /**
         * Sets the type and, for presets, overwrites the hours and strings. CUSTOM leaves the
         * previous hours and strings in place, which is why onScheduleResult calls setCustomTime
         * right after setType(CUSTOM).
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
                case DAYTIME:
                    startHour = 8;
                    endHour = 19;
                    beginTime = "08:00:00";
                    endTime = "19:59:59";
                    break;
                case NIGHT:
                    startHour = 20;
                    endHour = 7;
                    beginTime = "20:00:00";
                    endTime = "07:59:59";
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds the four dialog options in enum order, with each hint holding the enum name that
         * the view model matches against. The custom row shows the current range only when this
         * schedule is CUSTOM, otherwise the "not set" text. It also gets an edit label in the same
         * blue used by the help link.
         */
        List<SettingOption> buildItems() {
            List<SettingOption> items = new ArrayList<>();

            ScheduleType item = ScheduleType.ALL_DAY;
            items.add(new SettingOption(1, buildTypeName(item), buildDescription(item), item.name()));
            item = ScheduleType.DAYTIME;
            items.add(new SettingOption(1, buildTypeName(item), buildDescription(item), item.name()));
            item = ScheduleType.NIGHT;
            items.add(new SettingOption(1, buildTypeName(item), buildDescription(item), item.name()));
            item = ScheduleType.CUSTOM;
            SettingOption option = new SettingOption(1,buildTypeName(item),
                    type == item  ?  getDescription() : context.getString(ResourceIds.customNotSet),item.name());
            option.rightTextColor.set(0xFF4D94FF);
            option.rightText.set(context.getString(ResourceIds.edit));
            items.add(option);

            return items;
        }


        /**
         * Builds the text for the time-range row from the hours for any type, and throws if either
         * hour is -1. Example NIGHT 20..7: next is 8, 20 >= 8, so the text is "20:00 ~ " plus the
         * next-day label plus "08:00". ALL_DAY 0..23 also takes the next-day form, because 0 >= 0.
         */
        String getTimeRangeText(){
            if ( startHour == -1
                    || endHour == -1) {
                throw new RuntimeException("自定义时段，请先调用#custom() 再调用#des()");
            }
            int next = nextHour(endHour);
            String timeRange = "";
            if (startHour >= next) {
                timeRange = (startHour > 9 ? startHour : "0" + startHour) + ":00 ~ "+context.getString(ResourceIds.nextDay) +(next > 9 ? next : "0" + next)+ ":00";
            } else {
                timeRange = (startHour > 9 ? startHour : "0" + startHour) + ":00 ~ " +(next > 9 ? next : "0" + next)+ ":00";
            }
            return timeRange;
        }

        int getStartHour() {
            return startHour;
        }
    }

    /**
     * Push intervals in seconds: 2, 10 and 30 minutes. A dialog position indexes this array
     * directly, and buildIntervalItems builds the rows in this same order.
     */
    private final int[] intervalSeconds = new int[]{120, 600, 1800};

    /**
     * The schedule the device last confirmed. parseSchedule in init replaces it and
     * onScheduleResult mutates it. changeSchedule builds its own separate PushSchedule for the
     * request.
     */
    private PushSchedule schedule;
    /**
     * The push switch row. Its checked state and position drive applyPushItemsEnabled. It stays
     * null when init returns before adding rows.
     */
    private X35SettingItem pushSwitchItem;
    /**
     * Each ConsumableEvent LiveData carries a one-shot signal to the view: dialog contents, save
     * confirmations, custom picker hours and enable notices. The result callbacks post some of
     * them with postValue.
     */
    private final MutableLiveData<ConsumableEvent<SettingGroup>> scheduleGroupData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Boolean>> scheduleSavedData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Integer[]>> customTimeData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Boolean>> customEnabledData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<SettingGroup>> intervalGroupData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Boolean>> intervalEnabledData = new MutableLiveData<>();
    private final MutableLiveData<ConsumableEvent<Boolean>> pushEnabledData = new MutableLiveData<>();

    /**
     * Receives the row position when the user turns push off. That change is not committed here;
     * it reaches the device only through a later changeItemSwitch call.
     */
    private final MutableLiveData<ConsumableEvent<Integer>> itemClickData = new MutableLiveData<>();

    /**
     * Set by the help-link click with the Intent from buildSupportIntent.
     */
    private final MutableLiveData<Intent> intentData = new MutableLiveData<>();

    /**
     * The dialog groups are built lazily on first open and then reused, so their checked flags
     * persist between openings. changeSchedule and changeInterval read these groups, so the
     * matching load method must have run first.
     */
    private SettingGroup scheduleGroup;
    private SettingGroup intervalGroup;
    /**
     * The schedule type the device last confirmed. onScheduleItemClick compares against it to
     * ignore taps on the row that is already active.
     */
    private ScheduleType scheduleType;

    /**
     * Bound to the looper of the thread that constructs the view model. It moves mapping callbacks
     * onto that thread and delays the enable/disable pass.
     */
    private Handler handler = new Handler();

    public X35DevSettingPushVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns false when the switch row does not exist, for example when init returned early.
     */
    public boolean isPushOn() {
        X35SettingItem item = findItem("push_setting_item_push_on_off");
        if (item != null) {
            return item.isChecked();
        }
        return false;
    }

    /**
     * Turning push on is committed right away. Turning it off only posts the position to
     * itemClickData. The frames-only switch commits in both directions, and rows without a tag are
     * ignored.
     */
    public void onItemSwitchChanged(int position, boolean isChecked) {
        List<X35SettingItem> items = getItems();
        X35SettingItem item = items.get(position);
        if (TextUtils.isEmpty(item.getItemTag())) {
            return;
        }
        String tag = item.getItemTag();
        switch (tag) {
            case "push_setting_item_push_on_off":
                if (isChecked) {
                    changeItemSwitch(position, isChecked);
                }else {
                    itemClickData.setValue(new ConsumableEvent<>(position));
                }
                break;
            case "push_setting_item_push_only_frames_on_off":
                changeItemSwitch(position, isChecked);
                break;
            default:
                break;
        }
    }

    /**
     * Used for the preset types only. The -1 hours are never read, because only CUSTOM calls
     * setCustomTime.
     */
    public void changeScheduleType(String type) {
        changeSchedule(type, -1, -1);
    }public void changeSchedule(String type, int startHour, int endHour) {
        ScheduleType scheduleType = ScheduleType.valueOf(type);
        PushSchedule schedule = new PushSchedule(getApplication(), scheduleType);
        if (scheduleType == ScheduleType.CUSTOM) {
            schedule.setCustomTime(startHour, endHour == 0 ? 23 : endHour-1, false);
        }

        SettingOption before = null,after = null;
        // Unchecks whichever row was checked and remembers it as before, then checks the row whose
        // hint equals type as after. onScheduleResult uses the pair to roll back on failure. If
        // the tapped row was already checked, it becomes both before and after.
        for (SettingOption option : scheduleGroup.items) {
            if (option.checked.get()) {
                option.checked.set(false);
                option.showNext.set(false);
                before = option;
            }
            if (TextUtils.equals(option.hint.get(), type)) {
                option.checked.set(true);
                option.showNext.set(true);
                after = option;
            }
        }

        // Multi-channel devices need the channel set, while single-channel devices leave it unset.
        // The editor calls must run in this order, with the callback set before commit.
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() != 1) {
            editor.setChannel(channel);
        }
        editor.setPushSchedule(schedule.toJson());
        editor.prepare();
        editor.configure();
        editor.setForce(true);
        // The lambda needs effectively final copies. startHour and endHour travel to
        // onScheduleResult still in picker form.
        ScheduleType finalScheduleType = scheduleType;
        SettingOption finalBefore = before;
        SettingOption finalAfter = after;
        editor.setCallback((instance, errorType, value, total) -> {
            onScheduleResult(finalScheduleType,startHour,endHour,finalAfter,finalBefore,instance, errorType, value, total);
        });
        // A commit result of 0 is taken as a request sent. The status id 1001 is the one
        // onStatusChanged watches for to hide this loading view.
        if (editor.commit() == 0) {
            postLoadingDetail(getString2(ResourceIds.saving), getString2(ResourceIds.confirm), 1001);
        }
    }

    /**
     * position indexes both intervalSeconds and intervalGroup.items, which share one order. The
     * new row is checked optimistically, and onIntervalResult restores the previous row if the
     * device rejects the change.
     */
    public void changeInterval(int position) {
        int interval = intervalSeconds[position];
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() != 1) {
            editor.setChannel(channel);
        }
        SettingOption before = null,after;
        for (SettingOption option : intervalGroup.items) {
            if (option.checked.get()) {
                option.showNext.set(false);
                option.checked.set(false);
                before = option;
            }
        }
        SettingOption option = intervalGroup.items.get(position);
        option.checked.set(true);
        option.showNext.set(true);
        after = option;
        editor.setPushInterval(interval);
        editor.prepare();
        editor.configure();
        editor.setForce(true);
        SettingOption finalBefore = before;
        SettingOption finalAfter = after;
        editor.setCallback((instance, errorType, value, total) -> {
            onIntervalResult(interval,finalBefore,finalAfter,instance, errorType, value, total);
        });
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    /**
     * The dialog opens only when the row is at full alpha, which updateItemsEnabled sets only
     * while push is on.
     */
    public void onIntervalClick() {
        X35SettingItem item = findItem("push_setting_item_push_time_interval");
        if (isItemEnabled(item)) {
            loadIntervalItems();
        }
    }

    /**
     * Taps on the active type are ignored. CUSTOM posts a fixed {0, 23} pair to open the time
     * picker. Any preset is committed immediately.
     */
    public void onScheduleItemClick(int position) {
        SettingOption option = scheduleGroup.items.get(position);
        if (TextUtils.equals(scheduleType.name(),option.hint.get())) {
            return;
        }
        if (TextUtils.equals(ScheduleType.CUSTOM.name(),option.hint.get())) {
            customTimeData.setValue(new ConsumableEvent<>(new Integer[]{0,23}));
        } else {
            changeScheduleType(option.hint.get());
        }
    }

    /**
     * Opens the picker pre-filled with the current custom hours when the active type is CUSTOM,
     * otherwise with 0 and 0. The inclusive end is converted to the exclusive picker form, with 23
     * becoming 0, and changeSchedule converts it back. Example: 22..5 posts {22, 6}.
     */
    public void onCustomItemSelected(int position) {
        SettingOption option = scheduleGroup.items.get(position);
        if (TextUtils.equals(option.hint.get(), ScheduleType.CUSTOM.name())) {
            int start = 0,end = 0;
            if (scheduleType == ScheduleType.CUSTOM) {
                start = schedule.getStartHour();
                end = schedule.getEndHour();
            }
            customTimeData.setValue(new ConsumableEvent<>(new Integer[]{start,end == 23 ? 0 : end+1}));
        }
    }

    public void onTimeRangeClick() {
        X35SettingItem item = findItem("push_setting_item_push_time_range");
        if (isItemEnabled(item)) {
            loadScheduleItems();
        }
    }

    /**
     * Entry point for the picker result, with hours in the exclusive-end form.
     */
    public void setCustomSchedule(int startHour,int endHour) {
        changeSchedule(ScheduleType.CUSTOM.name(),startHour,endHour);
    }

    /**
     * Changes only the row's local checked state and writes nothing to the device. The switch row
     * must exist.
     */
    public void enablePushSwitch() {
        X35SettingItem item = findItem("push_setting_item_push_on_off");
        item.setChecked(true);
    }


    /**
     * The push state comes from the V1 flag and the V2 flag, and no rows are added when both are
     * unknown. Multi-channel devices need V1, while single-channel devices prefer V2 when it is
     * present. The null checks here guarantee that isModeV1 is non-null from this point on.
     */
    @Override
    public void init(Intent data) {
        super.init(data);
        int channelCount = device.getChannelCount();
        Boolean isModeV1 = option.getPushEnabled(true);
        Boolean isModeV2 = option.getPushEnabledV2();
        if (isModeV1 == null && isModeV2 == null) {
            return;
        }

        if (channelCount > 1) {
            if (isModeV1 == null) {
                return;
            }
        } else {
            if (isModeV2!=null) {
                isModeV1 = isModeV2;
            }
        }

        // On a single-channel device the switch shows as on only if push is enabled and the device
        // is mapped. When the mapping is unknown, the row is built with the raw flag and
        // updatePushSwitchState corrects it after the async check.
        if (channelCount == 1) {
            if (deviceWrapper.isMapped() == null) {
                boolean targetState = isModeV1;
                deviceWrapper.checkMappingStatus(isMapping -> postPushSwitchState(targetState, isMapping));
            } else {
                isModeV1 = isModeV1 && deviceWrapper.isMapped() != null && deviceWrapper.isMapped();
            }
        }

        addTitleItem(getString2(ResourceIds.pushTitle));
        pushSwitchItem = addNote(getString2(ResourceIds.pushSwitch))
                .withChecked(isModeV1)
                .withItemTag("push_setting_item_push_on_off");

        String privacy = getString2(ResourceIds.pushHelpText);
        String linkTitle = getString2(ResourceIds.pushHelpLink);
        String title = privacy + linkTitle;

        // Multi-channel devices and devices without V2 get only the switch and help link. The
        // frames-only, schedule and interval rows are left out.
        if (channelCount != 1 || isModeV2==null) {
            addActionItem(title)
                    .withSpannableString(buildLinkSpan(title, linkTitle))
                    .withClickable(false);
            applyPushItemsEnabled(false);
            publishItems();
            return;
        }

        // parseSchedule must run before getTimeRangeText and loadScheduleItems, because it sets
        // schedule and scheduleType.
        Integer interval = this.option.getPushInterval();
        parseSchedule(this.option.getPushSchedule());
        Boolean isDetectedType = getDetectStatus();
        Boolean isSupport = this.option.isSupportPushOnlyFrames(false);
        // The frames-only row appears only when the device supports the feature and
        // getDetectStatus gives a definite true or false.
        if (isDetectedType != null
                && isSupport!=null && isSupport) {
            addNote(getString2(ResourceIds.pushOnlyFrames))
                    .withChecked(isDetectedType)
                    .withItemTag("push_setting_item_push_only_frames_on_off");
        }
        addActionItem(title)
                .withSpannableString(buildLinkSpan(title, linkTitle))
                .withClickable(false);

        // The section title is added once, whether the time-range row, the interval row or both
        // are present.
        boolean isNeedTitleItem = true;
        if (this.option.getPushSchedule() != null) {
            isNeedTitleItem = false;
            // 推送时段
            addTitleItem(getString2(ResourceIds.pushTimeTitle));
            addPlainItem(getString2(ResourceIds.pushTimeRange))
                    .withRightText(schedule.getTimeRangeText())
                    .withItemTag("push_setting_item_push_time_range");
        }
        if (interval != null) {
            if (isNeedTitleItem) {
                addTitleItem(getString2(ResourceIds.pushTimeTitle));
            }
            addDetailItem(getString2(ResourceIds.pushTimeInterval), getString2(ResourceIds.pushTimeIntervalHint), formatInterval(interval))
                    .withItemTag("push_setting_item_push_time_interval");
        }
        // With withAction false, this dims the dependent rows only when the switch is off.
        applyPushItemsEnabled(false);
        publishItems();
    }

    public MutableLiveData<ConsumableEvent<SettingGroup>> getScheduleGroupData() {
        return scheduleGroupData;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getScheduleSavedData() {
        return scheduleSavedData;
    }

    public MutableLiveData<ConsumableEvent<Integer[]>> getCustomTimeData() {
        return customTimeData;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getCustomEnabledData() {
        return customEnabledData;
    }

    public MutableLiveData<ConsumableEvent<SettingGroup>> getIntervalGroupData() {
        return intervalGroupData;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getIntervalEnabledData() {
        return intervalEnabledData;
    }

    public MutableLiveData<ConsumableEvent<Boolean>> getPushEnabledData() {
        return pushEnabledData;
    }

    public MutableLiveData<ConsumableEvent<Integer>> getItemClickData() {
        return itemClickData;
    }

    public MutableLiveData<Intent> getIntentData() {
        return intentData;
    }

    @Override
    protected void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // 1001 matches the status id that changeSchedule passes to postLoadingDetail.
        if (status == 1001) {
            hideLoading();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        schedule = null;
        scheduleType = null;
        scheduleGroup = null;
        intervalGroup = null;
    }

    /**
     * Builds the group once from schedule.buildItems, checks the row matching scheduleType, and
     * makes the custom row editable when CUSTOM is active. Later calls repost the same group.
     */
    private void loadScheduleItems(){
        if (scheduleGroup == null) {
            scheduleGroup = new SettingGroup(getString2(ResourceIds.pushTimeRangeDialogTitle));
            scheduleGroup.rightText.set(getString2(ResourceIds.confirm));
            List<SettingOption> items = new ArrayList<>(schedule.buildItems());
            for (SettingOption option : items) {
                if (TextUtils.equals(option.hint.get(), scheduleType.name())) {
                    option.checked.set(true);
                    option.showNext.set(true);
                    if (scheduleType == ScheduleType.CUSTOM) {
                        option.editable.set(true);
                    }
                    break;
                }
            }
            scheduleGroup.items.addAll(items);
        }
        scheduleGroupData.setValue(new ConsumableEvent<>(scheduleGroup));
    }
    /**
     * A missing device interval becomes 0, which matches none of intervalSeconds, so no row starts
     * checked.
     */
    public void loadIntervalItems() {
        if (intervalGroup == null) {
            intervalGroup = new SettingGroup(getString2(ResourceIds.pushTimeIntervalDialogTitle));
            Integer interval = this.option.getPushInterval();
            intervalGroup.items.addAll(
                    new ArrayList<>(buildIntervalItems(interval == null ? 0 : interval)));
            intervalGroup.rightText.set(getString2(ResourceIds.confirm));
        }

        intervalGroupData.setValue(new ConsumableEvent<>(intervalGroup));
    }

    /**
     * Creates one option per intervalSeconds entry in array order, checking the one equal to the
     * device interval.
     */
    List<SettingOption> buildIntervalItems(int interval) {
        List<SettingOption> options = new ArrayList<>();
        for (int intervalSecond : intervalSeconds) {
            SettingOption option = new SettingOption(
                    1, formatInterval(intervalSecond));
            if (interval == intervalSecond) {
                option.checked.set(true);
                option.showNext.set(true);
            }
            options.add(option);
        }

        return options;
    }
    /**
     * Sends the change to the commit method for the row's tag. This is also the path by which a
     * confirmed push-off reaches the device.
     */
    public void changeItemSwitch(int position, boolean isChecked) {
        List<X35SettingItem> items = getItems();
        X35SettingItem item = items.get(position);
        if (TextUtils.isEmpty(item.getItemTag())) {
            return;
        }
        String tag = item.getItemTag();
        switch (tag) {
            case "push_setting_item_push_on_off":
                commitPushOnOff(item, position, isChecked);
                break;
            case "push_setting_item_push_only_frames_on_off":
                commitFrameOnly(item, position, isChecked);
                break;
            default:
                break;
        }
    }


    /**
     * Writes the monitor-type list from getDetectTypes. On failure, onFrameOptionResult flips the
     * switch back.
     */
    private void commitFrameOnly(X35SettingItem item, int position, boolean isChecked) {
        DeviceOptionEditor editor = option.newEditor();

        if (deviceWrapper.getChannelCount() != 1) {
            editor.setChannel(channel);
        }

        editor.setMonitorTypes(getDetectTypes(isChecked));
        editor.prepare();
        editor.configure();
        editor.setForce(true);
        editor.setCallback(((instance, errorType, value, total) ->
                onFrameOptionResult(item, isChecked, instance, errorType, value, total)));
        if (editor.commit() == 0) {
            postLoading();
        }
    }
    private void onFrameOptionResult(X35SettingItem item, boolean isChecked, DeviceInstance instance, int errorType, int value, int total) {
        hideLoading();
        if (errorType != 0) {
            postToast(getString2(ResourceIds.settingFailed));
            item.setChecked(!isChecked);
        }
    }

    /**
     * The same callback serves the direct mapping path and the follow-up in onPushMappingResult.
     * Either way, the result returns through postPushResult. Multi-channel devices write the V1
     * flag for this channel.
     */
    private void commitPushOnOff(X35SettingItem item, int position, boolean isChecked) {
        StatusCallback callback = isSuccess -> postPushResult(isChecked, item, isSuccess);
        DeviceOptionEditor editor = option.newEditor();

        if (deviceWrapper.getChannelCount() != 1) {
            editor.setChannel(channel);
            editor.setPushEnabled(isChecked);
        } else {
            // On single-channel devices, V2 is written only when it is currently off. If V2 is
            // already on, only the mapping changes, and that skips the editor. A camera that
            // tells no V2 gets the first push flag.
            Boolean pushEnabledV2 = option.getPushEnabledV2();
            if (pushEnabledV2 == null) {
                editor.setPushEnabled(isChecked);
            } else if (!pushEnabledV2) {
                editor.setPushEnabledV2(isChecked);
            } else {
                postLoading();
                if (isChecked) {
                    deviceWrapper.mapping(callback);
                } else {
                    deviceWrapper.unMapping(callback);
                }
                return;
            }
        }
        editor.prepare();
        editor.configure();
        editor.setForce(true);
        editor.setCallback((instance, errorType, value, total) ->
                onPushMappingResult(isChecked, callback, item, instance, errorType, value, total));

        if (editor.commit() == 0) {
            postLoading();
        }
    }
    /**
     * After a successful write, a multi-channel device finishes here. A single-channel device then
     * aligns the mapping with the requested state: when the mapping is unknown or different, it
     * calls mapping or unMapping and keeps the loading view until the callback arrives. On
     * failure, the switch is reverted.
     */
    private void onPushMappingResult(boolean isChecked, StatusCallback callback, X35SettingItem item, DeviceInstance instance, int errorType, int value, int total) {
        if (errorType == 0) {
            if (deviceWrapper.getChannelCount() != 1) {
                hideLoading();
                applyPushItemsEnabled(true);
                if (isChecked) {
                    pushEnabledData.postValue(new ConsumableEvent<>(isChecked));
                }
            } else {
                Boolean isMapped = deviceWrapper.isMapped();
                if (isMapped == null || isChecked != isMapped) {
                    if (isChecked) {
                        deviceWrapper.mapping(callback);
                    } else {
                        deviceWrapper.unMapping(callback);
                    }
                } else {
                    hideLoading();
                    applyPushItemsEnabled(true);
                    if (isChecked) {
                        pushEnabledData.postValue(new ConsumableEvent<>(isChecked));
                    }
                }
            }
        } else {
            hideLoading();
            postToast(getString2(ResourceIds.settingFailed));
            item.setChecked(!isChecked);
        }
    }
    /**
     * The final step of the mapping path, run on the handler's thread. On success it re-enables or
     * dims the dependent rows to match the switch. On failure it reverts the switch.
     */
    private void onPushOptionResult(boolean isSuccess, boolean isChecked, X35SettingItem item) {
        hideLoading();
        if (isSuccess) {
            applyPushItemsEnabled(true);
            if (isChecked) {
                pushEnabledData.postValue(new ConsumableEvent<>(isChecked));
            }
        } else {
            hideLoading();
            postToast(getString2(ResourceIds.settingFailed));
            item.setChecked(!isChecked);
        }
    }

    private void postPushResult(boolean isChecked, X35SettingItem item, boolean isSuccess) {
        // Moves the mapping result onto the handler's thread before it touches the rows.
        handler.post(()->onPushOptionResult(isSuccess, isChecked, item));
    }
    private void postPushSwitchState(boolean targetState, boolean isMapping) {
        handler.post(()->updatePushSwitchState(isMapping, targetState));
    }
    /**
     * When isMapping is false, the row keeps the state init gave it. Otherwise the switch is on
     * only if init's flag is on and the device now reports that it is mapped.
     */
    private void updatePushSwitchState(boolean isMapping, boolean targetState) {
        if (isMapping) {
            Boolean isMapped = deviceWrapper.isMapped();
            findItem("push_setting_item_push_on_off").withChecked(targetState && isMapped != null && isMapped);
        }
    }
    /**
     * On success, the confirmed values are applied to schedule. For CUSTOM, setCustomTime with
     * isNeedSetType may turn the range into a preset. Example: picker 8 to 20 becomes 8..19, which
     * is DAYTIME. The dialog and the time-range row are then updated. On failure, the previous row
     * is checked again and schedule is left unchanged.
     */
    private void onScheduleResult(ScheduleType type, int startHour, int endHour, SettingOption after, SettingOption before, DeviceInstance instance, int errorType, int value, int total) {
        hideLoading();
        if (errorType == 0) {
            // setType(CUSTOM) keeps the old hours, so setCustomTime below supplies the new ones.
            schedule.setType(type);

            if (type == ScheduleType.CUSTOM) {
                schedule.setCustomTime(startHour, endHour == 0? 23 : endHour-1, true);

                customEnabledData.postValue(new ConsumableEvent<>(false));

                if (after != null) {
                    // type is CUSTOM here, so this differs only when setCustomTime switched the
                    // schedule to a preset. In that case the custom row goes back to "not set" and
                    // the check moves to the preset row.
                    if (type != schedule.getType()) {
                        after.editable.set(false);
                        after.subtitle.set(getString2(ResourceIds.customNotSet));

                        for (SettingOption option : scheduleGroup.items) {
                            if (option.checked.get()) {
                                option.checked.set(false);
                                option.showNext.set(false);
                            }
                            if (ScheduleType.valueOf(option.hint.get()) == schedule.getType()) {
                                option.checked.set(true);
                                option.showNext.set(true);
                            }
                        }
                    } else {
                        after.editable.set(true);
                        after.subtitle.set(schedule.getDescription());
                    }
                }
            }

            scheduleType = schedule.getType();
            scheduleSavedData.postValue(new ConsumableEvent<>(true));

            // Moving from CUSTOM to a preset resets the custom row's subtitle and makes it
            // non-editable.
            if (before != null) {
                if (scheduleType != ScheduleType.CUSTOM && TextUtils.equals(ScheduleType.CUSTOM.name(),before.hint.get())) {
                    before.subtitle.set(getString2(ResourceIds.customNotSet));
                    before.editable.set(false);
                }
            }
            findItem("push_setting_item_push_time_range").setRightText(schedule.getTimeRangeText());
        } else {
            if (before != null) {
                before.checked.set(true);
                before.showNext.set(true);
            }
            if (after != null) {
                after.checked.set(false);
                after.showNext.set(false);
            }
            postToast(getString2(ResourceIds.settingFailed));
        }
    }

    /**
     * after is never null here, because changeInterval always sets it. before may be null when no
     * row was checked.
     */
    private void onIntervalResult(int interval, SettingOption before, SettingOption after, DeviceInstance instance, int errorType, int value, int total) {
        hideLoading();
        if (errorType == 0) {
            intervalEnabledData.postValue(new ConsumableEvent<>(true));
            findItem("push_setting_item_push_time_interval").setRightText(formatInterval(interval));
        } else {
            if (before != null) {
                before.checked.set(true);
                before.showNext.set(true);
            }
            after.showNext.set(false);
            after.checked.set(false);
            postToast(getString2(ResourceIds.settingFailed));
        }
    }
    /**
     * Rows below the switch get alpha 1 or 0.5, and isItemEnabled counts only 1f as enabled, so
     * this alpha also gates the dialogs. Checkability follows as well when the switch row's item
     * type is 2.
     */
    private void updateItemsEnabled(final int mainPosition, final boolean showAlpha) {
        List<X35SettingItem> items = getItems();
        for (int position = 0; position < items.size(); position++) {
            if (position > mainPosition) {
                X35SettingItem item = items.get(position);
                item.setAlpha(showAlpha ? 1f : 0.5f);
                if (2 == pushSwitchItem.getItemType()) {
                    item.setCheckable(showAlpha);
                }
            }
        }
    }
    /**
     * Without an action, nothing runs while the switch is on. After a user action, the rows are
     * updated in both directions. The update runs on the handler after 50 ms.
     */
    private void applyPushItemsEnabled(boolean withAction) {
        boolean isEnabled = pushSwitchItem.isChecked();
        if (!withAction && isEnabled) {
            return;
        }
        int position = indexOfItem(pushSwitchItem);
        if (position != -1) {
            handler.postDelayed(() -> updateItemsEnabled(position, isEnabled), 50);
        }
    }
    /**
     * Splits "HH:mm:ss" into up to three ints, and missing parts stay 0. For example, "20:00:00"
     * gives {20, 0, 0}. Empty input or input without a colon gives all zeros. A non-numeric part
     * throws NumberFormatException.
     */
    private int[] parseTimeParts(String timeString) {
        if (TextUtils.isEmpty(timeString) || !timeString.contains(":")) {
            return new int[]{0, 0, 0};
        }
        String[] tmps = timeString.split(":");
        int[] times = new int[3];
        for (int i = 0; i < tmps.length; i++) {
            times[i] = Integer.parseInt(tmps[i]);
        }
        return times;
    }

    private boolean isItemEnabled(X35SettingItem item) {
        return item.getAlpha() == 1f;
    }

    /**
     * Underlines and colors only linkText inside title. If linkText is not found, the whole title
     * gets the spans. A click posts buildSupportIntent to intentData.
     */
    private SpannableString buildLinkSpan(String title, String linkText) {
        SpannableString spannableString = new SpannableString(title);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                intentData.setValue(buildSupportIntent());
            }
        };
        if (title.contains(linkText)) {
            int start = title.indexOf(linkText);
            int end = start + linkText.length();
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4D94FF")), start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(clickableSpan, 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4D94FF")), 0, title.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Checks in order. First, an enabled style with a chat URL opens the chat activity, using the
     * first URL getter and falling back to the second when the first is empty. Next, a device that
     * supports the service SDK opens the support center. Otherwise the help and feedback screen
     * opens with the alarm flag.
     */
    private Intent buildSupportIntent() {
        JAMe.ARCCTVStyle style = JAODMManager.mJAODMManager.getJaMe().getARCCTVStyle();
        Intent intent = null;
        if (style != null && style.isEnable()) {
            String service="";
            String url = style.getSalesmartlyURL();
            if(TextUtils.isEmpty(url)){
                service = style.getJivoChatURL();
            }else{
                service = url;
            }
            if(!TextUtils.isEmpty(service)){
                intent=new Intent(getApplication(), JivoChatActivity.class);
                intent.putExtra("jivo_web_url", service);
                return intent;
            }
        }
        if (deviceWrapper.isSupportServiceSdk()) {
            intent = SupportCenterActivity.newIntent(getApplication(), deviceWrapper.getInfo().getEseeid(),
                    "手机收不到报警消息推送？",true ,true);
        } else {
            intent = new Intent(getApplication(), HelpAndFeedBackActivity.class);
            intent.putExtra("newhelpandfeedback", false);
            intent.putExtra("alarm_message", true);
        }
        return intent;
    }

    /**
     * Returns null, which hides the row, when there are no monitor types or when neither human nor
     * face detection is listed. Returns true when the only type is one of them or the list is
     * exactly those two. Returns false when other types are mixed in. Example:
     * ["HumanDetect","MotionDetect"] has size 2 without FaceDetect, so false.
     */
    @Nullable
    private Boolean getDetectStatus() {
        List<String> types = option.getMonitorTypes();
        if (types == null || types.isEmpty()) return null;
        if (!types.contains("HumanDetect")
                && !types.contains("FaceDetect")) {
            return null;
        }
        int size = types.size();

        if (size == 1) {
            return types.contains("HumanDetect")
                    || types.contains("FaceDetect");
        } else if (size == 2) {
            return types.contains("HumanDetect")
                    && types.contains("FaceDetect");
        }
        return false;
    }

    /**
     * When selected, returns only the human and face types the device supports. When not selected,
     * returns every supported type. Returns an empty array when the device lists no supported
     * types.
     */
    private String[] getDetectTypes(boolean isSelected) {
        List<String> supportMonitorTypes = option.getSupportMonitorTypes();
        if (supportMonitorTypes == null
                || supportMonitorTypes.isEmpty()) {
            return new String[]{};
        }

        List<String> abilities = new ArrayList<>();
        if (isSelected) {
            if (supportMonitorTypes.contains("HumanDetect")) {
                abilities.add("HumanDetect");
            }
            if (supportMonitorTypes.contains("FaceDetect")) {
                abilities.add("FaceDetect");
            }
            return abilities.toArray(new String[0]);
        }
        return supportMonitorTypes.toArray(new String[abilities.size()]);
    }

    /**
     * Under an hour, shows whole minutes. From 60 minutes on, shows hours with one truncated
     * decimal, inserted by text replace so the decimal survives. Examples: 1800 s is 30 minutes;
     * 5400 s gives time 15, shown as "1.5"; 7200 s gives 20, shown as "2". Null counts as 0.
     */
    private String formatInterval(@Nullable Integer second) {
        if (second == null) second = 0;
        int minutes = second / 60;
        if (minutes >= 60) {
            int time = minutes * 10 / 60;
            int leftTime = time % 10;
            String rightTime = "" + (time / 10);
            if (leftTime != 0) {
                rightTime += "."+leftTime;
            }
            return getString2(ResourceIds.hoursFormat).replace("%1$d", rightTime);
        }
        return getFormattedString(ResourceIds.minutesFormat, minutes);
    }

    /**
     * Starts from ALL_DAY, so an empty or unparsable-to-empty schedule means all day. Otherwise it
     * classifies the first slot by begin hour and end hour only. Example: "22:00:00" to "05:59:59"
     * gives CUSTOM with hours 22..5.
     */
    private void parseSchedule(String timeSchedule) {
        scheduleType = ScheduleType.ALL_DAY;
        schedule = new PushSchedule(getApplication(), scheduleType);
        if (TextUtils.isEmpty(timeSchedule)) return;

        List<RemoteInfo.V2AlarmSchClass> schedules = JsonUtils.getGson().fromJson(timeSchedule,
                new TypeToken<List<RemoteInfo.V2AlarmSchClass>>() {}.getType());
        if (schedules != null && !schedules.isEmpty()) {
            RemoteInfo.V2AlarmSchClass shedule = schedules.get(0);
            String beginTime = shedule.getBeginTime();
            String endTime = shedule.getEndTime();
            if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) return;
            int[] begins = parseTimeParts(beginTime);
            int[] ends = parseTimeParts(endTime);
            if (begins[0] == 0 && ends[0] == 23) {
                scheduleType = ScheduleType.ALL_DAY;
            } else if (begins[0] == 8 && ends[0] == 19) {
                scheduleType = ScheduleType.DAYTIME;
            } else if (begins[0] == 20 && ends[0] == 7) {
                scheduleType = ScheduleType.NIGHT;
            } else {
                scheduleType = ScheduleType.CUSTOM;
            }

            // A fresh schedule of the detected type. Presets are fully set by the constructor, and
            // CUSTOM gets its hours below.
            schedule = new PushSchedule(getApplication(), scheduleType);

            // A CUSTOM first slot may be the first half of a split night range. If the first slot
            // starts in hour 20 and the second slot ends in hour 7, the whole schedule is taken as
            // NIGHT, which matches the two-slot form written by toJson.
            if (scheduleType == ScheduleType.CUSTOM) {
                if (schedules.size() > 1) {
                    shedule = schedules.get(1);
                    beginTime = shedule.getBeginTime();
                    endTime = shedule.getEndTime();
                    if (!TextUtils.isEmpty(beginTime) && !TextUtils.isEmpty(endTime)) {
                        ends = parseTimeParts(endTime);
                        if (begins[0] == 20 && ends[0] == 7) {
                            scheduleType = ScheduleType.NIGHT;
                            schedule.setType(scheduleType);
                            return;
                        }
                    }
                }
                // The hours come from the first slot's begin and, when the second slot is filled,
                // from its end. So a split range 22:00:00–23:59:59 / 00:00:00–05:59:59 gives
                // 22..5.
                schedule.setCustomRange(begins[0], ends[0], beginTime, endTime);
            }
        }
    }
}
