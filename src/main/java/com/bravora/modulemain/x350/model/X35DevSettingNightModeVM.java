/*
 * Shows a device channel's night-vision (light) modes as a selectable list, and changes either the
 * light mode or the sensitivity through a device option editor. init reads the channel's mode
 * type, builds the option rows for that type, posts them, and marks the row whose title matches
 * the active mode. selectItem and setSensitivity each commit an editor with a callback. On
 * success, the callback posts the new selection or value, mirrors the chosen option into the
 * shared current row on the main thread, and, for mode changes, sends a local broadcast.
 * addSpecialItems and removeSpecialItems append or drop a header and a sensitivity row on the same
 * list the observers receive.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.modulelist.helper.wrapper.DeviceLightModeHelper;
import com.bravora.commonutils.mvvmbase.ConsumableEvent;
import com.bravora.modulemain.R;
import com.bravora.modulemain.x350.bean.X35DevSettingOption;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingNightModeVM extends X35BaseSettingVM {

    /**
     * Each post wraps the items list itself in a new event, so observers get the same list
     * instance that later calls keep changing in place.
     */
    private MutableLiveData<ConsumableEvent<List<X35DevSettingOption>>> itemsLiveData;
    private MutableLiveData<ConsumableEvent<Integer>> saveResultLiveData;

    /**
     * Set in init. It is true only for NVR devices whose version string sorts before "2.0.0". It
     * decides whether FB or AB titled modes get the OP subtitle and the PP toast.
     */
    private boolean nvrVersionSupported;

    private List<X35DevSettingOption> items = new ArrayList<>();
    /**
     * The row at index 1 that mirrors the selected mode. Its count and tag are overwritten with
     * the chosen option's values rather than being replaced.
     */
    private X35DevSettingOption currentItem;
    private X35DevSettingOption headerItem;
    /**
     * Becomes true after the first successful light mode commit and is not reset anywhere in this
     * class.
     */
    private boolean applied;

    private X35DevSettingOption sensitivityItem;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Carries the index in items of the mode that is now selected.
     */
    private MutableLiveData<ConsumableEvent<Integer>> selectedLiveData = new MutableLiveData<>();

    /**
     * The mode type returned by the light helper for this channel. Only the values 1 to 5 add
     * option rows in init.
     */
    private int nightMode;
    private List<String> tabNames = new ArrayList<>();

    public X35DevSettingNightModeVM(@NonNull Application application) {
        super(application);

        itemsLiveData = new MutableLiveData<>();
        saveResultLiveData = new MutableLiveData<>();

        // Four tab labels in fixed order, read back through getTabNames.
        tabNames.add(getString2(ResourceIds.FB));
        tabNames.add(getString2(ResourceIds.AB));
        tabNames.add(getString2(ResourceIds.BB));
        tabNames.add(getString2(ResourceIds.CB));
    }

    /**
     * Returns the first row whose title equals the active mode's display name, or -1 when there is
     * none. Because getNightVisionName falls back to "", a device with no matching mode can only
     * match a row with an empty title.
     */
    private int findCurrentIndex() {
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            X35DevSettingOption item = items.get(i);
            if (TextUtils.equals(item.getTitle(), getNightVisionName())) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Only the sensitivity argument is used. Success posts the committed value, failure shows the
     * yx toast, and the loading indicator is hidden in both cases.
     */
    private void onSetNightModeResult(Integer sensitivity, DeviceInstance dev, int result, int type, int position) {
        if (result == 0) {
            saveResultLiveData.postValue(new ConsumableEvent<>(sensitivity));
        } else {
            postToast(getString2(ResourceIds.yx));
        }
        hideLoading();
    }

    /**
     * position is the row index that selectItem captured, not the device's own index argument. On
     * success it posts the selection, updates the current row on the main thread, broadcasts the
     * change and sets applied. On failure it only shows a toast.
     */
    private void onItemCommitted(int position, DeviceInstance dev, int result, int type, int index) {
        if (result == 0) {
            selectedLiveData.postValue(new ConsumableEvent<>(position));

            // The current row and the list are changed on the main thread. The broadcast and the
            // applied flag below therefore happen before, or independently of, this update.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (position != -1) {
                        // 更新当前选择状态并更新视图
                        currentItem.setCount(items.get(position).getCount());
                        currentItem.setTag(items.get(position).getTag());

                        // For example, on an old NVR a chosen row titled FB gets the OP subtitle
                        // and a PP toast. Any other row clears the subtitle, so a hint left over
                        // from an earlier choice does not remain.
                        if (nvrVersionSupported &&
                                (getString2(ResourceIds.FB)
                                        .equals(items.get(position).getTitle())
                                        || getString2(ResourceIds.AB)
                                        .equals(items.get(position).getTitle()))) {

                            currentItem.setSubtitle(getString2(ResourceIds.OP));

                            postToast(getString2(ResourceIds.PP));

                        } else {

                            currentItem.setSubtitle("");
                        }

                        // Reposts the same list so observers redraw the updated current row.
                        itemsLiveData.postValue(new ConsumableEvent<>(items));
                    }
                }
            });

            // 发送广播
            sendOptionChangedBroadcast();

            applied = true;
        } else {
            postToast(getString2(ResourceIds.yx));
        }

        // Reached on both outcomes, so the loading indicator that selectItem showed is always
        // dismissed.
        hideLoading();
    }

    private void sendOptionChangedBroadcast() {
        // The broadcast is sent through LocalBroadcastManager, so only receivers registered in
        // this process see it. They can tell the device apart by the uid_key extra.
        Intent intent = new Intent("DEVICE_OPTION_CHANGED");
        intent.putExtra("OPTION_TYPE", 9);
        intent.putExtra("uid_key", deviceWrapper.getUID());
        // 本地广播发送
        LocalBroadcastManager.getInstance(getApplication()).sendBroadcast(intent);
    }

    /**
     * Does nothing until the channel reports a sensitivity. Both rows are created once and reused,
     * and the contains checks keep repeated calls from adding duplicates.
     */
    public void addSpecialItems() {
        if (getDeviceMode() == null) {
            return;
        }

        if (headerItem == null) {
            headerItem = new X35DevSettingOption(3, getString2(ResourceIds.mG), null);
        }

        if (!items.contains(headerItem)) {
            items.add(headerItem);
        }

        if (sensitivityItem == null) {
            sensitivityItem = new X35DevSettingOption(4, getString2(ResourceIds.nG), getString2(ResourceIds.oG),"sensitivity");
        }

        if (!items.contains(sensitivityItem)) {
            items.add(sensitivityItem);
            // A post happens only when the sensitivity row was newly added.
            itemsLiveData.postValue(new ConsumableEvent<>(items));
        }
    }

    /**
     * The result arrives through onSetNightModeResult. The channel is set only for multi-channel
     * devices, and single-channel devices use the editor's default.
     */
    public void setSensitivity(Integer sensitivity) {
        DeviceOptionEditor editor = device.getOptions().newEditor();

        editor.begin();
        editor.setSync(true);
        editor.setTimeout(10000);
        editor.setSensitivity(sensitivity);
        editor.setCallback((dev, result, type, position) -> onSetNightModeResult(sensitivity, dev, result, type, position));
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }
        // The loading detail is shown only when the commit was accepted (returns 0). Otherwise no
        // callback-driven hideLoading is expected.
        if (editor.commit() == 0) {
            postLoadingDetail(getString2(ResourceIds.ey), getString2(ResourceIds.N), 1);
        }
    }

    public MutableLiveData<ConsumableEvent<Integer>> getSelectedLiveData() {
        return selectedLiveData;
    }

    public List<String> getTabNames() {
        return tabNames;
    }

    public MutableLiveData<ConsumableEvent<List<X35DevSettingOption>>> getItemsLiveData() {
        return itemsLiveData;
    }

    /**
     * Despite its name, this returns the channel options' sensitivity value, which may be null.
     * addSpecialItems treats null as not supported.
     */
    public Integer getDeviceMode() {
        return deviceWrapper.getDevice().getOptions(channel).getSensitivity();
    }

    /**
     * Looks up the channel's current light mode in the helper and returns its display text, or ""
     * when no mode matches.
     */
    public String getNightVisionName() {
        DeviceLightModeHelper.LightModeItem item = deviceWrapper.getLightHelper().findMode(channel, option.getLightMode(false));
        return item == null ? "" : item.getText();
    }

    public MutableLiveData<ConsumableEvent<Integer>> getSaveResultLiveData() {
        return saveResultLiveData;
    }

    public boolean isApplied() {
        return applied;
    }

    /**
     * Each row's tag is the light mode value sent to the device. For example, a tap on the "ir"
     * row commits setLightMode("ir") and on success reports that row's index.
     */
    public void selectItem(int index) {
        String mode = items.get(index).getTag();
        // Row 1 is currentItem itself, so tapping it, or any equal row, commits nothing.
        if (items.get(index).equals(currentItem)) {
            return;
        }

        DeviceOptionEditor editor = device.getOptions().newEditor();

        editor.begin();
        editor.setLightMode(mode);
        editor.setSync(true);
        editor.setTimeout(10000);
        editor.setCallback((dev, result, type, position) -> onItemCommitted(index, dev, result, type, position));
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }

        if (editor.commit() == 0) {
            postLoadingDetail(getString2(ResourceIds.ey), getString2(ResourceIds.N), 1);
        }
    }

    /**
     * Removing objects that are absent leaves the list unchanged. The list is reposted only when a
     * sensitivity row exists.
     */
    public void removeSpecialItems() {
        if (headerItem != null) {
            items.remove(headerItem);
        }

        if (sensitivityItem != null) {
            items.remove(sensitivityItem);
            itemsLiveData.postValue(new ConsumableEvent<>(items));
        }
    }

    @Override
    protected void onStatusChanged(int connectState) {
        super.onStatusChanged(connectState);

        // Connection state 1 ends any pending loading indicator, because a commit callback may not
        // arrive after that state change.
        if (connectState == 1) {
            hideLoading();
        }
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        String version = option.getVersion();
        // This is a plain string comparison. "1.9.5" gives a positive result (true), while "2.0.0"
        // gives 0 and "2.1.0" gives a negative result (both false).
        nvrVersionSupported = deviceWrapper.isNVR()
                && !TextUtils.isEmpty(version)
                && ("2.0.0".compareTo(version) > 0);

        this.intent = intent;

        nightMode = deviceWrapper.getLightHelper().resolveModeType(channel);
        // The list is rebuilt from scratch on every init. The special rows are not re-added here.
        items.clear();
        items.add(new X35DevSettingOption(3,
                getString2(ResourceIds.lG), null));

        int icon = R.mipmap.fa;
        // This row starts in the loading state and takes its count and tag from the matched option
        // below.
        currentItem = new X35DevSettingOption(5, icon,"smart");
        currentItem.setLoading(true);
        items.add(currentItem);

        // Mode 4 lists five options: smart, light, ir, night and daylight. In every branch, the
        // last row passes an extra true argument.
        if (nightMode == 4) {
            X35DevSettingOption item = new X35DevSettingOption(6
                    , getString2(ResourceIds.FB)
                    , getString2(ResourceIds.nC), icon,"smart");
            item.setLoading(true);
            items.add(item);
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.AB)
                    , getString2(ResourceIds.oC), R.mipmap.ca,"light"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.BB)
                    , getString2(ResourceIds.pC), R.mipmap.ba,"ir"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.GB)
                    , getString2(ResourceIds.rC), R.mipmap.da,"night"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.EB)
                    , getString2(ResourceIds.qC), R.mipmap.ea,"daylight",true));
        } else if (nightMode == 1
                || nightMode == 2) {

            // The first row's tag depends on the mode type: 1 gives "auto" and 2 gives "ir". The
            // rows after it are the same for both.
            X35DevSettingOption item = new X35DevSettingOption(6
                    , getString2(ResourceIds.CB)
                    , getString2(ResourceIds.sC), R.mipmap.aa, nightMode == 1 ? "auto" : "ir");
            item.setLoading(true);
            items.add(item);
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.DB)
                    , getString2(ResourceIds.rC), R.mipmap.da,"night"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.EB)
                    , getString2(ResourceIds.qC), R.mipmap.ea,"daylight",true));
        } else if (nightMode == 3) {
            // Mode 3 offers only the light and ir options.
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.AB)
                    , getString2(ResourceIds.oC), R.mipmap.ca,"light"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.BB)
                    , getString2(ResourceIds.pC), R.mipmap.ba,"ir",true));
        } else if (nightMode == 5) {
            // Mode 5 offers light, ir, night and daylight, with no smart row.
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.AB)
                    , getString2(ResourceIds.oC), R.mipmap.ca,"light"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.BB)
                    , getString2(ResourceIds.pC), R.mipmap.ba,"ir"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.DB)
                    , getString2(ResourceIds.rC), R.mipmap.da,"night"));
            items.add(new X35DevSettingOption(6
                    , getString2(ResourceIds.EB)
                    , getString2(ResourceIds.qC), R.mipmap.ea,"daylight",true));
        }

        // The list is posted before the current row is resolved. The match below then changes the
        // same instance in place.
        itemsLiveData.postValue(new ConsumableEvent<>(items));

        // When no row matches, nothing is marked as selected and the current row keeps its initial
        // state.
        int index = findCurrentIndex();
        if (index != -1) {
            currentItem.setCount(items.get(index).getCount());
            currentItem.setTag(items.get(index).getTag());

            selectedLiveData.postValue(new ConsumableEvent<>(index));

            // The same old-NVR subtitle rule as after a commit applies here, but without the
            // toast.
            if (nvrVersionSupported && (getString2(ResourceIds.FB)
                    .equals(items.get(index).getTitle())
                    || getString2(ResourceIds.AB)
                    .equals(items.get(index).getTitle()))) {

                currentItem.setSubtitle(getString2(ResourceIds.OP));
            }
        }
    }
}
