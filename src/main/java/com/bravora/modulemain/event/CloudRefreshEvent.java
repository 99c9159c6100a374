package com.bravora.modulemain.event;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process notifications about the cloud configuration: whether the cloud store is enabled, the
 * customer store link of a device, and the device list's cloud and 4G counts.
 */
public class CloudRefreshEvent {

    private static final CloudRefreshEvent INSTANCE = new CloudRefreshEvent();

    private final List<OnCloudRefreshListener> cloudListeners = new CopyOnWriteArrayList<>();
    private final List<OnCustomerStoreRefreshListener> storeListeners = new CopyOnWriteArrayList<>();
    private final List<OnDeviceTypeChangeListener> tabListeners = new CopyOnWriteArrayList<>();

    private CloudRefreshEvent() {
    }

    public static CloudRefreshEvent getInstance() {
        return INSTANCE;
    }

    public void addOnCloudRefreshListener(OnCloudRefreshListener listener) {
        if (listener != null && !cloudListeners.contains(listener)) {
            cloudListeners.add(listener);
        }
    }

    public void removeOnCloudRefreshListener(OnCloudRefreshListener listener) {
        cloudListeners.remove(listener);
    }

    public void addOnCustomerStoreRefreshListener(OnCustomerStoreRefreshListener listener) {
        if (listener != null && !storeListeners.contains(listener)) {
            storeListeners.add(listener);
        }
    }

    public void removeOnCustomerStoreRefreshListener(OnCustomerStoreRefreshListener listener) {
        storeListeners.remove(listener);
    }

    public void addOnTabRefreshListener(OnDeviceTypeChangeListener listener) {
        if (listener != null && !tabListeners.contains(listener)) {
            tabListeners.add(listener);
        }
    }

    public void removeOnTabRefreshListener(OnDeviceTypeChangeListener listener) {
        tabListeners.remove(listener);
    }

    public void notifyCloudRefreshResult(boolean enabled) {
        for (OnCloudRefreshListener listener : cloudListeners) {
            listener.onCloudRefresh(enabled);
        }
    }

    public void notifyTabRefreshResult(List<DeviceWrapper> devices, int cloudCount, int lteCount) {
        for (OnDeviceTypeChangeListener listener : tabListeners) {
            listener.onTabRefresh(devices, cloudCount, lteCount);
        }
    }

    public interface OnCloudRefreshListener {
        void onCloudRefresh(boolean enabled);
    }

    public interface OnCustomerStoreRefreshListener {
        void onCustomerStoreRefresh(String uid, String url);
    }

    public interface OnDeviceTypeChangeListener {
        void onTabRefresh(List<DeviceWrapper> devices, int cloudCount, int lteCount);
    }
}
