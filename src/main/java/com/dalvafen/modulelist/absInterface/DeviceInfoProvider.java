package com.dalvafen.modulelist.absInterface;

import com.dalvafen.bussiness.listener.ConnectListener;
import com.dalvafen.http.pojo.device.PackageListInfo;
import com.dalvafen.http.pojo.device.SimCardInfo;

import java.util.List;

/**
 * Device details and controls. Async calls report through ConnectListener.
 */
public interface DeviceInfoProvider {

    void requestDeviceInfo(ConnectListener listener);

    /**
     * waitInfo selects whether to wait for device info before reporting status.
     */
    void queryDeviceStatus(ConnectListener listener, boolean waitInfo);

    String getDeviceModel();

    boolean isWifiConnected();

    void setAutoRecord(boolean record);

    String getSerialNumber();

    String getMacAddress();

    String getIpAddress();

    String getLocation();

    boolean isSupport();

    String getFirmwareVersion();

    float getVolumeLevelDevice();

    boolean isPoePowered();

    boolean isCharging();

    long getUptime();

    SimCardInfo.MiniProgramConfig getMiniProgramConfig();

    boolean isDoorOpen();

    boolean isAccessAllowed();

    boolean isPackageInstalled();

    boolean isUpgradeNeeded();

    int getNetworkType();

    long getDataUsage();

    List<String> getTagList();

    String getPackageVersion();

    long getDiskFree();

    boolean isSdCardPresent();

    float getAudioGain();

    int getLastSignalStrength();

    boolean isHotspotOn();

    /**
     * Packages are listed per camera index.
     */
    List<PackageListInfo.DataBean> getPackageList(int cameraIndex);

    SimCardInfo.TipsType getTipsType();

    int getFrameRate();

    String getPackageName();

    int getAlarmCount();

    float getFocusLevel();

    void setAccessControl(boolean flag, ConnectListener connectListener);

    boolean isOnline();

    boolean isAlarmArmed();

    boolean isMotionDetected();

    boolean isFirmwareOutdated();

    long getStorageTotal();

    int getDeviceType();

    String getSsid();

    boolean isRecordingEnabled();

    /**
     * Boxed Boolean, so the state may be unknown.
     */
    Boolean getPowerSaveState();

    void rebootDevice();

    int getPrivilegeLevel();

    long getLastSeenTime();

    void setFrameRate(int index);

    long getTimeOffset();

    int getPort();

    /**
     * Result arrives through the listener, not a return value.
     */
    void setRecordingAsync(boolean mode, ConnectListener listener);

    /**
     * shortFormat selects the shorter form of the message.
     */
    String getStatusMessage(boolean shortFormat);

    int getChannelCount();

    boolean isLocked();

    int getTemperature();

    float getBatteryLevel();

    float getSignalLevel();

    boolean isTimeZoneAuto();

    int getMaxChannels();

    boolean isTimeSynced();

    String getRegionCode();

    boolean isNightMode();

    boolean isBatteryLow();
}
