package com.dalvafen.device.dev;

/**
 * 添加设备时管理员密码的设置方式，序号即 ODM 配置里的取值。
 */
public enum PasswordSetupType {
    NONE,
    USER_INPUT,
    FORCE_USER_INPUT,
    FORCE_RANDOM
}
