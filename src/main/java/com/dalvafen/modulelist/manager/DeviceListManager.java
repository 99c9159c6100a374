package com.dalvafen.modulelist.manager;

import com.dalvafen.modulelist.listener.EmptyDeviceEventListener;
import com.dalvafen.modulelist.listener.ListResultListener;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.List;

/**
 * The device list as the list screens see it: the account's devices that DeviceManager loads and
 * keeps, then the account's camera groups that DeviceGroupManager makes of their channels, with
 * the outcome of a load or a delete told as a result code.
 */
public class DeviceListManager {

    private static final DeviceListManager instance = new DeviceListManager();

    private DeviceListManager() {
    }

    public static DeviceListManager getInstance() {
        return instance;
    }

    public DeviceWrapper findDevice(String uid) {
        return DeviceManager.getInstance().findDeviceByUid(uid);
    }

    public List<DeviceWrapper> getList() {
        List<DeviceWrapper> list = DeviceManager.getInstance().getDeviceList();
        list.addAll(DeviceGroupManager.getInstance().getDevices());
        return list;
    }

    /**
     * Loads the account's devices: the cached list first, then the server's, and after the
     * server's the groups; -2 when a load is already running.
     */
    public void loadList(final ListResultListener listener) {
        boolean started = DeviceManager.getInstance().fetchDevices(1, new EmptyDeviceEventListener() {
            @Override
            public void onDemoListLoaded(int type, boolean fromCache) {
                listener.onListUpdated(0, fromCache);
                if (!fromCache) {
                    listener.onResult(0);
                    DeviceGroupManager.getInstance().refresh(new EmptyDeviceEventListener() {
                        @Override
                        public void onDemoListLoaded(int type, boolean fromCache) {
                            listener.onListUpdated(0, fromCache);
                        }
                    });
                }
            }
        });
        if (!started) {
            listener.onResult(-2);
        }
    }

    /**
     * Deletes the device from the account; 0 when it is gone, -1 when the server refused.
     */
    public void delete(DeviceWrapper wrapper, final ListResultListener listener) {
        DeviceManager.getInstance().delete(wrapper, new EmptyDeviceEventListener() {
            @Override
            public void onPageChanged(int page) {
                listener.onResult(page);
            }
        });
    }
}
