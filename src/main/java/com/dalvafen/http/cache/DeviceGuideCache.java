package com.dalvafen.http.cache;

import com.dalvafen.http.pojo.device.AddDeviceGuideInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Add-device guides fetched during one add flow, by device key; the key put last is the current
 * one.
 */
public class DeviceGuideCache {

    private static final DeviceGuideCache instance = new DeviceGuideCache();

    private final Map<String, AddDeviceGuideInfo> guides = new HashMap<>();
    private String currentKey;

    public static DeviceGuideCache getInstance() {
        return instance;
    }

    public synchronized void putGuideInfo(String key, AddDeviceGuideInfo info) {
        guides.put(key, info);
        currentKey = key;
    }

    public synchronized AddDeviceGuideInfo getGuideInfo(String key) {
        return guides.get(key);
    }

    public synchronized boolean hasGuideInfo(String key) {
        return guides.containsKey(key);
    }

    public synchronized String getCurrentKey() {
        return currentKey;
    }
}
