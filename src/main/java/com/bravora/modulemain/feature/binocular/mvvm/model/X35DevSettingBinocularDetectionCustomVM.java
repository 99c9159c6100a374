/*
 * Backs a screen that edits a camera's custom detection recording settings: interval, duration,
 * detection range, delay before recording, and whether remote viewing is real-time or only when
 * someone appears. init reads the current values from the device options into a CustomSettings
 * holder and builds the list rows. The pick-list methods load or reuse a SettingGroup, move its
 * check mark and publish it through LiveData, while the change handlers write each choice into the
 * holder and into the matching row's right text. Nothing reaches the device until saveSettings
 * sends every held value in one editor commit; its callback reports success or shows a failure
 * toast. init must run before any other method, since they all read customSettings.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingBinocularDetectionCustomVM extends X35BaseSettingCommonListVM {
    /**
     * The interval pick list is built once, on the first loadIntervalOptions call, and kept in
     * intervalGroup; later calls only move its check mark and then post the same object again.
     */
    MutableLiveData<SettingGroup> intervalLiveData = new SingleLiveEvent();
    SettingGroup intervalGroup;
    MutableLiveData<SettingGroup> durationLiveData = new SingleLiveEvent();
    SettingGroup durationGroup;
    /**
     * Working copy of the values being edited, created in init and read by saveSettings, so edits
     * stay local until that commit.
     */
    private CustomSettings customSettings;
    /**
     * Receives true only after a commit callback reports success; a failure posts a toast instead
     * and leaves this untouched.
     */
    MutableLiveData<Boolean> saveResultLiveData;

    public X35DevSettingBinocularDetectionCustomVM(@NonNull Application application) {
        super(application);
        new SingleLiveEvent<>();
        new SingleLiveEvent<>();
        saveResultLiveData = new MutableLiveData<>();
    }

    @Override
    protected void onStatusChanged(int status) {
        super.onStatusChanged(status);
        switch (status) {
            // Status 1 clears any loading indicator still showing; other statuses only reach the
            // base class.
            case 1:
                hideLoading();
                break;
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        customSettings = new CustomSettings();
        // When the device reports an empty detection mode, fixed defaults (interval 20, delay 0,
        // duration 10, normal quality, real-time off) are used instead of reading each recording
        // option.
        if ("".equals(option.getDetectionMode(true))) {
            customSettings.setInterval(20);
            customSettings.setDelay(0);
            customSettings.setRealTime(false);
            customSettings.setDuration(10);
            customSettings.setQuality("normal");
        } else {
            customSettings.setInterval(option.getRecordingInterval(true));
            customSettings.setDelay(option.getRecordingDelay(true));
            customSettings.setRealTime(option.isRealTimeView(true));
            customSettings.setDuration(option.getRecordingDuration(true));
            customSettings.setQuality(option.getDetectionQuality(true));
        }
        addTitleItem(getString2(ResourceIds.recording_settings_title));
        // The item tags set here are the keys findItemByTag uses later to update each row's right
        // text, so they must match the strings in selectInterval and selectDuration.
        addDetailItem(getString2(ResourceIds.recording_interval), "", customSettings.getInterval() + "s").withItemTag("detection_setting_item_det_alarm_custom_mode_recording_interval");
        addDetailItem(getString2(ResourceIds.recording_duration), "", customSettings.getDuration() + "s").withItemTag("detection_setting_item_det_alarm_custom_mode_recording_duration");

        String detectionRangeText = "";
        // A quality other than low, normal or high leaves the range text empty.
        switch (customSettings.getQuality()) {
            case "low":
                detectionRangeText = getString2(ResourceIds.detection_range_low);
                break;
            case "normal":
                detectionRangeText = getString2(ResourceIds.detection_range_normal);
                break;
            case "high":
                detectionRangeText = getString2(ResourceIds.detection_range_high);
                break;
        }

        addDetailItem(getString2(ResourceIds.detection_range), "", detectionRangeText).withItemTag("detection_setting_item_det_alarm_custom_mode_detection_range");
        addDetailItem(getString2(ResourceIds.delay_recording), "", customSettings.getDelay() + "s").withItemTag("detection_setting_item_det_alarm_custom_mode_delay_recording");

        addTitleItem(getString2(ResourceIds.remote_view_title));
        // This row starts with the check icon and the selected color; the branch below then moves
        // both to whichever of the two rows matches the stored real-time flag.
        addMultiItem(getString2(ResourceIds.someone_appears_view), "", getString2(ResourceIds.someone_appears_view_desc), 0)
                .withRightIconId(R.drawable.ic_setting_checked)
                .withShowNext(false)
                .withItemTag("detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely")
                .setTitleColor(getApplication().getResources().getColor(R.color.setting_title_selected));
        addMultiItem(getString2(ResourceIds.real_time_view), "", getString2(ResourceIds.real_time_view_desc), 0)
                .withItemTag("detection_setting_item_det_alarm_custom_mode_real_time_view_remotely")
                .withShowNext(false);

        if (customSettings.isRealTime()) {
            updateRemoteViewIcons("detection_setting_item_det_alarm_custom_mode_real_time_view_remotely");
        } else {
            updateRemoteViewIcons("detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely");
        }

        publishItems();
    }

    /**
     * Returns the position whose label equals the stored interval formatted with the same seconds
     * format, or 0 when none matches. For example, options for 0, 10, 20 and 30 with a stored 20
     * give 2, while a stored 15 falls back to 0.
     */
    private int findIntervalIndex(String[] options) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(getFormattedString(ResourceIds.seconds_value_format, customSettings.getInterval()))) {
                return i;
            }
        }
        return 0;
    }

    private int findDurationIndex(String[] options) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(getFormattedString(ResourceIds.seconds_value_format, customSettings.getDuration()))) {
                return i;
            }
        }
        return 0;
    }

    // Moves the check mark to the row at index, unchecking the previously checked row
    private void selectItem(SettingGroup group, int index) {
        if (group == null) {
            return;
        }
        // Stays true only when no row is checked yet; the step after the loop handles that case.
        boolean notByCheck = true;
        List<SettingGroup.SettingOption> items = group.items;
        for (int i = 0; i < items.size(); i++) {
            SettingGroup.SettingOption row = items.get(i);
            // The first checked row decides the outcome. If it is already the target, nothing
            // changes; otherwise it is unchecked and the target is checked, e.g. moving from 10s
            // at index 1 to 20s at index 2. Rows whose item type is not 1 are left as they are.
            if (row.checked.get()) {
                if (i == index) {
                    notByCheck = false;
                } else {
                    if (row.getItemType() == 1) {
                        row.titleColor.set(0xFF2A363E);
                        row.showNext.set(false);
                        row.checked.set(false);
                    }
                    SettingGroup.SettingOption row2 = items.get(index);
                    if (row2.getItemType() == 1) {
                        row2.titleColor.set(0xFF4D94FF);
                        row2.showNext.set(true);
                        row2.checked.set(true);
                    }
                    notByCheck = false;
                    break;
                }
            }
        }
        if (notByCheck) {
            SettingGroup.SettingOption row = items.get(index);
            if (row.getItemType() == 1) {
                row.titleColor.set(0xFF4D94FF);
                row.showNext.set(true);
                row.checked.set(true);
            }
        }
    }

    public void turnOnRealTimeView() {
        customSettings.setRealTime(true);
        updateRemoteViewIcons("detection_setting_item_det_alarm_custom_mode_real_time_view_remotely");
    }

    public void turnOffRealTimeView() {
        customSettings.setRealTime(false);
        updateRemoteViewIcons("detection_setting_item_det_alarm_custom_mode_someone_appears_view_remotely");
    }

    /**
     * Gives the two remote-view rows radio behaviour. Among rows of item type 7, the one whose tag
     * matches gets the check icon and the selected title color, and every other one loses its icon
     * and returns to the normal color. Rows already in the wanted state are skipped.
     */
    private void updateRemoteViewIcons(String itemTag) {
        List<X35SettingItem> datas = getItems();
        X35SettingItem x35SettingItem;
        for (int i = 0; i < datas.size(); i++) {
            x35SettingItem = datas.get(i);
            if (7 == x35SettingItem.getItemType()) {
                if (!itemTag.equals(x35SettingItem.getItemTag())) {
                    if (x35SettingItem.getRightIconId() > 0) {
                        x35SettingItem.setRightIconId(0);
                        x35SettingItem.setTitleColor(getApplication().getResources().getColor(R.color.setting_title_normal));
                    }
                } else {
                    if (x35SettingItem.getRightIconId() <= 0) {
                        x35SettingItem.setRightIconId(R.drawable.ic_setting_checked);
                        x35SettingItem.setTitleColor(getApplication().getResources().getColor(R.color.setting_title_selected));
                    }
                }
            }
        }
    }

    /**
     * viewType 0, 1 and 2 map to low, normal and high, the same order getDetectionRangeIndex
     * returns. Any other viewType leaves the quality unchanged but still writes the given label to
     * the row at position.
     */
    public void onDetectionRangeChanged(int position, int viewType, String quality) {
        if (viewType == 0) {
            customSettings.setQuality("low");
        } else if (viewType == 1) {
            customSettings.setQuality("normal");
        }

        if (viewType == 2) {
            customSettings.setQuality("high");
        }
        getItem(position).setRightText(quality);
    }


    /**
     * Stores the delay in the holder and shows it on the row at position, e.g. 5 becomes "5s".
     */
    public void onDelayChanged(int recording, int position) {
        customSettings.setDelay(recording);
        getItem(position).setRightText(recording + "s");
    }

    public void loadDurationOptions() {
        // Labels and values stay in step by index. Each row's hint holds the plain number as text,
        // so selectDuration can parse it back.
        String[] options = new String[]{getFormattedString(ResourceIds.seconds_value_format, 6), getFormattedString(ResourceIds.seconds_value_format, 10), getFormattedString(ResourceIds.seconds_value_format, 20)};
        Integer[] values = new Integer[]{6, 10, 20};
        if (durationGroup == null) {
            durationGroup = new SettingGroup(getString2(ResourceIds.recording_duration));
            durationGroup.visible.set(true);
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                items.add(new SettingGroup.SettingOption(1, options[i], "",
                        values[i] + ""));
            }
            durationGroup.items.addAll(items);
        }
        // Runs on every load, so the check mark follows the held duration even when the group
        // already exists; with the default duration of 10 it lands on index 1.
        selectItem(durationGroup, findDurationIndex(options));
        durationLiveData.postValue(durationGroup);
    }

    public void selectDuration(int index) {
        selectItem(durationGroup, index);
        // The hint is parsed back to an int, so picking the row built from 20 stores a duration of
        // 20 and the row text becomes "20s".
        customSettings.setDuration(Integer.parseInt(durationGroup.items.get(index).hint.get()));
        String seconds = durationGroup.items.get(index).hint.get();
        findItemByTag("detection_setting_item_det_alarm_custom_mode_recording_duration").setRightText(seconds + "s");
        // Observers get null after a choice, unlike loadDurationOptions, which posts the group
        // itself.
        durationLiveData.postValue(null);
    }

    public void loadIntervalOptions() {
        // Interval choices are 0, 10, 20 and 30 seconds. Unlike the duration group, this group
        // also takes a hint string as its second constructor argument.
        String[] options = new String[]{getFormattedString(ResourceIds.seconds_value_format, 0), getFormattedString(ResourceIds.seconds_value_format, 10), getFormattedString(ResourceIds.seconds_value_format, 20), getFormattedString(ResourceIds.seconds_value_format, 30)};
        Integer[] values = new Integer[]{0, 10, 20, 30};
        if (intervalGroup == null) {
            intervalGroup = new SettingGroup(getString2(ResourceIds.recording_interval), getString2(ResourceIds.recording_interval_hint));
            intervalGroup.visible.set(true);
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                items.add(new SettingGroup.SettingOption(1, options[i], "",
                        values[i] + ""));
            }
            intervalGroup.items.addAll(items);
        }
        selectItem(intervalGroup, findIntervalIndex(options));
        intervalLiveData.postValue(intervalGroup);
    }

    public void selectInterval(int index) {
        selectItem(intervalGroup, index);
        customSettings.setInterval(Integer.parseInt(intervalGroup.items.get(index).hint.get()));
        String seconds = intervalGroup.items.get(index).hint.get();
        findItemByTag("detection_setting_item_det_alarm_custom_mode_recording_interval").setRightText(seconds + "s");
        intervalLiveData.postValue(null);
    }


    public void saveSettings() {
        DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.begin();
        editor.enableRefresh();
        // Every held field goes into a single setDetectionMode call with the mode fixed to custom,
        // so each save switches the device to custom mode.
        editor.setDetectionMode("custom", customSettings.getInterval(), customSettings.getDelay(), customSettings.isRealTime(), customSettings.getDuration(), customSettings.getQuality());
        editor.setAutoClose(true);
        // The timeout is 10 * 1000 = 10000. The callback lambda forwards the second callback
        // argument as commitId.
        editor.setTimeout(10 * 1000);
        editor.setCallback(((instance, code, first, second) -> onCommitResult(instance, code, first, second)));
        editor.setChannel(channel);
        // Only a commit that returns 0 shows the loading dialog, which onCommitResult or status 1
        // later hides.
        if (editor.commit() == 0) {
            postLoadingDetail(getString2(ResourceIds.loading_title), getString2(ResourceIds.loading_message), 1);
        }
    }

    private void onCommitResult(DeviceInstance instance, int commitId, int type, int errorCode) {
        // A value of 0 in the second callback argument counts as success; both outcomes hide the
        // loading dialog afterwards.
        if (commitId == 0) {
            saveResultLiveData.postValue(true);
        } else {
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    public int getDelayRecording() {
        return customSettings.getDelay();
    }

    /**
     * Inverse of the viewType mapping in onDetectionRangeChanged; an unrecognised quality falls
     * back to 0, the low position.
     */
    public int getDetectionRangeIndex() {
        if (customSettings.getQuality().equals("low")) {
            return 0;
        } else if (customSettings.getQuality().equals("normal")) {
            return 1;
        }
        if (customSettings.getQuality().equals("high")) {
            return 2;
        }
        return 0;
    }

    public MutableLiveData<SettingGroup> getDurationLiveData() {
        return durationLiveData;
    }

    public MutableLiveData<SettingGroup> getIntervalLiveData() {
        return intervalLiveData;
    }

    public MutableLiveData<Boolean> getSaveResultLiveData() {
        return saveResultLiveData;
    }

    /**
     * Plain holder for the edited values. As a non-static inner class, each instance is tied to
     * its enclosing view model.
     */
    public class CustomSettings {
        private boolean realTime;
        private String quality;
        private int interval;
        private int delay;
        private int duration;
        private String type;

        public int getDelay() {
            return delay;
        }

        public String getQuality() {
            return quality;
        }

        public int getDuration() {
            return duration;
        }

        public int getInterval() {
            return interval;
        }

        public boolean isRealTime() {
            return realTime;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public String getType() {
            return type;
        }

        public void setRealTime(boolean realTime) {
            this.realTime = realTime;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }
    }
}
