package com.bravora.modulemain.utils;

import com.dalvafen.modulelist.manager.DeviceManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;

import java.util.List;

/**
 * Maps device cloud storage state to a code: 0 means usable, 1 or 2 means not.
 */
public class CloudStatusUtils {

    /**
     * 获取设备云存储状态
     *
     * @param device 设备对象
     * @return 云存储状态, 0 表示可用
     */
    public static Integer getCloudType(DeviceWrapper device) {
        if (device == null || !device.getCloud().isSupport()) {
            return 1;
        }

        // When LTE is not supported, cloud is treated as usable regardless of remaining days.
        if (!device.getLTE().isSupport()) {
            //非1x设备
            return 0;
        }

        if (device.getCloud().getCloudDays(0) >= 0) {
            //剩余使用天数大于等于0
            return 0;
        }

        // Expired LTE devices get 1 when battery-powered and 2 otherwise.
        return device.isBatteryDev() ? 1 : 2;
    }

    /**
     * 是否有非1x的设备
     *
     * @return true: 有非1x设备
     */
    public static boolean hasNonLteDevice() {
        List<DeviceWrapper> allDevice = DeviceManager.getInstance().getDeviceList();
        for (int i = 0; i < allDevice.size(); i++) {
            DeviceWrapper device = allDevice.get(i);
            if (!device.getLTE().isSupport()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取设备云存储是否可用
     *
     * @param device 设备
     * @return 是否可用
     */
    public static boolean isCloudReady(DeviceWrapper device) {
        return getCloudType(device) == 0;
    }

    /**
     * Whether the device's storage entry carries a badge: its cloud storage is not usable.
     */
    public static boolean shouldShowCloudBadge(DeviceWrapper device) {
        return !isCloudReady(device);
    }

}
