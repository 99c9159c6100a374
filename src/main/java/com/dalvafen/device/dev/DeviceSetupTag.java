package com.dalvafen.device.dev;

/**
 * 设备配置任务标签：每个标签对应任务表里的一个步骤（DeviceTaskManager 按标签创建任务）。
 * 序号会写进任务状态编码（两位数），且 Add2ServerActivity、X35Connect4GDeviceActivity 的
 * onSetupStart 按序号分支（17、18、19、23、27、29、30、32、36），顺序不可随意调整。
 */
public enum DeviceSetupTag {
    SCAN_AP_DEVICE, // 0
    CONNECT_DEVICE_AP, // 1
    SEARCH_DEVICE_1, // 2
    SEND_WIFI_INFO_TO_DEVICE, // 3
    SET_WIFI_TO_DEVICE, // 4
    WAIT_FOR_CONNECT_WIFI_AUTO, // 5
    SHOW_CONNECT_WIFI, // 6
    CONNECT_USER_WIFI, // 7
    CONNECT_WIFI_Q, // 8
    SEARCH_DEVICE_2, // 9
    SCAN_BT_DEVICE, // 10
    CONNECT_BLUETOOTH, // 11
    GET_NEAR_AP_BY_BT, // 12
    SEND_WIFI_INFO_TO_DEVICE_BY_BT, // 13
    CONFIG_APN_BY_BLE, // 14
    GENERATE_PAIR_QRCODE, // 15
    SEND_SESSION_TO_DEVICE_BY_OPT, // 16
    GET_TUTK_BOND, // 17
    CONNECT_DEVICE_1, // 18
    CONNECT_DEVICE_2, // 19
    CONNECT_DEVICE_2_OLD, // 20
    GET_DEVICE_INFO, // 21
    GET_DEVICE_SETUP_INFO, // 22
    SET_PWD_TO_DEVICE, // 23
    SET_TIMEZONE_FOR_DEVICE, // 24
    GENERATE_DEVICE_DETAIL_INFO, // 25
    SHOW_PASSWORD_INPUT, // 26
    CHECK_NICK_EXIST, // 27
    CHECK_ID_FORMAT, // 28
    THIRD_DEVICE_PARAMS_V2, // 29
    DEVICE_CLOUD_PROMOTION, // 30
    GET_DEVICE_LIST, // 31
    ADD_TO_SERVER, // 32
    GET_PRIVATE_INFO, // 33
    SET_PRIVATE_INFO, // 34
    REMOVE_SHARE_DEVICE, // 35
    MODIFY_ON_SERVER, // 36
    SEARCH_DEVICE_ON_SERVER, // 37
    QUERY_ID_BY_SESSION, // 38
    GET_DEVICE_INFO_V2, // 39
    GET_APP_ADD_MODE, // 40
    LINKVISUAL_BIND, // 41
    SWITCH_2_LINKVISUAL, // 42
    CHECK_IP_FORMAT, // 43
    CHECK_IP_EXIST, // 44
    GET_GROUP_LIST, // 45
    CHECK_GP_NAME_EXIST, // 46
    ADD_GP_TO_SERVER, // 47
    MODIFY_GP_ON_SERVER, // 48
    GET_TEMP_DEVICE_LIST, // 49
    DELETE_TEMP_DEVICE; // 50

    public boolean equals(DeviceSetupTag other) {
        return this == other;
    }
}
