/*
 * Holds the string action names and extra keys used to send and receive broadcasts in the app,
 * plus the int codes carried in the option-type extra. Several actions pair with an extra: network
 * change with EXTRA_NET_WORK, server status with EXTRA_HAS_ERR, device option change with
 * EXTRA_OPTION_TYPE, and unread message with EXTRA_UNREAD_COUNT. A sender and a receiver match
 * only on the exact string value, so changing a value cuts off any receiver still registered under
 * the old string.
 */
package com.bravora.commonutils.pojo;

/**
 * 广播的action extras等相关的常量
 */
public class BroadcastConstants {

    /**
     * Action with no extra key defined for it in this class.
     */
    public static final String ACTION_NOTIFICATION_ARRIVED = "notification_arrived";

    /**
     * 网络状况改变广播
     */
    public static final String ACTION_NET_WORK_CHANGE = "net_work_change";
    /**
     * Key for the current network value sent with ACTION_NET_WORK_CHANGE. Its value type is set by
     * the sender and the receiver, not here.
     */
    public static final String EXTRA_NET_WORK = "current_net_work";

    /**
     * 分组缩略图变化广播
     */
    public static final String ACTION_GROUP_THUMB_CHANGED = "GROUP_THUMB_CHANGED";

    /**
     * 服务器状态广播
     */
    public static final String ACTION_SERVER_STATUS = "action_server_status";
    /**
     * Key for the error flag sent with ACTION_SERVER_STATUS.
     */
    public static final String EXTRA_HAS_ERR = "extra_has_err";

    /**
     * 设备删除的广播
     */
    public static final String ACTION_DEVICE_REMOVED = "DEVICE_REMOVED";

    /**
     * 设备信息改变的广播
     */
    public static final String ACTION_DEVICE_INFO_CHANGED = "DEVICE_INFO_CHANGED";

    /**
     * 设备选项相应的广播
     */
    public static final String ACTION_DEVICE_OPTION_CHANGED = "DEVICE_OPTION_CHANGED";
    /**
     * Key for one of the OPTION_ int codes below, sent with ACTION_DEVICE_OPTION_CHANGED. The
     * receiver compares the int it reads against these constants.
     */
    public static final String EXTRA_OPTION_TYPE = "OPTION_TYPE";
    public static final int OPTION_PASSWORD = 1;
    public static final int OPTION_VIDEO_SERVICE = 2;
    public static final int OPTION_PIR = 4;
    public static final int OPTION_TIME_SET = 5;
    public static final int OPTION_CHANNEL_NAME = 5;
    public static final int OPTION_TALK_MODE = 6;
    public static final int OPTION_GW_CHANNEL_CHANGE = 7;
    public static final int OPTION_TF_CARD_FORMAT = 8;
    public static final int OPTION_LIGHT_MODE_CHANGE = 9;
    public static final int OPTION_MOTION_RING = 10;
    public static final int OPTION_MOTION_ENABLE = 11;

    /**
     * 图片缩略图变化广播
     */
    public static final String ACTION_LIST_THUMB_CHANGED = "LIST_THUMB_CHANGED";

    /**
     * 设备密码改变的广播
     */
    public static final String ACTION_DEVICE_PWD_CHANGED = "device_pwd_changed";
    /**
     * 设备wifi改变的广播
     */
    public static final String ACTION_DEVICE_WIFI_CHANGED = "DEVICE_WIFI_CHANGED";
    /**
     * 设备名称改变的广播
     */
    public static final String ACTION_DEVICE_NICK_CHANGED = "device_nick_changed";
    /**
     * 通知主页开始变化
     */
    public static final String ACTION_START_CHANGING_HOME = "START_CHANGING_HOME";
    /**
     * 面板入口被点击
     */
    public static final String ACTIVE_PANEL_ENTRY_CLICK = "ACTIVE_PANEL_ENTRY_CLICK";
    /**
     * 面板入口被打开
     */
    public static final String ACTIVE_PANEL_ENTRY_OPEN = "ACTIVE_PANEL_ENTRY_OPEN";
    /**
     * 面板入口被关闭
     */
    public static final String ACTIVE_PANEL_ENTRY_CLOSE = "ACTIVE_PANEL_ENTRY_CLOSE";

    /**
     * Unread-message action. The count travels under EXTRA_UNREAD_COUNT.
     */
    public static final String ACTION_UNREAD_MESSAGE = "unread_message";
    public static final String EXTRA_UNREAD_COUNT = "unread_count";

    /**
     * 云存储状态广播
     */
    public static final String ACTION_CLOUD_STATE_CHANGED = "CLOUD_STATE_CHANGED";

    /**
     * 云存储试用次数变化广播
     */
    public static final String ACTION_ON_TRIAL_TIMES_CHANGE = "on_trial_times_change";

}
