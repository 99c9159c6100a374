/*
 * Shows and edits one alarm light of a device: the red/blue light when the "extra_msg" tag of the
 * starting Intent names it, otherwise the alarm light. The list holds an on/off switch and, while
 * the light is on, a duration row. That row is built once and kept in durationItem so it can be
 * added again or removed as the switch changes. Switch and duration changes go through a
 * DeviceOptionEditor whose callbacks hide loading and then update or revert rows; a successful
 * switch change also posts the new state to a shared LiveData keyed by the switch tag. The
 * duration picker is a SettingGroup built lazily from DURATION_OPTIONS and delivered through
 * durationEvent, while currentDuration tracks the chosen value and is rolled back on failure.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.ActionPayload;
import com.bravora.commonutils.mvvmbase.LiveDataRegistry;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.pojo.DevSettingAction;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulemain.x350.model.SettingGroup.SettingOption;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingLightControlVM extends X35BaseSettingCommonListVM {
    /**
     * Selectable durations in seconds; a picker index points into this array, so setDuration(2)
     * means 30 seconds.
     */
    private static final int[] DURATION_OPTIONS = {5, 10, 30, 60, 120};
    /**
     * Shared duration row. It stays null when the device reports no switch state or no duration,
     * and then the switch callbacks neither add nor remove it.
     */
    private X35SettingItem durationItem;

    /**
     * Built on the first showDurationList call and reused afterwards; the duration callbacks read
     * its items by index.
     */
    private SettingGroup durationListModel = null;
    private final SingleLiveEvent<SettingGroup> durationEvent = new SingleLiveEvent<>();

    /**
     * Duration in seconds, read from the device at init and overwritten by setDuration before the
     * command is sent.
     */
    private int currentDuration;

    /**
     * Tag from the "extra_msg" extra; setDuration switches on it to choose between light and
     * red/blue commands.
     */
    private String currentItemTag;

    public X35DevSettingLightControlVM(@NonNull Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Any tag other than the red/blue one, including the alarm light tag, takes the first
        // branch and builds the alarm light rows; each branch posts a payload carrying that
        // light's label text.
        currentItemTag = intent.getStringExtra("extra_msg");
        switch (currentItemTag) {
            case "detection_setting_item_det_alarm_light_on_off":
            default:
                addLightDurationItem();
                getActionEvent().postValue(new ActionPayload<>(1
                        , getString2(ResourceIds.alarm_light_label)));
                break;
            case "detection_setting_item_det_alarm_red_blue_light_on_off":
                addRedBlueLightDurationItem();
                getActionEvent().postValue(new ActionPayload<>(1
                        , getString2(ResourceIds.red_blue_light_label)));
                break;
        }
        publishItems();
    }

    /**
     * The duration is read only when the switch state is known. The switch row is added when the
     * state is known, and the duration row follows it only while the light is on. Example: switch
     * true with duration 30 adds the switch and a row reading "30s"; switch false keeps the row in
     * durationItem but leaves it out of the list.
     */
    private void addRedBlueLightDurationItem() {
        Boolean lightOn = option.getRedBlueLightSwitch(false);
        String duration = null;
        if (lightOn != null) {
            Integer durationValue = option.getRedBlueLightDuration(false);
            if (durationValue != null) {
                duration = formatDuration(durationValue);
                currentDuration = durationValue;
            }
        }
        if (duration != null) {
            durationItem = new X35SettingItem(0, getString2(ResourceIds.light_duration_label), "")
                    .withItemTag("detection_setting_item_det_alarm_red_blue_light_duration")
                    .withRightText(duration);
        }
        if (lightOn != null) {
            addNote(getString2(ResourceIds.red_blue_light_label))
                    .withChecked(lightOn)
                    .withItemTag("detection_setting_item_det_alarm_red_blue_light_on_off");
            if (lightOn && durationItem != null) {
                addExistingItem(durationItem);
            }
        }
    }

    /**
     * Same steps as addRedBlueLightDurationItem, using the alarm light getters and tags.
     */
    private void addLightDurationItem() {
        Boolean lightOn = option.getLightSwitch(false);
        String duration = null;
        if (lightOn != null) {
            Integer durationValue = option.getLightDuration(false);
            if (durationValue != null) {
                duration = formatDuration(durationValue);
                currentDuration = durationValue;
            }
        }
        if (duration != null) {
            durationItem = new X35SettingItem(0, getString2(ResourceIds.light_duration_label), "")
                    .withItemTag("detection_setting_item_det_alarm_light_duration")
                    .withRightText(duration);
        }
        if (lightOn != null) {
            addNote(getString2(ResourceIds.alarm_light_label))
                    .withChecked(lightOn)
                    .withItemTag("detection_setting_item_det_alarm_light_on_off");
            if (lightOn && durationItem != null) {
                addExistingItem(durationItem);
            }
        }
    }

    private void setLightSwitch(boolean lightSwitch) {
        DeviceOptionEditor editor = option.newEditor();
        // The channel is set on the editor only for devices with more than one channel.
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.reset();
        editor.begin();

        editor.setNeedRefresh(true);

        editor.setLightOn(lightSwitch);
        editor.setCallback((device, request, type, param) -> onLightSwitchDone(lightSwitch, device, request, type, param));
        // Loading is shown only when commit returns 0; the callback's hideLoading clears it.
        int result = editor.commit();
        if (result == 0) {
            postLoading();
        }
    }

    private void setRedBlueLightSwitch(boolean lightSwitch) {
        DeviceOptionEditor editor = option.newEditor();
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        editor.reset();
        editor.begin();

        editor.setNeedRefresh(true);

        editor.setRedBlueOn(lightSwitch);
        editor.setCallback((device, request, type, param) -> onRedBlueLightSwitchDone(lightSwitch, device, request, type, param));
        int result = editor.commit();
        if (result == 0) {
            postLoading();
        }
    }

    /**
     * A non-zero setRequestTag means failure: the switch row is flipped back and a failure toast
     * is posted. On success the new state and the device UID go to the registry LiveData under the
     * switch tag. The duration row is then appended when turning on, or removed when turning off.
     */
    private void onLightSwitchDone(boolean lightSwitch, DeviceInstance device, int setRequestTag, int affectRequestTag, int canArms) {
        hideLoading();
        if (0 != setRequestTag) {
            findItemByTag("detection_setting_item_det_alarm_light_on_off").setChecked(!lightSwitch);
            postToast(getString2(ResourceIds.setting_failed));
        } else {
            // 修改成功，同步全局
            LiveDataRegistry.getInstance()
                    .getLiveData("detection_setting_item_det_alarm_light_on_off", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), lightSwitch));

            if (durationItem != null) {
                if (lightSwitch) {
                    addExistingItem(durationItem);
                    publishItems();
                } else {
                    List<X35SettingItem> removes = new ArrayList<>();
                    removes.add(durationItem);
                    removeItemList(removes);
                }
            }
        }
    }

    /**
     * Mirror of onLightSwitchDone, using the red/blue light tag and registry key.
     */
    private void onRedBlueLightSwitchDone(boolean lightSwitch, DeviceInstance device, int setRequestTag, int affectRequestTag, int canArms) {
        hideLoading();
        if (0 != setRequestTag) {
            findItemByTag("detection_setting_item_det_alarm_red_blue_light_on_off").setChecked(!lightSwitch);
            postToast(getString2(ResourceIds.setting_failed));
        } else {
            // 修改成功，同步全局
            LiveDataRegistry.getInstance()
                    .getLiveData("detection_setting_item_det_alarm_red_blue_light_on_off", DevSettingAction.class)
                    .postValue(new DevSettingAction(deviceWrapper.getUID(), lightSwitch));

            if (durationItem != null) {
                if (lightSwitch) {
                    addExistingItem(durationItem);
                    publishItems();
                } else {
                    List<X35SettingItem> removes = new ArrayList<>();
                    removes.add(durationItem);
                    removeItemList(removes);
                }
            }
        }
    }

    /**
     * Zero or negative seconds show the "off" text; positive values show the number with an "s"
     * suffix, so 60 becomes "60s".
     */
    private String formatDuration(int duration) {
        if (duration <= 0) {
            return getString2(ResourceIds.duration_off);
        }
        return duration + "s";
    }

    /**
     * Linear search of DURATION_OPTIONS; a duration not in the array, such as 15, returns -1, and
     * no picker item is then marked.
     */
    private int indexOfDuration(int duration) {
        for (int i = 0; i < DURATION_OPTIONS.length; i++) {
            if (DURATION_OPTIONS[i] == duration) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Success here is judged by the result (setRequestTag) being 0, as in the switch callbacks.
     */
    private void onRedBlueDurationDone(int index, SettingOption oldDurationPlaybackItem, int oldDuration, DeviceInstance device, int setRequestTag, int affectRequestTag, int canArms) {
        hideLoading();
        if (0 == setRequestTag) {
            // The chosen picker item is marked checked and given showNext. The duration row text
            // is rebuilt from currentDuration, which setDuration has already changed, and the
            // previously selected item is unmarked.
            SettingOption checkItem = durationListModel.items.get(index);
            checkItem.checked.set(true);
            checkItem.showNext.set(true);
            findItemByTag("detection_setting_item_det_alarm_red_blue_light_duration").setRightText(formatDuration(currentDuration));

            //上次选中的，取消
            if (oldDurationPlaybackItem != null) {
                oldDurationPlaybackItem.showNext.set(false);
                oldDurationPlaybackItem.checked.set(false);
            }
            // After a successful change, null is posted on the same event that delivers the picker
            // model.
            durationEvent.postValue(null);
        } else {
            // On failure currentDuration is set back to the previous value; no row changes.
            currentDuration = oldDuration;
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    /**
     * Alarm light counterpart of onRedBlueDurationDone. On success it marks the chosen picker
     * item, refreshes the light duration row and posts null on durationEvent. On failure it
     * restores currentDuration and posts the failure toast.
     */
    private void onLightDurationDone(int index, SettingOption oldDurationPlaybackItem, int oldDuration, DeviceInstance device, int setRequestTag, int affectRequestTag, int canArms) {
        hideLoading();
        if (0 == setRequestTag) {
            SettingOption checkItem = durationListModel.items.get(index);
            checkItem.checked.set(true);
            checkItem.showNext.set(true);
            findItemByTag("detection_setting_item_det_alarm_light_duration").setRightText(formatDuration(currentDuration));

            //上次选中的，取消
            if (oldDurationPlaybackItem != null) {
                oldDurationPlaybackItem.showNext.set(false);
                oldDurationPlaybackItem.checked.set(false);
            }
            durationEvent.postValue(null);
        } else {
            currentDuration = oldDuration;
            postToast(getString2(ResourceIds.setting_failed));
        }
    }

    public SingleLiveEvent<SettingGroup> getDurationEvent() {
        return durationEvent;
    }

    @Nullable
    private SettingOption getDurationListItem(int index) {
        // Returns null for an index outside the picker's items instead of throwing.
        return index < 0 || index >= durationListModel.items.size() ? null : durationListModel.items.get(index);
    }

    public void setDuration(int index) {
        // Picking the option already selected does nothing: with currentDuration 10 the old index
        // is 1, so setDuration(1) returns at once.
        int oldCheckIndex = indexOfDuration(currentDuration);
        if (oldCheckIndex == index) {
            //如果是同一个就不用做处理
            return;
        }

        SettingOption oldDurationPlaybackItem = oldCheckIndex == -1 ? null : getDurationListItem(oldCheckIndex);
        // The old value is kept before currentDuration is overwritten. The failure callback uses
        // it to restore currentDuration, and a non-positive choice would send it as the duration.
        final int oldDurationPlaybackTime = currentDuration;//用作恢复时长
        // An index outside DURATION_OPTIONS sends nothing and leaves currentDuration unchanged.
        if (index >= 0 && index < DURATION_OPTIONS.length) {
            // Example: going from 10 to index 3, currentDuration becomes 60 and the editor turns
            // the light on with 60 seconds. The callback receives index 3, the old picker item at
            // index 1 and the old value 10.
            currentDuration = DURATION_OPTIONS[index];
            DeviceOptionEditor editor = option.newEditor();
            editor.reset();
            editor.begin();

            editor.setNeedRefresh(true);

            if (deviceWrapper.getChannelCount() > 1) {
                editor.setChannel(channel);
            }

            switch (currentItemTag) {
                case "detection_setting_item_det_alarm_red_blue_light_on_off":
                    // Every entry in DURATION_OPTIONS is positive, so here the switch is always
                    // sent as on with the new duration; the fallback to the old duration applies
                    // only to non-positive values.
                    editor.setRedBlueOn(currentDuration > 0);
                    editor.setRedBlueDuration(currentDuration > 0 ? currentDuration : oldDurationPlaybackTime);
                    editor.setCallback((device, request, type, param) -> onRedBlueDurationDone(index, oldDurationPlaybackItem, oldDurationPlaybackTime, device, request, type, param));
                    break;
                case "detection_setting_item_det_alarm_light_on_off":
                    editor.setLightOn(currentDuration > 0);
                    editor.setDuration(currentDuration > 0 ? currentDuration : oldDurationPlaybackTime);
                    editor.setCallback((device, request, type, param) -> onLightDurationDone(index, oldDurationPlaybackItem, oldDurationPlaybackTime, device, request, type, param));
                    break;
                // With any other tag no setter or callback is attached, yet the editor is still
                // committed below.
                default:
                    break;
            }
            int result = editor.commit();
            if (result == 0) {
                postLoading();
            }
        }
    }

    /**
     * The picker model is built only once. Each of the five durations is formatted into the
     * seconds format string, the duration options on the device are refreshed, and the entry
     * matching currentDuration is marked checked. Later calls repost the same model, whose checked
     * marks the duration callbacks keep current.
     */
    public void showDurationList() {
        if (durationListModel == null) {
            durationListModel = new SettingGroup(getString2(ResourceIds.light_duration_label));
            durationListModel.rightText.set(getString2(ResourceIds.duration_list_right_text));
            durationListModel.visible.set(true);

            List<SettingOption> list = new ArrayList<>();
            String unit = getString2(ResourceIds.duration_seconds_format);
            for (int i = 0; i < DURATION_OPTIONS.length; i++) {
                list.add(new SettingOption(1, String.format(unit, DURATION_OPTIONS[i])));
            }

            option.refreshDurationOptions(true);
            durationListModel.items.addAll(list);

            int selectIndex = indexOfDuration(currentDuration);
            if (selectIndex != -1) {
                SettingOption selectedOption = list.get(selectIndex);
                selectedOption.checked.set(true);
                selectedOption.showNext.set(true);
            }
        }
        durationEvent.postValue(durationListModel);
    }

    public void onSwitchChanged(int position, boolean isChecked) {
        // The position must point at an item in the current list.
        String tag = getItems().get(position).getItemTag();
        // The row's tag, not its position, decides which switch command is sent; rows with other
        // tags are ignored.
        switch (tag) {
            case "detection_setting_item_det_alarm_light_on_off":
                setLightSwitch(isChecked);
                break;
            case "detection_setting_item_det_alarm_red_blue_light_on_off":
                setRedBlueLightSwitch(isChecked);
                break;
            default:
                break;
        }
    }
}
