/*
 * Tracks one device in a batch NVR upgrade: its id, display name, and a status drawn from the
 * STATUS_ constants. Equality depends on the device id alone. List operations such as contains,
 * indexOf and remove therefore find an entry by id, whatever its name or status.
 */
package com.dalvafen.http.pojo.device;

/**
 * NVR一键升级设备对象
 */
public class DeviceNvrUpdateInfo {

    /**
     * STATUS_NONE is -1, but mStatus defaults to 0. A new object therefore reads as STATUS_NORMAL
     * until setStatus is called.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_UPDATING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAILED = 3;

    private int mStatus;

    private String mDeviceName;
    private String mDeviceId;

    @Override
    public boolean equals(Object obj) {
        // Compares only mDeviceId. This object's mDeviceId must be set, because calling equals on
        // a null id throws NullPointerException. Two entries with the same id and different
        // statuses are equal.
        if (obj instanceof DeviceNvrUpdateInfo) {
            return mDeviceId.equals(((DeviceNvrUpdateInfo) obj).getDeviceId());
        }
        return false;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    @Override
    public String toString() {
        return "DeviceNvrUpdateInfo{" +
                "mStatus=" + mStatus +
                ", mDeviceName='" + mDeviceName + '\'' +
                ", mDeviceId='" + mDeviceId + '\'' +
                '}';
    }
}
