package com.dalvafen.http.log.ans;

import androidx.annotation.Nullable;

import com.dalvafen.bussiness.log.Uploadable;

/**
 * DESC：微联-搜索设备
 * <p>
 * includes：
 * Time Long 秒计时
 * Status String 记录蓝牙是否打开 关 / 开
 *
 */
public interface BluetoothSearchCollector extends Uploadable {

    /**
     * 添加方式
     * <p>
     * AddType String
     *
     * @param typeName 方式描述
     */
    void addType(@Nullable String typeName);

    /**
     * Returns whether this event has already been uploaded.
     */
    @Override
    boolean isUploaded();

    /**
     * 开始搜索进入
     *
     * @param time
     */
    void recordStartSearch(long time);

    /**
     * 选择了一个设备 UDID，并且产生了跳转
     * || 停止搜索
     *
     * @param time
     */
    void recordSearchSomething(long time);

    /**
     * 蓝牙打开与关闭状态
     *
     * @param isOn
     */
    void status(boolean isOn);

    @Override
    boolean upload();

}
