/*
 * View model for a camera's video recording settings page: it builds a list of setting rows from
 * the device's current options, then turns user actions into option edits committed to the device.
 * Devices that report a work mode get a work-mode picker, an audio channel row, a cool-off time
 * row shown only in best-power mode, and a usage scenario switch. Other devices get an
 * event/always mode picker plus timing schedule rows, and multi-channel devices get a per-channel
 * schedule picker. Each commit shows loading, and its callback updates rows on success or toasts
 * and restores the old state on failure.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.databinding.Observable;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.WorkMode;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.bean.X35PowerModeItem;
import com.bravora.modulemain.x350.bean.X35WorkModeBuilder;
import com.bravora.modulemain.helper.BitmaskColorUtils;
import com.bravora.modulemain.utils.SettingTextUtils;
import com.bravora.modulemain.BR;
import com.bravora.modulesrc.ResourceIds;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class X35DevSettingVideoRecordVM extends X35BaseSettingCommonListVM {

    /**
     * Per-channel schedule modes, derived from the channel list by resolveChannelMode and shown by
     * channelLabel; UNDEFINED means the list matched none of the three fixed patterns.
     */
    private static final int RECORD_MODE_EVENT = 0X11;
    private static final int RECORD_MODE_ALWAYS = 0X22;
    private static final int RECORD_MODE_MIX = 0X33;
    private static final int RECORD_MODE_UNDEFINED = 0X99;

    /**
     * Indexed in step with the four options built in loadScheduleGroup (all day, daytime, night,
     * custom), so findModeIndex(RECORD_MODE_MIX) is 2 and picks the night option.
     */
    private static final int[] MODE_VALUES = {
            RECORD_MODE_EVENT, RECORD_MODE_ALWAYS, RECORD_MODE_MIX, RECORD_MODE_UNDEFINED
    };

    /**
     * Cool-off choices in seconds; position i here matches case i in coolOffLabel and the 0..4
     * range of the selection index.
     */
    private static final int[] COOL_OFF_SECONDS = {
            10, 30, 60, 300, 600
    };

    /**
     * A SingleLiveEvent, so each posted schedule group reaches an observer once; clearModeEvent
     * posts null here to close the picker after a commit succeeds.
     */
    private MutableLiveData<SettingGroup> scheduleGroupLive = new SingleLiveEvent<>();
    private MutableLiveData<Intent> intentLive = new MutableLiveData<>();

    private MutableLiveData<SettingGroup> recordModeLive = new MutableLiveData<>();

    /**
     * Stays null unless the device reports a cool-off time during init, so getCoolOffLive can
     * return null.
     */
    private MutableLiveData<Integer> coolOffLive = null;

    private X35SettingItem recordModeItem;
    private X35SettingItem timingRecordItem;
    private X35SettingItem coolOffItem;

    private SettingGroup channelGroup;

    /**
     * The option the user last tapped in the work-mode picker; applyRecordMode commits it, and it
     * may differ from what the device holds until the commit succeeds.
     */
    private SettingGroup.SettingOption selectedModeOption;

    private X35WorkModeBuilder modeOptionLoader;

    private MutableLiveData<Void> clickLive = new SingleLiveEvent<>();
    private SettingGroup scheduleGroup = null;

    /**
     * The mode option confirmed by the device (or loaded at init); refreshModeSelection restores
     * the picker to it after a failed commit.
     */
    private SettingGroup.SettingOption pendingModeOption;
    /**
     * Uptime of the last accepted timing-record toggle, used by onSettingClicked to ignore taps
     * less than 500 ms apart.
     */
    private long lastToggleTime;
    private X35SettingItem scheduleItem;
    private MutableLiveData<Boolean> scheduleStateLive = new MutableLiveData<>();
    private SettingGroup modeGroup = null;

    /**
     * Created with the constructing thread's looper; used only to delay unchecking the timing
     * switch in onScheduleResult.
     */
    private Handler handler = new Handler();

    /**
     * Set when the device returned a schedule string in loadSchedules and cleared when a schedule
     * result arrives or timing is disabled; reported through scheduleStateLive.
     */
    private boolean scheduleLoaded;

    private X35SettingItem channelScheduleItem;
    private List<Integer> channelIds;

    /**
     * One of MODE_VALUES once setupRecordModeListener or onChannelResult has run; indexes into
     * scheduleGroup through findModeIndex.
     */
    private int recordMode;

    private List<Integer> selectedChannelList;

    /**
     * Reads the cached schedule JSON without querying the device and parses it with Gson. A null
     * string gives a null result and any parse error is caught, so callers always get a list,
     * possibly empty, never null.
     */
    private List<RemoteInfo.RecordScheduleClass> loadSchedules() {
        String json = option.getRecordSchedule(false);
        if (json != null) {
            scheduleLoaded = true;
        }
        List<RemoteInfo.RecordScheduleClass> schedules = null;
        try {
            Type type = new TypeToken<List<RemoteInfo.RecordScheduleClass>>() {
            }.getType();
            schedules = JsonUtils.getGson().fromJson(json, type);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return schedules == null ? new ArrayList<>() : schedules;
    }

    public X35DevSettingVideoRecordVM(@NonNull Application application) {
        super(application);
    }

    /**
     * Checks the patterns in a fixed order, all white then all green then all cyan, so a list
     * matching none yields UNDEFINED and shows the custom label.
     */
    private int resolveChannelMode(List<Integer> channelList) {
        if (BitmaskColorUtils.isAllWhite(channelList)) {
            return RECORD_MODE_EVENT;
        } else if (BitmaskColorUtils.isAllGreen(channelList)) {
            return RECORD_MODE_ALWAYS;
        } else if (BitmaskColorUtils.isAllCyan(channelList)) {
            return RECORD_MODE_MIX;
        } else {
            return RECORD_MODE_UNDEFINED;
        }
    }

    /**
     * Used for multi-channel devices without a work mode. A null channel list leaves recordMode
     * and selectedChannelList unset. A non-empty list builds the channel schedule row, which is
     * shown right away when the default schedule flag is true. After that it follows the record
     * mode row's right text, so the channel row stays visible only while the mode reads as
     * always-record.
     */
    private void setupRecordModeListener() {
        channelIds = option.getRecordModeChannels(true, channel);
        if (channelIds != null) {
            selectedChannelList = new ArrayList<>(channelIds);
            recordMode = resolveChannelMode(channelIds);
        }
        if (channelIds != null && !channelIds.isEmpty()) {
            channelScheduleItem = new X35SettingItem(0,
                    getString2(ResourceIds.record_schedule),
                    null,
                    channelLabel(recordMode));
            channelScheduleItem.withItemTag("record_setting_item_timing_record_schedule_channel");
            Boolean aBoolean = option.getDefaultSchedule(false);
            if (Objects.equals(aBoolean, true)) {
                addChannelScheduleItem();
            }

            // The listener needs the record mode row; init creates it only when the device
            // reported something to show, so without it the channel row keeps its initial
            // visibility.
            if (recordModeItem == null) {
                return;
            }
            recordModeItem.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable observable, int i) {
                    // Only changes to the right text matter; other bound properties of the row are
                    // ignored.
                    if (i != BR.rightText) {
                        return;
                    }
                    Maybe.of(recordModeItem)
                            .map(X35SettingItem::getRightText)
                            .map(rightText -> {
                                String text = getString2(ResourceIds.record_mode_always);
                                return TextUtils.equals(rightText, text);
                            }).subscribe(this::onAlwaysChanged);
                }

                private void onAlwaysChanged(Boolean isRecordAlways) {
                    if (isRecordAlways) {
                        addChannelScheduleItem();
                    } else {
                        removeChannelScheduleItem();
                    }
                }
            });
        }
    }

    /**
     * Inserts the timing switch right after the given header and, when the schedules are not
     * all-day, the schedule row after it; with showOrHide false it removes from the header's index
     * instead. A header not in the list is a no-op. Example: two entries both covering weekdays
     * 0-6 from 00:00:00 to 23:59:59 give count 2 equal to size 2, so allDay is true, the device is
     * rewritten with one entry, the switch is unchecked and no schedule row is added. One all-day
     * entry plus a 08:00 entry gives count 1 of 2, so the switch is checked.
     */
    private void toggleTimingItems(X35SettingItem header, boolean showOrHide) {
        int i = getItems().indexOf(header);
        if (i == -1) {
            return;
        }
        if (showOrHide) {
            header.setVisibility(View.VISIBLE);
            List<RemoteInfo.RecordScheduleClass> schedules =
                    loadSchedules();
            boolean allDay = false;
            // An empty list leaves allDay false, so the timing switch shows as checked along with
            // the schedule row.
            if (!schedules.isEmpty()) {
                int count = 0;
                for (RemoteInfo.RecordScheduleClass sch : schedules) {
                    if ("0,1,2,3,4,5,6".equals(sch.getWeekday())) {
                        if ("00:00:00".equals(sch.getBeginTime())) {
                            if (sch.getEndTime().startsWith("23:59")) {
                                count++;
                            }
                        }
                    }
                }
                allDay = (count == schedules.size());
                // several identical all-day schedules are collapsed into one
                if (allDay && count > 1) {
                    List<RemoteInfo.RecordScheduleClass> list = new ArrayList<>();
                    list.add(schedules.get(0));
                    // The rewrite is forced and starts from a cleared editor, so only the single
                    // kept schedule is sent; the channel is set only on multi-channel devices.
                    DeviceOptionEditor editor = option.newEditor();
                    if (deviceWrapper.getChannelCount() > 1) {
                        editor.setChannel(channel);
                    }
                    editor.setForceApply(true);
                    editor.clear();
                    String json = JsonUtils.getGson().toJson(list);
                    editor.setRecordSchedule(json);
                    editor.commit();
                }
            }
            timingRecordItem = new X35SettingItem(2, getString2(ResourceIds.timing_record)).withChecked(!allDay);
            timingRecordItem.withItemTag("record_setting_item_timing_record");
            scheduleItem = new X35SettingItem(0, getString2(ResourceIds.record_schedule), getString2(ResourceIds.record_schedule_desc));
            scheduleItem.withItemTag("record_setting_item_timing_record_schedule");
            getItems().add(i + 1, timingRecordItem);

            if (!allDay) {
                getItems().add(i + 2, scheduleItem);
            }
            publishItems();
        } else {
            removeRange(i, 1);

        }
    }

    /**
     * True only when the schedule row has been built and is currently in the list.
     */
    private boolean hasScheduleItem() {
        return scheduleItem != null && getItems().contains(scheduleItem);
    }

    /**
     * A zero what means success here and in every other commit callback; only failure needs
     * handling besides hiding the loading indicator.
     */
    private void handleCommitResult(DeviceInstance dev, int what, int cmd, int result) {
        hideLoading();
        if (what != 0) {
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    /**
     * Safe to call repeatedly: it does nothing when the row was never built or is already gone,
     * and republishes only when something was removed.
     */
    private void removeChannelScheduleItem() {
        if (channelScheduleItem == null) {
            return;
        }
        if (getItems().contains(channelScheduleItem)) {
            getItems().remove(channelScheduleItem);
            publishItems();
        }
    }

    /**
     * Runs deferred through the handler from onScheduleResult.
     */
    private void uncheckTimingRecord() {
        timingRecordItem.setChecked(false);
    }

    /**
     * Success callback for a schedule mode picked in onModeItemSelected. On success it closes the
     * picker, stores the new mode, moves the checked state and highlight title colour from the
     * previous option to the chosen one, and relabels the channel schedule row; on failure it only
     * toasts and the old selection stays marked.
     */
    private void onModeCommitted(int channelMode,
                                 SettingGroup.SettingOption previousOption,
                                 SettingGroup.SettingOption selectedOption,
                                 DeviceInstance dev,
                                 int what,
                                 int cmd,
                                 int result) {
        hideLoading();
        if (what == 0) {
            clearModeEvent();
            recordMode = channelMode;
            if (previousOption != null) {
                previousOption.showNext.set(false);
                previousOption.checked.set(false);
                previousOption.titleColor.set(0xFF2A363E);
            }
            selectedOption.showNext.set(true);
            selectedOption.checked.set(true);
            selectedOption.titleColor.set(0xFF4D94FF);
            X35SettingItem item = findItemByTag("record_setting_item_timing_record_schedule_channel");
            item.setRightText(channelLabel(recordMode));
        } else {
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    /**
     * Result of disableTiming. Success drops the schedule row and unchecks the switch. Failure
     * puts the switch back to checked and rereads the cached schedule, which sets scheduleLoaded
     * again when a schedule string is present.
     */
    private void onDisableTimingResult(DeviceInstance dev,
                                   int what,
                                   int cmd,
                                   int result) {
        hideLoading();
        if (what == 0) {
            getItems().remove(scheduleItem);
            publishItems();
            timingRecordItem.setChecked(false);
        } else {
            postToast(getString2(ResourceIds.setting_failed));
            checkTimingRecord();
            loadSchedules();
        }
    }

    /**
     * pos is the row to relabel and select is the index into COOL_OFF_SECONDS. On failure the
     * current value is posted again so observers redraw the old choice over the one the user
     * tapped.
     */
    private void onCoolOffCommitted(int pos,
                                    @IntRange(from = 0, to = 4) int select,
                                    DeviceInstance dev,
                                    int what,
                                    int cmd,
                                    int result) {
        hideLoading();
        if (what == 0) {
            getItem(pos).setRightText(coolOffLabel(select));
            coolOffLive.postValue(select);
        } else {
            coolOffLive.postValue(coolOffLive.getValue());
        }
    }

    /**
     * On success the chosen option becomes the confirmed one and the record mode row gets its
     * title. Setting that text fires the row's property callbacks, which add or remove the
     * cool-off and channel schedule rows. The new mode is also broadcast under the record mode tag
     * with the device UID and channel. On failure the picker reverts to pendingModeOption.
     */
    private void onModeNameCommitted(SettingGroup.SettingOption option,
                                     String optionName,
                                     DeviceInstance dev,
                                     int what,
                                     int cmd,
                                     int result) {
        hideLoading();
        if (what == 0) {
            pendingModeOption = option;
            String workModeText = modeLabelFor(optionName);
            recordModeItem.setRightText(workModeText);
            DevSettingAction action = new DevSettingAction(deviceWrapper.getUID(), channel, workModeText);
            LiveDataRegistry.getInstance().getLiveData("record_setting_item_record_mode",
                    DevSettingAction.class)
                    .postValue(action);
        } else {
            postToast(getString2(ResourceIds.setting_failed));
            refreshModeSelection();
        }
    }

    /**
     * On success the audio row shows the newly read channel name; an empty name leaves the
     * previous text in place.
     */
    private void onAudioChannelCommitted(DeviceInstance dev, int what, int cmd, int result) {
        hideLoading();
        if (what != 0) {
            postToast(getString2(ResourceIds.setting_failed));
        } else {
            X35SettingItem audioItem = findItemByTag("record_setting_item_audio_enabled");
            if (audioItem != null) {
                String audioName = getAudioChannelName();
                if (!TextUtils.isEmpty(audioName)) {
                    audioItem.setRightText(audioName);
                }
            }
        }
    }

    /**
     * The header is added hidden, so only the switch and schedule rows appear, placed after it by
     * toggleTimingItems.
     */
    private void showTimingItem() {
        X35SettingItem timingSection = addTitleItem(getString2(ResourceIds.timing_record));
        timingSection.withVisibility(View.GONE);
        toggleTimingItems(timingSection, true);
    }

    /**
     * Places the row directly after the record mode row and does nothing if it is already listed,
     * so repeated text changes cannot duplicate it.
     */
    private void addChannelScheduleItem() {
        if (channelScheduleItem == null) {
            return;
        }
        if (!getItems().contains(channelScheduleItem)) {
            int insertIndex = indexOfItem(recordModeItem) + 1;
            getItems().add(insertIndex, channelScheduleItem);
            publishItems();
        }
    }

    /**
     * Same placement and duplicate guard as the channel schedule row, keeping the cool-off row
     * right under the record mode row.
     */
    private void addCoolOffItem() {
        if (coolOffItem == null) {
            return;
        }
        if (!getItems().contains(coolOffItem)) {
            int insertIndex = indexOfItem(recordModeItem) + 1;
            getItems().add(insertIndex, coolOffItem);
            publishItems();
        }
    }

    /**
     * Builds the two-option picker for devices without a work mode; each option's hint holds the
     * names "mode_event" or "mode_always", which is what modeValue is matched against. The
     * matching option becomes both selected and confirmed. The group starts hidden and is posted
     * to recordModeLive.
     */
    private void loadModeOptionsFromValue(String modeValue) {
        SettingGroup group = new SettingGroup(getString2(ResourceIds.record_mode_select_title));
        List<SettingGroup.SettingOption> options = new ArrayList<>();
        String modeEventName = "mode_event";
        options.add(new SettingGroup.SettingOption(1,
                getString2(ResourceIds.record_mode_event),
                getString2(ResourceIds.record_mode_event_desc),
                modeEventName));
        String modeAlwaysName = "mode_always";
        options.add(new SettingGroup.SettingOption(1,
                getString2(ResourceIds.record_mode_always),
                getString2(ResourceIds.record_mode_always_desc),
                modeAlwaysName));
        for (SettingGroup.SettingOption option : options) {
            if (TextUtils.equals(option.hint.get(), modeValue)) {
                selectedModeOption = option;
                pendingModeOption = selectedModeOption;
                option.showNext.set(true);
                option.checked.set(true);
                break;
            }
        }
        group.items.addAll(options);
        group.visible.set(false);
        modeGroup = group;
        recordModeLive.postValue(group);
    }

    /**
     * Work-mode variant: options come from X35WorkModeBuilder, and the option whose hint equals
     * the device's work mode is marked, highlighted and taken as both selected and confirmed. If
     * no hint matches, nothing is selected and applyRecordMode will return early until the user
     * picks one.
     */
    private void loadModeOptions(String modeValue) {
        modeOptionLoader = new X35WorkModeBuilder(deviceWrapper);
        modeOptionLoader.load(getApplication());
        modeGroup = new SettingGroup(getString2(ResourceIds.record_mode_select_title));
        modeGroup.items.addAll(modeOptionLoader.getOptions());
        modeGroup.visible.set(false);
        for (SettingGroup.SettingOption option : modeGroup.items) {
            if (!modeValue.equals(option.hint.get())) {
                continue;
            }
            selectedModeOption = option;
            pendingModeOption = selectedModeOption;
            option.showNext.set(true);
            option.checked.set(true);
            option.titleColor.set(0xFF4D94FF);
            break;
        }
        recordModeLive.postValue(modeGroup);
    }

    private void removeCoolOffItem() {
        if (coolOffItem == null) {
            return;
        }
        if (getItems().contains(coolOffItem)) {
            getItems().remove(coolOffItem);
            publishItems();
        }
    }

    private void clearModeEvent() {
        scheduleGroupLive.postValue(null);
    }

    /**
     * Built once and reused, so later calls just post the same group again and keep marks changed
     * since. The initial selection comes from recordMode through findModeIndex, so recordMode must
     * already hold one of MODE_VALUES. The custom option is type 2 and is only highlighted, not
     * checked; when it is selected its subtitle is cleared.
     */
    private void loadScheduleGroup() {
        if (scheduleGroup == null) {
            scheduleGroup = new SettingGroup(getString2(ResourceIds.schedule_mode_title));
            scheduleGroup.visible.set(true);
            List<SettingGroup.SettingOption> options = new ArrayList<>();
            options.add(new SettingGroup.SettingOption(1,
                    getString2(ResourceIds.schedule_all_day),
                    getString2(ResourceIds.schedule_all_day_desc)));
            // Daytime runs from 08:00 to 20:00 and night from 20:00 to 08:00; these strings only
            // fill the option descriptions.
            String text = getFormattedString(ResourceIds.schedule_daytime_desc, "08:00", "20:00");
            options.add(new SettingGroup.SettingOption(1,
                    getString2(ResourceIds.schedule_daytime),
                    text));
            text = getFormattedString(ResourceIds.schedule_night_desc, "20:00", "08:00");
            options.add(new SettingGroup.SettingOption(1,
                    getString2(ResourceIds.schedule_night),
                    text));
            options.add(new SettingGroup.SettingOption(2,
                    getString2(ResourceIds.schedule_custom),
                    getString2(ResourceIds.schedule_custom_desc)));
            scheduleGroup.items.addAll(options);
            SettingGroup.SettingOption selected = options.get(findModeIndex(recordMode));
            selected.titleColor.set(0xFF4D94FF);
            if (selected.getItemType() == 1) {
                selected.showNext.set(true);
                selected.checked.set(true);
            }
            if (recordMode == RECORD_MODE_UNDEFINED) {
                selected.subtitle.set(null);
            }
        }
        scheduleGroupLive.postValue(scheduleGroup);
    }

    /**
     * Returns the first position whose seconds are at least the value, so values round up.
     * Example: 45 gives index 2 (60 s), 10 gives 0, and anything over 600, such as 900, gives the
     * last index 4.
     */
    private int findCoolOffIndex(int seconds) {
        for (int i = 0; i < COOL_OFF_SECONDS.length; i++) {
            if (seconds <= COOL_OFF_SECONDS[i]) {
                return i;
            }
        }
        return COOL_OFF_SECONDS.length - 1;
    }

    private int coolOffSecondsAt(int position) {
        return COOL_OFF_SECONDS[position];
    }

    /**
     * Finds the picker option whose hint equals the name and returns its title; an unknown name
     * gives an empty string. modeGroup must already be built.
     */
    private String modeLabelFor(String optionName) {
        for (SettingGroup.SettingOption option : modeGroup.items) {
            if (TextUtils.equals(optionName, option.hint.get())) {
                return option.title.get();
            }
        }
        return "";
    }


    /**
     * Commits a simple switch row. The usage scenario maps checked to "outdoor" and unchecked to
     * "indoor", and audio maps to the enabled flag. Timing record rows are returned early because
     * onSettingClicked handles them. Loading is shown only when commit returns 0.
     */
    private void applyOption(String itemTag, boolean isChecked) {
        DeviceOptionEditor editor = option.newEditor();
        switch (itemTag) {
            case "record_setting_item_usage_scenarios":
                editor.setUsageScenario(isChecked ? "outdoor" : "indoor");
                break;
            case "record_setting_item_audio_enabled":
                editor.setAudioEnabled(isChecked);
                break;
            case "record_setting_item_timing_record":
                return;
            default:
                break;
        }
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.setForceApply(true);
        editor.setCallback((dev, what, cmd, result) -> {
            handleCommitResult(dev, what, cmd, result);
        });
        int error = editor.commit();
        if (error == 0) {
            postLoading();
        }
    }

    /**
     * Returns -1 when the value is not in MODE_VALUES; callers use the result directly as a list
     * index.
     */
    private int findModeIndex(int value) {
        for (int i = 0; i < MODE_VALUES.length; i++) {
            if (MODE_VALUES[i] == value) {
                return i;
            }
        }
        return -1;
    }

    private SettingGroup.SettingOption optionAt(int modeValue) {
        return scheduleGroup.items.get(findModeIndex(modeValue));
    }

    /**
     * Returns the option for the current mode only when it is a checkable type 1 option; for the
     * custom option it returns null, since that one is never checked.
     */
    private SettingGroup.SettingOption selectedOptionOrNull() {
        SettingGroup.SettingOption selected = scheduleGroup.items.get(findModeIndex(recordMode));
        if (selected.getItemType() == 1) {
            return selected;
        } else {
            return null;
        }
    }

    /**
     * Labels map event to all day, always to daytime, mix to night, and anything else, including
     * UNDEFINED, to custom, mirroring the option order in loadScheduleGroup.
     */
    private String channelLabel(int modeValue) {
        switch (modeValue) {
            case RECORD_MODE_EVENT:
                return getString2(ResourceIds.channel_schedule_all_day);
            case RECORD_MODE_ALWAYS:
                return getString2(ResourceIds.channel_schedule_daytime);
            case RECORD_MODE_MIX:
                return getString2(ResourceIds.channel_schedule_night);
            default:
                return getString2(ResourceIds.channel_schedule_custom);
        }
    }


    public MutableLiveData<SettingGroup> getRecordModeLive() {
        return recordModeLive;
    }

    /**
     * Built lazily once with two options, "sub" then "main"; each id is kept as the option's hint
     * and its visible title comes from SettingTextUtils.
     */
    public SettingGroup getChannelGroup() {
        if (channelGroup == null) {
            channelGroup = new SettingGroup(getString2(ResourceIds.audio_channel));
            channelGroup.visible.set(true);
            String id = "sub";
            SettingGroup.SettingOption option = new SettingGroup.SettingOption(
                    1,
                    SettingTextUtils.getStreamTypeText(getApplication(), id),
                    "",
                    id);
            channelGroup.items.add(option);

            id = "main";
            option = new SettingGroup.SettingOption(
                    1,
                    SettingTextUtils.getStreamTypeText(getApplication(), id),
                    "",
                    id);
            channelGroup.items.add(option);
        }
        return channelGroup;
    }

    /**
     * Returns an empty string when option is null or the device reports no audio channel; init
     * uses that empty result to skip the audio row.
     */
    public String getAudioChannelName() {
        if(option != null){
            String audioChannel = option.getAudioChannel(true);
            if(!TextUtils.isEmpty(audioChannel)){
                return SettingTextUtils.getStreamTypeText(getApplication(), audioChannel);
            }
        }
        return "";
    }

    public MutableLiveData<Boolean> getScheduleStateLive() {
        return scheduleStateLive;
    }

    public MutableLiveData<Void> getClickLive() {
        return clickLive;
    }

    public MutableLiveData<SettingGroup> getScheduleGroupLive() {
        return scheduleGroupLive;
    }

    /**
     * Handles the schedule screen's result. The "defaultSch" extra defaults to true when there is
     * no data. True means the default schedule, so the timing switch is unchecked after a 50 ms
     * delay and the schedule row is removed if it is listed. False checks the switch and appends
     * the schedule row at the end when it is not already present.
     */
    public void onScheduleResult(ActivityResult result) {
        scheduleLoaded = false;
        boolean checked = (boolean)Maybe.of(result.getData())
                .map(it -> it.getBooleanExtra("defaultSch", true))
                .orElse(true);
        boolean isScheduleRemoved = hasScheduleItem();
        if (checked) {
            handler.postDelayed(this::uncheckTimingRecord, 50);
            if (isScheduleRemoved) {
                getItems().remove(scheduleItem);
                publishItems();
            }
        } else {
            timingRecordItem.setChecked(true);
            if (!isScheduleRemoved){
                X35SettingItem item = findItemByTag("record_setting_item_timing_record");
                item.setChecked(true);
                getItems().add(scheduleItem);
                publishItems();
            }
        }
    }

    /**
     * position indexes both scheduleGroup and MODE_VALUES. Tapping a checkable option other than
     * the current one builds that mode's channel pattern and commits it for this channel, and
     * onModeCommitted updates the marks on success. The custom option (type 2) instead posts a
     * copy of the screen's intent extras to intentLive for the caller to open. scheduleGroup must
     * be built first.
     */
    public void onModeItemSelected(int position) {
        SettingGroup.SettingOption clicked = scheduleGroup.items.get(position);
        if (clicked.getItemType() == 1) {
            SettingGroup.SettingOption previousOption = optionAt(recordMode);
            if (previousOption != clicked) {
                int mode = MODE_VALUES[position];
                switch (mode) {
                    case RECORD_MODE_EVENT:
                        selectedChannelList = BitmaskColorUtils.createWhiteColors();
                        break;
                    case RECORD_MODE_ALWAYS:
                        selectedChannelList = BitmaskColorUtils.createGreenColors();
                        break;
                    case RECORD_MODE_MIX:
                        selectedChannelList = BitmaskColorUtils.createCyanColors();
                        break;
                }
                DeviceOptionEditor editor = option.newEditor();
                // reset and clear keep the edits (both restart the editor); the channel modes set
                // below are sent with this commit.
                editor.reset();
                editor.clear();
                editor.setChannel(channel);
                String modes = BitmaskColorUtils.toJson(selectedChannelList);
                editor.setChannelModes(modes, channel);
                editor.setForceApply(true);
                editor.setCallback((dev, what, cmd, result) -> {
                    onModeCommitted(mode, previousOption, clicked, dev, what, cmd, result);
                });
                int error = editor.commit();
                if (error == 0) {
                    postLoadingCancelable(null, true);
                }
            }
        } else {
            intentLive.postValue(new Intent().putExtras(intent.getExtras()));
        }
    }

    public void checkTimingRecord() {
        timingRecordItem.setChecked(true);
    }

    /**
     * Turning timing off is done by writing one all-day schedule. Without a network it toasts and
     * restores the switch at once, since the toggle has already flipped in the UI.
     */
    public void disableTiming() {
        if (!NetworkUtils.isNetworkConnected(getApplication())) {
            postToast(getString2(ResourceIds.setting_failed));
            checkTimingRecord();
            return;
        }
        scheduleLoaded = false;
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.setForceApply(true);
        editor.clear();
        // a single all-day recording schedule
        String value = "[{" +
                "\"Weekday\":\"0,1,2,3,4,5,6\"," +
                "\"ID\":0," +
                "\"BeginTime\":\"00:00:00\"," +
                "\"EndTime\":\"23:59:59\"" +
                "}]";
        editor.setRecordSchedule(value);
        editor.setCallback((dev, what, cmd, result) -> {
            onDisableTimingResult(dev, what, cmd, result);
        });
        int error = editor.commit();
        if (error == 0) {
            postLoading();
        }
    }

    public void refreshScheduleGroup() {
        loadScheduleGroup();
    }

    /**
     * select is a position into COOL_OFF_SECONDS (0..4) and pos is the row to relabel. Only the
     * seconds value is sent, with no channel set, and onCoolOffCommitted applies the label on
     * success.
     */
    public void onCoolOffSelected(int pos,
                                  @IntRange(from = 0, to = 4) int select) {
        DeviceOptionEditor e = option.newEditor();
        e.setCoolOffTime(coolOffSecondsAt(select));
        e.setForceApply(true);
        e.setCallback((dev, what, cmd, result) -> {
            onCoolOffCommitted(pos, select, dev, what, cmd, result);
        });
        int error = e.commit();
        if (error == 0) {
            postLoading();
        }
    }

    /**
     * Applies the channel picker's result, passed as an integer list under "data", only for
     * RESULT_OK. The previous checkable option is cleared, the mode is recomputed from the
     * returned list and the matching option is highlighted. A custom result clears its subtitle
     * and shows the custom label. Any fixed mode restores the custom option's colour and
     * description and labels the channel row for that mode. Both scheduleGroup and the channel
     * schedule row must exist.
     */
    public void onChannelResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent intent = result.getData();
            ArrayList<Integer> list = intent.getIntegerArrayListExtra("data");
            SettingGroup.SettingOption previousOption = selectedOptionOrNull();
            Maybe.of(previousOption).subscribe(it -> {
                it.showNext.set(false);
                it.checked.set(false);
                it.titleColor.set(0xFF2A363E);
            });
            recordMode = resolveChannelMode(list);
            SettingGroup.SettingOption current = optionAt(recordMode);
            current.titleColor.set(0xFF4D94FF);
            if (recordMode == RECORD_MODE_UNDEFINED) {
                current.subtitle.set(null);
                X35SettingItem item = findItemByTag("record_setting_item_timing_record_schedule_channel");
                item.setRightText(getString2(ResourceIds.channel_schedule_custom));
            } else {
                SettingGroup.SettingOption mixOption = optionAt(RECORD_MODE_UNDEFINED);
                mixOption.titleColor.set(0xFF2A363E);
                mixOption.subtitle.set(getString2(ResourceIds.schedule_custom_desc));
                X35SettingItem item = findItemByTag("record_setting_item_timing_record_schedule_channel");
                item.setRightText(channelLabel(recordMode));
            }
        }
    }

    /**
     * Timing switch taps go through a 500 ms debounce: checking reports whether a schedule was
     * loaded on scheduleStateLive, and unchecking fires clickLive for the view to act on. Every
     * other row goes to applyOption with its tag.
     */
    public void onSettingClicked(int pos, boolean isChecked) {
        List<X35SettingItem> settingItems = getItems();
        X35SettingItem item = settingItems.get(pos);
        String itemTag = item.getItemTag();
        if ("record_setting_item_timing_record".equals(itemTag)) {
            if (SystemClock.uptimeMillis() - lastToggleTime < 500) {
            } else {
                lastToggleTime = SystemClock.uptimeMillis();
                if (isChecked) {
                    if (scheduleLoaded) {
                        scheduleStateLive.postValue(true);
                    } else {
                        scheduleStateLive.postValue(false);
                    }
                } else {
                    clickLive.setValue(null);
                }
            }
        } else {
            applyOption(item.getItemTag(), isChecked);
        }
    }

    /**
     * Only moves the check mark and highlight inside the picker and records the choice; nothing is
     * sent until applyRecordMode.
     */
    public void selectModeOption(int position) {
        String optionName = modeGroup.items.get(position).hint.get();
        for (SettingGroup.SettingOption option : modeGroup.items) {
            boolean b = TextUtils.equals(optionName, option.hint.get());
            option.showNext.set(b);
            option.checked.set(b);
            option.titleColor.set(b ? 0xFF4D94FF : 0xFF2A363E);
            if (b) {
                selectedModeOption = option;
            }
        }
    }

    /**
     * Devices with a work mode get the option name as the new work mode. For best power the option
     * must be an X35PowerModeItem, and a positive power level is also sent, for all channels when
     * there are several. Devices without a work mode get the always-record flag, true only for
     * "mode_always", and recording is enabled. A null selection sends nothing.
     */
    public void applyRecordMode() {
        SettingGroup.SettingOption targetOption = selectedModeOption;
        if (targetOption == null) {
            return;
        }
        String optionName = targetOption.hint.get();
        DeviceOptionEditor editor = option.newEditor();
        int channelCount = deviceWrapper.getChannelCount();
        // This local shadows the recordMode field; it only tells whether the device supports a
        // work mode.
        String recordMode = option.getWorkMode(false);
        if (!TextUtils.isEmpty(recordMode)) {
            editor.setWorkMode(optionName);
            if (TextUtils.equals(WorkMode.BEST_POWER.getOptionName(), optionName)) {
                int powerLevel = ((X35PowerModeItem) targetOption).powerLevel.get();
                if (powerLevel > 0) {
                    if (channelCount > 1) {
                        editor.setPowerLevelForAll(powerLevel);
                    } else {
                        editor.setPowerLevel(powerLevel);
                    }
                }
            }
        } else {
            String modeAlwaysName = "mode_always";
            editor.setAlwaysRecord(modeAlwaysName.equals(optionName));
            editor.setRecordEnabled(true);
        }
        if (channelCount > 1) {
            editor.setChannel(channel);
        }
        editor.setForceApply(true);
        editor.setCallback((dev, what, cmd, result) -> {
            onModeNameCommitted(targetOption, optionName, dev, what, cmd, result);
        });
        int error = editor.commit();
        if (error == 0) {
            postLoading();
        }
    }

    /**
     * Puts the check mark, arrow and highlight back on the confirmed option, undoing any picker
     * selection that was not committed.
     */
    public void refreshModeSelection() {
        for (SettingGroup.SettingOption option : modeGroup.items) {
            boolean alwaysSelected = (option == pendingModeOption);
            option.checked.set(alwaysSelected);
            option.showNext.set(alwaysSelected);
            option.titleColor.set(alwaysSelected ? 0xFF4D94FF : 0xFF2A363E);
        }
    }

    public void refreshScheduleState() {
        scheduleStateLive.postValue(scheduleLoaded);
    }

    /**
     * Only "main" and "sub" are accepted, and nothing is sent when the device reports no current
     * channel or the id is already the current one.
     */
    public void onAudioChannelChanged(@NonNull String id) {
        if(!"main".equals(id) && !"sub".equals(id)){
            return;
        }
        String audioChannel = option.getAudioChannel(true);
        if(TextUtils.isEmpty(audioChannel)){
            return;
        }
        if(id.equals(audioChannel)){
            return;
        }
        DeviceOptionEditor editor = option.newEditor();
        editor.reset();
        editor.clear();
        editor.setAudioChannel(id);
        editor.setForceApply(true);
        editor.setCallback((dev, what, cmd, result) -> {
            onAudioChannelCommitted(dev, what, cmd, result);
        });
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        int error = editor.commit();
        if (error == 0) {
            postLoading();
        }
    }

    /**
     * Index to label: 0 is 10 seconds, 1 is 30 seconds, 2 is 1 minute, 3 is 5 minutes, 4 is 10
     * minutes; values outside the range fall back to 10 seconds.
     */
    public String coolOffLabel(@IntRange(from = 0, to = 4) int select) {
        switch (select) {
            case 1:
                return getFormattedString(ResourceIds.cool_off_seconds, 30);
            case 2:
                return getFormattedString(ResourceIds.cool_off_minutes, 1);
            case 3:
                return getFormattedString(ResourceIds.cool_off_minutes, 5);
            case 4:
                return getFormattedString(ResourceIds.cool_off_minutes, 10);
            case 0:
            default:
                return getFormattedString(ResourceIds.cool_off_seconds, 10);
        }
    }

    /**
     * Rows are added in order: title, record mode, audio channel, cool-off, usage scenario,
     * recording audio, then timing or channel schedule rows. The title is removed when the device
     * reported nothing for the first group, and the list is published once at the end.
     */
    @Override
    public void init(Intent intent) {
        super.init(intent);

        X35SettingItem videoTitle = addTitleItem(getString2(ResourceIds.video_record_title));
        {
            boolean videoEffectiveState = false;
            String recordModeValue = option.getWorkMode(false);
            if (!TextUtils.isEmpty(recordModeValue)) {
                videoEffectiveState = true;
                loadModeOptions(recordModeValue);
                recordModeItem = addDetailItem(getString2(ResourceIds.record_mode),
                        null,
                        getString2(ResourceIds.record_mode_desc));
                recordModeItem.withItemTag("record_setting_item_record_mode");
                recordModeItem.setRightText(modeLabelFor(recordModeValue));
                // Only single-channel devices follow the mode row to show the cool-off row while
                // best power is the selected option.
                if (deviceWrapper.getChannelCount() == 1) {
                    recordModeItem.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
                        @Override
                        public void onPropertyChanged(Observable observable, int i) {
                            if (i != BR.rightText) {
                                return;
                            }
                            Maybe.of(selectedModeOption)
                                    .map(option -> {
                                        return option.hint.get();
                                    })
                                    .map(hint -> {
                                        return TextUtils.equals(hint, WorkMode.BEST_POWER.getOptionName());
                                    })
                                    .subscribe(this::onBestPowerChanged);
                        }

                        private void onBestPowerChanged(Boolean isBestPowerMode) {
                            if (isBestPowerMode) {
                                addCoolOffItem();
                            } else {
                                removeCoolOffItem();
                            }
                        }
                    });
                }
                String audioChannelValue = getAudioChannelName();
                if (!TextUtils.isEmpty(audioChannelValue)) {
                    X35SettingItem impIndex = addPlainItem(getString2(ResourceIds.audio_channel));
                    impIndex.withShowNext(true);
                    impIndex.withRightText(audioChannelValue);
                    impIndex.withItemTag("record_setting_item_audio_enabled");
                }


                // The cool-off row is built whenever the device reports a value, but listed at
                // start only in best-power mode; afterwards the mode callback adds and removes it.
                Integer coolOffValue = option.getCoolOffTime(false);

                if (coolOffValue != null) {
                    int sel = findCoolOffIndex(coolOffValue);
                    coolOffLive = new MutableLiveData<>();
                    coolOffLive.setValue(sel);
                    coolOffItem = new X35SettingItem(0,
                            getString2(ResourceIds.cool_off_time),
                            getString2(ResourceIds.cool_off_time_desc));
                    coolOffItem.withItemTag("record_setting_item_record_cool_off_time");
                    coolOffItem.withRightText(coolOffLabel(sel));
                    if (TextUtils.equals(recordModeValue, WorkMode.BEST_POWER.getOptionName())) {
                        getItems().add(coolOffItem);
                    }
                }

                String scenarioValue = option.getUsageScenario(false);
                if (!TextUtils.isEmpty(scenarioValue)) {
                    addNoteDetail(getString2(ResourceIds.usage_scenario),
                            getString2(ResourceIds.usage_scenario_desc))
                            .withItemTag("record_setting_item_usage_scenarios")
                            .withChecked("outdoor".equals(scenarioValue));
                }
            } else {
                // Without a work mode the page depends on the default schedule and event record
                // flags: the mode row appears if either flag or an audio channel is present, and
                // opens a picker only when both flags are known. An always flag of true wins over
                // the event flag for the row's text.
                Boolean defaultByChanged = option.getDefaultSchedule(false);
                Boolean eventByChanged = option.getEventRecord(false);
                String audioChannelValue = getAudioChannelName();
                videoEffectiveState = !(defaultByChanged == null && eventByChanged == null && TextUtils.isEmpty(audioChannelValue));
                if (videoEffectiveState) {
                    recordModeItem = addPlainItem(getString2(ResourceIds.record_mode));
                    recordModeItem.withShowNext(defaultByChanged != null && eventByChanged != null);
                    recordModeItem.withItemTag("record_setting_item_record_mode");
                    if (Objects.equals(defaultByChanged, true)) {
                        recordModeItem.withRightText(getString2(ResourceIds.record_mode_always));
                    } else if (Objects.equals(eventByChanged, true)) {
                        recordModeItem.withRightText(getString2(ResourceIds.record_mode_event));
                    }
                    if (!TextUtils.isEmpty(audioChannelValue)) {
                        X35SettingItem audioItem = addPlainItem(getString2(ResourceIds.audio_channel));
                        audioItem.withShowNext(true);
                        audioItem.withRightText(audioChannelValue);
                        audioItem.withItemTag("record_setting_item_audio_enabled");
                    }
                }
                if (defaultByChanged != null && eventByChanged != null) {
                    String name = defaultByChanged ? "mode_always" : "mode_event";
                    loadModeOptionsFromValue(name);
                }
            }

            Boolean audioEnabled = option.getAudioEnabled(false);
            if (audioEnabled != null) {
                addNoteDetail(getString2(ResourceIds.record_audio),
                        getString2(ResourceIds.record_audio_desc))
                        .withItemTag("record_setting_item_audio_enabled")
                        .withChecked(audioEnabled);
            }


            // Timing rows are only for devices without a work mode; single-channel devices get the
            // timing switch and multi-channel devices get the per-channel schedule row.
            if (TextUtils.isEmpty(recordModeValue)) {
                if (deviceWrapper.getChannelCount() == 1) {
                    showTimingItem();
                } else {
                    setupRecordModeListener();
                }
            }

            if (!videoEffectiveState) {
                getItems().remove(videoTitle);
            }
        }

        publishItems();
    }

    public MutableLiveData<Integer> getCoolOffLive() {
        return coolOffLive;
    }

    public MutableLiveData<Intent> getIntentLive() {
        return intentLive;
    }

}
