package com.dalvafen.bussiness.push;

import java.util.Set;

/**
 * 推送路由器
 */
public interface PushRouter {
    /**
     * 为路由器添加一个通道
     */
    void addChannel(PushClient channel);

    /**
     * 为路由器中所有的通道添加别名
     */
    void bindAlias(String alias, StatusCallback callback);

    /**
     * 为路由器中所有的通道移除别名
     */
    void unbindAlias(String alias, StatusCallback callback);

    /**
     * 为路由器中所有的通道添加标签
     */
    void bindTags(String tag, StatusCallback callback);

    /*
     * 检查通道是否一绑定该别名
     * */
    Boolean checkAlias(String alias);

    /**
     * 判断是否支持特定的推送厂商
     */
    boolean supports(IPushFactory.PlatformType platformType);

    /**
     * 返回该设备上支持哪些平台
     */
    Set<IPushFactory.PlatformType> getSupportedPlatforms();

    /**
     * 路由器解注册
     */
    void unregister();
}
