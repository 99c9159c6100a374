package com.dalvafen.device.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 设备配置信息（设备返回的 IPCam、能力集等 JSON 的对应结构）
 */
public class VConInfo implements Serializable {

    @SerializedName("IPCam")
    private IPCamClass IPCam;
    @SerializedName("CapabilitySet")
    private CapabilitySetClass capabilitySet;

    public IPCamClass getIPCam() {
        return IPCam;
    }

    public void setIPCam(IPCamClass IPCam) {
        this.IPCam = IPCam;
    }

    public void setCapabilitySet(CapabilitySetClass capabilitySet) {
        this.capabilitySet = capabilitySet;
    }

    public static class IPCamClass implements Serializable {
        @SerializedName("DeviceInfo")
        private DeviceInfoClass deviceInfo;
        @SerializedName("SystemOperation")
        private SystemOperationClass systemOperation;
        @SerializedName("LedPwm")
        private LedPwm ledPwm;
        @SerializedName("Lte")
        private LteClass lte;
        @SerializedName("LteModuleDetail")
        private LteModuleDetailClass lteModuleDetail;

        public DeviceInfoClass getDeviceInfo() {
            return deviceInfo;
        }

        public SystemOperationClass getSystemOperation() {
            return systemOperation;
        }

        public LedPwm getLedPwm() {
            return ledPwm;
        }

        public LteClass getLte() {
            return lte;
        }

        public void setLte(LteClass lte) {
            this.lte = lte;
        }

        public LteModuleDetailClass getLteModuleDetail() {
            return lteModuleDetail;
        }

        public void setLteModuleDetail(LteModuleDetailClass lteModuleDetail) {
            this.lteModuleDetail = lteModuleDetail;
        }
    }

    public static class DeviceInfoClass implements Serializable {
        @SerializedName("FWVersion")
        private String FWVersion;
        @SerializedName("Model")
        private String model;

        public String getFWVersion() {
            return FWVersion;
        }

        public String getModel() {
            return model;
        }
    }

    public static class SystemOperationClass implements Serializable {
        @SerializedName("TimeSync")
        private TimeSyncClass timeSync;
        @SerializedName("DaylightSavingTime")
        private DaylightSavingTimeClass daylightSavingTime;

        public TimeSyncClass getTimeSync() {
            return timeSync;
        }

        public DaylightSavingTimeClass getDaylightSavingTime() {
            return daylightSavingTime;
        }
    }

    public static class TimeSyncClass implements Serializable {
        @SerializedName("TimeZone")
        private int timeZone;

        public int getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(int timeZone) {
            this.timeZone = timeZone;
        }
    }

    public static class DaylightSavingTimeClass implements Serializable {
        @SerializedName("Enabled")
        private boolean enabled;
        @SerializedName("Offset")
        private int offset;
    }

    public static class LedPwm implements Serializable {
        @SerializedName("channelCount")
        private int channelCount;
        @SerializedName("channelInfo")
        private List<Object> channelInfo;

        public int getChannelCount() {
            return channelCount;
        }

        public List<Object> getChannelInfo() {
            return channelInfo;
        }
    }

    public static class CapabilitySetClass implements Serializable {
        @SerializedName("MaxChannel")
        private int maxChannel;
    }

    public static class LteClass implements Serializable {
        @SerializedName("SIMType")
        private String SIMType;

        public String getSIMType() {
            return SIMType;
        }
    }

    public static class LteModuleDetailClass implements Serializable {
        @SerializedName("IMEI")
        private String IMEI;

        public String getIMEI() {
            return IMEI;
        }
    }

    public static class APsClass implements Serializable {
        @SerializedName("SSID")
        private String ssid;
        @SerializedName("Rssi")
        private int rssi;
        @SerializedName("Encrypt")
        private boolean encrypt;

        public String getSsid() {
            return ssid;
        }

        public int getRssi() {
            return rssi;
        }

        public boolean isEncrypt() {
            return encrypt;
        }
    }
}
