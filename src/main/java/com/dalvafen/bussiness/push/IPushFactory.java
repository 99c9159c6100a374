package com.dalvafen.bussiness.push;

/**
 * The push platforms a pusher can stand for.
 */
public interface IPushFactory {

    enum PlatformType {
        FCM,        // 谷歌
        HMS,        // 华为
        JPUSH,      // 极光推送
        MEIZU,      // 魅族
        MI,         // 小米
        OPPO,       // OPPO
        VIVO,       // VIVO
        UMENG,      // 友盟
        NONE        // 无推送
    }
}
