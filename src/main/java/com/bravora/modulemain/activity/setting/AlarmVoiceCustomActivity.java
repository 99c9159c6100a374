package com.bravora.modulemain.activity.setting;

import com.bravora.modulesrc.ResourceIds;

import java.util.List;

/**
 * The gateway's alarm sound ("f_type" 105) or siren ("f_type" 5): on/off and which sound it
 * plays (extra "uid_key").
 */
public class AlarmVoiceCustomActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        boolean siren = getIntent().getIntExtra("f_type", 105) == 5;
        setPageTitle(getSrcString(ResourceIds.alarmTone));
        Boolean enabled = siren ? deviceOptions.isSirenEnabled(true) : deviceOptions.isAlarmSoundEnabled(true);
        addSwitchRow(getSrcString(ResourceIds.alarmTone), enabled != null && enabled, (button, checked) -> {
            if (siren) {
                deviceOptionEditor.setSiren(checked);
            } else {
                deviceOptionEditor.setAlarmSound(checked);
            }
            commitChanges();
        });
        String current = siren ? deviceOptions.getSirenSound(true) : deviceOptions.getAlarmSoundName(true);
        List<String> sounds = deviceOptions.getSupportedAlarmSounds();
        if (sounds == null) {
            return;
        }
        for (String sound : sounds) {
            addChoiceRow(sound, sound.equals(current), v -> {
                if (siren) {
                    deviceOptionEditor.setSirenSound(sound);
                } else {
                    deviceOptionEditor.setAlarmSoundName(sound);
                }
                commitChanges();
            });
        }
    }
}
