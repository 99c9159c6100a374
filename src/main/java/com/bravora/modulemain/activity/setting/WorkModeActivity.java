package com.bravora.modulemain.activity.setting;

import android.content.Intent;

import com.bravora.modulesrc.ResourceIds;

/**
 * Picks the work mode of a battery camera. Extras: "uid_key", "work_mode" (the current code: 0
 * ultra low power, 1 low power, 2 normal, 3 auto long alive). The chosen code goes back as
 * "work_mode"; the caller applies it.
 */
public class WorkModeActivity extends SimpleSettingScreen {

    private static final int[] MODE_NAMES = {
            ResourceIds.WORK_MODE_ULTRA_LOW_POWER, ResourceIds.WORK_MODE_LOW_POWER,
            ResourceIds.WORK_MODE_NORMAL, ResourceIds.WORK_MODE_AUTO_LONG_ALIVE
    };

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.WORK_MODE));
        int current = getIntent().getIntExtra("work_mode", 2);
        for (int i = 0; i < MODE_NAMES.length; i++) {
            final int mode = i;
            addChoiceRow(getSrcString(MODE_NAMES[i]), i == current, v -> {
                setResult(RESULT_OK, new Intent().putExtra("work_mode", mode));
                finish();
            });
        }
    }
}
