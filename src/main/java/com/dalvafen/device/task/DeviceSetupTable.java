/*
 * Keeps fixed setup task tables for each device setup mode and hands out single entries by mode,
 * row and column. Two-column tables pair a DeviceSetupTag in column 0 with a progress point in
 * column 1, on a 0 to 100 scale, with rows in run order. One-column arrays hold only tags and
 * ignore the column. lookup picks the table from the DeviceSetupType, reads the cell, and turns an
 * out-of-range index or an unmatched type into null. Some modes share a table: GATEWAY with
 * TABLENVR, and ID with LAN.
 */
package com.dalvafen.device.task;

import com.dalvafen.device.dev.DeviceSetupTag;
import com.dalvafen.device.dev.DeviceSetupType;

import static com.dalvafen.device.dev.DeviceSetupTag.*;

/**
 * 设备配置任务表
 * 此表纵轴为任务，横轴为0-100的时间轴；只有任务的表为一维，带时间点的表为二维
 */
public final class DeviceSetupTable {

    /**
     * 通用任务表
     */
    private static final Object[][] COMMON_TABLE = {
            {GET_DEVICE_LIST, 0},
            {CONNECT_DEVICE_AP, 3 * 4},
            {SEARCH_DEVICE_1, 4 * 4 + 2},
            {SEND_WIFI_INFO_TO_DEVICE, 8 * 4 + 3},
            {WAIT_FOR_CONNECT_WIFI_AUTO, 9 * 4 + 2},
            {SHOW_CONNECT_WIFI, 10 * 4},
            {CONNECT_USER_WIFI, 11 * 4 + 1},
            {THIRD_DEVICE_PARAMS_V2, 13 * 4},
            {GET_TUTK_BOND, 13 * 4 + 2},
            {GET_APP_ADD_MODE, 14 * 4 + 1},
            {CONNECT_DEVICE_2, 15 * 4 + 2},
            {GET_DEVICE_SETUP_INFO, 16 * 4 + 1},
            {SHOW_PASSWORD_INPUT, 16 * 4 + 2},// 需要用户输入密码
            {SET_TIMEZONE_FOR_DEVICE, 17 * 4 + 2},
            {GENERATE_DEVICE_DETAIL_INFO, 25 * 4},
    };

    /**
     * Follows the same frame as COMMON_TABLE, but checks for an existing nickname after the first
     * device search and looks the device up on the server before the second connection, with no
     * TUTK bond or password step. Points are written as n * 4 + k, so 17 * 4 + 2 is 70 and the
     * last row, 25 * 4, is 100.
     */
    private static final Object[][] MONOPOLY_TABLE = {
            {GET_DEVICE_LIST, 0},
            {CONNECT_DEVICE_AP, 3 * 4},
            {SEARCH_DEVICE_1, 4 * 4 + 2},
            {CHECK_NICK_EXIST, 8 * 4 + 3},
            {SEND_WIFI_INFO_TO_DEVICE, 10 * 4},
            {WAIT_FOR_CONNECT_WIFI_AUTO, 11 * 4 + 1},
            {SHOW_CONNECT_WIFI, 12 * 4},
            {CONNECT_USER_WIFI, 12 * 4 + 2},
            {THIRD_DEVICE_PARAMS_V2, 14 * 4 + 2},
            {GET_APP_ADD_MODE, 16 * 4 + 2},
            {SEARCH_DEVICE_ON_SERVER, 17 * 4 + 2},
            {CONNECT_DEVICE_2, 18 * 4 + 3},
            {GET_DEVICE_SETUP_INFO, 19 * 4 + 2},
            {SET_TIMEZONE_FOR_DEVICE, 20 * 4},
            {GENERATE_DEVICE_DETAIL_INFO, 25 * 4},
    };

    /**
     * Bluetooth flow: scan and connect over Bluetooth, pass the Wi-Fi details over that link, then
     * set the device password at 90 before finishing at 100. Points here are plain numbers.
     */
    private static final Object[][] BLUETOOTH_TABLE = {
            {SCAN_BT_DEVICE, 0},
            {CONNECT_BLUETOOTH, 10},
            {SEND_WIFI_INFO_TO_DEVICE_BY_BT, 30},
            {GET_APP_ADD_MODE, 50},
            {CONNECT_DEVICE_2, 80},
            {SET_PWD_TO_DEVICE, 90},
            {GENERATE_DEVICE_DETAIL_INFO, 100},
    };

    /**
     * Starts from THIRD_DEVICE_PARAMS_V2 with no access-point or Wi-Fi steps, but still pauses for
     * a password at 40.
     */
    private static final Object[][] GATEWAY_TABLE = {
            {THIRD_DEVICE_PARAMS_V2, 0},
            {GET_APP_ADD_MODE, 10},
            {CONNECT_DEVICE_2, 20},
            {GET_DEVICE_SETUP_INFO, 30},
            {SHOW_PASSWORD_INPUT, 40},// 需要用户输入密码
            {SET_TIMEZONE_FOR_DEVICE, 60},
            {GENERATE_DEVICE_DETAIL_INFO, 100},
    };
    /**
     * 生成昵称
     */
    private static final DeviceSetupTag GEN_NICK_TAGS[] = {
            GET_DEVICE_LIST,
            GET_PRIVATE_INFO,
            CHECK_NICK_EXIST
    };

    /**
     * 调用服务器接口时的任务表
     */
    private static final DeviceSetupTag SERVER_TAGS[] = {
            GET_DEVICE_LIST,
            GET_PRIVATE_INFO,
            CHECK_NICK_EXIST,
            REMOVE_SHARE_DEVICE,
            ADD_TO_SERVER,
            MODIFY_ON_SERVER,
            DEVICE_CLOUD_PROMOTION
    };


    // 判断设备ID的任务表
    private static final Object[][] ID_TABLE = {
            {CHECK_ID_FORMAT, 7},
            {GET_DEVICE_LIST, 14},
            {GET_PRIVATE_INFO, 21},
            {CHECK_NICK_EXIST, 28},
            {GET_APP_ADD_MODE, 31},
            {GET_DEVICE_INFO_V2, 37},
            {THIRD_DEVICE_PARAMS_V2, 49},
            {THIRD_DEVICE_PARAMS_V2, 43},
            {LINKVISUAL_BIND, 50},
            {CONFIG_APN_BY_BLE, 58},
            {CONNECT_DEVICE_2, 63},
            {CONNECT_DEVICE_2_OLD, 66},
            {REMOVE_SHARE_DEVICE, 70},
            {SET_PWD_TO_DEVICE, 75},
            {ADD_TO_SERVER, 78},
            {MODIFY_ON_SERVER, 84},
            {DEVICE_CLOUD_PROMOTION, 100},
    };

    // 判断设备IP 的任务表
    private static final DeviceSetupTag[] IP_TAGS = {
            CHECK_IP_FORMAT,
            GET_DEVICE_LIST,
            GET_PRIVATE_INFO,
            CHECK_IP_EXIST,
            CHECK_NICK_EXIST,
            SET_PRIVATE_INFO,
    };

    // 智能摇一摇
    private static final DeviceSetupTag[] SHAKE_TAGS = {
            CONNECT_DEVICE_AP,
            CONNECT_WIFI_Q,
            SEARCH_DEVICE_1,
            CONNECT_DEVICE_1,
            GET_DEVICE_SETUP_INFO,
            GENERATE_DEVICE_DETAIL_INFO,
    };

    // 家庭管理 ID 的任务表
    private static final DeviceSetupTag[] GROUP_TAGS = {
            GET_GROUP_LIST,
            CHECK_GP_NAME_EXIST,
            ADD_GP_TO_SERVER,
            MODIFY_GP_ON_SERVER,
    };

    // 同步缓存数据任务表
    private static final DeviceSetupTag[] SYNC_TEMP_TAGS = {
            GET_TEMP_DEVICE_LIST,
            ADD_TO_SERVER,
            DELETE_TEMP_DEVICE
    };

    // 有线模式-有线配网模式
    private static final Object[][] WIRED_TABLE = {
            {SEND_WIFI_INFO_TO_DEVICE, 0},
            {WAIT_FOR_CONNECT_WIFI_AUTO, 10},
            {SHOW_CONNECT_WIFI, 15},
            {CONNECT_USER_WIFI, 20},
            {THIRD_DEVICE_PARAMS_V2, 30},
            {GET_APP_ADD_MODE, 38},
            {GET_TUTK_BOND, 40},
            {SEARCH_DEVICE_2, 45},
            {CONFIG_APN_BY_BLE, 50},
            {CONNECT_DEVICE_2, 55},
            {GET_DEVICE_SETUP_INFO, 65},
            {SET_TIMEZONE_FOR_DEVICE, 70},
            {GENERATE_DEVICE_DETAIL_INFO, 100},
    };

    // 二维码扫一扫
    private static final Object[][] QR_TABLE = {
            {GENERATE_PAIR_QRCODE, 10},
            {QUERY_ID_BY_SESSION, 60},
            {SEARCH_DEVICE_ON_SERVER, 65},
            {GET_APP_ADD_MODE, 100},
    };

    // 云卡片模式
    private static final Object[][] CLOUD_CARD_TABLE = {
            {CONNECT_DEVICE_2, 92},
            {GET_DEVICE_SETUP_INFO, 96},
            {GET_APP_ADD_MODE, 100}
    };

    // 会话 P2P 模式
    private static final Object[][] MONOPOLY_SESSION_P2P_TABLE = {
            {GET_DEVICE_LIST, 5},
            {GET_APP_ADD_MODE, 10},
            {CONNECT_DEVICE_2, 30},
            {GENERATE_PAIR_QRCODE, 40},
            {SEND_SESSION_TO_DEVICE_BY_OPT, 50},
            {QUERY_ID_BY_SESSION, 60},
            {SEARCH_DEVICE_ON_SERVER, 99},
            {MODIFY_ON_SERVER, 100}
    };

    /***
     根据设备类型选择对应的任务表，越界时返回 null
     */
    public static Object lookup(DeviceSetupType type, int row, int col) {
        // Starts as null, so an unmatched type or a caught index error both return null.
        Object setupItem = null;
        try {
            // A null type makes this enum switch throw NullPointerException, which the catch below
            // does not cover.
            switch (type) {
                // In two-column tables, col 0 yields the tag and col 1 the Integer point; for
                // example, COMMON row 3, col 1 gives 8 * 4 + 3 = 35.
                case COMMON: setupItem = COMMON_TABLE[row][col]; break;
                case BLUETOOTH: setupItem = BLUETOOTH_TABLE[row][col]; break;
                case MONOPOLY: setupItem = MONOPOLY_TABLE[row][col]; break;
                case GATEWAY:
                // GATEWAY falls through, so both types read GATEWAY_TABLE.
                case TABLENVR: setupItem = GATEWAY_TABLE[row][col]; break;
                case WIRED: setupItem = WIRED_TABLE[row][col]; break;
                // Tag-only arrays do not use col, so any col returns the tag at row, and these
                // modes have no progress point.
                case GEN_NICK: setupItem = GEN_NICK_TAGS[row]; break;
                case SERVER: setupItem = SERVER_TAGS[row]; break;
                case ID:
                // ID falls through to LAN, so both read ID_TABLE.
                case LAN: setupItem = ID_TABLE[row][col]; break;
                case IP: setupItem = IP_TAGS[row]; break;
                case SHAKE: setupItem = SHAKE_TAGS[row]; break;
                case GROUP: setupItem = GROUP_TAGS[row]; break;
                case SYNC_TEMP: setupItem = SYNC_TEMP_TAGS[row]; break;
                case QR: setupItem = QR_TABLE[row][col]; break;
                case CLOUD_CARD: setupItem = CLOUD_CARD_TABLE[row][col]; break;
                case MONOPOLY_SESSION_P2P: setupItem = MONOPOLY_SESSION_P2P_TABLE[row][col]; break;
                // Types with no table listed leave the result null.
                default: break;
            }
        } catch (IndexOutOfBoundsException e) {
            // Array index errors, negative ones included, are subclasses of
            // IndexOutOfBoundsException and land here. The trace is printed, and reading past the
            // last row yields null rather than an exception.
            e.printStackTrace();
        }
        // The result is a DeviceSetupTag or an Integer depending on the table and col, so callers
        // must cast accordingly.
        return setupItem;
    }

}
