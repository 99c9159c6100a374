/*
 * Drives a device live-view screen: it looks up the device, fetches its options and pushes the
 * resulting state into a PlayerControlView. restoreState must run first, because onAttached does
 * nothing while device is null. onAttached creates a main-looper handler and registers a local
 * broadcast receiver and a bus listener. initPlayer applies the initial view state and registers
 * device listeners; once channel 0 is connected, loadDeviceOptions requests options and replays
 * the apply methods on the main thread. Background callbacks reach the view only through handler,
 * which onDestroy2 clears. Clearing it lets late results drop their work instead of posting.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvafen.bussiness.bus.BusManager;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.device.option.DeviceOptionBuilder;
import com.dalvafen.bussiness.device.option.DeviceOptionEditor;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.device.option.OptionCallback;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.device.pojo.DeviceDetailInfo;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.commonutils.weight.SimpleToast;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.contact.PlayerControlView;
import com.bravora.modulemain.mvpdisplay.contact.PlayerPresenter;
import com.bravora.modulemain.utils.PreviewDisplayUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.List;
import java.util.Map;

/**
 * Registers with BusManager under the tag returned by getBusTag and unregisters in onDestroy2.
 */
public class DisplayPresenter extends BasePresenter<PlayerControlView> implements PlayerPresenter, BusManager.BusListener {

    /**
     * Set in restoreState from the device list, or else from the group list; it stays null when
     * the uid matches neither.
     */
    private DeviceWrapper device;
    /**
     * Holds the latest editor from switchLightMode so that onDestroy2 can close it.
     */
    private DeviceOptionEditor configRequest;
    /**
     * Index used for every per-channel option lookup; it is -1 until setProgress is called.
     */
    private int channelIndex = -1;
    /**
     * Makes syncDeviceTime push the phone clock at most once for each presenter instance.
     */
    private boolean timeSynced;
    /**
     * True after setPreviewMode receives 0 or 2. refreshDisplayState needs it for multi-channel
     * gateways and touch NVRs, and refreshMenu is passed its negation.
     */
    private boolean pageVisible = true;
    private OptionChangeReceiver receiver;
    /**
     * Written by the light checks and returned by isDoubleLight when neither of that method's
     * device-type checks matches.
     */
    private boolean lightSupported;
    /**
     * Registered in waitForOnline only when channel 0 is not yet connected; both option callbacks
     * unregister it and null it on their first result.
     */
    private DispatchAdapter optionListener;
    private DispatchAdapter sensorListener;
    /**
     * The wrapper's underlying instance, taken in restoreState; every option read and listener
     * registration goes through it.
     */
    private DeviceInstance baseDevice;
    /**
     * True unless the device is an Lv or demo device; it gates the speed menu and timeline calls.
     */
    private boolean isNormalDevice;
    /**
     * Bound to the main looper in onAttached and nulled in onDestroy2; each background callback
     * checks it for null before posting view work.
     */
    private Handler handler;


    /**
     * Reacts to DEVICE_OPTION_CHANGED broadcasts for this presenter's device only; OPTION_TYPE
     * defaults to 1, which matches no branch and does nothing.
     */
    private class OptionChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEVICE_OPTION_CHANGED".equals(intent.getAction())) {
                String uid = intent.getStringExtra("uid_key");
                int type = intent.getIntExtra("OPTION_TYPE", 1);
                // Drops broadcasts with no uid, for another device, or that arrive before
                // restoreState has resolved a device.
                if (TextUtils.isEmpty(uid) || device == null || !uid.equals(device.getUID())) {
                    return;
                }

                // Type 5 reruns the time and record setup, 6 refreshes the stop/release choice,
                // and 10 copies the stored switch into the mute state; any other type is ignored.
                if (type == 5) {
                    applyDisplayParams(baseDevice);
                } else if (type == 6) {
                    refreshPtzVisibility();
                } else if (type == 10) {
                    Boolean aBoolean = baseDevice.getOptions().getLieJuSwitch(false);
                    if (aBoolean != null) {
                        getView().setMute(aBoolean);
                    }
                }
            }
        }
    }

    /**
     * Applies only when the ODM style flag is true and the device is a single-channel non-group
     * device; a null switch value leaves the mute state as it was.
     */
    private void syncLieJuSwitch() {
        // 列举样式下，单通道非组设备的开关状态从 Option 获取
        Boolean aBoolean = JAODMManager.mJAODMManager.getJaMe().isLieJuStyle();
        if (aBoolean != null && aBoolean && device.getChannelCount() == 1
                && !device.isGroup()) {
            aBoolean = baseDevice.getOptions().getLieJuSwitch(false);
            if (aBoolean != null) {
                getView().setMute(aBoolean);
            }
        }
    }

    /**
     * Loads options at once if channel 0 is already connected; otherwise it waits for a matching
     * control event before loading.
     */
    private void waitForOnline() {
        if (baseDevice.isChannelConnected(0)) {
            loadDeviceOptions();
            return;
        }
        optionListener = new DispatchAdapter() {
            @Override
            public int getEventMask() {
                return 1;
            }

            @Override
            public void onControl(DeviceInstance deviceInstance, int what, int indexMask) {
                // Only event 6 with index mask 0 triggers a load. Posting to the main-looper
                // handler keeps the view updates in loadDeviceOptions on that thread, and a null
                // handler means the presenter has been torn down.
                if (indexMask == 0 && what == 6) {
                    if (handler == null) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadDeviceOptions();
                        }
                    });
                }
            }
        };
        baseDevice.registerListener(optionListener);
    }

    /**
     * Groups are skipped. Single-channel devices are always refreshed; multi-channel devices only
     * when the page is visible and the device is a gateway or touch NVR.
     */
    private void refreshDisplayState() {
        if (device.isGroup()) {
            return;
        }

        if (device.getChannelCount() == 1 || (pageVisible &&
                (device.isGateway() || device.isTouchNVR()))) {
            // A touch NVR channel needs an explicit true battery flag; other devices need a
            // non-null, non-zero power mode. Failing either check clears the power indicator and
            // skips applyBatteryState.
            if (device.isTouchNVR()) {
                Boolean aBoolean = baseDevice.getOptions().getChannelBatteryFlag(channelIndex);
                if (aBoolean == null || !aBoolean) {
                    showPowerStatus("none", 0, false);
                    return;
                }
            } else {
                Integer type = baseDevice.getOptions().getChannelPowerMode(channelIndex);
                if (type == null || type == 0) {
                    showPowerStatus("none", 0, false);
                    return;
                }
            }

            applyBatteryState();
        }
    }

    /**
     * Clears the indicator when the channel model is null or "none" in any case (for example
     * "NONE" lowercases to "none"). A touch NVR also needs channel tags containing BATTERY_IPC.
     */
    private void applyBatteryState() {
        DeviceOptions options = baseDevice.getOptions();
        String type = options.getChannelModel(channelIndex);

        boolean support = true;
        if (device.isTouchNVR()) {
            String tags = options.getChannelTags(channelIndex);
            support = !TextUtils.isEmpty(tags) && tags.contains("BATTERY_IPC");
        }

        if (!support || type == null || "none".equals(type.toLowerCase())) {
            showPowerStatus("none", 0, false);
        } else {
            Boolean charging = options.getChannelCharging(channelIndex);
            Integer power = options.getChannelPower(channelIndex);
            // A null power clears the indicator. A null charging flag counts as not charging.
            if (power == null) {
                showPowerStatus("none", 0, false);
            } else {
                showPowerStatus(type, power,
                        charging != null && charging);
            }

            // Runs even when power is null, so battery devices then get -1 as the retry count
            // instead of a level.
            if (device.isBatteryDev()) {
                getView().getPlayLogger().setRetryCount(power == null ? -1 : power);
            }
        }
    }

    /**
     * Shows the remaining flow as the speed only when LTE is supported and the total flow is above
     * zero; otherwise the view is not touched.
     */
    private void applyLteSignal() {
        DeviceInfoProvider provider = device.getLTE();
        boolean supported = provider.isSupport();
        if (supported && provider.getTotalFlow() > 0.f) {
            float speed = device.getLTE().getRemainingFlow();
            getView().setSpeed(speed);
        }
    }

    /**
     * NVRs at version 0208090c or later only wait for the connection and get no sensor listener.
     * Non-demo devices that are single-channel or not NVRs also wait, and other multi-channel NVRs
     * do not. Touch NVRs without the ODM gateway flag stop before the sensor listener is
     * registered.
     */
    private void registerSensorListener() {
        if (!device.isGroup()) {
            if (device.isNVR() && device.isGreaterOrEqualVersion("0208090c")) {
                waitForOnline();
                return;
            }
            if (!device.isDemo() && (device.getChannelCount() == 1
                    || device.isNVR() == false)) {
                waitForOnline();
            }
            if (device.isTouchNVR() && !ListConstants.ODM_NVR_USE_AS_GW) {
                return;
            }
            // Listens with event mask 2 and turns seek and orientation callbacks into a stored
            // window state.
            sensorListener = new DispatchAdapter() {

                // Swaps 0 and 1 for the logger value and passes other values through, so status 0
                // logs 1. The third argument is 0 for seek callbacks and the current time for
                // orientation callbacks, and the main-thread work uses that difference.
                private void updateWindowState(int status, final int playerstatus, final long duration) {
                    if (handler == null) {
                        return;
                    }
                    final int streamState;
                    if (status == 0) {
                        streamState = 1;
                    } else if (status == 1) {
                        streamState = 0;
                    } else {
                        streamState = status;
                    }
                    final int nowStatus = status;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view can be detached between posting and running, so the view is
                            // checked again here.
                            if (getView() == null) {
                                return;
                            }

                            getView().getPlayLogger().setChannelIndex(streamState);

                            // 有序列号的直连设备不处理
                            if (device.getSerialID() != null && device.isStandaloneDevMaybe()) {
                                return;
                            }

                            // The stored sharpness serves as the current window state; -1 means
                            // that no state has been stored yet.
                            int nowState = device.getDisplay().getDisplaySettings().getSharpness(channelIndex);

                            // For seek callbacks, work continues only when there is no stored
                            // state and the player status differs from the stored pan offset;
                            // orientation callbacks skip this test.
                            if (duration == 0) {
                                // 非传感器回调时，只在还没有窗口状态且通道状态有变化时继续
                                int lastState = device.getDisplay().getDisplaySettings().getPanOffset(channelIndex);
                                if (nowState != -1 || playerstatus == lastState) {
                                    return;
                                }
                            }

                            // 排除掉和当前状态一样的情况
                            if (nowStatus == nowState) {
                                return;
                            }
                            // Records the player status for the channel before the layout and
                            // quality updates that depend on the new state.
                            device.getDisplay().getDisplaySettings().setOffset(playerstatus, channelIndex);

                            if (device.isMultiOnSingle()) {
                                applyChannelLayout(channelIndex);
                                getView().setVolume(1.3333334F);
                            }
                            // Multi-channel IP-DDNS devices keep their quality setting; all other
                            // devices get the new status as quality.
                            if (!device.isIPDDNSDev() || device.getChannelCount() <= 1) {
                                getView().setQuality(nowStatus);
                            }
                        }
                    });
                }

                @Override
                public void onSeek(int position, int duration) {
                    // Position 3 is ignored. Positions 0 and 1 are swapped here and swapped back
                    // in updateWindowState, so the logger receives the original value: 0 becomes 1
                    // here and then logs 0.
                    if (position == 3) {
                        return;
                    }
                    if (position == 0) {
                        position = 1;
                    } else if (position == 1) {
                        position = 0;
                    }
                    updateWindowState(position, duration, 0);

                }

                @Override
                public void onLocation(long imuTimestamp, double imuYaw, double imuRoll, double
                        imuPitch) {
                    // A pitch strictly between -40 and 40 degrees gives status 0 with 360;
                    // anything else, including exactly 40, gives status 1 with 180. The timestamp
                    // argument is never 0, so the seek-only test is skipped.
                    if (imuPitch < 40.0d && imuPitch > -40.0d) {
                        updateWindowState(0, 360, System.currentTimeMillis());
                    } else {
                        updateWindowState(1, 180, System.currentTimeMillis());
                    }

                    if (handler == null) {
                        return;
                    }
                    // Controls are shown after every orientation callback, whichever status it
                    // produced.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            getView().showControls();
                        }
                    });
                }

                @Override
                public int getEventMask() {
                    return 2;
                }
            };
            baseDevice.registerListener(sensorListener);
        }
    }

    /**
     * Maps the device date format to 1 for MMDDYYYY and 2 for DDMMYYYY. It returns 0 when the
     * format is unsupported, empty or any other string.
     */
    private int getDateFormatType() {
        int format = 0;
        DeviceOptions options = baseDevice.getOptions();
        if (options.isDateFormatSupported()) {
            String formatString = options.getDateFormat(false);
            if (!TextUtils.isEmpty(formatString)) {
                if (formatString.equals("MMDDYYYY")) {
                    format = 1;
                } else if (formatString.equals("DDMMYYYY")) {
                    format = 2;
                }
            }
        }
        return format;
    }

    /**
     * The clarity string "SD", in any case, gives stream type 1 and anything else gives 0. Plain
     * battery devices then replace that value with the rotation saved for the channel.
     */
    private void applyStreamType() {
        String decDef = PreviewDisplayUtils.getVideoClarity(device);
        int streamType = decDef.toUpperCase().equals("SD") ? 1 : 0;

        // 普通电池设备取通道保存的值
        if (!device.isGroup() && !device.isLvDevice() && !device.isTuyaDevice()
                && !device.isTouchNVR() && !device.isGateway()) {
            if (device.isBatteryDev()) {
                streamType = device.getDisplay().getDisplaySettings().getRotation(channelIndex);
            }
        }

        getView().isSupported(streamType);
    }

    /**
     * The parameter shadows the wrapper field by name, so this.device is the wrapper and device is
     * the instance whose options are read.
     */
    private void applyLightOption(DeviceInstance device) {
        if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && this.device.isGateway())
                || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && this.device.isTouchNVR())) {
            // On gateways or touch NVRs with the ODM channel-light flags, only the per-channel
            // light flag decides between hiding controls and showing capture.
            if (device.getOptions().isChannelLightOn(channelIndex)) {
                lightSupported = true;
                getView().hideControls();
            } else {
                lightSupported = false;
                getView().showCapture();
            }
        } else {
            String lightType = device.getOptions().getLightType(false);
            Integer lightMode = device.getOptions().getLightMode();
            String sensorType = device.getOptions().getSensorType();
            Integer sensorLevel = device.getOptions().getSensorLevel();
            Boolean sensorSwitch = device.getOptions().getSensorEnabled();
            // Light mode must be non-null and not 2, and the light type must be ir, smart or
            // light. An explicit false sensor switch then returns without changing lightSupported.
            if ((lightMode != null) && (lightMode != 2) && (lightType != null) && (
                    lightType.equals("ir") || lightType.equals("smart") || lightType.equals("light"))) {
                if (sensorSwitch != null) {
                    if (!sensorSwitch) {
                        return;
                    }
                }

                lightSupported = true;
                getView().hideControls();
            } else if ((sensorType != null && (sensorLevel == null || sensorLevel > -1)) || (sensorType == null &&
                    (sensorLevel != null && sensorLevel > 0))) {
                lightSupported = false;
                getView().hideControls();
            }
        }
    }

    /**
     * A null infrared state leaves the view, the stored full-screen flag and the bus untouched.
     */
    private void applyInfraredState() {
        Boolean infraredState;
        infraredState = baseDevice.getOptions().getInfraredState();
        if (infraredState != null) {
            if (infraredState) {
                // When the state is true, audio is enabled only for single-channel non-group
                // devices, and the snapshot is shown only for non-battery devices.
                boolean support = !device.isGroup() && device.getChannelCount() == 1;
                getView().setAudioEnabled(support);

                if (!device.isBatteryDev()) {
                    getView().showSnapshot();
                }
            } else {
                getView().hideTitle();

                if (!device.isGroup() && !device.isNVR() && !device.isPanoramaDev()
                        && !device.isBatteryDev()) {
                    getView().hideBuffering();
                }
            }

            // Stores the state as the full-screen flag and then posts this presenter to BusManager
            // with no payload.
            device.getDisplay().getDisplaySettings().setFullScreen(infraredState);
            BusManager.post(this, null);
        }
    }

    private void applyViewMode() {
        getView().startRecord();

        if (device.isDemo()) {
            getView().startRecord();
        } else {
            refreshPtzVisibility();
        }

        // Standalone devices, groups, NVRs, gateways and devices whose display settings are
        // enabled take the else branch; all other devices only start recording.
        if (!device.isStandaloneDevMaybe() && !device.isGroup()
                && !device.isNVR() && !device.getDisplay().getDisplaySettings().isEnabled()
                && !device.isGateway()) {
            getView().startRecord();
        } else {
            getView().setAudioEnabled(!device.isGroup() && device.getChannelCount() == 1);
            boolean showSnapshot = !device.isDemo();
            // A preconnected standalone device with date format support and an explicit false
            // infrared state gets its title hidden and no snapshot.
            if (device.isStandaloneDevMaybe() && device.isPreConnect()) {
                DeviceOptions options = baseDevice.getOptions();
                if (options.isDateFormatSupported()) {
                    Boolean infraredState;
                    infraredState = options.getInfraredState();
                    if (infraredState != null && !infraredState) {
                        getView().hideTitle();
                        showSnapshot = false;
                    }
                }
            }
            // 条件满足时显示截屏按钮
            if (!device.isLvDevice() && !(device.isIPDDNSDev() && device.getChannelCount() == 1 && TextUtils.isEmpty(device.getInfo().getSerial_id()))
                    && showSnapshot) {
                if (!device.isBatteryDev()) {
                    getView().showSnapshot();
                }
            } else {
                getView().hideTitle();
            }
        }

    }

    private void applyDisplayParams(DeviceInstance baseDevice) {
        if (baseDevice == null) {
            return;
        }

        // Applies to single-channel devices and to gateways not used as NVRs, and only when a time
        // zone is stored.
        if (baseDevice.getChannelCount() == 1 || (device.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR)) {
            this.baseDevice.getOptions().getDisplayMode(false);
            Integer intWindow = device.getDisplay().getTimeZone();
            if (intWindow != null) {
                // The window is the time zone plus the DST offset; for example, 8 and 1 give 9.
                int window = intWindow + device.getDisplay().getDstOffset();
                int dateFormatType = getDateFormatType();
                // Every channel gets a record search with the date format type. The stream speed
                // is set only for single-channel devices or firmware below 3000000.
                for (int i = 0; i < baseDevice.getChannelCount(); i++) {
                    if ((baseDevice.getChannelCount() == 1
                            || !device.isGreaterOrEqualVersion("3000000"))) {
                        baseDevice.setStreamSpeed(window, i);
                    }
                    baseDevice.searchRecord(dateFormatType, i);
                }
            }
        }
    }

    /**
     * hideLoading and the message are posted to the main thread.
     * The view is captured before posting, so the posted task uses that instance.
     */
    private void onRemoteResult(boolean value, DeviceInstance instance, int result, int category, int index) {
        // Drops the result when the presenter is detached, that is, when the handler or the view
        // is null.
        PlayerControlView view = getView();
        if (handler == null || view == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.hideLoading();
                showCallbackMessage(result, view, value);
            }
        });
    }

    private void showCallbackMessage(int result, PlayerControlView view, boolean value) {
        // Result 0 applies the requested state as mute; 1, 2, 3 and 4 show toasts; any other
        // non-zero code shows nothing.
        if (result == 0) {
            view.setMute(value);
        } else {
            if (result == 1) {
                SimpleToast.showToast(getContext(), ResourceIds.channel_live_busy);
            } else if (result == 3 || result == 4) {
                SimpleToast.showToast(getContext(), ResourceIds.infrared_mute_tip);
            } else if (result == 2) {
                SimpleToast.showToast(getContext(), ResourceIds.nvr_request_timeout);
            }
        }
    }

    /**
     * Newer NVRs fetch only status and channel light. Other devices either apply cached options
     * directly or fetch a fuller set and apply it on success.
     */
    private void loadDeviceOptions() {
        if (this.device.isNVR() && this.device.isGreaterOrEqualVersion("0208090c")) {
            DeviceOptionBuilder builder = baseDevice.getOptions().newGetBuilder();
            builder.forDevice().withStatus()
                    .withChannelLight()
                    .setCallback(new OptionCallback() {
                        @Override
                        public void onResult(final DeviceInstance device, int flag, int index, int code) {
                            // Any result, success or failure, removes the connection listener so
                            // later control events do not start another load.
                            if (optionListener != null) {
                                baseDevice.unregisterListener(optionListener);
                                optionListener = null;
                            }
                            if (flag == 0 && handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Reads through the callback's instance, not the field,
                                        // and hides controls when the current channel's light is
                                        // on.
                                        if (device.getOptions().isChannelLightOn(channelIndex)) {
                                            getView().hideControls();
                                        }
                                    }
                                });

                            }
                        }
                    })
                    .commit();

        } else {
            // When subtitles are disabled in the display settings, no request is made. The apply
            // steps run at once on cached options, without the clock sync, smoothing, play mode or
            // switch sync that the success path adds.
            if (!device.getDisplay().getDisplaySettings().isSubtitleEnabled()) {
                applyDisplayMode(baseDevice);
                applyDisplayParams(baseDevice);
                applyLightOption(baseDevice);
                applyInfraredState();
                refreshDisplayState();
                refreshMenu(!pageVisible);
                applyExtraOption();
                refreshPtzVisibility();
                getView().setFullscreen(true);
                return;
            }

            DeviceOptionBuilder builder = baseDevice.getOptions().newGetBuilder();
            // The builder is reset only for single-channel devices that are not CChip devices.
            if (baseDevice.getChannelCount() == 1 && !device.isCChipDevice()) {
                builder.reset();
            }
            builder.forDevice().withStatus().withInfo()
                    .withSensor()
                    .setLightEnabled(false).setSoundEnabled(false)
                    .withBattery()
                    .setCallback(new OptionCallback() {
                        @Override
                        public void onResult(final DeviceInstance instance, int flag, int index, int code) {
                            if (optionListener != null) {
                                baseDevice.unregisterListener(optionListener);
                                optionListener = null;
                            }
                            if (flag == 0) {
                                // Device info is saved before the handler check, so it is stored
                                // even if the presenter was torn down meanwhile.
                                device.saveDeviceInfo(ApiManager.peekInstance().isLocalMode());
                                if (handler == null) {
                                    return;
                                }
                                // The apply steps run in a fixed order on the main thread and end
                                // with full screen; applyDisplayMode stores the rotation before
                                // the later steps run.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getView() == null) {
                                            return;
                                        }
                                        applyDisplayMode(instance);
                                        applyDisplayParams(instance);
                                        applyLightOption(instance);
                                        applyInfraredState();
                                        refreshDisplayState();
                                        refreshMenu(!pageVisible);
                                        syncDeviceTime(instance);
                                        device.getDisplay().getDisplaySettings().setSmoothing(true);
                                        getView().getPlayLogger().setPlayMode(instance.getOptions().getPlayMode());
                                        applyExtraOption();
                                        refreshPtzVisibility();
                                        syncLieJuSwitch();
                                        getView().setFullscreen(true);
                                    }
                                });

                            }
                        }
                    });
            // These optional parts are added after the callback is set but before commit, and the
            // request carries them only because commit comes last.
            if ((ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && device.isGateway())
                    || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && device.isTouchNVR())) {
                builder.withChannelLight();
            }
            if (ListConstants.ODM_GW_USE_AS_NVR && device.isGateway()
                    && !device.isPreConnect() && !device.getDevice().getOptions().isDateFormatSupported()) {
                builder.withBattery();
            }
            if (!device.isCChipDevice()) {
                builder.withRecord().setNightMode(false).withAlarm().withSync();
            }
            builder.commit();
        }
    }

    /**
     * Shown only for plain devices, not groups, demos, gateways or touch NVRs, and only when
     * capability 19 is absent; a null capability list counts as absent.
     */
    private void showPowerStatus(String type, int power, boolean chanrging) {
        if (!device.isGroup() && !device.isDemo() && !device.isGateway()
                && !device.isTouchNVR()) {
            List<Integer> capabilities = device.getInfo().getCapabilities();
            if (capabilities == null || !capabilities.contains(19)) {
                getView().showPlayError(type, power, chanrging);
            }
        }
    }

    /**
     * Single-channel only. The PTZ mode name from channel 0 options becomes the cruise mode, and
     * the view is locked whenever that mode is not "none".
     */
    private void applyExtraOption() {
        if (device.getChannelCount() == 1) {
            DeviceOptions options = baseDevice.getOptions(0);

            String mode = options.getPtzModeName(false);
            DeviceController controller = baseDevice.getChannel(0);

            // Skips when there is no mode, no channel controller or no PTZ controller.
            if (mode == null || controller == null || controller.createPtzController() == null) {
                return;
            }
            controller.createPtzController().setCruiseMode(mode);
            boolean moving = !"none".equals(mode);
            getView().setLocked(moving);
        }
    }

    /**
     * Stores the display mode as rotation for single-channel or multi-on-single devices; null or 0
     * keeps the previous rotation.
     */
    private void applyDisplayMode(DeviceInstance baseDevice) {
        if (baseDevice.getChannelCount() == 1 || device.isMultiOnSingle()) {
            Integer mode = baseDevice.getOptions().getDisplayMode(false);
            if (mode != null && mode != 0) {
                device.getDisplay().getDisplaySettings().setRotation(mode);
            }
        }
    }

    /**
     * Does nothing until restoreState has found a device, so no handler, receiver or bus
     * registration exists in that case.
     */
    @Override
    protected void onAttached() {
        if (device == null) {
            return;
        }
        PreviewDisplayUtils.initColors(getContext());
        handler = new Handler(Looper.getMainLooper());
        // Non-demo devices hide the snapshot unless they come from a share that lacks flag 2.
        if (!device.isDemo() && (!device.isFromShare() || device.getShare().containsFlags(2))) {
            getView().hideSnapshot();
        }
        isNormalDevice = !device.isLvDevice() && !device.isDemo();
        if (isNormalDevice) {
            getView().showTimeline();
        }
        IntentFilter filter = new IntentFilter("DEVICE_OPTION_CHANGED");
        receiver = new OptionChangeReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
        BusManager.register(this);
    }

    @Override
    public String getBusTag() {
        return "ptz_support_change";
    }

    /**
     * 播放控制器绑定时设置初始参数
     *
     * @param controller 播放控制器
     */
    @Override
    public void bindPlayer(PlayerController controller, boolean applyMode, boolean applyRotate) {
        if (applyRotate) {
            controller.setAutoRotate(true);
        }
        // Window mode stays 0 for single-channel and multi-on-single devices. Otherwise it comes
        // from the stored color mode, and a negative value becomes 1 (for example -1 gives 1).
        int windowMode = 0;
        if (device.isDemo()) {
            if (device.getChannelCount() <= 1) {
                // Single-channel demos undo the auto-rotate that was enabled above.
                if (applyRotate) {
                    controller.setAutoRotate(false);
                }
            } else {
                windowMode = device.getDisplay().getDisplaySettings().getColorMode();
                if (windowMode < 0) {
                    windowMode = 1;
                }
            }
        } else {
            if (device.isMultiOnSingle()) {
                if (applyRotate) {
                    controller.setAutoRotate(true);
                }
            } else {
                if (device.getChannelCount() > 1) {
                    windowMode = device.getDisplay().getDisplaySettings().getColorMode();
                    if (windowMode < 0) {
                        windowMode = 1;
                    }
                }
            }
        }

        controller.setTouchEnabled(true);
        if (applyMode) {
            getView().setWindowMode(windowMode);
        }
    }

    /**
     * Reads the uid from the bundle and resolves the wrapper and its instance; a uid found in
     * neither manager leaves both fields null.
     */
    @Override
    public void restoreState(@NonNull Bundle bundle) {
        String uid = bundle.getString("uid_key");
        device = DeviceManager.getInstance().findDeviceByUid(uid);
        //如果是设备组
        if (device == null) {
            device = DeviceGroupManager.getInstance().getWrapper(uid);
        }
        if (device != null) {
            baseDevice = device.getDevice();
        }
    }

    /**
     * Returns -1 until setProgress has been called.
     */
    @Override
    public int getChannel() {
        return channelIndex;
    }

    /**
     * The field is stored first because applyChannelLayout reads channelIndex for option lookups,
     * while it reads the pan offset with its parameter.
     */
    @Override
    public void setProgress(int index) {
        channelIndex = index;
        applyChannelLayout(index);
    }

    /**
     * The sensor listener is registered last because it can trigger loadDeviceOptions, which
     * relies on the view state set up by the first two calls.
     */
    @Override
    public void initPlayer() {
        applyViewMode();
        applyLteSignal();
        registerSensorListener();
    }

    /**
     * Takes one of three branches: multi-on-single devices, non-panorama groups or multi-channel
     * devices or channels without a stored state, and all other cases. Every branch ends in
     * refreshDisplayState.
     */
    private void applyChannelLayout(int index) {
        int state = device.getDisplay().getDisplaySettings().getPanOffset(index);
        // Demo devices without a positive stored state return here, without any view change or
        // display refresh.
        if (device.isDemo() && state <= 0) {
            return;
        }

        if (device.isMultiOnSingle()) {
            getView().refreshControls();
            // A state of 0 or less stops playback and shows the loading error; a positive state
            // plays and offers replay.
            if (state <= 0) {
                getView().stopPlayback();

                if (device.isGateway()) {
                    getView().setAudioEnabled(false);
                    if (!device.isBatteryDev()) {
                        getView().showSnapshot();
                    }
                } else if (!device.isBatteryDev()) {
                    getView().hideBuffering();
                }

                getView().showLoadingError();
                if (isNormalDevice) {
                    getView().showSpeedMenu();
                    getView().showTimeline();
                }
            } else {
                getView().showReplay();
                getView().play();

                if (device.isGateway() && !ListConstants.ODM_GW_USE_AS_NVR) {
                    getView().hideTitle();
                } else if (!device.isBatteryDev()) {
                    getView().showSnapshot();
                }
                
                // Channel mode F5 shows the controls.
                String ptzMode = baseDevice.getOptions().getChannelMode(channelIndex);
                if (!TextUtils.isEmpty(ptzMode) && "F5".equals(ptzMode)) {
                    getView().showControls();
                }
                getView().isSupported(0);

                if (isNormalDevice) {
                    getView().showSpeedMenu();
                    getView().showTimeline();
                }
            }

            // With the ODM gateway channel-light flag, this runs for any multi-on-single device,
            // and the channel light flag decides between hiding controls and showing capture.
            if (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT) {
                if (baseDevice.getOptions().isChannelLightOn(channelIndex)) {
                    lightSupported = true;
                    getView().hideControls();
                } else {
                    lightSupported = false;
                    getView().showCapture();
                }
            }
        } else if (!device.isPanoramaDev(index) && (device.isGroup()
                || state <= 0 || device.getChannelCount() != 1)) {
            // Single-channel non-group devices with no stored state keep a simpler error view,
            // sync the switch and set the stream type.
            if (device.getChannelCount() <= 1 && !device.isGroup()) {
                getView().showLoadingError();
                if (isNormalDevice) {
                    getView().showSpeedMenu();
                    getView().showTimeline();
                }
                syncLieJuSwitch();
                if (device.isLvDevice()) {
                    getView().isSupported(0);
                } else if (!device.isDemo() && device.getChannelCount() == 1 && !device.isGroup() && !device.isPanoramaDev()) {
                    applyStreamType();
                }
            } else {
                getView().resetPlayer();
                getView().showLoadingError();
                if (isNormalDevice) {
                    getView().showSpeedMenu();
                    getView().showTimeline();
                }

                if ((device.isNVR() && device.isGreaterOrEqualVersion("0208090c"))
                        || (ListConstants.ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT && device.isTouchNVR())
                        || (ListConstants.ODM_GW_CHANNEL_SUPPORT_LIGHT && device.isGateway())) {
                    if (baseDevice.getOptions().isChannelLightOn(channelIndex)) {
                        // A lit channel marks light support only for gateways; newer NVRs and
                        // touch NVRs hide controls without setting it.
                        lightSupported = device.isGateway();
                        getView().hideControls();
                    } else {
                        lightSupported = false;
                        getView().showCapture();
                    }
                }

                if (device.isTouchNVR()) {
                    getView().setAudioEnabled(false);

                    if (!device.isBatteryDev()) {
                        getView().showSnapshot();
                    }
                }
            }
        } else {
            getView().play();

            if (!device.isBatteryDev()) {
                getView().showSnapshot();
            }

            // The model F5 shows the controls. When the model is empty, the stored detail JSON is
            // parsed with Gson, and a missing deviceInfo leaves the controls hidden.
            if (!device.isDemo() && !device.isGroup()) {
                String ptzMode = device.getModel();
                if (!TextUtils.isEmpty(ptzMode)) {
                    if ("F5".equals(ptzMode)) {
                        getView().showControls();
                    }
                } else {
                    String detailData = device.getInfo().getDetail();
                    if (!TextUtils.isEmpty(detailData)) {
                        DeviceDetailInfo detailInfo = JsonUtils.getGson().fromJson(detailData, DeviceDetailInfo.class);
                        if (detailInfo != null && detailInfo.getDeviceInfo() != null
                                && "F5".equals(detailInfo.getDeviceInfo().getMode())) {
                            getView().showControls();
                        }
                    }
                }
            }
            getView().isSupported(0);
            if (isNormalDevice) {
                getView().showSpeedMenu();
                getView().showTimeline();
            }
        }

        refreshDisplayState();
    }

    /**
     * Only single-channel devices ask for a connect prompt.
     */
    @Override
    public boolean needConnectPrompt() {
        return device.getChannelCount() == 1;
    }

    /**
     * Returns true for NVRs at version 0208090c or later and for touch NVRs, whatever
     * lightSupported holds.
     */
    @Override
    public boolean isDoubleLight() {
        if (device.isNVR() && device.isGreaterOrEqualVersion("0208090c")) {
            return true;
        } else if (device.isTouchNVR()) {
            return true;
        }

        if (lightSupported) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isMultiChannel() {
        return device.getChannelCount() > 1 && !device.isMultiOnSingle();
    }

    /**
     * Returns true only for non-group, non-demo devices with at most one channel whose options
     * report audio.
     */
    @Override
    public boolean isDoorbell() {
        boolean buffering = !device.isGroup() && !device.isDemo() && device.getChannelCount() <= 1;
        if (buffering) {
            buffering = baseDevice.getOptions().hasAudio();
        }
        return buffering;
    }

    /**
     * Sends a forced, retry-free request with a 20 second timeout; the result reaches
     * onRemoteResult, which hides the loading indicator and applies or reports the result.
     */
    @Override
    public void switchLightMode(boolean enabled) {
        DeviceOptionEditor editor = baseDevice.getOptions().newEditor();

        editor.begin();
        editor.clearRetry();
        editor.setTimeout(20 * 1000);
        editor.setForce(true);

        editor.setEnabled(enabled, false);
        editor.setCallback((device, type, category, index) ->
                onRemoteResult(enabled, device, type, category, index));
        // Kept so that onDestroy2 can close the editor.
        configRequest = editor;

        int flags = editor.commit();

        // The loading indicator is shown only when commit returns 0; any other value shows
        // nothing.
        if (flags == 0) {
            getView().showLoading();
        }
    }

    @Override
    public void loadStreamCounts() {
        // 列出当前通道数可用的分屏选项
        Map<Integer, Integer> charts = new ArrayMap<>();
        // Walks the layout table from the end. An entry is listed when it fits the channel count,
        // when it is the first entry, or when the entry before it is smaller than the count. With
        // ascending entries 1, 4 and 9 and six channels, 9 is kept because 4 is below 6, so the
        // smallest layout that can hold all channels stays listed.
        for (int i = DisplayConfig.functionIds.length - 1; i >= 0; i--) {
            if (DisplayConfig.functionIds[i] <= device.getChannelCount()
                    || ((i - 1) < 0 || DisplayConfig.functionIds[i - 1] < device.getChannelCount())) {
                charts.put(i, DisplayConfig.functionIds[i]);
            }
        }

        getView().updateStreamCounts(charts);
    }

    /**
     * Only refreshes the menu.
     */
    @Override
    public void setLayoutOffset(int mode) {
        refreshMenu(!pageVisible);
    }

    @Override
    public boolean canSwitchLightMode() {
        // Reads the field once, so the null check and the Lv check use the same object.
        DeviceWrapper device = this.device;
        return device != null && !device.isLvDevice();
    }

    @Override
    public Object onBusEvent(Bundle bundle) {
        return null;
    }

    /**
     * Hands the current channel to the view as the preview index.
     */
    @Override
    public void destroyPlayer() {
        getView().setPreviewIndex(channelIndex);
    }

    @Override
    public boolean isFullscreen() {
        return !device.isOneNetDevice();
    }

    /**
     * Applies to single, battery and standalone devices only. Power mode 2 hides the timeline, 1
     * pauses, and any other value changes nothing.
     */
    @Override
    public void handleReady() {
        if (device.isSingleDev() || device.isBatteryDev() || device.isStandaloneDevMaybe()) {
            int moose = device.getDevice().getOptions().getPowerMode();
            if (moose != 3 && moose == 2) {
                getView().hideTimeline();
            } else if (moose != 3 && moose == 1) {
                getView().pause();
            }
        }
    }

    protected void refreshMenu(boolean hide) {
        // Groups and demos are left untouched; for other devices recording is stopped.
        if (!device.isGroup() && !device.isDemo()) {
            baseDevice.getOptions();
            getView().stopRecord();
        }
    }

    /**
     * Devices that pass isDoorbell stop playback; all others release the player.
     */
    public void refreshPtzVisibility() {
        if (isDoorbell()) {
            getView().stopPlayback();
        } else {
            getView().release();
        }
    }

    /**
     * Values 0 and 2 mark the page visible and refresh the power display. Other values mark it
     * hidden, and 1 also clears the power indicator.
     */
    @Override
    public void setPreviewMode(int visibility) {
        if (visibility == 2 || visibility == 0) {
            pageVisible = true;
            refreshDisplayState();
        } else {
            pageVisible = false;
            if (visibility == 1) {
                showPowerStatus("none", 0, false);
            }
        }
    }

    @Override
    public void onDestroy2() {
        // The receiver is removed with the same LocalBroadcastManager instance type it was
        // registered with, and the field is nulled.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }

        if (optionListener != null) {
            baseDevice.unregisterListener(optionListener);
        }

        if (sensorListener != null) {
            baseDevice.unregisterListener(sensorListener);
            sensorListener = null;
        }

        super.onDestroy2();
        // Removing all pending callbacks before nulling the handler stops posted view work from
        // running after teardown.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Closes the latest editor kept by switchLightMode.
        if (configRequest != null) {
            configRequest.close();
        }
        BusManager.unregister(this);
    }

    /**
     * The flag is set before the request is built, so even a failed commit is not retried by later
     * calls.
     */
    protected void syncDeviceTime(DeviceInstance instance) {
        if (instance == null) {
            return;
        }

        if (timeSynced) {
            return;
        }
        timeSynced = true;

        DeviceOptions options = instance.getOptions();
        // 设置设备时间与手机一致
        DeviceOptionEditor editor = options.newEditor();

        // Integer division gives whole seconds since the epoch, so 12,345 ms becomes 12 s.
        int second = (int) (System.currentTimeMillis() / 1000);

        editor.setSystemTime(second);
        editor.begin();
        editor.clearRetry();

        editor.commit();
    }

    /**
     * Saves the chosen position as the last played channel in the display settings.
     */
    @Override
    public void selectStream(int position) {
        device.getDisplay().getDisplaySettings().setLastPlayChannel(position);
    }
}
