package com.bravora.modulemain.activity.setting;

import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.bravora.modulemain.pojo.SettingItemInfo;

/**
 * Removes the coordinate row again when channel 0 has no usable thumbnail (none, or without a
 * source size), since the coordinate screen draws over it.
 */
class ThumbLoadCallback implements ThumbManager.ThumbCallback {

    final SingleSettingActivityV2 activity;
    final SettingItemInfo item;

    ThumbLoadCallback(SingleSettingActivityV2 activity, SettingItemInfo item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onThumbSelected(ThumbInfo thumb) {
        if (thumb == null || thumb.getSourceWidth() == 0 || thumb.getSourceHeight() == 0) {
            // The callback may come off the main thread.
            activity.runOnUiThread(() -> {
                activity.securityItems.remove(item);
                int index = activity.settingAdapter.getItems().indexOf(item);
                if (index >= 0) {
                    activity.settingAdapter.getItems().remove(index);
                    activity.settingAdapter.notifyItemRemoved(index);
                }
            });
        }
    }
}
