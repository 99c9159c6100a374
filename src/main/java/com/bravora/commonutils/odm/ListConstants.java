/*
 * Collects shared constants: string keys named BUNDLE_ or EXTRA_, int codes for actions, page
 * sources and ad types, and a set of static flags. Final fields with constant values are inlined
 * by the Java compiler into the code that uses them, so changing one needs every user rebuilt. The
 * non-final static fields are read at runtime, and any code may reassign them. Within each int
 * group the codes are distinct, but nothing here checks that a new code stays unique.
 */
package com.bravora.commonutils.odm;

public class ListConstants {

    /**
     * Keys are plain strings, so two constants with the same text would collide in one bundle.
     * Every key in this class has text of its own.
     */
    public static final String BUNDLE_VERSION = "version";
    /**
     * bundle中需要暂时保存需要上报ans的事件的key
     */
    public static final String BUNDLE_EVENT_TYPE = "event_type";
    public static final String BUNDLE_NICK_NAME = "nick_name";
    /**
     * The stored text is esee_id, which is not spelled like the constant's name. Code that reads
     * by literal text must use exactly esee_id.
     */
    public static final String BUNDLE_ESSEID = "esee_id";
    public static final String BUNDLE_MODEL = "model";
    public static final String BUNDLE_CHANNEL = "channel";
    public static final String BUNDLE_UID_KEY = "uid_key";
    /**
     * The stored text is nick_dev_status, not dev_status as the constant name might suggest.
     */
    public static final String BUNDLE_DEV_STATUS = "nick_dev_status";
    public static final String BUNDLE_EXTRA_MSG = "extra_msg";
    public static final String BUNDLE_EXTRA = "extra";
    public static final String BUNDLE_ACTION = "action";
    /**
     * ACTION_ codes run from 0 to 8 with no gaps or repeats. A new action would take 9 to stay
     * distinct.
     */
    public static final int ACTION_DEV_MODIFY_PASSWORD = 0;
    public static final int ACTION_DEV_REBOOT = 1;
    public static final int ACTION_DEV_REBUILT = 2;
    public static final int ACTION_SHOW_MODIFY_PASSWORD = 3;
    public static final int ACTION_FILTER = 4;
    public static final int ACTION_READ_ALL = 5;
    public static final int ACTION_SHOW_IGNORE_MESSAGE = 6;
    public static final int ACTION_HIDE_IGNORE_MESSAGE = 7;
    public static final int ACTION_SHOW_FW_UPDATE_TOAST = 8;
    public static final String BUNDLE_TIMESTAMP = "timestamp";
    public static final String BUNDLE_TOAST_CONTENT_ID = "toast_content_id";
    public static final String BUNDLE_USE_IMAGE_TOAST = "use_image_toast";
    public static final String BUNDLE_IS_SEND_WITHOUT_DEVICE_INFO = "is_send_without_device_info";
    public static final String BUNDLE_IS_SEND_MESSAGE = "is_send_message";
    public static final String BUNDLE_RESULT = "result";
    public static final String BUNDLE_DEV_SETTING_SIM_STATUS_PACKAGE_EXCEPTION = "dev_setting_sim_status_package_exception";
    public static final String BUNDLE_DEV_SETTING_SIM_STATUS = "dev_setting_sim_status";
    public static final String BUNDLE_FROM = "from";
    /**
     * The stored text is msg_reply, which differs from the constant's name. Anything reading this
     * entry must use the constant or that exact text.
     */
    public static final String BUNDLE_MSG_REPLAY = "msg_reply";
    public static final String BUNDLE_RECHARGE_URL = "recharge_url";
    public static final String BUNDLE_LIST_POSITION = "list_position";
    public static final String BUNDLE_MESSAGE_DISPLAY_TAG = "message_display_tag";
    public static final String BUNDLE_KEY_MESSAGE_INFO = "message_info";
    /**
     * PUSH is 1 and LIST is 2, so an int read with a default of 0 matches neither tag.
     */
    public static final int MESSAGE_DISPLAY_TAG_PUSH = 1;
    public static final int MESSAGE_DISPLAY_TAG_LIST = 2;
    public static final String BUNDLE_PAGE_TO_PUSH_SETTING = "page_to_push_setting";
    public static final String BUNDLE_PAGE_TO_CALL_SETTING = "page_to_call_setting";
    public static final String BUNDLE_PAGE_TO_FRAME_SETTING = "page_to_frame_setting";

    public static final String BUNDLE_RETURN_PRE_PAGE = "return_pre_page";
    public static final String EXTRA_LOGIN_SUCCESS_UPLOAD_ANS_LOG = "upload_ans_log_after_login_success";

    /**
     * 页面来源
     */
    public static final int FROM_START = 0;
    /**
     * FROM_ codes run from FROM_START at 0 up to FROM_BLE_OPERATE at 42, each value used once. The
     * next new source would be 43.
     */
    public static final int FROM_ADD = 1;
    public static final int FROM_SETTING = 2;
    public static final int FROM_PUSH = 3;
    public static final int FROM_LIST = 4;
    /**
     * 从列表进入回放
     */
    public static final int FROM_LIST_PLAYBACK = 5;
    public static final int FROM_LIST_CLOUD = 6;
    public static final int FROM_LIST_ALARM_MESSAGE = 7;
    public static final int FROM_SHARE = 8;
    public static final int FROM_EDIT = 9;
    public static final int FROM_DISPLAY = 10;
    public static final int FROM_DEMO = 11;

    public static final int FROM_PERSON = 12;
    public static final int FROM_CLOUD_RENEWAL = 13;
    public static final int FROM_CLOUD_BUY = 14;
    /**
     * 订单详情
     */
    public static final int FROM_CLOUD_ORDER = 15;
    public static final int FROM_CLOUD_DETAIL = 16;
    public static final int FROM_SUPERIOR_SETTING = 17;
    public static final int FROM_CLOUD_HELP = 18;
    /**
     * 回绑
     */
    public static final int FROM_CLOUD_REBIND = 19;
    public static final int FROM_LIST_CHARGE = 20;
    /**
     * 告警消息进入详情
     */
    public static final int FROM_LIST_CLOUD_ALARM_MESSAGE = 21;

    /**
     * 4G流量充值
     */
    public static final int FROM_LTE_RECHARGE = 22;
    /**
     * TF卡修复
     */
    public static final int FROM_TF_CARD_REPAIR = 23;
    /**
     * 云列表
     */
    public static final int FROM_CLOUD_DEVICELIST = 24;
    /**
     * 绑定二维码
     */
    public static final int FROM_PAIR_CODE = 25;
    /**
     * 预览页面广告
     */
    public static final int FROM_PREVIEW_AD = 26;
    /**
     * 列表页面新增设备
     */
    public static final int FROM_DEVICE_LIST_ADD = 27;

    public static final int FROM_DOWNLOAD_VERSION = 28;

    /**
     * 产品建议
     */
    public static final int FROM_PRODUCT_SUGGEST = 29;

    /**
     * 4G订单列表页面更多中进入
     */
    public static final int FROM_PERSON_MY_ORDER_4G = 30;

    /**
     * 我的订单->云存储->更多进入
     */
    public static final int FROM_PERSON_MY_ORDER_CLOUD_STORE = 31;

    /**
     * 通知消息点击更多进入
     */
    public static final int FROM_DISPLAY_EXPIRING = 32;

    /**
     * 通知消息点击进入云服务商店
     */
    public static final int FROM_DISPLAY_CLOUD_EXPIRING_BUY = 33;

    /**
     * 设备列表从云服务Tab进入云商店
     */
    public static final int FROM_TAB_ONLY_CLOUD = 34;
    /**
     * 设备列表从IOT Tab或者TAB大厅进入云商店
     */
    public static final int FROM_TAB_ONLY_IOT = 35;

    /**
     * 发送邮件
     */
    public static final int FROM_SEND_EMAIL = 36;

    /**
     * 一键呼叫
     */
    public static final int FROM_PUSH_ONE_KEY_CALL = 37;

    /**
     * 双目消息中心
     */
    public static final int FROM_BINOCULAR_MESSAGE_CENTRE = 38;

    /**
     * 推送一键拆除
     */
    public static final int FROM_PUSH_FORCED_DEMOLITION = 39;

    /**
     * 设备列表页面查看云权益详情
     */
    public static final int FROM_DEVICE_LIST_CLOUD_BENEFITS_DETAILS = 40;

    /**
     * 设备列表页面立即开通
     */
    public static final int FROM_DEVICE_LIST_CLOUD_GOTO_BUY = 41;

    /**
     * 蓝牙操作
     */
    public static final int FROM_BLE_OPERATE = 42;

    /**
     * The stored text is web_full_status, which does not repeat the constant's name, so any reader
     * must use this exact text.
     */
    public final static String BUNDLE_WEB_FULL_TRANSPARENT_MODE = "web_full_status";
    /**
     * 各模块请求广告 type
     */
    public static final int ADV_TYPE_4G = 1;
    /**
     * Ad type codes run from 1 to 7 with no gaps, counting ADV_TYPE_4G above. The value 0 matches
     * no ad type.
     */
    public static final int ADV_TYPE_CLOUD = 2;
    public static final int ADV_TYPE_INTERACT = 3;
    public static final int ADV_TYPE_VIDEO = 4;
    public static final int ADV_TYPE_INTEGRAL = 5;
    public static final int ADV_TYPE_ODM = 6;
    public static final int ADV_TYPE_OTHER = 7;

    public final static String BUNDLE_AD_INTERSTITIAL_SHOW = "ad_interstitial_show";
    //targetSdkVersion
    public static int CONFIG_TARGET_SDK_VERSION = 33;

    /**
     * MainActivity 的类名
     */
    public static final String MAIN_ACTIVITY_ROUT = "com.bravora.modulemain.mvpdisplay.activity.X35MainActivity";


    /**
     * Final and constant, so the compiler folds it into each user and may drop branches guarded by
     * it. Unlike the flags below, it cannot be switched at runtime.
     */
    public static final boolean X35_STYLE_ENABLED = true;

    /**
     * This flag and the ODM_ flags after it are public, static and not final. The values written
     * here are only starting values, and any code may change them while the app runs.
     */
    public static boolean ODM_SUPPORT_CUSTOM_ALARM_SOUND_VIA_SELECTED_FILE = true;

    public static boolean ODM_USE_OVER_ANDROID_Q_ADD_DEVICE_METHOD = true;

    public static boolean ODM_STYLE = false;

    public static boolean ODM_STYLE_LIEJU = false;

    public static boolean ODM_DIFFERENT_STYLE = false;

    /**
     * 是否将Add页面添加到了MainList中
     */
    public static boolean ODM_ADD_ITEM = false;

    /**
     * 网关作为NVR来用
     */
    public static boolean ODM_GW_USE_AS_NVR = true;

    /**
     * nvr作为网关来用
     */
    public static boolean ODM_NVR_USE_AS_GW = false;

    /**
     * 网关通道是否支持light
     */
    public static boolean ODM_GW_CHANNEL_SUPPORT_LIGHT = true;

    /**
     * touch所添加到的nvr的channel是否支持light
     */
    public static boolean ODM_TOUCH_NVR_CHANNEL_SUPPORT_LIGHT = true;

    /**
     * 列表页面是否显示lte的change标识
     */
    public static boolean ODM_SHOW_LTE_CHANGE_AT_DEVICE_LIST = false;

    /**
     * 是否使用蓝牙的nearby方式扫描
     */
    public static boolean ODM_BLE_NEARBY_SCAN_STYLE = false;
}
