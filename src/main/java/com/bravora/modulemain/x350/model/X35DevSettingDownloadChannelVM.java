/*
 * Lists the channels that have recordings and opens the TF card video download screen for the one
 * chosen. The screen is launched with the launch intent's extras plus the current time and the
 * channel index. When no channel row is built, a toast is posted and the list is not published.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingDownloadChannelVM extends X35BaseSettingCommonListVM {
    /**
     * Set in init. openDownload reads its extras, so init has to run first.
     */
    private Intent launchIntent;
    public final SingleLiveEvent<String> toastEvent2 = new SingleLiveEvent<>();
    private boolean hasItems;
    public X35DevSettingDownloadChannelVM(@NonNull Application application) {
        super(application);
    }

    private void emitToast(String message) {
        toastEvent2.postValue(message);
    }
    public void openDownload(int index) {
        Bundle bundle = launchIntent.getExtras();
        // Adds the current time and the chosen channel to the extras bundle carried over from the
        // launch intent.
        bundle.putLong("key_select_info_time", System.currentTimeMillis());
        bundle.putInt("channel", index);
        IRouter request = Router.build("com.bravora.modulemain.activity.videodownload.TFCardVideoDownloadActivity");
        request.with(bundle);
        request.go(getApplication());
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        launchIntent = intent;
        addTitleItem(getString2(ResourceIds.downloadChannelTitle));
        // Bounded by the smaller of the record channel count and the device channel count.
        // Example: 4 and 2 give rows 0 and 1, each tagged with its index and named from its camera
        // info, or empty when there is none.
        for (int i = 0; i < option.getRecordChannelCount() && i < deviceWrapper.getChannelCount(); i++) {
            addPlainItem(deviceWrapper.getCameraInfo(i) != null ? deviceWrapper.getCameraInfo(i).getName() : "").withItemTag(String.valueOf(i));
            hasItems = true;
        }
        // Publishes only when at least one channel row exists, otherwise it shows the no-channel
        // toast.
        if (hasItems) {
            publishItems();
        } else {
            emitToast(getString2(ResourceIds.noDownloadChannel));
        }
    }
}
