package com.dalvafen.device.dev;

/**
 * 添加设备界面的版本，序号即 ODM 配置里的取值。
 */
public enum UIUpgrade {
    Origin,
    LevelV2,
    Integration;

    public boolean is(UIUpgrade other) {
        return this == other;
    }

    public boolean isNot(UIUpgrade other) {
        return this != other;
    }
}
