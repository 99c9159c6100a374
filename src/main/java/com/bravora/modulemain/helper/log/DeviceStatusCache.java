/*
 * Remembers the last saved status for each device ID, so DeviceListLog can tell whether a device's
 * status changed. getInstance builds one shared instance lazily, using double-checked locking on a
 * volatile field.
 */
package com.bravora.modulemain.helper.log;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Description:设备状态
 */
public class DeviceStatusCache {

    private HashMap<String, Integer> statusMap;

    private volatile static DeviceStatusCache instance;

    public static DeviceStatusCache getInstance() {
        if (null == instance) {
            synchronized (DeviceStatusCache.class) {
                if (null == instance) {
                    instance = new DeviceStatusCache();
                }
            }
        }
        return instance;
    }

    private DeviceStatusCache() {
        initMap();
    }

    private void initMap() {
        statusMap = new HashMap<>();
    }

    public void saveStatus(DeviceListLog log) {
        if (log == null) return;
        String deviceId = log.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        statusMap.put(deviceId, log.getStatus());
    }

    public boolean isStatusChanged(DeviceListLog log) {
        if (log == null) return false;
        String deviceId = log.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // A device that was never saved counts as changed, while a null log or an empty ID counts
        // as unchanged.
        Integer status = statusMap.get(deviceId);
        if (status == null) {
            return true;
        }
        // The stored Integer is unboxed, so this compares values, e.g. a cached 1 and a current 1
        // give false.
        return status != log.getStatus();
    }

}
