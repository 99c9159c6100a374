/*
 * Wraps one device instance and derives from its stored device record and runtime options
 * everything the device list needs: device kind, firmware version, share flags and, above all, a
 * connection-status description. Status comes in two ways: checkOnlineStatus polls a status source
 * at most once per cache interval, and setConnectDescription is pushed by connection code. Both
 * paths go through updateCacheAndLastConnectDescriptionId, which persists the new id into the
 * display settings. Both then post a notification on the main looper to the observers registered
 * with addObserver. Helper objects for cloud, display, SIM, alarm, AP and light features are
 * created on first use and kept for the wrapper's life. Calling release() stops all pending
 * callbacks and detaches observers.
 */
package com.dalvafen.modulelist.pojo.wrapper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.app.jagles.realDevice.RealDeviceHelper;
import com.dalvafen.bussiness.api.ServerApi;
import com.dalvafen.bussiness.bus.BusHelper;
import com.dalvafen.bussiness.device.base.DeviceController;
import com.dalvafen.bussiness.device.base.DeviceInstance;
import com.dalvafen.bussiness.device.common.DeviceInfo2;
import com.dalvafen.bussiness.device.option.DeviceOptions;
import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.bussiness.listener.ConnectStatusUtils;
import com.dalvafen.bussiness.push.PushFacade;
import com.dalvafen.bussiness.push.StatusCallback;
import com.dalvafen.bussiness.utils.TokenUtils;
import com.dalvafen.http.api.ApiManager;
import com.dalvafen.http.database.request.DatabaseRequests;
import com.dalvafen.http.pojo.device.CameraInfo;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.modulelist.absInterface.AlertInterface;
import com.dalvafen.modulelist.absInterface.CloudServiceManager;
import com.dalvafen.modulelist.absInterface.DeviceInfoProvider;
import com.dalvafen.modulelist.absInterface.DisplaySettings;
import com.dalvafen.modulelist.absInterface.ItemSelection;
import com.dalvafen.modulelist.absInterface.SettingsHolder;
import com.dalvafen.modulelist.helper.wrapper.AlarmHelper;
import com.dalvafen.modulelist.helper.wrapper.ApInfoCache;
import com.dalvafen.modulelist.helper.wrapper.BitFlags;
import com.dalvafen.modulelist.helper.wrapper.CloudServiceWrapper;
import com.dalvafen.modulelist.helper.wrapper.DeviceLightModeHelper;
import com.dalvafen.modulelist.helper.wrapper.DeviceTimeSettings;
import com.dalvafen.modulelist.helper.wrapper.SimPackageManager;
import com.dalvafen.modulelist.util.BusRegistry;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.commonutils.odm.ListConstants;
import com.bravora.commonutils.utils.JsonUtils;
import com.bravora.modulesrc.ResourceIds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DeviceWrapper extends BaseDevWrapper {
    /**
     * Delay before a battery device that is no longer busy has its channels released; 20 * 1000 =
     * 20000 ms.
     */
    private final static long DELAY_TO_OPERATE_BATTERY = 20 * 1000;
    /**
     * Minimum age in milliseconds (60000) of the cached online state before checkOnlineStatus
     * queries again instead of answering from the cache.
     */
    public final static int MILLISECOND_INTERVAL_OF_CHECK_ONLINE = 60 * 1000;

    private AlertInterface mAlarm;
    private CloudServiceManager mCloud;
    protected SettingsHolder mDisplay;
    private DeviceInfoProvider mLTE;
    private DeviceLightModeHelper mLightHelper;
    private ItemSelection mAp;
    private Date mOfflineTime;
    private String mFwVersion;
    /**
     * Three states: null means no connect outcome has been recorded yet, true means a channel was
     * seen connected, false means a connect failure was seen.
     */
    private Boolean mConnectedBefore;
    private BitFlags mShareHelper;

    /**
     * Selects how offline state is judged: when true, isLookAsOffline looks at channel 0's live
     * connection instead of the polled online state.
     */
    private boolean mIsPreConnect;
    private boolean mIsCChipDeviceConnectFull;
    private boolean mIsNew;
    /**
     * Set only after a successful save in saveDeviceInfo, so the device is reported to the server
     * at most once per wrapper.
     */
    private boolean mHasBeenSaved = false;
    private boolean mIsNewCloud;
    private boolean mIsNewIotOnTrial;

    private boolean mLookAsOnline;
    private boolean mLookAsOffline;

    private String mModel;

    /**
     * Last polled online status; checkOnlineStatus treats 1 as online and any other value as
     * offline.
     */
    private int mOnlineState;
    /**
     * Time of the last accepted poll result. It starts at 0, and setConnectDescription resets it
     * to 0, so the next checkOnlineStatus call always queries.
     */
    private long mOnlineStatusTime;
    /**
     * Status source used by checkOnlineStatus for device ids shorter than 20 characters. It is set
     * only through bindServerAPI, and while it is null such devices are never queried.
     */
    private ServerApi sServerAPI;
    private boolean supportServiceSdk = false;

    private boolean mDevOfflinePreview;

    private boolean mIsNVRFixFailed;

    /**
     * Main-looper handler; every observer notification and the delayed battery release run on it.
     * release() sets it to null, and the null checks elsewhere then skip posting.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ConnectStatusObservable mStatusObservable;

    private DevStatusHelper mDevStatusHelper;
    /**
     * Created once and reused so that removeCallbacks in setBatteryBusyStatus can match and cancel
     * a pending release.
     */
    private Runnable mCheckBatteryBusyStatusRunnable;
    /**
     * Time of the last accepted mapping or unMapping call. Both methods share it, so they throttle
     * each other.
     */
    private Long mMappingOperationTime;

    /**
     * Current connection-status resource id shown for the device; 0 until the first status is set.
     */
    private int mConnectDescriptionId;
    private Boolean mIsBusy = false;

    /**
     * 记录最后一次连接的描述ID，或者连接过程中的状态
     */
    private int mLastConnectDescriptionId;

    /**
     * Cached result of isCChipDevice, null until first computed while the feature switch is on.
     */
    private Boolean mIsCChipDevice;

    private void notifyConnectStatus() {
        mStatusObservable.notifyChange(this);
    }

    /**
     * Group, demo and isTuyaDevice() wrappers skip the persisted status entirely. For any other
     * device, the last description id is restored from the display settings' orientation value,
     * where updateCacheAndLastConnectDescriptionId stores it. The observable must exist before any
     * status path can notify.
     */
    public DeviceWrapper(@NonNull DeviceInstance dev) {
        super(dev);
        if (!isGroup() && !isDemo() && !isTuyaDevice()) {
            mLastConnectDescriptionId = getDisplay().getDisplaySettings().getOrientation();
            mDevStatusHelper = obtainDevHelper();
        }
        mStatusObservable = new ConnectStatusObservable();
        initDevOfflinePreview();
    }

    /**
     * Answers in one of three ways: IP/DDNS devices are reported online at once, a cache older
     * than the interval triggers a fresh query, and otherwise the cached state is returned.
     * Observers are notified on the main thread after the IP/DDNS answer, after a server-API
     * result and after a cached answer; the long-id branch only forwards the status to the
     * listener.
     */
    public void checkOnlineStatus(final ConnectListener listener) {
        if (isIPDDNSDev()) {
            // 对于IPC设备直接返回正在上线状态
            updateCacheAndLastConnectDescriptionId(mConnectDescriptionId,
                    mConnectDescriptionId = ResourceIds.DESC_ONLINE);
            if (listener != null) {
                // Reports status 1 (online) without contacting anything.
                listener.onCommandResult(mDevice.getDeviceId(), 1, 0);
            }
            if (mStatusObservable != null && mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyIpDdnsStatus();
                    }
                });
            }
        } else if (System.currentTimeMillis() - mOnlineStatusTime > MILLISECOND_INTERVAL_OF_CHECK_ONLINE) {
            // Ids of at least 20 characters go to the real-device helper with 10000 as its timeout
            // argument. This branch only relays the status to the listener and does not touch
            // mOnlineState, mOnlineStatusTime or the description id.
            if (mDevice.getDeviceId().length() >= 20) {
                RealDeviceHelper.checkOnlineStatus(mDevice.getDeviceId(), 10000, new ConnectListener() {
                    @Override
                    public void onCommandResult(String deviceId, int status, int message) {
                        if (listener != null) {
                            listener.onCommandResult(mDevice.getDeviceId(), status, 0);
                        }
                    }

                    @Override
                    public boolean handleConnectStatus(String deviceId, int status, int message) {
                        return ConnectStatusUtils.dispatchConnectStatus(this, deviceId, status, message);
                    }
                });
            } else {
                // With no bound server API nothing happens at all: no query is made and the
                // listener is never called.
                if (sServerAPI != null) {
                    Map<String, String> params = mDevice.getDeviceInfo().buildParams();
                    String masterKey = "";
                    String secondKey = "";
                    // The two keys default to empty strings. Devices that are neither one-net nor
                    // isLvDevice() send their device id as the second key, and isLvDevice()
                    // devices send both keys empty.
                    if (isOneNetDevice()) {
                        masterKey = params.get("key_master_key");
                        secondKey = params.get("key_onenet_id");
                    } else if (!isLvDevice()) {
                        secondKey = mDevice.getDeviceId();
                    }
                    sServerAPI.checkOnlineStatus(masterKey, secondKey, getSerialID(), new ConnectListener() {

                        private void notifyStatusChanged() {
                            mStatusObservable.notifyChange(DeviceWrapper.this);
                        }

                        @Override
                        public void onCommandResult(String deviceId, int status, int message) {
                            // Only non-negative statuses refresh the cache time and state. A
                            // negative status leaves the old timestamp, so the next call queries
                            // again, yet it still sets the description to offline below.
                            if (status >= 0) {
                                mOnlineStatusTime = System.currentTimeMillis();
                                mOnlineState = status;
                            }

                            final int lastConnectDescriptionId = mConnectDescriptionId;
                            if (status == 1) {
                                // Status 1 maps to the battery or normal online text; every other
                                // status, negative ones included, maps to offline.
                                mConnectDescriptionId = isBatteryDev()
                                        ? ResourceIds.DESC_BATTERY_ONLINE : ResourceIds.DESC_ONLINE;
                            } else {
                                mConnectDescriptionId = ResourceIds.DESC_OFFLINE;
                            }

                            // The previous id is captured before the assignment above so it can be
                            // recorded as the last description.
                            updateCacheAndLastConnectDescriptionId(lastConnectDescriptionId, mConnectDescriptionId);

                            if (listener != null) {
                                listener.onCommandResult(mDevice.getDeviceId(), status, 0);
                            }
                            if (mStatusObservable != null && mHandler != null) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyStatusChanged();
                                    }
                                });
                            }
                        }

                        @Override
                        public boolean handleConnectStatus(String deviceId, int status, int message) {
                            return ConnectStatusUtils.dispatchConnectStatus(this, deviceId, status, message);
                        }
                    });
                }
            }
        } else {
            if (listener != null) {
                // Cache still fresh: replays the stored state without any query.
                listener.onCommandResult(mDevice.getDeviceId(), mOnlineState, 0);
            }
            if (mStatusObservable != null && mHandler != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyCachedStatus();
                    }
                });
            }
        }
    }

    private void notifyCachedStatus() {
        mStatusObservable.notifyChange(this);
    }

    /**
     * Must be called before checkOnlineStatus for ids shorter than 20 characters to get any
     * answer.
     */
    public void bindServerAPI(ServerApi api) {
        sServerAPI = api;
    }

    public void checkMappingStatus(StatusCallback callback) {
        // IP/DDNS devices are never mapped for push, so the callback receives false right away.
        if (isIPDDNSDev()) {
            if (callback != null) {
                callback.onResult(false);
            }
        } else {
            PushFacade.bindAlias(getUID(), callback);
        }
    }

    public void mapping(StatusCallback callback) {
        if (!isIPDDNSDev()) {
            // Throttles to one push operation per 1000 ms, whether mapping or unMapping. A call
            // inside that window is dropped and its callback is never invoked; for example,
            // mapping at 0 ms followed by unMapping at 500 ms runs only the mapping.
            if (mMappingOperationTime == null || System.currentTimeMillis() - mMappingOperationTime >= 1000) {
                mMappingOperationTime = System.currentTimeMillis();
                PushFacade.bindTags(getUID(), callback);
            }
        }
    }

    public void unMapping(StatusCallback callback) {
        if (!isIPDDNSDev()) {
            if (mMappingOperationTime == null || System.currentTimeMillis() - mMappingOperationTime >= 1000) {
                mMappingOperationTime = System.currentTimeMillis();
                PushFacade.unbindAlias(getUID(), callback);
            }
        }
    }

    /**
     * Returns false for IP/DDNS devices; for any other device the push facade's alias check
     * decides.
     */
    public Boolean isMapped() {
        if (isIPDDNSDev()) {
            return false;
        } else {
            return PushFacade.checkAlias(getUID());
        }
    }

    /**
     * A null password changes nothing. Otherwise a new verify code is built from the current time,
     * the fixed user name and the password. It is written into the device record, the instance's
     * DeviceInfo2 name and address fields, and every non-null camera channel, whose controller
     * config then receives that channel as its tag.
     */
    public void updateDevPassword(String password) {
        if (password != null) {
            DeviceInfo deviceInfo = getInfo();
            DeviceInfo2 deviceInfo2 = getDevice().getDeviceInfo();
            List<CameraInfo> channels = deviceInfo.getCameralist();
            // With no camera list the loop simply runs zero times, so only the device-level fields
            // change.
            if (channels == null) {
                channels = new ArrayList<>();
            }
            deviceInfo.setVerify(DatabaseRequests.buildVerifyCode(System.currentTimeMillis(), "admin", password));
            deviceInfo.setDevice_password(password);
            deviceInfo2.name = deviceInfo.getDevice_password();
            deviceInfo2.address = deviceInfo.getVerify();
            // Re-attaches the record as the tag, since getInfo() reads the record back from this
            // tag.
            deviceInfo2.setTag(deviceInfo);
            for (int i = 0; i < channels.size(); i++) {
                CameraInfo channel = channels.get(i);
                if (channel != null) {
                    channel.setVerify(deviceInfo.getVerify());

                    DeviceController controller = getDevice().getChannel(i);
                    if (controller != null) {
                        controller.getConfig().setTag(channel);
                    }
                }
            }
        }
    }

    /**
     * Created on first call and reused afterwards. isLvDevice() selects the wrapper variant and
     * any other device gets the manager variant, so the choice is fixed by the device kind at
     * first use.
     */
    public CloudServiceManager getCloud() {
        if (mCloud == null) {
            if (isLvDevice()) {
                mCloud = new CloudServiceWrapper(this);
            } else {
                mCloud = new com.dalvafen.modulelist.helper.wrapper.CloudServiceManager(this);
            }
        }
        return mCloud;
    }

    /**
     * Lazily created. The constructor, cacheStatusHelper and obtainDevHelper all go through it, so
     * the first status access creates it.
     */
    public SettingsHolder getDisplay() {
        if (mDisplay == null) {
            mDisplay = new DeviceTimeSettings(this);
        }
        return mDisplay;
    }

    public DeviceInfoProvider getLTE() {
        if (mLTE == null) {
            mLTE = new SimPackageManager(this);
        }
        return mLTE;
    }

    public AlertInterface getAlarm() {
        if (mAlarm == null) {
            mAlarm = new AlarmHelper(this);
        }
        return mAlarm;
    }

    public ItemSelection getAp() {
        if (mAp == null) {
            mAp = new ApInfoCache(this);
        }
        return mAp;
    }

    public DeviceLightModeHelper getLightHelper() {
        if (mLightHelper == null) {
            mLightHelper = new DeviceLightModeHelper(this);
        }
        return mLightHelper;
    }

    /**
     * IP/DDNS devices are keyed by their numeric device id as text; all other devices use the UID.
     */
    public String getMediaKey(int channel) {
        if (isIPDDNSDev()) {
            return String.valueOf(getInfo().getDevice_id());
        } else {
            return getUID();
        }
    }

    public boolean isTutkDev() {
        return "TUTK".equals(getInfo().getSystem());
    }

    /**
     * A non-empty port in the record is the sole test for an IP/DDNS device, and many branches in
     * this class depend on it.
     */
    public boolean isIPDDNSDev() {
        return !TextUtils.isEmpty(getInfo().getPort());
    }

    public boolean isOneNetDevice() {
        // True only when third-party info exists and its channel string equals "3".
        return null != getInfo().getThirdDeviceInfo() && "3".equals(getInfo().getThirdDeviceInfo().getThirdChannel());
    }

    /**
     * Null or empty serials count as non-battery.
     */
    public boolean isBatteryDev() {
        String serialId = getSerialID();
        if (!TextUtils.isEmpty(serialId)) {
            return serialId.startsWith("JAB");
        }
        return false;
    }

    /**
     * Scans the capability list for code 27, skipping null entries; a missing record or list gives
     * false.
     */
    public boolean isDoorBellDev() {
        DeviceInfo deviceInfo = getInfo();
        List<Integer> capabilities = null;
        if (null != deviceInfo) {
            capabilities = deviceInfo.getCapabilities();
        }
        if (null != capabilities) {
            for (Integer type : capabilities) {
                if (null != type && type == 27) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isDoorBellDev but for capability code 26.
     */
    public boolean isOneKeyCallDev() {
        DeviceInfo deviceInfo = getInfo();
        List<Integer> capabilities = null;
        if (null != deviceInfo) {
            capabilities = deviceInfo.getCapabilities();
        }
        if (null != capabilities) {
            for (Integer type : capabilities) {
                if (null != type && type == 26) {
                    return true;
                }
            }
        }
        return false;
    }

    //是否是门铃/存储铃
    public boolean isDoorbellDev() {
        // Matches capability code 61, which also lies in the 60–69 range tested by isCChipDevice.
        if (getInfo() != null && getInfo().getCapabilities() != null) {
            return getInfo().getCapabilities().contains(61);
        }
        return false;
    }

    public boolean isTuyaDevice() {
        return getInfo().isTuyaDevice();
    }

    /**
     * While the global feature switch is off the answer is always false and nothing is cached.
     * Once computed, the answer never changes for this wrapper. Any capability in 60–69 or 600–699
     * qualifies; for example, a list [15, 605] gives true, and [15, 70] gives false.
     */
    public boolean isCChipDevice() {
        if (!JAODMManager.mJAODMManager.getJaMe().isCChipSupport()) return false;

        if (null != mIsCChipDevice) return mIsCChipDevice.booleanValue();

        // Defaults to false before the scan so that a missing record or list also caches false.
        mIsCChipDevice = Boolean.FALSE;
        DeviceInfo deviceInfo = getInfo();
        List<Integer> capabilities = null;
        if (null != deviceInfo) {
            capabilities = deviceInfo.getCapabilities();
        }
        if (null != capabilities) {
            for (Integer type : capabilities) {
                if (null != type) {
                    if ((type >= 60 && type <= 69)
                            || (type >= 600 && type <= 699)) {
                        mIsCChipDevice = true;
                        break;
                    }
                }
            }
        }
        return mIsCChipDevice;
    }

    /**
     * The full-connect flag is only meaningful for such devices; for any other device it reads
     * false and writes are ignored.
     */
    public boolean isCChipDeviceConnectFull() {
        if (isCChipDevice()) {
            return mIsCChipDeviceConnectFull;
        }
        return false;
    }

    public void setCChipDeviceConnectFull(boolean cChipDeviceConnectFull) {
        if (isCChipDevice()) mIsCChipDeviceConnectFull = cChipDeviceConnectFull;
    }

    /**
     * Capability code 35.
     */
    public boolean isCloseupDevice() {
        DeviceInfo deviceInfo = getInfo();
        List<Integer> capabilities = null;
        if (null != deviceInfo) {
            capabilities = deviceInfo.getCapabilities();
        }
        if (null != capabilities) {
            for (Integer type : capabilities) {
                if (null != type && type == 35) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True when any of capability codes 29, 24 or 28 is present.
     */
    public boolean isDualCameraDevice() {
        return isLensNotSupportLinkageDevice() || isLensSupportLinkageDevice() || isBinocularDevice();
    }

    /**
     * Capability code 24.
     */
    public boolean isLensSupportLinkageDevice() {
        DeviceInfo deviceInfo = getInfo();
        List<Integer> capabilities = null;
        if (null != deviceInfo) {
            capabilities = deviceInfo.getCapabilities();
        }
        if (null != capabilities) {
            for (Integer type : capabilities) {
                if (null != type && type == 24) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Capability code 29.
     */
    public boolean isLensNotSupportLinkageDevice() {
        DeviceInfo deviceInfo = getInfo();
        List<Integer> capabilities = null;
        if (null != deviceInfo) {
            capabilities = deviceInfo.getCapabilities();
        }
        if (null != capabilities) {
            for (Integer type : capabilities) {
                if (null != type && type == 29) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Capability code 28; isGateway uses it to exclude devices from gateway handling.
     */
    public boolean isBinocularDevice() {
        DeviceInfo deviceInfo = getInfo();
        List<Integer> capabilities = null;
        if (null != deviceInfo) {
            capabilities = deviceInfo.getCapabilities();
        }
        if (null != capabilities) {
            for (Integer type : capabilities) {
                if (null != type && type == 28) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isHasLvCapabilities() {
        List<Integer> capabilities = getInfo().getCapabilities();
        // Capability code 15; unlike the scans above, a missing record is not guarded here.
        return capabilities != null && capabilities.contains(15);
    }

    public boolean isNormalMode() {
        String playMode = getDevice().getOptions().getPlayMode(false);
        // Requires pre-connect mode as well as the play mode string "normalMode"; an empty mode
        // gives false.
        return !TextUtils.isEmpty(playMode) && isPreConnect() && playMode.equals("normalMode");
    }

    public boolean isStandaloneDev() {
        String serialId = getSerialID();
        if (null != serialId) {
            return serialId.startsWith("JAS");
        }
        return false;
    }

    /**
     * Looser than isStandaloneDev: without a serial, a single-channel device counts, and the
     * second prefix listed also counts.
     */
    public boolean isStandaloneDevMaybe() {
        String serialId = getSerialID();
        if (TextUtils.isEmpty(serialId)) {
            return 1 == getChannelCount();
        } else {
            return serialId.startsWith("JAS") || serialId.startsWith("JAZ");
        }
    }

    /**
     * Matches four serial prefixes, among them the battery prefix, so every isBatteryDev() device
     * is also a single device.
     */
    public boolean isSingleDev() {
        String serialId = getSerialID();
        if (null != serialId) {
            return serialId.startsWith("JAS") || serialId.startsWith("JAF")
                    || serialId.startsWith("JAZ") || serialId.startsWith("JAB");
        }
        return false;
    }

    public boolean isTemporaryDev() {
        return getInfo().isTemp();
    }


    /**
     * Prefix-only test; getDeviceTypeName uses it so that multi-channel devices of other kinds are
     * not labelled by channel count.
     */
    public boolean isDVRStrictly() {
        String serialId = getSerialID();
        return null != serialId && serialId.startsWith("JAD");
    }

    /**
     * Falls back to channel count: with an empty serial any device with more than one channel
     * counts. With a serial, a multi-channel device also counts unless it is a gateway or touch
     * NVR.
     */
    public boolean isDVR() {
        String serialId = getSerialID();
        if (TextUtils.isEmpty(serialId)) {
            return getChannelCount() > 1;
        } else {
            return serialId.startsWith("JAD")
                    || (!isGateway() && !isTouchNVR() && getChannelCount() > 1);
        }
    }

    /**
     * Both prefixes match, so every device that passes isDVRStrictly also passes this test.
     */
    public boolean isNVRStrictly() {
        String serialId = getSerialID();
        return null != serialId && (serialId.startsWith("JAN") || serialId.startsWith("JAD"));
    }

    /**
     * Superset of isDVR, since the prefix list here contains the DVR prefix and the channel-count
     * fallback is the same.
     */
    public boolean isNVR() {
        String serialId = getSerialID();
        if (TextUtils.isEmpty(serialId)) {
            return getChannelCount() > 1;
        } else {
            return serialId.startsWith("JAN") || serialId.startsWith("JAD")
                    || (!isGateway() && !isTouchNVR() && getChannelCount() > 1);
        }
    }

    public boolean isTouchNVR() {
        String serialId = getSerialID();
        if (null != serialId) {
            return serialId.startsWith("JAT");
        }
        return false;
    }

    /**
     * Gateway prefixes match only when the device is not binocular (capability 28).
     */
    public boolean isGateway() {
        String serialId = getSerialID();
        return null != serialId && (serialId.startsWith("JAG") || serialId.startsWith("JAR"))
                && !isBinocularDevice();
    }

    /**
     * A serial prefix decides first. Without it, only an IP/DDNS device with exactly one channel
     * and device type 46 counts.
     */
    public boolean isPanoramaDev() {
        String serial = getSerialID();
        boolean isPanorama = null != serial && serial.startsWith("JAF");
        if (!isPanorama) {
            return isIPDDNSDev() && 1 == getChannelCount() && 46 == getInfo().getDevicetype();
        }
        return true;
    }

    /**
     * A gateway not treated as an NVR decides per channel from the display settings: a pan offset
     * above 0 at that index means panorama. Every other device ignores the index.
     */
    public boolean isPanoramaDev(int index) {
        if (isGateway() && !ListConstants.ODM_GW_USE_AS_NVR) {
            return getDisplay().getDisplaySettings().getPanOffset(index) > 0;
        }
        return isPanoramaDev();
    }

    public boolean isThirdDevice() {
        return isLvDevice() || isOneNetDevice();
    }

    public boolean isMonopolyDevice() {
        return getInfo() != null && "1".equals(getInfo().getMonopoly());
    }

    public boolean isMultiOnSingle() {
        // && binds tighter than ||, so this is (gateway while the gateway-as-NVR switch is off) or
        // (touch NVR while the NVR-as-gateway switch is on).
        return !ListConstants.ODM_GW_USE_AS_NVR && isGateway() || ListConstants.ODM_NVR_USE_AS_GW && isTouchNVR();
    }

    public boolean isFromShare() {
        try {
            // A share id that is null, empty or not a number throws NumberFormatException and is
            // treated as not shared; "0" also gives false.
            return Long.parseLong(getInfo().getShare_id()) != 0;
        } catch (NumberFormatException e) {
            //异常说明非分享设备
        }
        return false;
    }

    /**
     * The flag object is created once and then resynchronised with the record's current share
     * status on every call, so callers always see the latest bits.
     */
    public BitFlags getShare() {
        int status = getInfo().getShare_status();
        if (null == mShareHelper) {
            mShareHelper = new BitFlags();
            mShareHelper.setFlags(status);
        }
        if (mShareHelper.getFlags() != status) {
            mShareHelper.setFlags(status);
        }

        return mShareHelper;
    }

    public void setFwVersion(String version) {
        mFwVersion = version;
    }

    /**
     * Builds the version from the options string by turning each dot-separated decimal part into
     * hex, zero-padded to two digits. For example, "1.2.10" becomes "01020a". A part of 256 or
     * more gives three or more digits unpadded. A parse failure stores "" and a missing options
     * string leaves the field as it was, so the next call tries again.
     */
    public String getFwVersion() {
        if (TextUtils.isEmpty(mFwVersion)) {
            String fwStr = mDevice.getOptions().getFirmwareVersion(-1);
            if (null != fwStr) {
                String[] fwItems = fwStr.split("\\.");
                try {
                    StringBuilder fwBuilder = new StringBuilder();
                    for (String fwItem : fwItems) {
                        String tmpStr = Integer.toHexString(Integer.parseInt(fwItem));
                        if (tmpStr.length() == 1) {
                            fwBuilder.append("0").append(tmpStr);
                        } else {
                            fwBuilder.append(tmpStr);
                        }
                    }
                    mFwVersion = fwBuilder.toString();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    mFwVersion = "";
                }
            }
        }
        return mFwVersion;
    }

    public void setModel(String model) {
        mModel = model;
    }

    /**
     * Cached once a non-null model is read; a null from the options is retried on the next call.
     */
    public String getModel() {
        if (mModel == null) {
            mModel = mDevice.getOptions().getDeviceModel(-1);
        }
        return mModel;
    }

    /**
     * The record lives as the tag of the instance's DeviceInfo2; almost every query in this class
     * goes through this cast.
     */
    @Override
    public DeviceInfo getInfo() {
        return (DeviceInfo) mDevice.getDeviceInfo().getTag();
    }

    public String getUID() {
        return getInfo().getEseeid();
    }

    public String getSerialID() {
        return getInfo().getSerial_id();
    }

    public String getNickname() {
        return getInfo().getNickname();
    }

    public int getPort() {
        return mDevice.getDeviceInfo().getKind();
    }

    @Override
    public int getChannelCount() {
        return getInfo().getChannel_count();
    }

    @Override
    public Boolean isPreConnect() {
        return mIsPreConnect;
    }

    public void setPreConnect(boolean isPreConnect) {
        mIsPreConnect = isPreConnect;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setNew(boolean isNew) {
        mIsNew = isNew;
    }

    public Date getOfflineTime() {
        if (null == mOfflineTime) {
            mOfflineTime = new Date();
        }
        return mOfflineTime;
    }

    public void refreshOfflineTime() {
        mOfflineTime = new Date();
    }

    /**
     * Outside pre-connect mode the device is always treated as having connected before. In
     * pre-connect mode the answer is the recorded outcome, or false while none is recorded.
     */
    public boolean hasConnectedBefore() {
        if (!mIsPreConnect) {
            return true;
        }
        return null != mConnectedBefore ? mConnectedBefore : false;
    }

    /**
     * Only the first call takes effect. setConnectDescription, however, changes the stored outcome
     * directly.
     */
    public void setConnectedFlag(boolean isConnectedBefore) {
        if (null == mConnectedBefore) {
            mConnectedBefore = isConnectedBefore;
        }
    }

    public boolean isLookAsOnline() {
        return mLookAsOnline;
    }

    /**
     * In pre-connect mode this checks whether channel 0 is connected now; otherwise it uses the
     * last polled state, where only 1 counts as online.
     */
    public boolean isLookAsOffline() {
        if (isPreConnect()) {
            return !mDevice.isChannelConnected(0);
        } else {
            return mOnlineState != 1;
        }
    }

    public boolean isDevOfflinePreview() {
        return mDevOfflinePreview;
    }

    /**
     * Reads the flag stored under the same key that was registered. Once it is true the listener
     * unregisters itself, and it stays off until the device is next reported online.
     */
    private void restoreDevOfflinePreview(String key, BusRegistry registry, Bundle bundle) {
        if (bundle != null) {
            mDevOfflinePreview = bundle.getBoolean(key);
            if (mDevOfflinePreview) registry.unregister(key);
        }
    }

    /**
     * Listens on a key built from "tagDeviceListStatus" plus the UID.
     * updateCacheAndLastConnectDescriptionId calls this again each time the status becomes online.
     */
    private void initDevOfflinePreview() {
        final String key = "tagDeviceListStatus" + getUID();
        final BusRegistry busRegistry = BusRegistry.getInstance();
        busRegistry.register(key, bundle -> restoreDevOfflinePreview(key, busRegistry, bundle));
    }

    public Boolean isBatteryBusy() {
        return mIsBusy;
    }

    /**
     * Any pending release is cancelled first. Marking the device busy therefore only cancels,
     * while marking it idle restarts the 20 s countdown. For example, idle at 0 s and idle again
     * at 5 s releases channel 0 at 25 s.
     */
    public void setBatteryBusyStatus(boolean isBatteryBusy) {
        mIsBusy = isBatteryBusy;

        if (null != mHandler) {
            if (null != mCheckBatteryBusyStatusRunnable) {
                mHandler.removeCallbacks(mCheckBatteryBusyStatusRunnable);
            }
            if (!mIsBusy) {
                if (null == mCheckBatteryBusyStatusRunnable) {
                    mCheckBatteryBusyStatusRunnable = new Runnable() {
                        @Override
                        public void run() {
                            getDevice().releaseChannels(0);
                        }
                    };
                }
                mHandler.postDelayed(mCheckBatteryBusyStatusRunnable, DELAY_TO_OPERATE_BATTERY);
            }
        }
    }

    public boolean isNVRFixFailed() {
        return mIsNVRFixFailed;
    }

    public void setNVRFixFailed(boolean NVRFixFailed) {
        mIsNVRFixFailed = NVRFixFailed;
    }

    /**
     * Returns the current resource id, which is 0 until the first status is set.
     */
    public int getConnectDescription() {
        return mConnectDescriptionId;
    }

    public boolean isNewCloud() {
        return mIsNewCloud;
    }

    public void setNewCloud(boolean isNewCloud) {
        mIsNewCloud = isNewCloud;
    }

    public boolean isNewIotOnTrial() {
        return mIsNewIotOnTrial;
    }

    public void setIsNewIotOnTrial(boolean mIsNewIotOnTrial) {
        this.mIsNewIotOnTrial = mIsNewIotOnTrial;
    }

    /**
     * 获取设备类型名称
     *
     * @return
     */
    public String getDeviceTypeName() {
        // The first matching check wins, so its order matters. Capability-based kinds are tested
        // before serial-based ones, and the strict DVR test runs before the strict NVR test
        // because the NVR test also matches the DVR prefix. Anything unmatched stays "UNDEFINED".
        String deviceTypeName = "UNDEFINED";
        if (isCloseupDevice()) {
            //特写镜头
            deviceTypeName = "特写镜头摄像机";
        } else if (isLensNotSupportLinkageDevice()){
            //枪球分体摇头机
            deviceTypeName = "枪球摇头机";
        }  else if (isLensSupportLinkageDevice()) {
            //枪球分体
            deviceTypeName = "枪球摄像机";
        } else if (isBinocularDevice()) {
            //基站门铃（双目）
            deviceTypeName = "基站门铃（双目）";
        } else if (isBatteryDev()) {
            //电池机
            deviceTypeName = "电池机";
        } else if (isDoorBellDev()) {
            //钱柜门铃
            deviceTypeName = "钱柜门铃";
        } else if (!TextUtils.isEmpty(getSerialID())) {
            if (isDVRStrictly()) {
                deviceTypeName = "DVR";
            } else if (isTouchNVR()) {
                deviceTypeName = "7寸屏";
            } else if (isGateway()) {
                deviceTypeName = "GATEWAY";
            } else if (isNVRStrictly()) {
                deviceTypeName = "NVR";
            } else if (isSingleDev()) {
                deviceTypeName = "IPCAM";
            }
        }
        return deviceTypeName;
    }

    /**
     * Only single-channel devices are inspected, and multi-channel devices get "". A network type
     * reported as available by the options is preferred and also written into the display
     * settings. Otherwise the codec from the display settings is returned. Any exception ends the
     * lookup with whatever value was found so far.
     */
    public String tryGetDeviceCurNetWork() {
        String netWork = "";
        int count = getChannelCount();
        if (count == 1) {
            try {
                DeviceOptions deviceOptions = getDevice().getOptions();
                if (deviceOptions != null && deviceOptions.isNetworkTypeAvailable() != null
                        && deviceOptions.isNetworkTypeAvailable()) {
                    netWork = deviceOptions.getNetworkType();
                }
                if (TextUtils.isEmpty(netWork)) {
                    DisplaySettings settings = getDisplay().getDisplaySettings();
                    if (settings != null) {
                        netWork = settings.getCodec();
                    }
                } else {
                    DisplaySettings settings = getDisplay().getDisplaySettings();
                    if (settings != null) {
                        settings.setSource(netWork);
                    }
                }
            } catch (Exception e) {
                
            }
        }
        return netWork;
    }

    /**
     * After release() the observable is null, so adding or removing an observer is silently
     * ignored.
     */
    public void addObserver(@NonNull Observer observer) {
        if (mStatusObservable != null) {
            mStatusObservable.addObserver(observer);
        }
    }

    public void removeObserver(@NonNull Observer observer) {
        if (mStatusObservable != null) {
            mStatusObservable.deleteObserver(observer);
        }
    }

    /**
     * 设置连接状态描述
     */
    public void setConnectDescription(int connectDescriptionId) {
        // The cache is updated with the old id before it is overwritten, so the previous value
        // becomes the last description.
        final int lastConnectDescriptionId = mConnectDescriptionId;
        updateCacheAndLastConnectDescriptionId(lastConnectDescriptionId, connectDescriptionId);

        mConnectDescriptionId = connectDescriptionId;
        // Clearing the poll time makes the next checkOnlineStatus query instead of replaying stale
        // cache.
        mOnlineStatusTime = 0;
        if (mConnectDescriptionId == ResourceIds.DESC_ONLINE) {
            // The channels are scanned only while no success has been recorded. If a channel
            // reports connected, true is recorded and bus event 32 carries the UID and the flag.
            if (null == mConnectedBefore || !mConnectedBefore) {
                boolean connected = false;
                for (int i = 0; i < getChannelCount(); i++) {
                    DeviceController channel = mDevice.getChannel(i);
                    if (null != channel && channel.isConnected2()) {
                        connected = true;
                        break;
                    }
                }
                if (connected) {
                    mConnectedBefore = true;
                    BusHelper.post(32, getUID(), null, null, null
                            , 0, null, mConnectedBefore);
                }
            }
            // A battery device outside normal mode that is not busy gets its 20 s channel-release
            // timer (re)started.
            if (isBatteryDev() && !isNormalMode() && !mIsBusy) {
                setBatteryBusyStatus(false);
            }
        } else if (mConnectDescriptionId == ResourceIds.DESC_CONNECT_FAILED) {
            // A failure is broadcast once per change: only when the outcome was unknown or
            // previously successful.
            if (null == mConnectedBefore || mConnectedBefore) {
                mConnectedBefore = false;
                BusHelper.post(32, getUID(), null, null, null
                        , 0, null, mConnectedBefore);
            }
        } else if (mConnectDescriptionId == ResourceIds.DESC_OFFLINE) {
            // An offline battery device that is not busy is marked busy, which also cancels any
            // pending release.
            if (isBatteryDev() && !mIsBusy) {
                setBatteryBusyStatus(true);
            }
        }
        if (mStatusObservable != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyConnectStatus();
                }
            });
        }
    }

    private void notifyIpDdnsStatus() {
        mStatusObservable.notifyChange(this);
    }

    /**
     * Reloads the stored helper and makes it current. For cacheable ids it serializes a copy
     * holding the current time and the new id into the display settings' filter name. It then
     * restores the old values, so getDevStatusHelper keeps exposing the previously stored time and
     * id.
     */
    private void cacheStatusHelper(int connectDescriptionId) {
        DevStatusHelper curHelper = obtainDevHelper();
        mDevStatusHelper = curHelper;
        if (ResourceIds.DESC_UNCACHED != connectDescriptionId) {
            long offlineTimeBackup = curHelper.offlineTime;
            int descriptionIdBackup = curHelper.descriptionId;

            long offlineTime = System.currentTimeMillis();
            mDevStatusHelper.offlineTime = offlineTime;
            mDevStatusHelper.descriptionId = connectDescriptionId;
            getDisplay().getDisplaySettings().setFilterName(JsonUtils.getGson().toJson(mDevStatusHelper));

            mDevStatusHelper.offlineTime = offlineTimeBackup;
            mDevStatusHelper.descriptionId = descriptionIdBackup;
        }
    }

    public void setSupportServiceSdk(boolean isSupport) {
        this.supportServiceSdk = isSupport;
    }

    public boolean isSupportServiceSdk() {
        return supportServiceSdk;
    }

    /**
     * 更新本地缓存CACHE字段以及历史最后一次连接状态
     * @param lastConnectDescriptionId 上次连接状态
     * @param connectDescriptionId 本次连接状态
     */
    private void updateCacheAndLastConnectDescriptionId(int lastConnectDescriptionId, int connectDescriptionId) {
        // An id of 0 means no status had been set yet, so it is not recorded as the last
        // description.
        if (lastConnectDescriptionId != 0) {
            mLastConnectDescriptionId = lastConnectDescriptionId;
        }

        // Only real devices persist the id, into the display settings' orientation, which is the
        // value the constructor restores on the next launch.
        if (!isGroup() && !isDemo() && !isTuyaDevice()) {
            getDisplay().getDisplaySettings().setOrientation(connectDescriptionId);
            cacheStatusHelper(connectDescriptionId);
        }

        // 连接成功后重置离线预览标记并重新监听
        if (ResourceIds.DESC_ONLINE == connectDescriptionId) {
            mDevOfflinePreview = false;
            initDevOfflinePreview();
        }
    }

    /**
     * 获取最后一次连接状态
     */
    public int getLastConnectDescriptionId() {
        return mLastConnectDescriptionId;
    }

    /**
     * Parses the JSON held in the display settings' format value. An empty value yields a fresh
     * helper with zero time and id.
     */
    private DevStatusHelper obtainDevHelper() {
        String helperStr = getDisplay().getDisplaySettings().getFormat();
        return TextUtils.isEmpty(helperStr) ? new DevStatusHelper() :
                JsonUtils.getGson().fromJson(helperStr, DevStatusHelper.class);
    }

    public DevStatusHelper getDevStatusHelper() {
        return mDevStatusHelper;
    }

    /**
     * Converts an index in this wrapper's channel list into the index of the same controller
     * inside the device that owns it. For a group wrapper that is the member device; for any other
     * wrapper it is this device.
     */
    public int getRealChannel(int index) {
        BaseDevWrapper devWrapper = getRealWrapper(index);
        DeviceController controller = mDevice.getChannel(index);
        return devWrapper.getDevice().indexOfChannel(controller);
    }

    public final DeviceWrapper getRealWrapper(int index) {
        if (isGroup()) {
            // A group channel's owning wrapper is stored as user data on that channel's instance.
            return (DeviceWrapper) mDevice.getChannel(index).getInstance().getUserData();
        } else {
            return this;
        }
    }

    /**
     * Clears every pending message, including a scheduled battery release, and detaches all
     * observers. The null checks in the status paths then skip notification for the rest of the
     * wrapper's life.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mStatusObservable != null) {
            mStatusObservable.deleteObservers();
            mStatusObservable = null;
        }
    }

    /**
     * SIM info is cached before anything else. Only IP/DDNS devices take the uuid from the parsed
     * device-serial token; all others use the UID. Serial and channel count are sent only for
     * devices that fail isTutkDev(). A shared device falls back to "JA" plus the device serial,
     * while a temporary device sends neither value. An empty uuid returns null without marking the
     * wrapper saved, so a later call can retry.
     */
    public String saveDeviceInfo(boolean isShareDevice) {
        if (mHasBeenSaved) {
            return null;
        }
        getLTE().cacheSimInfo();
        String deviceId = mDevice.getOptions().getDeviceSerial();
        String uuid = null;
        String serialId = null;
        int channelCount = 0;
        if (isIPDDNSDev()) {
            uuid = TokenUtils.parseToken(deviceId);
        } else {
            uuid = getInfo().getEseeid();
            if (!isTutkDev()) {
                if (isShareDevice) {
                    serialId = getSerialID();
                    if (TextUtils.isEmpty(serialId) && !TextUtils.isEmpty(deviceId)) {
                        serialId = "JA" + deviceId;
                    }
                } else if (!isTemporaryDev()) {
                    serialId = getSerialID();
                    channelCount = getChannelCount();
                }
            }
        }
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        // A serial that is not exactly 16 characters is dropped. For example, "JA" plus a
        // 14-character device serial is kept, while "JA" plus a 15-character one is not.
        if (null != serialId && serialId.length() != 16) {
            serialId = null;
        }
        String devModel = getModel();
        String fwVersion = getFwVersion();
        //同步当前设备的通道数
        ApiManager.peekInstance().getDeviceApi().saveGlobalDevice(uuid, serialId, devModel, fwVersion, channelCount, null);
        mHasBeenSaved = true;
        return uuid;
    }

    /**
     * setChanged() is required because Observable.notifyObservers does nothing unless the changed
     * flag is set. The wrapper itself is passed as the update argument.
     */
    private static class ConnectStatusObservable extends Observable {
        public void notifyChange(DeviceWrapper wrapper) {
            setChanged();
            notifyObservers(wrapper);
        }
    }

    /**
     * Snapshot of the persisted status: the time the status was cached and the description id.
     */
    public class DevStatusHelper {
        public long offlineTime;
        public int descriptionId;
    }

    /**
     * Compares two hex version strings as text. Each is first left-padded to an even length,
     * lower-cased, and right-padded with "0" to equal length. For example, a device at "01020a"
     * against "1020b" compares "01020a" with "01020b" and returns false. An empty argument or an
     * unknown device version also returns false.
     */
    public boolean isGreaterOrEqualVersion(String version) {
        if (TextUtils.isEmpty(version)) return false;//小于

        String deviceVersion = getFwVersion();
        if(TextUtils.isEmpty(deviceVersion)) return false;//小于

        if (deviceVersion.length() % 2 != 0) {
            deviceVersion = "0" + deviceVersion;
        }

        if (version.length() % 2 != 0) {
            version = "0" + version;
        }

        deviceVersion = deviceVersion.toLowerCase();
        version = version.toLowerCase();

        if (version.length() > deviceVersion.length()) {
            StringBuilder builder = new StringBuilder(deviceVersion);
            int diffLen = version.length() - deviceVersion.length();
            for (int i = 0; i < diffLen; i++) {
                builder.append("0");
            }
            deviceVersion = builder.toString();
        } else if (version.length() < deviceVersion.length()) {
            StringBuilder builder = new StringBuilder(version);
            int diffLen = deviceVersion.length() - version.length();
            for (int i = 0; i < diffLen; i++) {
                builder.append("0");
            }
            version = builder.toString();
        }

        int result = deviceVersion.compareTo(version);

        return result >= 0;
    }

    /**
     * Returns a constant false; the constructor, cache and status paths branch on this method.
     */
    public boolean isDemo() {
        return false;
    }

    /**
     * Returns a constant false; when true, getRealWrapper and getRealChannel resolve channels
     * through their owning device.
     */
    public boolean isGroup() {
        return false;
    }

    /**
     * Returns a constant false; it takes part in the cloud manager choice, the poll keys and
     * isThirdDevice.
     */
    public boolean isLvDevice() {
        return false;
    }
}
