/*
 * Drives a live display screen for one device or device group, chosen by the uid and channel given
 * to restoreState. restoreState must run before onAttached, which returns early without a device;
 * it resolves the device and registers a control listener. onAttached starts a one-second loop on
 * the main Handler that shows each running player's speed. Once a status-15 control state has
 * lasted ten minutes, the loop counts repeated same-channel ticks before clearing the view. Screen
 * brightness follows a settings observer and the light sensor, and onDestroy2 removes the
 * listener, queued posts, observer and sensor before dropping the device.
 */
package com.bravora.modulemain.mvpdisplay.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.chenenyu.router.IRouter;
import com.chenenyu.router.Router;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.dispatcher.DispatchAdapter;
import com.dalvafen.bussiness.player.AbstractPlayer;
import com.dalvafen.bussiness.player.PlayerController;
import com.dalvafen.http.pojo.device.DemosInfo;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.manager.DeviceGroupManager;
import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.commonutils.helper.PreferenceStore;
import com.bravora.commonutils.mvpbase.BasePresenter;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.NetworkUtils;
import com.bravora.modulemain.activity.setting.SingleSettingActivityV2;
import com.bravora.modulemain.helper.display.DisplayConfig;
import com.bravora.modulemain.mvpdisplay.contact.PlayerPresenter2;
import com.bravora.modulemain.mvpdisplay.contact.PlayerView;
import com.bravora.modulemain.utils.BrightnessHelper;
import com.bravora.modulemain.x350.view.X35DevSetting4gCardManagerActivity;
import com.bravora.modulemain.x350.view.X35DevSettingGwChannelSettingActivity;
import com.bravora.modulemain.x350.view.X35DevSettingSingleActivity;
import com.bravora.modulesrc.ResourceIds;

/**
 * <pre>
 *      desc   : 显示Presenter2
 * </pre>
 */
public class DisplayPresenter3 extends BasePresenter<PlayerView> implements PlayerPresenter2 {


    /**
     * Set only by restoreState and nulled in onDestroy2; most methods dereference it directly, so
     * they assume restoreState found a device.
     */
    private DeviceWrapper device;

    /**
     * The DeviceInstance of device: source of players, channels and options, and the object
     * deviceListener is registered on.
     */
    private DeviceInstance deviceHolder;

    /**
     * Current channel, from the state key "channel" or from setTab; getPageCount returns it and
     * getTargetDevice uses it to pick a group member.
     */
    private int channel;

    /**
     * Time in ms when status 15 was first reported, or 0 when no such period is running.
     */
    private long dimStartTime;


    private SensorManager sensorManager;
    private Sensor lightSensor;
    /**
     * -1 until the first sensor reading; isAutoBrightnessEnabled needs at least 2.0, so brightness
     * is left alone before a reading arrives.
     */
    private float lightLevel = -1;


    private final DispatchAdapter deviceListener = new DispatchAdapter() {

        @Override
        public void onControl(DeviceInstance device, int status, int value) {
            // Any status below 15 ends the period; a repeated 15 keeps the first timestamp, and
            // statuses above 15 leave it unchanged.
            if (status < 15) {
                dimStartTime = 0;
            } else if (status == 15
                    && dimStartTime == 0) {
                dimStartTime = System.currentTimeMillis();
            }
        }

        @Override
        public int getEventMask() {
            return 3;
        }
    };

    private final Runnable refreshTask = new Runnable() {

        // Fields of the Runnable itself, so the counts survive between ticks; all start at 0.
        private int stallCount, lastStallChannel, lastChannel;

        private void checkStalled(AbstractPlayer player) {
            if (dimStartTime != 0) {
                // Only after 600000 ms of status 15: each call on the same channel as the last
                // stall adds one, a different channel resets the count and records that channel,
                // and the tenth same-channel call clears the view and restarts both timer and
                // count.
                if (System.currentTimeMillis() - dimStartTime
                        >= 1000 * 60 * 10) {
                    int channel = player.getChannel();
                    if (channel == lastStallChannel) {
                        stallCount++;
                        if (stallCount >= 10) {
                            getView().clearView();
                            dimStartTime = 0;
                            stallCount = 0;
                        }
                    } else {
                        stallCount = 0;
                        lastStallChannel = channel;
                    }
                }
            }
        }

        @Override
        public void run() {
            // Rescheduled before the body runs, so the loop keeps going at one-second intervals
            // until onDestroy2 removes it.
            mainHandler.postDelayed(refreshTask, 1000L);
            for (AbstractPlayer playerProxy : deviceHolder
                    .getPlayers(getView().getSurfaceView().hashCode())) {
                if (playerProxy == null || playerProxy.isStopped()) {
                    continue;
                }

                // A missing playback state counts as playing; only an explicit false skips the
                // player.
                Object playbackStateObj = playerProxy.getProperties().get("PROP_PLAYBACK_STATE");
                if (null != playbackStateObj) {
                    if (!(Boolean) playbackStateObj) {
                        continue;
                    }
                }
                // Integer division, e.g. a state of 5000 shows "4".
                int kBps = playerProxy.getState()/1024;
                getView().showSpeed(
                        kBps + "");
                // lastChannel starts at 0, so a player on channel 0 does not call setOrientation
                // on the first tick; each later channel change calls it once.
                if (lastChannel != playerProxy.getChannel()) {
                    lastChannel = playerProxy.getChannel();
                    getView().setOrientation(kBps);
                }
                // 登录超过十分钟后检测画面是否停滞
                if (playerProxy.getType() == 0 && !device.isThirdDevice()) {
                    checkStalled(playerProxy);
                }
            }
        }
    };


    /**
     * Built with new Handler() during field initialisation, so callbacks arrive on the looper of
     * the thread creating the presenter; any brightness setting change passes -1 for the activity.
     */
    private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            if (isViewReady()) {
                Context context = getContext();
                if (context != null) {
                    BrightnessHelper.setActivityBrightness((Activity) context, -1);
                }
            }
        }
    };

    /**
     * Main-looper Handler for the refresh loop, the delayed hideLoading and the sensor accuracy
     * posts; onDestroy2 clears all of them at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    private final SensorEventListener lightSensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // For a light sensor values[0] is ambient light in lux; it only updates lightLevel,
            // and brightness is adjusted from onAccuracyChanged.
            lightLevel = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (getView() == null || getContext() == null) {
                return;
            }

            // Runs 500 ms later on the main thread and re-checks view and context, since they may
            // be gone by then.
            mainHandler.postDelayed(() -> {
                if (getView() == null || getContext() == null) {
                    return;
                }
                adjustScreenBrightness((Activity) getContext());
                getView().setPlaybackEnabled(false);
            }, 500);
        }
    };


    /**
     * 判断码流是否被占用
     *
     * @param player 播放器
     * @return true 码流可用
     */
    private boolean checkChannelAvailable(AbstractPlayer player) {
        int channelCount = device.getChannelCount();
        // demo 设备需要重新设置通道数量
        if (device.isDemo()) {
            // The demo info for the current channel overrides the device count, with a
            // non-positive count taken as 1; missing demo info keeps the device count.
            DemosInfo demoInfo = device.getDemoInfo(channel);
            if (demoInfo != null) {
                if (demoInfo.getChannelCount() > 0) {
                    channelCount = demoInfo.getChannelCount();
                } else {
                    channelCount = 1;
                }
            }
        }

        // Multi-channel path: with channelCount 4 and supportsFeature true for indexes 0 and 2,
        // the list reads "1,3" (1-based), is shown between the two resource strings, and the check
        // fails.
        if (channelCount != 1 && !device.isMultiOnSingle()) {
            // NVR设备, 遍历所有的码流
            if (player != null) {
                String unavailable = "";
                for (int i = 0; i < channelCount; i++) {
                    if (player.supportsFeature(i)) {
                        if (unavailable.length() != 0) {
                            unavailable += ",";
                        }
                        unavailable += (i + 1);
                    }
                }

                if (unavailable.length() > 0) {
                    getView().showToastShort(getContext().getResources().getString(ResourceIds.channelListPrefix)
                                    + unavailable + getContext().getString(ResourceIds.channelBusyTip));
                    return false;
                }
            }
        } else if (player != null) {
            // IPC设备, 判断码流占用情况
            PlayerController controller = player.getSurfaceController();
            // && binds tighter than ||, so this reads (controller present and playback state above
            // 0) or a CChip device; then it fails only when the controller is connected, otherwise
            // supportsFeature on the current channel decides.
            if (controller != null && controller.getPlaybackState() > 0 || device.isCChipDevice()) {
                if (controller != null && controller.isConnected()) {
                    getView().showToastShort(getContext().getString(ResourceIds.channelBusyTip));
                    return false;
                }
            } else if (player.supportsFeature(channel)) {
                getView().showToastShort(getContext().getString(ResourceIds.channelBusyTip));
                return false;
            }
        }
        return true;
    }


    /**
     * For a group, the member device is the user data of the instance at the given channel;
     * otherwise the presenter's own device is returned.
     */
    private DeviceWrapper getTargetDevice(int channel) {
        DeviceWrapper device;
        if (this.device != null && this.device.isGroup()) {
            device = (DeviceWrapper) deviceHolder.getChannel(channel)
                    .getInstance().getUserData();
        } else {
            device = this.device;
        }
        return device;
    }

    private void reportLteSignal() {
        DeviceInfoProvider signalProvider = device.getLTE();
        // Shows the SIM value through setZoom only for a supported, limited plan with known total
        // flow (not -1) and a SIM value above 100.
        if (signalProvider.isSupport() && !signalProvider.isUnlimited()) {
            if (signalProvider.getTotalFlow() != -1 && signalProvider.getSimValue() > 100) {
                getView().setZoom(signalProvider.getSimValue());
            }
        }
    }

    private void hideLoading() {
        // Guards the 6 s delayed call from onAttached, which can run after the view is gone.
        if (getView() == null) {
            return;
        }
        getView().setLoading(false);
    }


    private void registerLightSensor() {
        // Registered at SENSOR_DELAY_NORMAL; unregisterLightSensor undoes this registration.
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }


    /**
     * 调整屏幕亮度
     */
    private void adjustScreenBrightness(Activity activity) {
        if (activity == null) {
            return;
        }

        if (!isAutoBrightnessEnabled()) {
            return;
        }

        int sysBrightness = BrightnessHelper.getSystemBrightness();
        // 设备最大亮度
        int maxBrightness = BrightnessHelper.getMaxBrightness(activity);
        // Upper bound is the device maximum capped at 255.
        int brightness = Math.min(maxBrightness, 255);
        // 设备允许最小亮度
        int minBrightness = BrightnessHelper.getMinBrightness(activity);
        // Below the device minimum the activity gets -1; at or above the cap it gets 255.
        if (sysBrightness < minBrightness) {
            BrightnessHelper.setActivityBrightness(activity, -1);
        } else {
            // 当前系统亮度大于等于设备亮度，界面亮度设为最大
            if (sysBrightness >= brightness) {
                BrightnessHelper.setActivityBrightness(activity, 255);
            } else {
                // 感应亮度
                float temp = sysBrightness * 1.0f / (brightness - minBrightness) * 1.5f * 255;
                float maxBr = 255;
                int realBrightness = Float.compare(temp, maxBr) == -1
                        ? (int) temp : 255;
                BrightnessHelper.setActivityBrightness(activity, realBrightness);
            }
        }
    }

    /**
     * 判断是否自动亮度
     *
     * @return true 开启自动亮度
     */
    private boolean isAutoBrightnessEnabled() {
        // Needs the "setting" preference for high image quality and a light reading of at least
        // 2.0, which is what Float.compare > -1 tests.
        boolean isHighQuality = new PreferenceStore(getContext(), "setting")
                .isImageHighEnabled();
        return isHighQuality && (Float.compare(lightLevel, 2.0f) > -1);
    }


    private void unregisterLightSensor() {
        // Reset so brightness waits for a fresh reading after the sensor is registered again.
        lightLevel = -1;
        if (sensorManager != null) {
            sensorManager.unregisterListener(lightSensorListener);
            sensorManager = null;
            lightSensor = null;
        }
    }

    @Override
    public boolean isAuthorized() {
        boolean isNVR = device.isNVR();
        // True for groups and NVRs, for gateways when ODM_GW_USE_AS_NVR is set, and for touch NVRs
        // unless ODM_NVR_USE_AS_GW is set.
        return  device.isGroup() || isNVR
                || (device.isGateway() && ListConstants.ODM_GW_USE_AS_NVR)
                || (device.isTouchNVR() && !ListConstants.ODM_NVR_USE_AS_GW);


    }

    @Override
    public boolean isOnlineState() {
        // Without a device the result is true; otherwise the first player failing
        // checkChannelAvailable, which has already shown its toast, makes it false.
        if (device == null) {
            return true;
        }

        for (AbstractPlayer player : deviceHolder
                .getPlayers(getView().getSurfaceView()
                        .hashCode())) {
            if (!checkChannelAvailable(player)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isLocked() {
        // Share flag 8 decides for shared devices before any other rule; NVRs are never locked;
        // otherwise single-channel devices, touch NVRs and gateways are.
        if (device.isFromShare()) {
            return device.getShare().containsFlags(8);
        }
        if (device.isNVR()) {
            return false;
        }
        return device.getChannelCount() <= 1 || device.isTouchNVR() || device.isGateway();
    }

    /**
     * required 为 true 时打开流量卡管理页面
     */
    @Override
    public boolean switchDevice(boolean required) {
        // A total flow above 0 alone decides the return value, so true comes back even when no
        // page opens because required is false or the context is null.
        boolean hasFeature = device.getLTE().getTotalFlow() > 0;
        if (hasFeature) {
            if (required) {
                Context context = getContext();
                if (context != null) {
                    Bundle data = new Bundle();
                    data.putString("uid_key", device.getUID());
                    data.putInt("from", 4);
                    // X35 style opens the card manager activity directly; otherwise the LTE
                    // manager is reached by router path with the same bundle.
                    if (ListConstants.X35_STYLE_ENABLED) {
                        context
                                .startActivity(new Intent(context, X35DevSetting4gCardManagerActivity.class)
                                        .putExtras(data));
                    } else {
                        IRouter routeRequest = Router.build("com.bravora.modulemain.activity.lte.LTEManagerActivity");
                        routeRequest.with(data);
                        routeRequest.go(context);
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int getPageCount() {
        return channel;
    }

    @Override
    protected void onAttached() {
        // Without a device from restoreState nothing starts, including the refresh loop.
        if (device == null) {
            return;
        }
        mainHandler.postDelayed(refreshTask, 1000L);
        // setSize is skipped only for a group with exactly one channel.
        if (!device.isGroup() || device.getChannelCount() != 1) {
            getView().setSize(channel, device.getChannelCount());
        }

        reportLteSignal();

        registerBrightnessObserver();
        if (NetworkUtils.isNetworkConnected(getContext())) {
            if (DisplayConfig.enableAutoHide) {
                getView().setLoading(true);
                // The loader is hidden after 6 s at most, and clearing the shared flag makes later
                // attaches skip it until something sets the flag again.
                mainHandler.postDelayed(() -> hideLoading(), 6000);
                DisplayConfig.enableAutoHide = false;
            }
        }
    }

    @Override
    public DeviceWrapper getDevice() {
        return getTargetDevice(channel);
    }

    @Override
    public boolean isVideoMode() {
        return false;
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    @Override
    public void onDestroy2() {
        if (deviceHolder != null) {
            deviceHolder.unregisterListener(deviceListener);
        }
        mainHandler.removeCallbacks(refreshTask);
        // removeCallbacksAndMessages(null) also drops the delayed hideLoading and sensor-accuracy
        // posts.
        mainHandler.removeCallbacksAndMessages(null);
        if (brightnessObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(brightnessObserver);
            // Nulled so a second onDestroy2 skips the unregister.
            brightnessObserver = null;
        }

        unregisterLightSensor();
        device = null;
        deviceHolder = null;
        // The base class is torn down last, after this presenter's own registrations are gone.
        super.onDestroy2();
    }

    @Override
    public boolean isExpired() {
        return device.isGroup();
    }

    @Override
    public int getIndex() {
        final DeviceInfoProvider provider = device.getLTE();
        // -1 when the device has no LTE support, otherwise the remaining package times.
        return provider.isSupport()?provider.getPackageRemainingTimes():-1;
    }

    @Override
    public boolean isReady() {
        return getTargetDevice(channel).isFromShare();
    }

    @Override
    public void restoreState(@NonNull Bundle state) {
        String uid = state.getString("uid_key");
        channel = state.getInt("channel");
        // Looked up as a single device first, then as a group wrapper; if neither matches, no
        // listener is registered and the presenter stays without a device.
        device = DeviceManager.getInstance().findDeviceByUid(uid);
        if (device == null) {
            device = DeviceGroupManager.getInstance().getWrapper(uid);
        }
        if (device == null) {
            return;
        }
        deviceHolder = device.getDevice();
        deviceHolder.registerListener(deviceListener);
    }

    @Override
    public void setTab(int tab) {
        channel = tab;
    }

    @Override
    public boolean isBusy() {
        return device.isCChipDevice();
    }

    @Override
    public void showDialog() {
        Integer push = deviceHolder.getOptions().getSignalLevel(0);
        // No signal level for index 0 means nothing is shown.
        if (push == null) {
            return;
        }
        // enable needs a single-channel device that either lacks LTE or reports network info with
        // type "Wifi"; the level is passed offset by 100, e.g. 75 becomes -25.
        boolean enable = (!device.getLTE().isSupport()
                || deviceHolder.getOptions().getNetworkInfo() != null
                    && "Wifi".equals(deviceHolder.getOptions().getNetworkType()))
                        && device.getChannelCount() == 1;

        getView().setStatus(enable, push - 100);
    }

    @Override
    public void refreshPage() {
        Class<?> target;
        DeviceWrapper device = getTargetDevice(channel);
        // subIndex is where this presenter's current channel sits among the target device's
        // channels; it is sent only to the multi-channel settings screen.
        int subIndex = device
                .getDevice().indexOfChannel(this.device.getDevice().getChannel(channel));
        Bundle data = new Bundle();
        data.putString("uid_key", device.getUID());
        // Panorama and CChip devices take precedence over the channel count when choosing the
        // settings screen.
        if (device.isPanoramaDev() || device.isCChipDevice()) {
            target = SingleSettingActivityV2.class;
        } else if (device.getChannelCount() != 1) {
            target = X35DevSettingGwChannelSettingActivity.class;
            data.putInt("channel", subIndex);
        } else {
            target = X35DevSettingSingleActivity.class;
        }
        getContext().startActivity(new Intent(getContext(), target)
                .putExtras(data));
    }

    @Override
    public String getTitle() {
        return device.getUID();
    }


    public void registerBrightnessObserver() {
        if (!isViewReady()) {
            return;
        }

        // Watches the system screen brightness setting including descendant URIs; skipped together
        // with the light sensor when the view is not ready.
        getContext().getContentResolver()
                .registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                        true, brightnessObserver);

        registerLightSensor();
    }
}
