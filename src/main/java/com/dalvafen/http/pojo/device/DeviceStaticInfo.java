/*
 * Carries a device's fixed parameters on top of BaseInfo: serial sn, device type, channel count,
 * and an optional nested ThirdDeviceInfo for a third-party binding. ThirdDeviceInfo is a static
 * nested class, so it can be created and decoded without an enclosing DeviceStaticInfo. The outer
 * int fields default to 0 when unset, while the nested Integer fields stay null.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;

/**
 * 设备的静态参数信息
 */
public class DeviceStaticInfo extends BaseInfo {
    private String sn;
    private int devicetype;
    /*
     * 如果是NVR则返回通道总数 Camera_count
     */
    private int channel_count;
    /**
     * 第三方设备信息
     */
    private ThirdDeviceInfo thirdDeviceInfo;

    public int getChannel_count() {
        return channel_count;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getSn() {
        return sn;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    /**
     * bind and thirdChannel are boxed Integers. Any expression that unboxes them, such as
     * getBind() == 1 or assigning to an int, throws NullPointerException when the value was never
     * set. A null-safe test such as Integer.valueOf(1).equals(getBind()) avoids that. thirdParam
     * is likewise null until set.
     */
    public static class ThirdDeviceInfo {
        /**
         * bind 1为绑定第三方 0为未绑定第三方
         */
        private Integer bind;
        /**
         * 绑定第三方的通道
         */
        private Integer thirdChannel;
        /**
         * 第三方id
         */
        private String thirdDeviceId;
        /**
         * 第三方设置的参数
         */
        private ThirdParamLinkVisual thirdParam;

        public Integer getBind() {
            return bind;
        }

        public Integer getThirdChannel() {
            return thirdChannel;
        }

        public String getThirdDeviceId() {
            return thirdDeviceId;
        }

        public ThirdParamLinkVisual getThirdParam() {
            return thirdParam;
        }

        public void setBind(Integer bind) {
            this.bind = bind;
        }

        public void setThirdChannel(Integer thirdChannel) {
            this.thirdChannel = thirdChannel;
        }

        public void setThirdDeviceId(String thirdDeviceId) {
            this.thirdDeviceId = thirdDeviceId;
        }

        public void setThirdParam(ThirdParamLinkVisual thirdParam) {
            this.thirdParam = thirdParam;
        }

        @Override
        public String toString() {
            // String concatenation prints unset fields as null, for example bind=null,
            // thirdChannel=null.
            return "ThirdDeviceInfo{" +
                    "bind=" + bind +
                    ", thirdChannel=" + thirdChannel +
                    ", thirdDeviceId='" + thirdDeviceId + '\'' +
                    ", thirdParam=" + thirdParam +
                    '}';
        }
    }
}
