package com.dalvafen.device.dev;

/**
 * 添加设备页面上的设备种类（每种对应一种添加方式）。
 */
public enum DeviceType {
    WIRELESS,
    WIRELESS_V2,
    WIRELINE,
    NVR,
    TABLENVR,
    GATEWAY,
    ID,
    LAN,
    BLUETOOTH,
    SCAN_DEVICE,
    SHARE_DEVICE,
    LINKVISUAL_SCAN,
    MULTIPLE,
    MULTIPLE_HUAYI,
    MULTIPLE_INTEGRATION,
    CONTENT_TIP,
    TUYA_DEVICE;

    /**
     * 局域网设备上报的型号名称里用来识别种类的名称
     */
    public String getName() {
        return name();
    }
}
