/*
 * Backs the cordon (detection area) setting screen: it switches between "region" and "line" mode,
 * reads the stored region grid and line from the device options, and writes mode, region and line
 * back in one editor commit. init posts an action number chosen from the device's battery flag and
 * stored mode, then applies the stored mode 150 ms later on the main thread. The view must call
 * markReady before selectRegion and selectLine take effect. Region ids and line classes must be
 * passed in through their setters before saveSettings to be written.
 */
package com.bravora.modulemain.x350.model;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.http.manager.ThumbManager;
import com.dalvafen.http.pojo.device.ThumbInfo;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvvmbase.SingleLiveEvent;
import com.bravora.commonutils.pojo.RemoteInfo;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.utils.VibrationHelper;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class X35DevSettingDetectCordonAreaVM extends X35BaseSettingVM {
    /**
     * Holds "region" or "line". selectRegion, selectLine, onCommitResult and onModeChanged write
     * it, and saveSettings falls back to "region" when it is null.
     */
    public final MutableLiveData<String> mode = new MutableLiveData<>();
    public final SingleLiveEvent<Void> refreshEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> confirmEvent = new SingleLiveEvent<>();
    public final SingleLiveEvent<Void> resetEvent = new SingleLiveEvent<>();
    public final MutableLiveData<Boolean> invalid = new MutableLiveData<Boolean>();

    /**
     * Filled only by setRegionIds and setLineClasses. saveSettings serializes each one with Gson
     * only when it is non-null, otherwise it writes nothing for it.
     */
    private List<Long> regionIds;
    private List<RemoteInfo.LineClass> lineClasses;

    private Handler handler;
    /**
     * Stays false until markReady, so mode taps arriving earlier are dropped.
     */
    private boolean ready;

    public ThumbInfo getThumbInfo(){
        // The thumbnail key is the device id as text for IP/DDNS devices and the UID for all
        // others, always with index 0.
        return ThumbManager.peekInstance().getThumb(deviceWrapper.isIPDDNSDev() ? String.valueOf(deviceWrapper.getInfo().getDevice_id()) : deviceWrapper.getUID(),0);
    }

    public X35DevSettingDetectCordonAreaVM(@NonNull
    Application application) {
        super(application);
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // Uses the main looper so the delayed onModeChanged runs on the main thread, where its
        // invalid.setValue calls are allowed.
        handler = new Handler(Looper.getMainLooper());
        String currentMode = option.getCordonMode(false);
        // Battery device with no stored mode posts action 1 and never applies a mode. Battery
        // device with a stored mode posts 3, and any other device posts 2. Both of the last two
        // then schedule the stored mode.
        if (deviceWrapper.isBatteryDev() && currentMode == null) {
            postAction(() -> 1);
        } else {
            if (deviceWrapper.isBatteryDev() && currentMode != null) {
                postAction(() -> 3);
            } else {
                postAction(() -> 2);
            }
            // Passes the mode read at init. When it is null, onModeChanged does nothing.
            handler.postDelayed(() -> onModeChanged(currentMode), 150);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (handler != null) {
            // Drops a pending onModeChanged so it cannot touch LiveData after the ViewModel is
            // cleared.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * When toBattery is true it returns before any event, invalid update or vibration. Otherwise
     * busy fires confirmEvent, non-busy forces region mode and a refresh, and in both cases
     * invalid is set to busy.
     */
    public void onCommitResult(boolean busy, boolean toBattery) {
        if (toBattery) {
            return;
        }
        if (busy) {
            confirmEvent.call();
        } else {
            mode.setValue("region");
            refreshEvent.call();
        }
        invalid.setValue(busy);
        VibrationHelper.getInstance().vibrateShort();
    }
    public DeviceInstance getOptionManager() {
        return device;
    }
    public DeviceWrapper getDevice() {
        return deviceWrapper;
    }
    public List<Long> getRegionIds() {
        // Reads the stored region from the device options, not the field set by setRegionIds. A
        // null result becomes an empty list so isRegionValid can test isEmpty.
        List<Long> region = option.getCordonRegion(false);
        return region != null ? region : new ArrayList<>();
    }
    public String getLineSummary() {
        return option.getCordonLine(false);
    }
    public int getLineIndex() {
        return option.getCordonLineIndex();
    }
    public Integer[] getRegionBounds() {
        return option.getCordonRegionSize();
    }
    public Integer[] getLineBounds() {
        return option.getCordonLineSize();
    }
    public boolean isDualCamera() {
        return deviceWrapper.isDualCameraDevice();
    }
    public void selectRegion() {
        if (!ready) {
            return;
        }
        // Sets the value only when it differs, so observers aren't re-notified with the same mode.
        if (!"region".equals(mode.getValue())) {
            mode.setValue("region");
        }
    }
    public void selectLine() {
        if (!ready) {
            return;
        }
        if (!"line".equals(mode.getValue())) {
            mode.setValue("line");
        }
    }
    public void requestRefresh() {
        refreshEvent.call();
    }
    public void requestReset() {
        resetEvent.call();
    }
    public void saveSettings() {
        DeviceOptionEditor editor = option.newEditor();
        // The channel is set only on multi-channel devices.
        if (deviceWrapper.getChannelCount() > 1) {
            editor.setChannel(channel);
        }

        String value = mode.getValue() != null ? mode.getValue() : "region";
        if (regionIds != null) {
            editor.setCordonRegion(JsonUtils.getGson().toJson(regionIds));
        }
        if (lineClasses != null) {
            editor.setCordonLine(JsonUtils.getGson().toJson(lineClasses));
        }

        editor.setCordonMode(value);

        editor.withAuth();
        editor.withAuth();
        editor.enableResultListener(true);
        editor.setCallback((instance, result, stage, total) -> onDeviceResult(instance, result, stage, total));
        // A commit return of 0 shows loading, and onDeviceResult hides it when the device answers.
        if (editor.commit() == 0) {
            postLoading();
        }
    }
    private void onDeviceResult(DeviceInstance instance, int result, int stage, int total) {
        // Loading is hidden first whatever the result.
        hideLoading();
        // Result 0 is success and is reported as action 4097.
        if (result == 0) {
            postAction(() -> 4097);
        } else {
            postToast(getString2(ResourceIds.settingFailed));
        }
    }
    private void onModeChanged(String type) {
        if (type != null) {
            // mode is posted and so applied later, while invalid is set at once. Observers can
            // therefore see invalid change before mode does.
            mode.postValue(type);
            if (type.equals("region")) {
                invalid.setValue(!isRegionValid());
            } else if (type.equals("line")) {
                // For line mode, invalid is set to whether the stored line summary text is
                // non-empty.
                invalid.setValue(!TextUtils.isEmpty(getLineSummary()));
            }
        }
    }
    /**
     * Each region entry is one row bitmask, with column cols stored at bit (columns - 1 - cols),
     * so the leftmost column is the highest bit. It returns true only when every bit of the first
     * size[0] rows and size[1] columns is 1, and false for an empty list. Example with bounds {2,
     * 3}: rows 0b111, 0b111 give true, while rows 0b111, 0b101 reach column 1 of row 1, read bit 1
     * as 0, and give false.
     */
    private boolean isRegionValid() {
        int rows;
        Integer[] size = getRegionBounds();
        List<Long> region = getRegionIds();
        if (region.isEmpty()) {
            return false;
        }
        for (rows = 0; rows < size[0]; rows++) {
            long value = region.get(rows);
            for (int cols = 0; cols < size[1]; cols++) {
                // With 3 columns, cols 0 shifts by 2 and cols 2 shifts by 0, so the bits are
                // tested from high to low.
                if (((value >> size[1] - 1 - cols) & 1) != 1) {
                    return false;
                }
            }
        }
        return true;
    }
    public void setRegionIds(List<Long> regionIds) {
        this.regionIds = regionIds;
    }
    public void setLineClasses(List<RemoteInfo.LineClass> lineClasses) {
        this.lineClasses = lineClasses;
    }

    public boolean isLensLinkageSupported() {
        return deviceWrapper.isLensSupportLinkageDevice();
    }

    /** 通道0既未连接也未在连接中时请求其状态 */
    public void enableDefaultCordon() {
        boolean isConnect = this.device.isChannelConnected(0) || this.device.isChannelConnecting(0);
        if (!isConnect) {
            this.device.getChannelStatus(0);
        }
    }
    public void markReady() {
        // Enables selectRegion and selectLine from now on.
        ready = true;
    }
}
