package com.dalvafen.device.adapter;

/**
 * @description: 添加设备 - 适配器 - 工具
 */
public final class DeviceAddItemUtils {

    /**
     * Keeps the listener parameter but takes no action on it.
     */
    public static void prepare(DeviceAddItemRecyclerAdapter.ItemActionListener listener) {
        // Intentionally does nothing.
    }
}
