/*
 * Contract that each platform push client implements: registration with a completion callback,
 * enabling, refreshing, the badge count, the alias, the registration id and unregistering.
 */
package com.dalvafen.bussiness.push;

/**
 * 推送客户端, 依赖具体不同的平台实现的方法
 */
public interface PushClient {
    void setBadge(int badgeNumber);

    IPushFactory.PlatformType getPlatformType();
    
    String getPlatformAlias();

    boolean isEnabled();

    boolean register(PushClientCallback callback);

    void enable();

    void refresh();

    String getRegistrationId();

    void unregister();
}
