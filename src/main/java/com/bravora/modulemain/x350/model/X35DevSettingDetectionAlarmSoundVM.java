/*
 * Backs the alarm sound settings list: an on/off switch row, plus dependent rows for volume,
 * duration and tone that are shown only while sound is on. Each change builds a DeviceOptionEditor
 * for the current channel, commits it, shows loading on a 0 commit return, and a callback updates
 * the rows on result 0 or shows a failure toast. Durations are chosen from a fixed list through a
 * bottom sheet built on first use. The tone name is fetched asynchronously with a bus request, and
 * the switch state is broadcast through LiveDataRegistry so other screens can follow it.
 */
package com.bravora.modulemain.x350.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.reflect.TypeToken;
import com.dalvafen.bussiness.bus.BusCallback;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.http.pojo.device.database.LocalToneInfo;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.LocaleUtils;
import com.bravora.commonutils.utils.Maybe;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class X35DevSettingDetectionAlarmSoundVM extends X35BaseSettingCommonListVM {
    private final static int FIVE_SECOND = 5;
    private final static int TEN_SECOND = 10;
    private final static int THIRTY_SECOND = 30;
    private final static int ONE_MINUTE = 60;
    private final static int TWO_MINUTE = 120;
    /**
     * Values are in seconds. Array positions match the sheet options built in showSoundSheet and
     * the position passed to selectDuration.
     */
    private final static int[] durations = {
            FIVE_SECOND, TEN_SECOND, THIRTY_SECOND, ONE_MINUTE, TWO_MINUTE
    };
    /**
     * Sent as the alarm time by setSoundEnabled when sound is turned on.
     */
    private final static Integer DEFAULT_ALARM_TIME = FIVE_SECOND;//默认报警时长

    /**
     * Built in init. onSoundSwitched inserts these rows directly after the switch row when sound
     * turns on and removes them when it turns off.
     */
    private List<X35SettingItem> dependentItems = new ArrayList<>();//只需要共用items方法,增加dependentItems来承载

    private X35SettingItem soundItem;//当前选择的声音项
    private Integer volume;// 音量
    private X35SettingItem volumeItem;//当前音量项
    /**
     * Stays 0 until init reads a stored duration. indexOfDuration returns -1 for any value not in
     * durations.
     */
    private int selectedDuration;//选择的时长
    /**
     * Starts false and changes only when onSoundToggled succeeds. setAlarmVolume reads it.
     */
    private MutableLiveData<Boolean> soundOnLive = new MutableLiveData<>(false);
    private int pendingIndex;//存储临时位置

    /**
     * Built once by showSoundSheet. selectDuration and onDurationSelected read sheet.items, so the
     * sheet is shown before a duration is picked.
     */
    private SettingGroup sheet = null;//时长选择面板
    /**
     * Emits the sheet to display, and null after a duration change succeeds.
     */
    private final SingleLiveEvent<SettingGroup> sheetEvent = new SingleLiveEvent<>();
    public X35DevSettingDetectionAlarmSoundVM(@NonNull Application application) {
        super(application);
    }
    private void refreshSoundName(X35SettingItem item) {
        Boolean hasSound = option.getCustomTone(true);
        // A null or false custom-tone flag shows the default tone label. True loads the custom
        // tone name asynchronously.
        if (hasSound == null || !hasSound) {
            item.setRightText(getString2(ResourceIds.defaultTone));
        } else {
            loadToneName(item);
        }
    }

    public void selectDuration(int position){
        // Example: stored 10 s gives last = 1. Position 1 returns at once. Position 3 sets
        // selectedDuration to 60 with backup 10 and lastItem at sheet option 1.
        int last = indexOfDuration(selectedDuration);
        if(last == position){
            return;
        }
        SettingGroup.SettingOption lastItem = last == -1? null : getSheetOption(last);
        int backup = selectedDuration;
        // An out-of-range position returns before any editor is built or state changes.
        if(position >= 0 && position < durations.length){
            selectedDuration = durations[position];
        }else {
            return;
        }
        DeviceOptionEditor editor = option.newEditor();
        editor.withAuth();
        editor.withAuth();
        editor.enableResultListener(true);
        editor.setAlarmSoundDuration(selectedDuration > 0 ? selectedDuration : backup);
        // The callback receives the new position, the previously checked option and the old
        // duration, so it can move the check mark or roll back.
        editor.setCallback((instance, result, stage, total) -> onDurationSelected(position, lastItem, backup, instance, result, stage, total));
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        if (editor.commit() == 0) {
            postLoading();
        }
    }
    @Nullable
    private SettingGroup.SettingOption getSheetOption(int index) {
        // Returns null for an index outside the sheet's items.
        return index >= 0 && index < sheet.items.size() ? sheet.items.get(index) : null;
    }
    private String formatDuration(int value) {
        // Zero or negative values show the no-duration text. Otherwise 30 becomes "30s".
        if (value <= 0) {
            return getString2(ResourceIds.noDuration);
        }
        return value + "s";
    }



    private void loadToneName(X35SettingItem item) {
        // Sends bus request 38 for the device UID. A type-1 reply body is parsed as a
        // LocalToneInfo list, and the first entry whose channel index matches this channel sets
        // the row text: the Chinese name under a Chinese locale, the English name otherwise.
        BusHelper.request(38, new BusCallback() {
                    @Override
                    public void onDataAvailable(int type, String body, IOException msg) {
                        if (type == 1) {
                            List<LocalToneInfo> list = JsonUtils.getGson().fromJson(body, new TypeToken<List<LocalToneInfo>>() {}.getType());
                            for (LocalToneInfo info : list) {
                                if (channel == info.getChannelIndex()) {
                                    if (LocaleUtils.isChinese(getApplication())) {
                                        item.setRightText("" + info.getToneNameCN());
                                    } else {
                                        item.setRightText("" + info.getToneNameEN());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }, deviceWrapper.getUID()
        );
    }
    public void showSoundSheet() {
        // Built only on the first call. Later calls reuse the same sheet, whose check marks
        // onDurationSelected keeps current.
        if (sheet == null) {
            sheet = new SettingGroup(getString2(ResourceIds.alarmDuration));
            sheet.rightText.set(getString2(ResourceIds.panelAction));
            sheet.visible.set(true);
            List<SettingGroup.SettingOption> temp = new ArrayList<>();
            String key = getString2(ResourceIds.durationFormat);
            for (int i = 0; i < durations.length; i++) {
                // One option per duration, labelled by filling the seconds value into the format
                // resource.
                temp.add(new SettingGroup.SettingOption(1, String.format(key, durations[i])));
            }
            option.getAlarmSoundDurationOptions(true);
            sheet.items.addAll(temp);
            int position = indexOfDuration(selectedDuration);
            // Checks the current duration. A stored value missing from durations leaves every
            // option unchecked.
            if (position != -1) {
                SettingGroup.SettingOption item = temp.get(position);
                item.checked.set(true);
                item.showNext.set(true);
            }
        }
        sheetEvent.postValue(sheet);
    }
    public void onToneResult(ActivityResult result) {
        // The tone name comes from the "tone_name" extra and is applied only for RESULT_OK with
        // result data present.
        if (result.getResultCode() == Activity.RESULT_OK) {
            Maybe.ofNullable(result.getData())
                    .map(data -> {
                        return data.getStringExtra("tone_name");
                    })
                    .ifPresent(name -> {
                        setSoundName(name);
                    });

        }
    }
    public void setAlarmVolume(int volume) {
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.withAuth();
        editor.withAuth();
        editor.setAlarmVolume(volume);
        editor.enableResultListener(true);
        editor.setCallback((instance, result, stage, total) -> {
            onVolumeChanged(instance, result, stage, total);
        });

        // While sound is reported on, the same commit also sends setAudioAlarm(false, null)
        // alongside the new volume.
        if (soundOnLive.getValue()) {
            editor.setAudioAlarm(false, null);
        }
        if (editor.commit() == 0) {
            postLoading();
        }
    }
    public void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }
    public void setSoundEnabled(boolean checked) {
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.withAuth();
        editor.withAuth();
        // Turning on sends DEFAULT_ALARM_TIME (5 s), and turning off sends null.
        editor.setAudioAlarm(checked, checked ? DEFAULT_ALARM_TIME : null);
        editor.enableResultListener(true);
        editor.applyAlarmState();
        editor.setCallback((instance, result, stage, total) -> {
            onSoundToggled(checked, instance, result, stage, total);
        });
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // Clears earlier rows so a repeated init does not duplicate them.
        dependentItems.clear();
        // The alarm-sound-enabled flag takes precedence. When it is null, the audio-alarm flag
        // decides, with null counting as off. Example: null and true check the switch, while false
        // and true leave it off.
        Boolean state = option.isAlarmSoundEnabled(false);
        Boolean caps = option.getAudioAlarmEnabled(false);
        addNote(getString2(ResourceIds.alarmSound))
                .withChecked(state == null ? (caps != null && caps) : state)
                .withItemTag("item_det_alarm_sound_setting_sound_select_on_off");

        // 设备音量
        volume = device.getOptions().getAlarmVolume(false);
        // The volume row exists only when the device reports a volume.
        if (volume != null) {
            volumeItem = new X35SettingItem(
                    0,
                    getString2(ResourceIds.alarmVolume),
                    null,
                    "" + volume)
                    .withItemTag("item_det_alarm_sound_setting_sound_select_alarm_volume");
            dependentItems.add(volumeItem);
        }
        // The duration row needs both a non-null enabled flag and a stored duration. This is also
        // where selectedDuration gets its first value.
        if (state != null) {
            Integer duration = option.getAlarmSoundDuration(false);
            if (duration != null) {
                selectedDuration = duration;
                dependentItems.add(new X35SettingItem(
                        0,
                        getString2(ResourceIds.alarmDuration))
                        .withRightText(duration + "s")
                        .withItemTag("item_det_alarm_sound_setting_sound_duration"));
            }
        }

        Boolean customs = option.getCustomTone(true);
        // A tone section header and tone row are added only when the custom-tone flag is non-null.
        // Otherwise soundItem stays null.
        if (customs != null) {
            dependentItems.add(new X35SettingItem(1, getString2(ResourceIds.toneSection)));
            soundItem = new X35SettingItem(
                    0,
                    getString2(ResourceIds.alarmTone)
            ).withItemTag("item_det_alarm_sound_setting_sound_select");
            dependentItems.add(soundItem);
            refreshSoundName(soundItem);
        }
        // Uses the same precedence as the switch state, so dependent rows are listed only when the
        // switch starts checked.
        if ((state != null && state) || (state == null && caps != null && caps)) {
            for (X35SettingItem settingItem : dependentItems) {
                addExistingItem(settingItem);
            }
        }
        publishItems();
    }

    public void switchSoundEnabled(boolean checked) {
        X35SettingItem item = findItemByTag("item_det_alarm_sound_setting_sound_select_on_off");
        // This is the position right after the switch row, where the dependent rows belong.
        int index = indexOfItem(item) + 1;
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.withAuth();
        editor.withAuth();
        editor.enableResultListener(true);
        editor.setCallback((instance, result, stage, total) -> {
            onSoundSwitched(item, checked, index, instance, result, stage, total);
        });
        // Writes whichever enabled option init gave precedence to: setAlarmSoundEnabled when that
        // option exists, audio alarm otherwise.
        if (option.isAlarmSoundEnabled(false) != null) {
            editor.setAlarmSoundEnabled(checked);
        } else {
            editor.setAudioAlarmEnabled(checked, false);
        }
        if (editor.commit() == 0) {
            postLoading();
        }
    }
    public MutableLiveData<Boolean> getSoundOnLive() {
        return soundOnLive;
    }
    public int getPendingIndex() {
        return pendingIndex;
    }
    public SingleLiveEvent<SettingGroup> getSheetEvent() {
        return sheetEvent;
    }

    private int indexOfDuration(int duration) {
        // Linear search. Returns -1 when the duration is not listed.
        for (int i = 0; i < durations.length; i++) {
            if(durations[i] == duration){
                return i;
            }
        }
        return -1;
    }
    private void onDurationSelected(int position, SettingGroup.SettingOption lastItem, int backup, DeviceInstance instance, int result, int stage, int total) {
        hideLoading();
        if (result == 0) {
            SettingGroup.SettingOption current = sheet.items.get(position);
            current.checked.set(true);
            current.showNext.set(true);
            X35SettingItem summaryItem = findItemByTag("item_det_alarm_sound_setting_sound_duration");
            // The summary row is updated from selectedDuration, which already holds the new value.
            summaryItem.setRightText(formatDuration(selectedDuration));

            if (lastItem != null) {
                lastItem.showNext.set(false);
                lastItem.checked.set(false);
            }
            sheetEvent.postValue(null);
        } else {
            // On failure the old duration is restored so the next selection finds the previous
            // check mark. The sheet options are left untouched.
            selectedDuration = backup;
            postToast(getString2(ResourceIds.settingFailed));
        }
    }
    private void onSoundSwitched(
            X35SettingItem item,
            boolean checked,
            int index,
            DeviceInstance instance,
            int result,
            int stage,
            int total) {
        if (result == 0) {
            if (item != null) {
                item.setChecked(checked);
            }
            if (checked) {
                // Inserts only when the list ends right after the switch row, and removes only
                // when rows follow it, so repeated results neither duplicate nor over-remove.
                // Example: switch at 0 gives index 1, and a list of size 1 receives the dependent
                // rows.
                if (getItems().size() == index) {
                    insertItems(index, dependentItems);
                }
            } else {
                if (getItems().size() > index) {
                    removeListAt(index, dependentItems);
                }
            }
            // Broadcasts the new state with the device UID under two keys, and only on success.
            LiveDataRegistry.getInstance().getLiveData("detection_setting_item_det_alarm_sound", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), checked));
            LiveDataRegistry.getInstance().getLiveData("item_det_alarm_sound_setting_sound_select_on_off", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), checked));
        } else {
            postToast(getString2(ResourceIds.settingFailed));
            if (item != null) {
                // On failure the switch row is set back to the opposite of the requested state.
                item.withChecked(!checked);
            }
        }
        // Runs in both branches, after the list and broadcasts are updated.
        hideLoading();
    }
    private void setSoundName(String name) {
        soundItem.setRightText(name);
    }
    public boolean isSoundSupported() {
        return option.isAlarmSoundSupported(false);
    }
    public Integer getVolume() {
        return volume;
    }
    private void onSoundToggled(boolean checked, DeviceInstance instance, int result, int stage, int total) {
        hideLoading();
        if (result == 0) {
            soundOnLive.postValue(checked);
        }
    }
    private void onVolumeChanged(DeviceInstance instance, int result, int stage, int total) {
        if (result == 0) {
            // The volume is re-read only when init found one, and the shown value comes from
            // options read with the true flag.
            if (volume != null) {
                volume = device.getOptions().getAlarmVolume(true);
                if (volumeItem != null) {
                    volumeItem.setRightText("" + volume);
                }
            }
        } else {
            postToast(getString2(ResourceIds.settingFailed));
        }
        hideLoading();
    }
}
