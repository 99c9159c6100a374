package com.bravora.modulemain.activity.setting;

import com.bravora.modulemain.R;
import com.bravora.modulesrc.ResourceIds;

/**
 * The camera's memory card: state, size, free space and whether old recordings are overwritten
 * when it is full (extras "uid_key", "act_type").
 */
public class TFCardSettingActivity extends SimpleSettingScreen {

    @Override
    protected void buildRows() {
        setPageTitle(getSrcString(ResourceIds.TF_CARD));
        Integer status = deviceOptions.getSdCardStatus(true);
        Integer capacity = deviceOptions.getSdCardCapacity(true);
        Integer free = deviceOptions.getSdCardFreeSpace(true);
        addInfoRow(getSrcString(ResourceIds.TF_CARD), status == null ? "--" : String.valueOf(status));
        addInfoRow(getString(R.string.mr_card_space), (free == null ? "--" : String.valueOf(free)) + " / " + (capacity == null ? "--" : String.valueOf(capacity)));
        Boolean overwrite = deviceOptions.isStorageOverwriteEnabled(true);
        if (overwrite != null) {
            addSwitchRow(getString(R.string.mr_overwrite), overwrite, (button, checked) -> {
                deviceOptionEditor.setStorageOverwrite(checked);
                commitChanges();
            });
        }
    }
}
