package com.dalvafen.device.activity.common;

/**
 * 选择添加方式（扫码页 "找不到二维码" 时打开）：同 AddDeviceTypeActivity。
 */
public class AddDeviceTypeActivityV2 extends AddDeviceTypeActivity {
}
