/*
 * Backs the RTMP streaming settings screen. init builds a clarity option group from the device's
 * stored clarity and then requests the RTMP options from the device. When the reply arrives,
 * onRtmpOptionResult rebuilds the list on the main thread: a switch row and, when streaming is
 * enabled, the address and clarity rows. Those two rows are created once and reused across
 * rebuilds, and selectClarity changes only local state. saveRtmpSettings sends the switch, address
 * and clarity index in one editor commit and fires saveEvent on success.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.modulemain.R;
import com.bravora.modulemain.pojo.X35SettingItem;
import com.bravora.modulesrc.ResourceIds;

public class X35DevSettingRtmpVM extends X35BaseSettingCommonListVM {

    /**
     * Index 0 is HD and index 1 is SD; clarityIndex and the clarity value sent to the device both
     * use these positions.
     */
    private static final int[] clarityValues = new int[] {
            ResourceIds.clarity_hd,
            ResourceIds.clarity_sd,
    };

    private X35SettingItem clarityItem;
    private X35SettingItem addressItem;

    public SettingGroup clarityGroup;
    private DeviceOptionBuilder builder;
    private int clarityIndex;

    private final SingleLiveEvent<Void> saveEvent = new SingleLiveEvent<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public X35DevSettingRtmpVM(@NonNull Application application) {
        super(application);
    }

    public SingleLiveEvent<Void> getSaveEvent() {
        return saveEvent;
    }

    /**
     * The callback posts to the main thread, where loading is hidden; a type of 0 fires saveEvent
     * and any other type shows a failure toast.
     */
    public void saveRtmpSettings() {
        DeviceOptionEditor editor = option.newEditor();
        editor.prepare();
        editor.clearCommands();
        editor.setWaitReply(true);
        editor.setCallback(new OptionCallback() {
            @Override
            public void onResult(DeviceInstance device, int type, int cmd, int errorCode) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (type == 0) {
                            saveEvent.call();
                        } else {
                            postToast(getString(ResourceIds.setting_failed));
                        }
                    }
                });
            }
        });

        // Address and clarity are sent only when the switch row is on. An empty address shows a
        // toast and returns before commit, so no request is sent.
        boolean enabled = getItemByTag("adv_setting_rtmp_setting").isChecked();
        editor.setRtmpEnabled(enabled);
        if (enabled) {
            if (TextUtils.isEmpty(addressItem.getTitle().toString())) {
                postToast(getString(ResourceIds.rtmp_address_empty));
                return;
            }

            editor.setRtmpAddress(addressItem.getTitle().toString());
            editor.setRtmpClarity(clarityIndex);
        }

        // Loading is shown only when commit returns 0, and the callback hides it.
        if (editor.commit() == 0) {
            postLoading();
        }
    }

    /**
     * index is a position in clarityValues. Only local state and the clarity row's text change
     * here; the device is updated by saveRtmpSettings.
     */
    public void selectClarity(int index) {
        clarityIndex = index;

        for (int i = 0; i < clarityGroup.items.size(); i++) {
            SettingGroup.SettingOption option = clarityGroup.items.get(i);
            option.checked.set(i == index);
            option.showNext.set(i == index);
            int color = i == index
                    ? getApplication().getResources().getColor(R.color.option_checked)
                    : getApplication().getResources().getColor(R.color.option_normal);
            option.titleColor.set(color);
        }

        getItemByTag("clarity_setting").setRightText(clarityGroup.items.get(index).title.get());
    }

    private void onRtmpOptionResult(DeviceInstance device, int type, int cmd, int errorCode) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // A missing enabled value is treated as enabled, so the address and clarity rows
                // are shown.
                Boolean valid = option.isRtmpEnabled(false);
                if (null == valid) {
                    valid = true;
                }
                refreshRtmpItems(valid);
                publishItems();
            }
        });
    }

    private void requestRtmpOption() {
        postLoading();
        builder = this.option.newGetBuilder().prepare().withRtmpEnabled().withRtmpAddress().withRtmpClarity().withRtmpInfo()
                .setCallback(this::onRtmpOptionResult);
        builder.commit();
    }

    /**
     * Every call clears and rebuilds the list. The address item takes the device address only when
     * it is first created, so later rebuilds keep its current title.
     */
    public void refreshRtmpItems(boolean valid) {
        clearItems();

        addNote(getString(ResourceIds.rtmp_switch))
                .withChecked(valid)
                .withItemTag("adv_setting_rtmp_setting");

        if (addressItem == null) {
            addressItem = new X35SettingItem(10, this.option.getRtmpAddress(false), getString(ResourceIds.rtmp_address_hint))
                    .withItemTag("rtmp_address");
        }

        if (clarityItem == null) {
            // The initial text is SD when clarityIndex is 1 and HD otherwise.
            clarityItem = new X35SettingItem(0, getString(ResourceIds.rtmp_clarity),
                    null, getString((1 == clarityIndex ? ResourceIds.clarity_sd : ResourceIds.clarity_hd)))
                    .withItemTag("clarity_setting");
        }

        if (valid) {
            addTitleItem(getString(ResourceIds.rtmp_address_title));
            addExistingItem(addressItem);
            addTitleItem(getString(ResourceIds.rtmp_clarity));
            addExistingItem(clarityItem);
            addTitleItem(getString(ResourceIds.rtmp_tips));
        }
        publishItems();
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        Integer clarity = option.getRtmpClarity(true);
        // With no stored clarity, the index defaults to 1, which is SD.
        clarityIndex = (null == clarity ? 1 : clarity.intValue());

        clarityGroup = new SettingGroup(getString(ResourceIds.rtmp_clarity_title));
        clarityGroup.visible.set(true);

        for (int i = 0; i < clarityValues.length; i++) {
            SettingGroup.SettingOption option = new SettingGroup.SettingOption(1, getString(clarityValues[i]));
            option.checked.set(i == clarityIndex);
            option.showNext.set(i == clarityIndex);
            int color = i == clarityIndex
                    ? getApplication().getResources().getColor(R.color.option_checked)
                    : getApplication().getResources().getColor(R.color.option_normal);
            option.titleColor.set(color);
            clarityGroup.items.add(option);
        }

        requestRtmpOption();

        publishItems();
    }
}
