package com.bravora.modulemain.pojo;

import android.content.Context;

import com.bravora.modulesrc.ResourceIds;

/**
 * The battery camera's work modes, by the option name the device reports and accepts.
 */
public enum WorkMode {
    BEST_POWER("ultraLowPowerMode", ResourceIds.work_mode_best_power_desc),
    BEST_WORKING_VIDEO("lowPowerMode", ResourceIds.work_mode_best_video_desc),
    ALWAYS_WORKING("normalMode", ResourceIds.work_mode_always_desc),
    ADAPTIVE_MODE("autoLongAliveMode", ResourceIds.work_mode_adaptive);

    private final String optionName;
    private final int descriptionId;

    WorkMode(String optionName, int descriptionId) {
        this.optionName = optionName;
        this.descriptionId = descriptionId;
    }

    public String getOptionName() {
        return optionName;
    }

    public String getDescription(Context context) {
        return context.getString(descriptionId);
    }
}
