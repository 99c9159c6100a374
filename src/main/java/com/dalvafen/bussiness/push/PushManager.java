package com.dalvafen.bussiness.push;

/**
 * 推送方面控制类
 */
public interface PushManager {
    /**
     * 设置推送消息的角标数量
     */
    void setBadge(int badge);

    /**
     * 添加别名
     */
    void bindAlias(String alias, StatusCallback callback);

    /**
     * 移除别名
     */
    void unbindAlias(String alias, StatusCallback callback);

    /**
     * 添加标签
     */
    void bindTags(String tag, StatusCallback callback);

    /*
     * 检查是否一绑定该别名
     * */
    Boolean checkAlias(String alias);

    /**
     * 使能推送通知功能
     */
    void enable();

    /**
     * 刷新推送配置
     */
    void refresh();

    /**
     * 设置路由器
     */
    void setRouter(PushRouter router);

    /**
     * 初始化
     */
    void initialize();

    /**
     * 解注册
     */
    void unregister();
}
