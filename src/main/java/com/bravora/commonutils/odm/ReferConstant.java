/*
 * Defines the key refer_from and an enum of source tags. Each constant holds a Chinese label in
 * referTag, and each label matches the constant's Javadoc. Callers get the label by reading the
 * public referTag field directly, since there is no getter.
 */
package com.bravora.commonutils.odm;

public class ReferConstant {

    /**
     * Public and not final, so any code may reassign this key text. Code writing and code reading
     * the same entry must see the same value at the time they run.
     */
    public static String REFER_FROM = "refer_from";

    /**
     * The declaration order fixes each constant's ordinal, so inserting a constant in the middle
     * shifts the ordinal of every later one. Labels are not unique: REFER_DEVICE_LIST_CLOUD_EXPIRE
     * and REFER_DEVICE_LIST_4G_EXPIRE carry the same text, so a label cannot be mapped back to a
     * single constant.
     */
    public enum CloudStoreV03 {
        /**
         * 云回放
         */
        REFER_COULD_PLAYBACK("云回放"),
        /**
         * 云服务管理
         */
        REFER_COULD_SERVER_MANAGER("云服务管理"),
        /**
         * 我的_云商城
         */
        REFER_COULD_SHOP_ME("我的_云商城"),
        /**
         * 设备列表_云服务
         */
        REFER_COULD_SERVER_DEVICE_LIST("设备列表_云服务"),
        /**
         * 警报消息回放
         */
        REFER_ALARM_MESSAGE_PLAYBACK("警报消息回放"),
        /**
         * 警报消息详情_banner
         */
        REFER_ALARM_MESSAGE_DETAIL_BANNER("警报消息详情_banner"),
        /**
         * 系统通知
         */
        REFER_SYSTEM_NOTIFICATION("系统通知"),
        /**
         * 底部Tab_服务
         */
        REFER_BOTTOM_TAB_SERVER("底部Tab_服务"),
        /**
         * 4G商城
         */
        REFER_LTE_SHOP("4G商城"),
        /**
         * 设备列表_顶部banner
         */
        REFER_DEVICE_LIST_TOP_BANNER("设备列表_顶部banner"),
        /**
         * 设备列表_顶部悬浮
         */
        REFER_DEVICE_LIST_TOP_HOVER("设备列表_顶部悬浮"),
        /**
         * 预览_banner
         */
        REFER_PREVIEW_BANNER("预览_banner"),
        /**
         * 回放_banner
         */
        REFER_PLAYBACK_BANNER("回放_banner"),
        /**
         * 4G卡管理
         */
        REFER_LTE_CARD_MANAGER("4G卡管理"),
        /**
         * 设备列表_充值
         */
        REFER_DEVICE_LIST_RECHARGE("设备列表_充值"),
        /**
         * 底部Tab_充值
         */
        REFER_BOTTOM_TAB_RECHARGE("底部Tab_充值"),
        /**
         * 底部Tab_云服务
         */
        @Deprecated
        REFER_BOTTOM_TAB_CLOUD_SERVICE("底部Tab_云服务"),
        /**
         * 设备列表_试用流量弹窗
         */
        REFER_ON_TRAIL_INFO_DEVICE_LIST_CARD("设备列表_试用流量弹窗"),
        /**
         * 预览_试用流量弹窗
         */
        REFER_ON_TRAIL_INFO_DEVICE_PLAY("预览_试用流量弹窗"),
        /**
         * 4G卡管理_试用流量弹窗
         */
        REFER_ON_TRAIL_INFO_DEVICE_SETTING("4G卡管理_试用流量弹窗"),


        /**
         * 云回放（倍速引导、视频区）
         */
        REFER_PLAYBACK_CLOUD_GUIDE("云回放（倍速引导、视频区）"),
        /**
         * 激励视频弹窗_去选购
         */
        REFER_CLOUD_DIALOG_GO("激励视频弹窗_去选购"),
        /**
         * 设备列表_卡片_立即开通按钮
         */
        REFER_DEVICE_LIST_CARD_GO("设备列表_卡片_立即开通按钮"),

        /**
         * 云回放_未购买_banner
         */
        REFER_PLAYBACK_CLOUD_NOBUY_BANNER("云回放_未购买_banner"),

        /**
         * 设备列表_到期提示（A）
         */
        REFER_DEVICE_LIST_CLOUD_EXPIRE_A("设备列表_到期提示（A）"),

        /**
         * 设备列表_到期提示（B）
         */
        REFER_DEVICE_LIST_CLOUD_EXPIRE_B("设备列表_到期提示（B）"),

        /**
         * 设备列表_云卡/4G到期提示
         */
        REFER_DEVICE_LIST_CLOUD_EXPIRE("设备列表_到期提示"),

        /**
         * 角标_4G设备-4G到期提示
         */
        REFER_DEVICE_LIST_4G_EXPIRE("设备列表_到期提示"),
        /**
         * 预览_始终超清
         */
        REFER_LIVE_PREVIEW_ALWAY_HIGH_QUALITY("预览_始终超清"),
        /**
         * 回放_倍速弹窗
         */
        REFER_CLOUD_PLAYBACK_FAST_PLAY("回放_倍速弹窗"),
        /**
         * 消息_开云存看7天报警消息
         */
        REFER_MESSAGE_BUY_CLOUD_TO_CHECK_SEVEN_DAY("消息_开云存看7天报警消息"),

        /**
         * 警报消息回放_开云存看完整视频
         */
        REFER_MESSAGE_PLAYBACK_BUY_CLOUD_SEE_COMPLETE("警报消息回放_开云存看完整视频"),

        /**
         * 警报消息详情_开云存看完整视频
         */
        REFER_MESSAGE_DETAILS_BUY_CLOUD_SEE_COMPLETE("警报消息详情_开云存看完整视频");

        /**
         * Runs once for each constant when the enum is initialised, storing that constant's label.
         */
        CloudStoreV03(String referTag) {
            this.referTag = referTag;
        }

        /**
         * Public and not final, so any code may overwrite a constant's label, and later uses of
         * that constant see the new text.
         */
        public String referTag;
    }
}
