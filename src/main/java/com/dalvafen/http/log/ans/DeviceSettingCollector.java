package com.dalvafen.http.log.ans;

/**
 * DESC：设备设置
 *
 */
public interface DeviceSettingCollector {

    /**
     * 获取设备UID或者设备名称
     *
     * @param msg 设备UID，设备名称
     */
    void Msg(String msg);

    /**
     * 获取关闭或者开启的状态
     *
     * @param status 关闭：false 开启：true
     */
    void Status(boolean status);

}
