/*
 * Backs the settings screen for choosing the doorbell night mode among auto, night and daylight.
 * init builds a fixed option list that includes a summary row held in selectedItem, publishes it,
 * and marks the row whose title matches the device's current mode. selectItem sends the chosen
 * row's tag to the device through an option editor. onApplyResult then posts the index and, on the
 * main thread, copies the chosen row's count and tag into the summary row. selectItem indexes into
 * the list that init fills, so init must run before any selection.
 */
package com.bravora.modulemain.feature.binocular.mvvm.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevSettingOption;
import com.bravora.modulemain.x350.model.X35BaseSettingVM;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingDoorbellNightModeVm extends X35BaseSettingVM {

    /**
     * Carries the whole option list to the view. Each ConsumableEvent lets the view take a given
     * list only once.
     */
    private MutableLiveData<ConsumableEvent<List<X35DevSettingOption>>> itemsLiveData = new MutableLiveData<>();
    /**
     * Position of the row to mark as current, posted after init finds the device mode and after
     * each successful apply.
     */
    private MutableLiveData<ConsumableEvent<Integer>> indexLiveData = new MutableLiveData<>();
    private List<X35DevSettingOption> items = new ArrayList<>();
    /**
     * Summary row that is also an element of items. Its count and tag are overwritten with those
     * of the current option, so it mirrors the active mode.
     */
    private X35DevSettingOption selectedItem;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true by the first successful apply and never cleared; read through getApplied.
     */
    private boolean applied;

    public X35DevSettingDoorbellNightModeVm(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<ConsumableEvent<Integer>> getIndexLiveData() {
        return indexLiveData;
    }

    public MutableLiveData<ConsumableEvent<List<X35DevSettingOption>>> getItemsLiveData() {
        return itemsLiveData;
    }

    /**
     * Maps the device's night mode string to the same localized label that init uses as the
     * matching row's title. Any other value, null included, gives an empty string.
     */
    public String getCurrentModeText() {

        String nightMode = option.getNightMode(true);

        if ("auto".equals(nightMode)) {
            return getString2(ResourceIds.CB);
        } else if ("night".equals(nightMode)) {
            return getString2(ResourceIds.DB);
        } else if ("daylight".equals(nightMode)) {
            return getString2(ResourceIds.EB);
        }
        return "";
    }

    public boolean getApplied() {
        return applied;
    }

    /**
     * Matches rows by title, not by tag, so it depends on getCurrentModeText returning exactly the
     * strings used to build the rows in init. The mode is read again on every pass. Returns -1
     * when no title matches.
     */
    private int findCurrentIndex() {
        for (int i = 0; i < items.size(); i++) {
            String title = items.get(i).getTitle();
            if (TextUtils.equals(title, getCurrentModeText())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tapping the summary row, or any row equal to it, does nothing. Otherwise the row's tag is
     * written as the new night mode with a 10 000 ms timeout and a refresh after commit. The
     * result goes to onApplyResult with the tapped position. Loading is shown only when commit
     * returns 0. position must be a valid index into items.
     */
    public void selectItem(int position) {

        String itemTag = items.get(position).getTag();
        if (items.get(position).equals(selectedItem)) {
            return;
        }

        DeviceOptionEditor editor = device.getOptions().newEditor();
        editor.begin();
        editor.setNightMode(itemTag);
        editor.setRefreshAfterCommit(true);
        editor.setTimeout(1000*10);
        editor.setCallback((instance, what, arg1, arg2) -> onApplyResult(position, instance, what, arg1, arg2));
        editor.setChannel(channel);
        int result = editor.commit();
        if (result == 0) {
            postLoadingDetail(getString2(ResourceIds.ey), getString2(ResourceIds.N), 1);
        }
    }

    /**
     * Editor callback in which what 0 means success. On success the index event is posted at once,
     * and the summary row is changed through the main handler so the list is modified on the main
     * thread. Any other code shows a toast. Loading is hidden either way.
     */
    private void onApplyResult(int index, DeviceInstance instance, int what, int arg1, int arg2){
        if (what == 0) {
            indexLiveData.postValue(new ConsumableEvent<>(index));
            applied = true;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (index != -1) {
                        selectedItem.setCount(items.get(index).getCount());
                        selectedItem.setTag(items.get(index).getTag());
                        itemsLiveData.postValue(new ConsumableEvent<>(items));
                    }
                }
            });
        } else {
            postToast(getString2(ResourceIds.yx));
        }
        hideLoading();
    }

    @Override
    protected void onStatusChanged(int status) {
        super.onStatusChanged(status);
        // Status 1 from the base class also ends any loading view still showing.
        if (status == 1) {
            hideLoading();
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // Cleared first so that a second call to init does not append the rows again.
        items.clear();
        items.add(new X35DevSettingOption(3, getApplication().getString(ResourceIds.lG), null));
        // The summary row starts in a loading state. selectItem compares taps against this object,
        // so taps on it are ignored.
        selectedItem = new X35DevSettingOption(5, R.mipmap.fa, "smart");
        items.add(selectedItem);
        selectedItem.setLoading(true);

        X35DevSettingOption auto = new X35DevSettingOption(6, getApplication().getString(ResourceIds.CB), getApplication().getString(ResourceIds.sC), R.mipmap.aa, "auto");
        auto.setLoading(true);
        items.add(auto);
        items.add(new X35DevSettingOption(6, getApplication().getString(ResourceIds.DB), getApplication().getString(ResourceIds.rC), R.mipmap.da, "night"));
        items.add(new X35DevSettingOption(6, getApplication().getString(ResourceIds.EB), getApplication().getString(ResourceIds.qC), R.mipmap.ea, "daylight", true));

        // The list is published before the current row is found, so the view first sees the
        // defaults and then gets the index event. Example: device mode "night" maps to the DB
        // label, which is the title of the night row at index 3 in this list.
        itemsLiveData.postValue(new ConsumableEvent<>(items));
        int index = findCurrentIndex();
        if (index != -1) {
            selectedItem.setCount(items.get(index).getCount());
            selectedItem.setTag(items.get(index).getTag());
            indexLiveData.postValue(new ConsumableEvent<>(index));
        }
    }
}
