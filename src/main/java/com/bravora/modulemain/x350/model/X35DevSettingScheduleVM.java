/*
 * Converts a weekly recording plan between a flat list of 168 hour cells and seven per-day
 * bitmasks, and reads and writes that plan through the device options. init loads the plan,
 * decodes it and posts the cells to weekLiveData. saveSchedule encodes the cells, writes them and
 * posts the saved bitmasks to dayBitmasksLiveData when the device reports success. Reading and
 * writing pick the source the same way, from the shared flag and the channel count, so
 * setSharedSchedule must be called before init for the read to use the shared per-channel plan.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.modulemain.helper.BitmaskColorUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingScheduleVM extends X35BaseSettingVM {

    private boolean shared;
    private MutableLiveData<List<Boolean>> weekLiveData = new MutableLiveData<>();
    private MutableLiveData<ArrayList<Integer>> dayBitmasksLiveData = new MutableLiveData<>();

    public X35DevSettingScheduleVM(@NonNull Application application) {
        super(application);
    }

    /**
     * A result of 0 publishes the saved day bitmasks and any other result shows a failure toast;
     * loading is hidden either way.
     */
    private void onScheduleSaved(ArrayList schedule, DeviceInstance device, int result, int type, int cmd) {
        hideLoading();
        if (result == 0) {
            dayBitmasksLiveData.postValue(schedule);
        } else {
            postToast(getString(ResourceIds.setting_failed));
        }
    }

    /**
     * The flat list is hour-major: index i belongs to day i % 7, and each day collects its cells
     * in increasing i, which is hour order. For example, index 15 is day 1, hour 2, because 15 = 2
     * × 7 + 1. Any size other than 168 throws.
     */
    private List<Integer> encodeSchedule(List<Boolean> selections) {
        if (selections.size() != 168) {
            throw new IndexOutOfBoundsException("size=" + selections.size() + ", Size 必须为 7x24 ");
        }

        List<Integer> dayBitmasks = new ArrayList<>();

        List<List<Boolean>> perDayBooleans = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            perDayBooleans.add(new ArrayList<>());
        }

        for (int i = 0; i < selections.size(); i++) {
            perDayBooleans.get(i % 7).add(selections.get(i));
        }

        for (int i = 0; i < perDayBooleans.size(); i++) {
            List<Boolean> one = perDayBooleans.get(i);
            int bitmask = BitmaskColorUtils.toBitmask(one);
            dayBitmasks.add(bitmask);
        }

        return dayBitmasks;
    }

    public MutableLiveData<ArrayList<Integer>> getDayBitmasksLiveData() {
        return dayBitmasksLiveData;
    }

    public MutableLiveData<List<Boolean>> getWeekLiveData() {
        return weekLiveData;
    }

    public void saveSchedule(List<Boolean> selections) {
        ArrayList<Integer> dayBitmasks = (ArrayList<Integer>) encodeSchedule(selections);
        DeviceOptionEditor editor = option.newEditor();
        // A shared plan is written for this channel alone. Otherwise multi-channel devices use the
        // channels plan and single-channel devices use the device plan; init reads from the same
        // three sources.
        if (shared) {
            editor.setChannel(channel);
            editor.setChannelRecordPlan(
                    BitmaskColorUtils.toJson(dayBitmasks), channel);
        } else {
            if (deviceWrapper.getChannelCount() > 1) {
                editor.setChannel(channel);
                editor.setChannelsRecordPlan(BitmaskColorUtils.toJson(dayBitmasks));
            } else {
                editor.setRecordPlan(BitmaskColorUtils.toJson(dayBitmasks));
            }
        }
        editor.prepare();
        editor.setWaitReply(true);
        editor.setCallback((DeviceInstance device, int type, int cmd, int errorCode) -> {
            onScheduleSaved(dayBitmasks, device, type, cmd, errorCode);
        });
        // Loading is shown only when commit returns 0, and onScheduleSaved hides it.
        if (editor.commit() == 0){
            postLoading();
        }
    }

    public void setSharedSchedule(boolean shared) {
        this.shared = shared;
    }

    public List<Boolean> decodeSchedule(List<Integer> value) {
        List<Boolean> selections = new ArrayList<>();

        for (int i = 0; i < 168; i++) {
            selections.add(false);
        }

        for (int i = 0; i < value.size(); i++) {
            // Inverse of encodeSchedule: bit position j of day i goes to index j * 7 + i. Cells of
            // days that are not in value stay false.
            List<Boolean> one = BitmaskColorUtils.toBooleanList(value.get(i));
            for (int j = 0; j < one.size(); j++) {
                selections.set((j * 7 + i), one.get(j));
            }
        }

        return selections;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        List<Integer> dayBitmasks = null;
        if (this.shared) {
            dayBitmasks = this.option.getChannelRecordPlan(true, this.channel);
        } else {
            if (deviceWrapper.getChannelCount() > 1) {
                dayBitmasks = this.option.getChannelsRecordPlan(false);
            } else {
                dayBitmasks = this.option.getRecordPlan(false);
            }
        }
        // Nothing is posted when the device has no stored plan.
        if (null != dayBitmasks) {
            weekLiveData.postValue(decodeSchedule(dayBitmasks));
        }
    }
}
