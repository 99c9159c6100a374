package com.dalvafen.http.log.ans;

import java.util.List;

/**
 * DESC：处理ANS打点中的常用标记
 *
 */
public interface CommonANSCollector {

    /**
     * 接收的设备状态码
     *
     * @param msg 设备状态码 一次只传递一个码，所以没用List接收
     */
    void msg(String msg);

    /**
     * 接收的设备状态码，上报为 Msg 字段
     *
     * @param msg 设备状态码 一次只传递一个码，所以没用List接收
     */
    void Msg(String msg);


    /**
     * 设置设备类型
     */
    void DeviceType(String type);

    /**
     * 设置设备类型
     *
     * @param deviceType Device.Type.DEVICE_TYPE_DEFAULT
     *                   Device.Type.DEVICE_TYPE_ALARM_HOST
     *                   Device.Type.DEVICE_TYPE_SINGLE_CHANNEL
     *                   Device.Type.DEVICE_TYPE_MULTI_CHANNEL
     */
    @Deprecated
    void DeviceType(int deviceType);

    /**
     * 设置进入位置的码
     */
    void EntranceName(String entranceName);


    /**
     * @param cnt 数量
     */
    void ChannelCnt(int cnt);


    /**
     * 增加状态打点
     *
     * @param status 状态描述
     */
    void Status(String status);

    /**
     * 处理设备(UID)
     *
     * @param deviceID DeviceID
     */
    void DeviceID(String deviceID);

    /**
     * 处理设备型号
     *
     * @param model 型号
     */
    void Model(String model);

    /**
     * 支持的能力集
     * Ability
     *
     * @param abilities 能力集
     */
    @Deprecated
    void Ability(List<Integer> abilities);

    /**
     * 支持的能力集
     * Ability
     *
     * @param abilities 能力集
     * @param isLink    支持link
     */
    void Ability(List<Integer> abilities, boolean... isLink);

    /**
     * 处理设备网络类型
     *
     * @param deviceNetType 网络类型
     */
    void DeviceNetType(int deviceNetType);
}
