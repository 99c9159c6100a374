package com.dalvafen.device.dev;

/**
 * 设备配置类型：决定 DeviceSetupTable 里使用哪一张任务表。
 * 序号会写进任务状态编码（两位数）。
 */
public enum DeviceSetupType {
    COMMON,
    BLUETOOTH,
    MONOPOLY,
    GATEWAY,
    TABLENVR,
    WIRED,
    GEN_NICK,
    SERVER,
    ID,
    LAN,
    IP,
    SHAKE,
    GROUP,
    SYNC_TEMP,
    QR,
    CLOUD_CARD,
    MONOPOLY_SESSION_P2P
}
