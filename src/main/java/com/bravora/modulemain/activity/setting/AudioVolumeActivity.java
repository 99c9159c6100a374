package com.bravora.modulemain.activity.setting;

import android.widget.SeekBar;

import com.bravora.modulesrc.ResourceIds;

/**
 * The speaker and microphone volumes of a camera (extra "uid_key"). Save sends both.
 */
public class AudioVolumeActivity extends SimpleSettingScreen {

    private SeekBar speakerBar;
    private SeekBar micBar;

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.audio_volume_title));
        addInfoRow(getSrcString(ResourceIds.audio_volume_description), null);
        speakerBar = addSeekRow(getSrcString(ResourceIds.VOLUME), valueOf(deviceOptions.getSpeakerVolume(true)),
                maxOf(deviceOptions.getMaxSpeakerVolume()), null);
        micBar = addSeekRow(getSrcString(ResourceIds.alarmVolume), valueOf(deviceOptions.getMicVolume(true)),
                maxOf(deviceOptions.getMaxMicVolume()), null);
        addButton(getSrcString(ResourceIds.SAVE), v -> {
            deviceOptionEditor.setSpeakerVolume(speakerBar.getProgress());
            deviceOptionEditor.setMicVolume(micBar.getProgress());
            commitChanges();
        });
    }

    private static int valueOf(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * Devices that don't tell their range use 0 to 100.
     */
    private static int maxOf(Integer max) {
        return max == null || max <= 0 ? 100 : max;
    }
}
