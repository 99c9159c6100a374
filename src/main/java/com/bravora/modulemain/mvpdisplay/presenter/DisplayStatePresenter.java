/*
 * Presenter that decides which playback controls its view shows, based on the kind of device, its
 * channel count, its pan offset and its loaded options. applyBundle resolves the device wrapper
 * from the "uid_key" entry, and nearly every other method reads that wrapper without a null check,
 * so it has to run first. loadSettings sets the initial buttons, and setChannel redraws them
 * through refreshChannelView for the newly chosen channel. The light flag is written by
 * updateModeState and refreshChannelView, and isDoubleLight reads it. While the presenter is
 * attached it is registered on the bus, and events tagged "ptz_support_change" hide buttons again.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.modulemain.mvpdisplay.contact.PlayerActions;
import com.bravora.modulemain.mvpdisplay.contact.SettingsView;

public class DisplayStatePresenter extends BasePresenter<PlayerActions>
        implements SettingsView, BusManager.BusListener {

    /**
     * Stays null if neither manager knows the uid. Of the methods here, supportsDecoderSwitch is
     * the one that checks it before use.
     */
    private DeviceWrapper wrapper;
    private DeviceInstance device;
    /**
     * Zero-based channel that starts at 0 and is changed by setChannel; it selects the pan offset
     * and the per-channel light support.
     */
    private int channelIndex = 0;
    /**
     * Light flag that isDoubleLight returns for devices it does not force to true.
     */
    private boolean enabled;

    @Override
    protected void onAttached() {
        // Paired with the unregister in onDestroy2, so bus events reach this presenter only while
        // it is attached.
        BusManager.register(this);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        BusManager.unregister(this);
    }

    @Override
    public int getCurrentChannel() {
        return channelIndex;
    }

    @Override
    public boolean isDoubleLight() {
        // NVRs at or above this fixed firmware version, and touch NVRs, report double light
        // whatever the flag holds.
        if ((wrapper.isNVR() &&
                wrapper.isGreaterOrEqualVersion("0208090c"))
                || wrapper.isTouchNVR()) {
            return true;
        }

        return enabled;
    }

    @Override
    public boolean isMultiChannel() {
        // For example, 4 channels and not multi-on-single gives true, while 1 channel gives false.
        return wrapper.getChannelCount() > 1 && !wrapper.isMultiOnSingle();
    }

    @Override
    public boolean isConnected() {
        return !wrapper.isOneNetDevice();
    }

    @Override
    public boolean supportsDecoderSwitch() {
        return wrapper != null && !wrapper.isLvDevice();
    }

    @Override
    public void applyBundle(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        // The assignment inside the test tries the device list first and falls back to the group
        // manager only when that lookup returns null.
        if (null == (wrapper = DeviceManager.getInstance().findDeviceByUid(uid))) {
            wrapper = DeviceGroupManager.getInstance().getWrapper(uid);
        }

        // The early return leaves device unchanged, which is null on the first call.
        if (null == wrapper) {
            return;
        }
        device = wrapper.getDevice();
    }

    @Override
    public void setChannel(int mode) {
        channelIndex = mode;
        refreshChannelView(channelIndex);
    }

    @Override
    public void loadSettings() {
        DisplaySettings settings = wrapper.getDisplay().getDisplaySettings();
        // Standalone devices keep the PTZ button only while channel 0 has a positive pan offset,
        // and every other device in this group loses it. Because of settings.isEnabled(), an
        // ordinary device also enters this block.
        if (wrapper.isStandaloneDevMaybe() || wrapper.isGroup() || wrapper.isTouchNVR()
                || wrapper.isNVR() || settings.isEnabled() || wrapper.isGateway()) {
            if (wrapper.isStandaloneDevMaybe()) {
                if (settings.getPanOffset(0) <= 0) {
                    getView().hidePtzButton();
                }
            } else {
                getView().hidePtzButton();
            }

            // The extra button goes for LV devices, or for single-channel IP DDNS devices with an
            // empty serial id, unless the display settings are enabled.
            if ((wrapper.isLvDevice() || (wrapper.isIPDDNSDev() && wrapper.getChannelCount() == 1
                    && TextUtils.isEmpty(wrapper.getInfo().getSerial_id()))) && !settings.isEnabled()) {
                getView().hideExtraButton();
            }
        }

        // The resolution button is hidden only when there is one channel and the current channel's
        // offset is zero or negative.
        if (wrapper.getChannelCount() == 1 && settings.getPanOffset(channelIndex) <= 0) {
            getView().hideResolutionButton();
        }

        // Option-driven buttons wait until the options are loaded. Group wrappers skip the
        // per-device light and support state.
        if (device.getOptions().isLoaded()) {
            if (!wrapper.isGroup()) {
                updateModeState(device);
                refreshSupportState();
                refreshDeviceInfo(device);
            }

            if ((wrapper.isNVR() && wrapper.isGreaterOrEqualVersion("0208090c"))
                     && device.getOptions().isChannelLightSupported(channelIndex)) {
                getView().showLightButton();
            }
        }
    }

    @Override
    public boolean isDuplexCall() {
        // Requires a non-group, non-demo device with at most one channel that supports recording.
        // With 2 channels the result is false.
        return !wrapper.isGroup() && !wrapper.isDemo() && !(wrapper.getChannelCount() > 1)
                && device.getOptions().isRecordSupported();
    }

    @Override
    public boolean supportsReconnect() {
        return wrapper.getChannelCount() == 1;
    }

    /**
     * Sets the record button first and then picks one control set: hub, panorama or normal.
     */
    private void refreshChannelView(int index) {
        DisplaySettings settings = wrapper.getDisplay().getDisplaySettings();
        int offset = settings.getPanOffset(index);
        // A demo device with an offset of zero or less returns before any control changes. A demo
        // device with a positive offset skips the record step and continues.
        if (wrapper.isDemo()) {
            if (offset <= 0) {
                return;
            }
        } else if (isDuplexCall()) {
            getView().showRecordButton();
        } else {
            getView().hideRecordButton();
        }

        // Gateways and touch NVRs get hub plus normal controls. When the ODM flag is set, the
        // light button and the flag follow the current channel's light support.
        if (wrapper.isGateway() || wrapper.isTouchNVR()) {
            getView().showHubControls();
            getView().showNormalControls();
            if (wrapper.isGateway()) {
                getView().hidePtzButton();
            }
            if (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT) {
                if (device.getOptions().isChannelLightSupported(channelIndex)) {
                    enabled = true;
                    getView().showLightButton();
                } else {
                    enabled = false;
                    getView().hideLightButton();
                }
            }
        } else if (wrapper.isPanoramaDev() || !(wrapper.isGroup() || offset <= 0)) {
            getView().showPanoramaControls();
        } else {
            // Multi-channel devices update the light button per channel only for the qualifying
            // NVR, touch NVR or gateway kinds.
            if (wrapper.getChannelCount() > 1) {
                getView().showNormalControls();

                if ((wrapper.isNVR()
                        && wrapper.isGreaterOrEqualVersion("0208090c"))
                        || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT
                        && wrapper.isTouchNVR()) || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT
                        && wrapper.isGateway())) {
                    if (device.getOptions().isChannelLightSupported(channelIndex)) {
                        getView().showLightButton();
                    } else {
                        getView().hideLightButton();
                    }
                }
            } else {
                getView().showNormalControls();
            }
        }
    }

    /**
     * When an ODM flag covers a gateway or touch NVR, per-channel light support alone sets the
     * flag and the button.
     */
    private void updateModeState(DeviceInstance device) {
        if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && wrapper.isGateway())
                || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && wrapper.isTouchNVR())) {
            if (device.getOptions().isChannelLightSupported(channelIndex)) {
                enabled = true;
                getView().showLightButton();
            } else {
                enabled = false;
                getView().hideLightButton();
            }
            return;
        }

        // Any of these values may be null, which is treated as unknown.
        String alertMode = device.getOptions().getLightMode(false);
        Integer minimum = device.getOptions().getLightType();
        String currentMode = device.getOptions().getDayNightMode();
        Integer composition = device.getOptions().getColorValue();
        Boolean usePassword = device.getOptions().getSmartSwitchSupport();

        // A light type other than 2, with an alert mode of ir, smart or light, turns the flag on,
        // unless smart switch support is reported as false, in which case nothing changes.
        if (minimum != null && minimum != 2 && alertMode != null &&
                (alertMode.equals("ir") || alertMode.equals("smart") || alertMode.equals("light"))) {
            if (usePassword != null && !usePassword) {
            } else {
                enabled = true;
                getView().showLightButton();
            }
        } else if ((currentMode != null && (composition == null || composition > -1)) ||
                (currentMode == null && (composition != null && composition > 0))) {
            enabled = false;
            getView().showLightButton();
        }
    }

    private void refreshSupportState() {
        Boolean multiple = device.getOptions().isFirmwareSupported();
        // A null result leaves the extra button as it is; only an explicit false hides it.
        if (multiple != null && !multiple) {
            getView().hideExtraButton();
        }
    }

    private void refreshDeviceInfo(DeviceInstance device) {
    }

    @Override
    public String getBusTag() {
        // Bus events are delivered to this listener under this tag.
        return "ptz_support_change";
    }

    @Override
    public Object onBusEvent(Bundle data) {
        // The view can already be detached when an event arrives.
        if (null != getView()) {
            if (wrapper.getDisplay().getDisplaySettings().isEnabled()) {
                getView().hidePtzButton();
            } else {
                getView().hideExtraButton();
            }
        }
        return null;
    }
}
