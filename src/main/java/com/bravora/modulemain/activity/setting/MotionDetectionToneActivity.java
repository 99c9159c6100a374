package com.bravora.modulemain.activity.setting;

import android.content.Intent;

import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * The sound the camera plays on motion (extra "uid_key"): on/off, one of its sounds, or a tone
 * recorded on the phone.
 */
public class MotionDetectionToneActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.alarm_tone));
        Boolean enabled = deviceOptions.isAlarmSoundEnabled(true);
        addSwitchRow(getSrcString(ResourceIds.alarm_tone), enabled != null && enabled, (button, checked) -> {
            deviceOptionEditor.setAlarmSound(checked);
            commitChanges();
        });
        String current = deviceOptions.getAlarmSoundName(true);
        List<String> sounds = deviceOptions.getSupportedAlarmSounds();
        if (sounds != null) {
            for (String sound : sounds) {
                addChoiceRow(sound, sound.equals(current), v -> {
                    deviceOptionEditor.setAlarmSoundName(sound);
                    commitChanges();
                });
            }
        }
        addButton(getSrcString(ResourceIds.recordTone), v -> startActivity(new Intent(this, RecordToneActivity.class)
                .putExtra("uid_key", deviceId)
                .putExtra("channel", channel)
                .putExtra("tone_index", 0)
                .putExtra("audio_samplerate", 8000)));
    }
}
