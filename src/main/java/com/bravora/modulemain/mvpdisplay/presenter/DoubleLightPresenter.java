/*
 * Presenter for a light and night-vision panel that writes the user's choices to the device and
 * shows the result in its view. showBundleInfo reads the uid, the "double_light" flag and the
 * channel, and it must run before onAttached, which returns early without a wrapper and is also
 * where the main-thread handler is created. With double light on, the user actions write a light
 * mode of smart, ir or light; without it, they write a day/night mode with infrared and manual
 * settings. On NVRs at or above a fixed firmware version, and on gateways and touch NVRs whose ODM
 * flags are set, writes and queries go per channel and set pendingSwitch. setEnabled starts device
 * queries, and their callbacks post view refreshes to the main looper through the handler.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.mvpdisplay.contact.AlertView2;
import com.bravora.modulemain.mvpdisplay.contact.ControlBarView;

import java.util.List;

public class DoubleLightPresenter extends BasePresenter<AlertView2> implements ControlBarView {

    /**
     * Looked up in DeviceManager alone, with no group fallback, so it can be null.
     */
    private DeviceWrapper wrapper;

    /**
     * Comes from the bundle and then from setProgress. It is sent with per-channel writes and
     * queries.
     */
    private int channel;

    /**
     * Main-looper handler that is cleared in onDestroy2. The callbacks copy it into a local first,
     * so once it is cleared their updates are dropped.
     */
    private Handler handler;

    /**
     * Set to true by every per-channel light write, and cleared only by setEnabled(false). While
     * it is true, onModeChanged ignores query results.
     */
    private volatile boolean pendingSwitch;
    /**
     * Chooses between the light-mode paths and the day/night paths. isFullscreen also returns it,
     * and that gates the smart and auto options.
     */
    private boolean doubleLight = false;
    /**
     * Open state of the panel, from setEnabled. onModeChanged acts only while it is true.
     */
    private boolean enabled;

    @Override
    protected void onAttached() {
        // Without a wrapper no handler is created, so later query callbacks cannot post to the
        // view.
        if (null == wrapper) {
            return;
        }

        handler = new Handler(Looper.getMainLooper());

        DeviceOptions options = wrapper.getDevice().getOptions();
        if (!doubleLight) {
            Integer colorMsg = options.getColorValue();
            Integer blackWhiteMsg = options.getBlackWhiteValue();
            boolean smartMsg = options.isSmartEnabled();
            String currentMode = options.getDayNightMode();

            Integer modeMsg = null;
            // Probes mode indices 1 to 3 and keeps the first non-null value. For example, index 1
            // null and index 2 equal to 5 gives 5.
            for (int i = 1; i < 4; i ++) {
                modeMsg = options.getModeValue(i);
                if (null != modeMsg) {
                    break;
                }
            }

            // The view gets 0 or "" in place of any unknown value.
            if (colorMsg == null) {
                colorMsg = 0;
            }
            if (blackWhiteMsg == null) {
                blackWhiteMsg = 0;
            }
            if (currentMode == null) {
                currentMode = "";
            }
            if (modeMsg == null) {
                modeMsg = 0;
            }
            getView().showNightVisionInfo(colorMsg, blackWhiteMsg, currentMode, smartMsg, modeMsg);
        } else {
            String modeMsg = options.getLightMode(false);
            // The same three-way test for per-channel devices appears again in hideProgress,
            // showLoadingView, resetPlayer and setEnabled.
            if ((wrapper.isNVR() && wrapper.isGreaterOrEqualVersion("0208090c"))
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && wrapper.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && wrapper.isTouchNVR())) {
                boolean smartConfig = true;
                // NVRs always allow smart mode; other devices ask isSmartAvailable.
                if (!wrapper.isNVR()) {
                    smartConfig = isSmartAvailable(options);
                }

                if (!TextUtils.isEmpty(modeMsg)) {
                    getView().showLightMode(modeMsg, smartConfig, true);
                } else {
                    // An empty or null mode is shown as "ir".
                    getView().showLightMode("ir", smartConfig, true);
                }
            } else {
                getView().showLightMode(modeMsg, isSmartAvailable(options), isAutoSwitchAllowed(options));
            }
        }
    }

    @Override
    public boolean isFullscreen() {
        return doubleLight;
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        if (null != handler) {
            // Passing null removes every pending post, so no refresh runs after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void hideProgress() {
        DeviceOptions options = wrapper.getDevice().getOptions();

        // Selects smart mode. Per-channel devices add channel mode and the channel number to the
        // write.
        if (doubleLight) {
            if ((wrapper.isNVR() && wrapper.isGreaterOrEqualVersion("0208090c"))
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && wrapper.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && wrapper.isTouchNVR())) {
                pendingSwitch = true;
                DeviceOptionEditor editor = options.newEditor();
                editor.withAuth();
                editor.autoClose();
                editor.setLightControl(true);
                editor.useChannelMode();
                editor.setLightMode("smart");
                editor.setChannel(channel);
                editor.commit();
            } else {
                DeviceOptionEditor editor = options.newEditor();
                editor.withAuth();
                editor.autoClose();
                editor.setLightControl(true);
                editor.setLightMode("smart");
                editor.commit();
            }
            // The view shows the choice immediately after the commit, without waiting for the
            // device to confirm it.
            getView().showSelectedLightMode("smart");
        } else {
            // Without double light, this button means automatic day/night with infrared on and
            // manual off.
            DeviceOptionEditor editor = options.newEditor();
            editor.withAuth();
            editor.autoClose();
            editor.setLightControl(true);
            editor.setDayNightMode("auto");
            editor.setInfrared(true);
            editor.setManual(false);
            editor.commit();

            Integer composition = options.getColorValue();
            // The third argument is true only for a non-null, non-zero color value, so both null
            // and 0 give false.
            getView().showDayNightMode("auto", true, !(composition == null || composition == 0));
        }
    }

    @Override
    public void showBundleInfo(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        // Missing entries default to false and channel 0.
        doubleLight = bundle.getBoolean("double_light", false);
        channel = (bundle.getInt("channel", 0));

        wrapper = DeviceManager.getInstance().findDeviceByUid(uid);
    }

    @Override
    public void showLoadingView() {
        DeviceOptions options = wrapper.getDevice().getOptions();
        // Same flow as hideProgress, but selecting "ir".
        if (doubleLight) {
            if ((wrapper.isNVR() && wrapper.isGreaterOrEqualVersion("0208090c"))
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && wrapper.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && wrapper.isTouchNVR())) {
                pendingSwitch = true;
                DeviceOptionEditor editor = options.newEditor();
                editor.withAuth();
                editor.autoClose();
                editor.setLightControl(true);
                editor.useChannelMode();
                editor.setLightMode("ir");
                editor.setChannel(channel);
                editor.commit();
            } else {
                DeviceOptionEditor editor = options.newEditor();
                editor.withAuth();
                editor.autoClose();
                editor.setLightControl(true);
                editor.setLightMode("ir");
                editor.commit();
            }
            getView().showSelectedLightMode("ir");
        } else {
            // The current day/night mode is sent back only when it is non-empty, and the view gets
            // "" when it is unknown.
            String msg = options.getDayNightMode();
            if (msg == null) {
                msg = "";
            }

            DeviceOptionEditor editor = options.newEditor();
            editor.withAuth();
            editor.autoClose();
            editor.setLightControl(true);
            editor.setInfrared(true);
            // Infrared on with manual control.
            editor.setManual(true);

            if (!TextUtils.isEmpty(msg)) {
                editor.setDayNightMode(msg);
            }
            editor.commit();

            Integer composition = options.getColorValue();
            getView().showDayNightMode(msg, true, !(composition == null || composition == 0));
        }
    }

    @Override
    public void setProgress(int progress) {
        // Negative values are ignored, so -1 keeps the current channel.
        if (progress >= 0) {
            channel = progress;
        }
    }

    @Override
    public void setSpeed(int speed) {
        DeviceOptionEditor editor = wrapper.getDevice().getOptions().newEditor();
        editor.withAuth();
        editor.autoClose();
        editor.setIntValue(1, speed);
        editor.commit();
    }

    @Override
    public void resetPlayer() {
        DeviceOptions options = wrapper.getDevice().getOptions();
        // Same flow, selecting "light". The day/night branch turns infrared off and passes false
        // to the view.
        if (doubleLight) {
            if ((wrapper.isNVR() && wrapper.isGreaterOrEqualVersion("0208090c"))
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && wrapper.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && wrapper.isTouchNVR())) {
                pendingSwitch = true;
                DeviceOptionEditor editor = options.newEditor();
                editor.withAuth();
                editor.autoClose();
                editor.setLightControl(true);
                editor.useChannelMode();
                editor.setLightMode("light");
                editor.setChannel(channel);
                editor.commit();
            } else {
                DeviceOptionEditor editor = options.newEditor();
                editor.withAuth();
                editor.autoClose();
                editor.setLightControl(true);
                editor.setLightMode("light");
                editor.commit();
            }
            getView().showSelectedLightMode("light");
        } else {
            String msg = options.getDayNightMode();
            if (msg == null) {
                msg = "";
            }

            DeviceOptionEditor editor = options.newEditor();
            editor.withAuth();
            editor.autoClose();
            editor.setLightControl(true);
            editor.setInfrared(false);
            editor.setManual(true);

            if (!TextUtils.isEmpty(msg)) {
                editor.setDayNightMode(msg);
            }
            editor.commit();

            Integer composition = options.getColorValue();
            getView().showDayNightMode(msg, false, !(composition == null || composition == 0));
        }
    }

    @Override
    public void pausePlayback() {
        DeviceOptions options = wrapper.getDevice().getOptions();
        DeviceOptionEditor editor = options.newEditor();
        editor.withAuth();
        editor.autoClose();
        // Writes "auto" with infrared off and manual on, but the view is told "intelligent".
        editor.setDayNightMode("auto");
        editor.setInfrared(false);
        editor.setManual(true);
        editor.commit();

        Integer composition = options.getColorValue();
        getView().showDayNightMode("intelligent", true, !(composition == null || composition == 0));
    }

    @Override
    public void setEnabled(boolean opened) {
        enabled = opened;

        // Closing the panel clears pendingSwitch, so callbacks are accepted again after the next
        // open.
        if (!opened) {
            pendingSwitch = false;
            return;
        }

        DeviceOptions options = wrapper.getDevice().getOptions();

        if (doubleLight) {
            if ((wrapper.isNVR() && wrapper.isGreaterOrEqualVersion("0208090c"))
                    || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && wrapper.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && wrapper.isTouchNVR())) {
                // The per-channel query runs only when the stored light channel is unknown or
                // differs from this one. A stored 2 with channel 2 sends no query.
                Integer channelMsg = options.getLightChannel();
                if (channelMsg == null || channelMsg != channel) {
                    registerModeListener(options);
                }
            } else {
                // Other double-light devices query the light mode, smart switch support and
                // supported modes, and refresh through onModeChangedDeferred.
                options.newGetBuilder()
                        .withAuth()
                        .autoClose()
                        .queryLightMode()
                        .querySmartSwitchSupport()
                        .querySupportedLightModes()
                        .setCallback((device, option, oldValue, newValue) -> onModeChangedDeferred(device, option, oldValue, newValue))
                        .commit();
            }
        } else {
            Integer composition = options.getColorValue();
            boolean smartMsg = options.isSmartEnabled();
            String currentMode = options.getDayNightMode();

            if (composition == null) {
                composition = 0;
            }
            if (currentMode == null) {
                currentMode = "";
            }

            // Checked after reading the options and before any view call.
            if (getView() == null) {
                return;
            }

            // The second argument is smart enabled, and the third is a non-zero color value.
            getView().showDayNightMode(currentMode, smartMsg, !(composition == 0));
        }
    }

    private void registerModeListener(DeviceOptions options) {
        options.newGetBuilder()
                .withAuth()
                .autoClose()
                .queryChannelLightMode()
                .forChannel(channel)
                .setCallback((device, option, oldValue, newValue) -> onModeChanged(device, option, oldValue, newValue))
                .commit();
    }

    private void onModeChanged(DeviceInstance device, int value, int oldValue, int newValue) {
        if (getView() == null) {
            return;
        }

        // Results are dropped while the panel is closed or after a per-channel write, until
        // setEnabled(false) resets the state.
        if (!enabled || pendingSwitch) {
            return;
        }

        Handler handler = this.handler;
        if (null != handler) {
            // The view update is posted to the main looper.
            handler.post(() -> handleChannelState(value, device));
        }
    }

    private void handleChannelState(int value, DeviceInstance device) {
        // Only a callback whose option argument is 0 refreshes the view.
        if (value != 0) {
            return;
        }

        if (null != getView()) {
            String modeMsg = device.getOptions().getLightMode(false);
            // An empty mode leaves the view unchanged.
            if (!TextUtils.isEmpty(modeMsg)) {
                boolean smartConfig = true;
                if (!wrapper.isNVR()) {
                    smartConfig = isSmartAvailable(device.getOptions());
                }

                getView().showLightMode(modeMsg, smartConfig, true);
            }
        }
    }

    /**
     * Unlike onModeChanged, this path ignores enabled and pendingSwitch.
     */
    private void onModeChangedDeferred(DeviceInstance device, int value, int oldValue, int newValue) {
        if (getView() == null) {
            return;
        }

        Handler handler = this.handler;
        if (null != handler) {
            handler.post(() -> refreshDisplay(device));
        }
    }

    private void refreshDisplay(DeviceInstance device) {
        if (getView() == null) {
            return;
        }

        String modeMsg = device.getOptions().getLightMode(false);
        boolean smartConfig = isSmartAvailable(device.getOptions());
        boolean autoOpt = isAutoSwitchAllowed(device.getOptions());
        getView().showLightMode(modeMsg, smartConfig, autoOpt);
    }

    /**
     * Outside double light this is always false, and null options count as allowed. Single,
     * battery and standalone devices follow smart switch support, where null means allowed.
     */
    private boolean isAutoSwitchAllowed(DeviceOptions options) {
        if (!isFullscreen()) {
            return false;
        }
        if (options == null) {
            return true;
        }
        if (wrapper.isSingleDev() || wrapper.isBatteryDev() || wrapper.isStandaloneDevMaybe()) {
            Boolean usePassword = options.getSmartSwitchSupport();
            return usePassword == null || usePassword;
        }
        return true;
    }

    /**
     * Same gating as isAutoSwitchAllowed. After it, a missing or empty list of supported modes
     * allows smart, and otherwise the list must contain "smart". For example, ["ir", "light"]
     * gives false.
     */
    private boolean isSmartAvailable(DeviceOptions options) {
        if (!isFullscreen()) {
            return false;
        }
        if (options == null) {
            return true;
        }
        if (wrapper.isSingleDev() || wrapper.isBatteryDev() || wrapper.isStandaloneDevMaybe()) {
            Boolean usePassword = options.getSmartSwitchSupport();
            if (usePassword != null && !usePassword) {
                return false;
            }
        }

        List<String> modes = options.getSupportedLightModes();
        if (null == modes || modes.isEmpty()) {
            return true;
        }
        return modes.contains("smart");
    }


}
