/*
 * Abstract add-device log whose subclasses map these setters onto log keys, with a static current
 * that points at the newest instance. Constructing an instance makes it current, and getCurrent
 * exposes it to other code. clean drops it and resets the StatCache singleton. afterUpload drops
 * it only when the uploading log is still current, so an older log that finishes late does not
 * clear a newer one.
 */
package com.dalvafen.device.log.collector;

import com.dalvafen.http.log.BaseLog;
import com.dalvafen.modulelist.manager.StatCache;
import com.bravora.commonutils.utils.DensityUtils;

public abstract class AddDeviceLogBase extends BaseLog {

    protected static AddDeviceLogBase current;

    /**
     * 日志结束
     */
    public static void clean() {
        current = null;
        // Also resets StatCache, the source AddDeviceV2Logger reads step and event arrays from
        // when it generates content.
        StatCache.getInstance().reset();
    }

    public static AddDeviceLogBase getCurrent() {
        return current;
    }

    /**
     * 设置添加类型
     *
     * @param addType
     */
    public abstract void setAddType(int addType);

    public abstract void resetMsg();

    /**
     * 获取类型
     */
    public abstract int getType();

    /**
     * 设置固件
     */
    public abstract void setFirmware(String fw);

    public abstract void setWord(String word);

    public abstract void setResult(int status);

    /**
     * 设置第三方设备类型
     *
     * @param thirdType
     */
    public abstract void setThirdType(int thirdType);

    /**
     * 设置通道总数
     *
     * @param channelCount
     */
    public abstract void ChannelCnt(int channelCount);

    /**
     * 设置设备型号
     *
     * @param model
     */
    public abstract void setModel(String model);

    /**
     * 设置设备类型
     *
     * @param deviceType
     */
    public abstract void setDeviceType(int deviceType);

    /**
     * 记录信息
     *
     * @param msg
     */
    public abstract void msg(String msg);

    /**
     * 设置设备代码
     *
     * @param code
     */
    public abstract void setCode(String code);

    /**
     * 设置设备ID
     *
     * @param deviceId
     */
    public abstract void setDeviceId(String deviceId);

    @Override
    protected void afterUpload() {
        if (equals(current)) {
            current = null;
            // Sets DensityUtils.logState to 1 only on this path; clean does not touch it.
            DensityUtils.logState = 1;
        }
    }

    public AddDeviceLogBase() {
        super();
        current = this;
    }

}
