package com.dalvafen.device.activity.common;

/**
 * 选择添加方式（FNK 样式）：同 AddDeviceTypeActivity。
 */
public class AddDeviceTypeFengKangActivity extends AddDeviceTypeActivity {
}
