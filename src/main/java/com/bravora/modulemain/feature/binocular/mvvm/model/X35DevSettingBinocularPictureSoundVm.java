/*
 * Drives a picture and sound settings screen: night mode, doorbell ring and its volume, and indoor
 * ring and its volume. init fills parallel lists of display names and raw sound resources, then
 * builds the rows from the device options. The ring and sound pick lists are built on their first
 * show and reused, with check marks recomputed from the stored option each time. Picking an entry
 * plays a preview through one shared MediaPlayer, moves the check marks at once and commits the
 * new index to the device; the callback then updates the row or puts the marks back. The volume
 * setters commit first and change the row text only after success.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.model.SettingGroup;
import com.bravora.modulemain.x350.model.X35BaseSettingCommonListVM;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingBinocularPictureSoundVm extends X35BaseSettingCommonListVM {
    /**
     * soundNames and soundResIds are parallel lists filled in init: entry i of one names the sound
     * whose raw resource is entry i of the other, so one index selects both the label and the
     * preview clip.
     */
    private List<String> soundNames;
    private List<Integer> soundResIds;
    /**
     * Same parallel arrangement for the three doorbell rings.
     */
    private List<String> ringNames;
    private List<Integer> ringResIds;
    /**
     * One player serves previews for both lists and is released in onCleared.
     */
    private MediaPlayer mediaPlayer;
    private MutableLiveData<SettingGroup> soundLiveData = new MutableLiveData<>();
    /**
     * Built by the first showSoundList call and reused afterwards; selectSound reads it, so it
     * depends on that call having run.
     */
    private SettingGroup soundGroup = null;
    private MutableLiveData<SettingGroup> ringLiveData = new MutableLiveData<>();
    private SettingGroup ringGroup = null;

    public X35DevSettingBinocularPictureSoundVm(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onStatusChanged(int status) {
        super.onStatusChanged(status);
        switch (status) {
            case 1:
                hideLoading();
                break;
        }
    }

    public void refreshNightMode() {
        findItemByTag("item_picture_sound_night_mode").setRightText(getNightModeName());
    }

    public MutableLiveData<SettingGroup> getRingLiveData() {
        return ringLiveData;
    }

    private void loadRingOptions() {
        // Rows are made only once. Each row's hint holds its 1-based ring number as text, which
        // selectRing parses and sends to the device.
        if (ringGroup == null) {
            ringGroup = new SettingGroup(getString2(ResourceIds.doorbell_ring));
            ringGroup.visible.set(true);
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            for (int i = 0; i < ringNames.size(); i++) {
                SettingGroup.SettingOption row = new SettingGroup.SettingOption(1, ringNames.get(i),
                        "", "" + (i + 1));
                row.showIcon.set(false);
                row.loading.set(true);
                items.add(row);
            }
            ringGroup.items.addAll(items);
        }
        // The check state is recomputed on every show so it follows the ring stored on the device.
        // If the stored name matches no row, the index is -1 and every row is unchecked.
        int selectedItemIdx = findRingIndex();
        for (int i = 0; i < ringGroup.items.size(); i++) {
            updateItemState(ringGroup.items.get(i), i == selectedItemIdx);
        }
        ringLiveData.postValue(ringGroup);
    }

    /**
     * Matches by display name rather than by index, comparing each name to getRingName; returns -1
     * when none is equal.
     */
    private int findRingIndex() {
        for (int i = 0; i < ringNames.size(); i++) {
            if (ringNames.get(i).equals(getRingName())) {
                return i;
            }
        }
        return -1;
    }

    private int findSoundIndex() {
        for (int i = 0; i < soundNames.size(); i++) {
            if (soundNames.get(i).equals(getSoundName())) {
                return i;
            }
        }
        return -1;
    }

    public String getRingName() {
        // The stored ring index is 1-based: null is treated as 1, and a stored 3 maps to
        // ringNames.get(2), the third name.
        Integer ring = option.getDoorbellRingIndex(true);
        if (ring == null) {
            ring = 1;
        }

        return ringNames.get(ring - 1);
    }

    public void selectRing(int position) {
        // clearItem is the row for the ring currently stored on the device, not simply the checked
        // row, so picking the stored ring again does nothing.
        SettingGroup.SettingOption selectItem = ringGroup.items.get(position);
        SettingGroup.SettingOption clearItem = ringGroup.items.get(findRingIndex());
        if (clearItem != selectItem) {
            if (clearItem != null) {
                updateItemState(clearItem, false);
            }
            updateItemState(selectItem, true);
            // A player that is still playing is stopped and released before a new one is made for
            // the picked clip.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            // The preview plays and the check marks move before the device confirms; the callback
            // restores the marks if the commit fails.
            mediaPlayer = MediaPlayer.create(getApplication(), ringResIds.get(position));
            mediaPlayer.start();

            DeviceOptionEditor editor = device.getOptions().newEditor();
            editor.begin();
            editor.setDoorbellRing(Integer.parseInt(selectItem.hint.get()));
            editor.setAutoClose(true);
            editor.setTimeout(10 * 1000);
            // The lambda passes clearItem first, so onRingSelectResult receives the previously
            // stored row in its first parameter and the newly picked row in its second.
            editor.setCallback(((instance, code, first, second) -> onRingSelectResult(clearItem, selectItem, instance, code, first, second)));
            if (editor.commit() == 0) {
                postLoadingDetail(getString2(ResourceIds.loading_title), getString2(ResourceIds.loading_message), 1);
            }
        }
    }

    public void showRingList() {
        loadRingOptions();
    }

    /**
     * On success, the ring row shows the name now read from the options. On failure, the first
     * argument (which selectRing fills with the previously stored row) is checked again and the
     * second (the picked row) is unchecked, restoring the old marks.
     */
    private void onRingSelectResult(SettingGroup.SettingOption selectItem, SettingGroup.SettingOption clearItem, DeviceInstance instance, int caller, int errorCode, int cmd) {
        if (caller == 0) {
            findItemByTag("item_picture_sound_rings").setRightText(getRingName());
        } else {
            if (selectItem != null) {
                updateItemState(selectItem, true);
            }
            updateItemState(clearItem, false);
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    public void selectSound(int position) {
        SettingGroup.SettingOption selectItem = soundGroup.items.get(position);
        SettingGroup.SettingOption clearItem = soundGroup.items.get(findSoundIndex());
        if (clearItem != selectItem) {
            if (clearItem != null) {
                updateItemState(clearItem, false);
            }
            updateItemState(selectItem, true);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(getApplication(), soundResIds.get(position));
            mediaPlayer.start();

            DeviceOptionEditor editor = device.getOptions().newEditor();
            editor.begin();
            editor.setIndoorRing(Integer.parseInt(selectItem.hint.get()));
            editor.setAutoClose(true);
            editor.setTimeout(10 * 1000);
            editor.setCallback(((instance, code, first, second) -> onSoundSelectResult(clearItem, selectItem, instance, code, first, second)));
            if (editor.commit() == 0) {
                postLoadingDetail(getString2(ResourceIds.loading_title), getString2(ResourceIds.loading_message), 1);
            }
        }
    }

    public MutableLiveData<SettingGroup> getSoundLiveData() {
        return soundLiveData;
    }

    /**
     * Single place that styles a row; each state sets showNext, checked and title color together
     * so the three stay in step.
     */
    private void updateItemState(SettingGroup.SettingOption item, boolean isChecked) {
        if (isChecked) {
            item.showNext.set(true);
            item.checked.set(true);
            item.titleColor.set(0xFF4D94FF);
        } else {
            item.showNext.set(false);
            item.checked.set(false);
            item.titleColor.set(0xFF2A363E);
        }
    }

    public String getSoundName() {
        // Unlike the ring index, the indoor index is used directly as a 0-based list position,
        // e.g. 0 gives the first indoor name.
        int index = option.getIndoorRingIndex(true);
        return soundNames.get(index);
    }

    private void loadSoundOptions() {
        if (soundGroup == null) {
            soundGroup = new SettingGroup(getString2(ResourceIds.indoor_ring));
            soundGroup.visible.set(true);
            List<SettingGroup.SettingOption> items = new ArrayList<>();
            for (int i = 0; i < soundNames.size(); i++) {
                SettingGroup.SettingOption row = new SettingGroup.SettingOption(1, soundNames.get(i),
                        "", "" + i);
                row.showIcon.set(false);
                row.loading.set(true);
                items.add(row);
            }
            soundGroup.items.addAll(items);
        }
        int selectedItem = findSoundIndex();
        for (int i = 0; i < soundGroup.items.size(); i++) {
            updateItemState(soundGroup.items.get(i),
                    i == selectedItem);
        }

        soundLiveData.postValue(soundGroup);
    }

    /**
     * Commits only the doorbell volume. The row text changes to the new number only after the
     * callback reports success, so a failed commit leaves the old value shown.
     */
    public void setRingVolume(int volume) {
        DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.begin();
        editor.setDoorbellVolume(volume);
        editor.setAutoClose(true);
        editor.setTimeout(10 * 1000);
        editor.setCallback(((instance, code, first, second) -> onRingVolumeResult(volume, instance, code, first, second)));
        if (editor.commit() == 0) {
            postLoadingDetail(getString2(ResourceIds.loading_title), getString2(ResourceIds.loading_message), 1);
        }
    }

    /**
     * Same flow as setRingVolume, for the indoor volume and its own row.
     */
    public void setIndoorRingVolume(int volume) {
        DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.begin();
        editor.setIndoorVolume(volume);
        editor.setAutoClose(true);
        editor.setTimeout(10 * 1000);
        editor.setCallback(((instance, code, first, second) -> onIndoorRingVolumeResult(volume, instance, code, first, second)));
        if (editor.commit() == 0) {
            postLoadingDetail(getString2(ResourceIds.loading_title), getString2(ResourceIds.loading_message), 1);
        }
    }

    /**
     * Re-sends the indoor volume the options currently hold, after reset and with refresh enabled;
     * its callback hides the loading indicator whatever the result.
     */
    public void applyIndoorRingVolume() {
        DeviceOptionEditor editor = option.newEditor();
        editor.begin();
        editor.reset();
        editor.syncIndoorVolume(getIndoorRingVolume());
        editor.setAutoClose(true);
        editor.enableRefresh();
        editor.setCallback((caller, errorCode, cmd, clientInstData) -> onIndoorVolumeResult(caller, errorCode, cmd, clientInstData));
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    private void onIndoorVolumeResult(DeviceInstance caller, int errorCode, int cmd, int clientInstData) {
        hideLoading();
    }

    private void onSoundSelectResult(SettingGroup.SettingOption selectItem, SettingGroup.SettingOption clearItem, DeviceInstance instance, int caller, int errorCode, int cmd) {
        if (caller == 0) {
            // The success path looks the row up by an upper-case tag, which must match the tag
            // given in init.
            findItemByTag("ITEM_PICTURE_SOUND_INDOOR_RINGS").setRightText(getSoundName());
        } else {
            if (selectItem != null) {
                updateItemState(selectItem, true);
            }
            updateItemState(clearItem, false);
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    private void onRingVolumeResult(int volume, DeviceInstance caller, int errorCode, int type, int cmd) {
        // errorCode is the second argument of the editor callback, forwarded by the lambda in
        // setRingVolume.
        if (errorCode == 0) {
            findItemByTag("item_picture_sound_rings_sound").setRightText(volume + "");
        } else {
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    private void onIndoorRingVolumeResult(int volume, DeviceInstance caller, int errorCode, int type, int cmd) {
        if (errorCode == 0) {
            findItemByTag("item_picture_sound_indoor_rings_sound").setRightText(volume + "");
        } else {
            postToast(getString2(ResourceIds.setting_failed));
        }
        hideLoading();
    }

    public int getRingVolume() {
        Integer ringVolume = option.getDoorbellVolume(true);
        // A missing doorbell volume reads as 0.
        return ringVolume == null ? 0 : ringVolume;
    }

    public int getIndoorRingVolume() {
        return option.getIndoorVolume(true);
    }

    public String getNightModeName() {
        // Night modes other than auto, night and daylight, including null, give an empty label.
        String mode = option.getNightMode(true);
        String result = "";
        if ("auto".equals(mode)) {
            result = getString2(ResourceIds.night_mode_auto);
        } else if ("night".equals(mode)) {
            result = getString2(ResourceIds.night_mode_night);
        } else if ("daylight".equals(mode)) {
            result = getString2(ResourceIds.night_mode_daylight);
        }
        return result;
    }

    @Override
    protected void onCleared() {
        // Stops and releases the preview player when the view model is cleared, then drops the
        // reference.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onCleared();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // These lists must exist before the rows below are built, since getRingName and
        // getSoundName index into them.
        soundNames = new ArrayList<>();
        soundNames.add(getString2(ResourceIds.indoor_ring_option_1));
        soundNames.add(getString2(ResourceIds.indoor_ring_option_2));
        soundNames.add(getString2(ResourceIds.indoor_ring_option_3));
        soundNames.add(getString2(ResourceIds.indoor_ring_option_4));
        soundResIds = new ArrayList<>();
        soundResIds.add(R.raw.indoor_ring_sound_1);
        soundResIds.add(R.raw.indoor_ring_sound_2);
        soundResIds.add(R.raw.indoor_ring_sound_3);
        soundResIds.add(R.raw.indoor_ring_sound_4);

        ringNames = new ArrayList<>();
        ringNames.add(getString2(ResourceIds.ring_name_prefix) + "1");
        ringNames.add(getString2(ResourceIds.ring_name_prefix) + "2");
        ringNames.add(getString2(ResourceIds.ring_name_prefix) + "3");
        ringResIds = new ArrayList<>();
        ringResIds.add(R.raw.doorbell_ring_sound_1);
        ringResIds.add(R.raw.doorbell_ring_sound_2);
        ringResIds.add(R.raw.doorbell_ring_sound_3);

        addTitleItem(getString2(ResourceIds.picture_settings_title));
        addDetailItem(getString2(ResourceIds.night_mode), "", getNightModeName()).withItemTag("item_picture_sound_night_mode");
        addTitleItem(getString2(ResourceIds.doorbell_ring_title));
        addDetailItem(getString2(ResourceIds.doorbell_ring), "", getRingName()).withItemTag("item_picture_sound_rings");
        // The initial row text comes from the volume read with false, while getRingVolume reads it
        // with true.
        Integer ringVolume = option.getDoorbellVolume(false);
        addDetailItem(getString2(ResourceIds.doorbell_ring_volume), "", String.valueOf(ringVolume)).withItemTag("item_picture_sound_rings_sound");
        addTitleItem(getString2(ResourceIds.indoor_ring_title));
        addDetailItem(getString2(ResourceIds.indoor_ring), "", getSoundName()).withItemTag("ITEM_PICTURE_SOUND_INDOOR_RINGS");
        Integer indoorVolume = option.getIndoorVolume(false);
        addDetailItem(getString2(ResourceIds.indoor_ring_volume), "", String.valueOf(indoorVolume)).withItemTag("item_picture_sound_indoor_rings_sound");
        publishItems();
    }

    public void showSoundList() {
        loadSoundOptions();
    }
}
