/*
 * Collects app customisation settings: cloud-payment and display lists, an IOT4G value,
 * advertisement entries, a group of feature switches in AppCustomSwitch, expiration reminder
 * texts, a real IP string, an SSL switch, a maximum preview duration and per-model pixel change
 * configurations. The outer class and its two static nested classes only store values through
 * getters and setters; nothing validates or combines them.
 */
package com.dalvafen.http.pojo.cloud;

import com.dalvafen.http.pojo.base.BaseInfo;

import java.util.List;

public class CustomInfo extends BaseInfo {

    private List<String> cloud_pay;
    private List<String> custom_display;
    private int IOT4G;
    private List<AdvInfo> app_adv;
    private AppCustomSwitch appCustomSwitch;
    private CloudExpirationReminder cloudExpirationReminder;
    private String realIp;
    private int sslSwitch;
    /**
     * maxPreviewDuration starts at -1, so an instance whose value is never set reports -1, whereas
     * the other int fields, such as sslSwitch and IOT4G, report 0.
     */
    private int maxPreviewDuration = -1;
    private List<ModelPixelChangeConfigInfo> modelPixelChangeConfig;


    public AppCustomSwitch getAppCustomSwitch() {
        return appCustomSwitch;
    }

    public List<AdvInfo> getApp_adv() {
        return app_adv;
    }

    public CloudExpirationReminder getCloudExpirationReminder() {
        return cloudExpirationReminder;
    }

    public List<String> getCloud_pay() {
        return cloud_pay;
    }

    public List<String> getCustom_display() {
        return custom_display;
    }

    public int getIOT4G() {
        return IOT4G;
    }

    public int getMaxPreviewDuration() {
        return maxPreviewDuration;
    }

    public List<ModelPixelChangeConfigInfo> getModelPixelChangeConfig() {
        return modelPixelChangeConfig;
    }

    public String getRealIp() {
        return realIp;
    }

    public int getSslSwitch() {
        return sslSwitch;
    }

    public void setAppCustomSwitch(AppCustomSwitch appCustomSwitch) {
        this.appCustomSwitch = appCustomSwitch;
    }

    public void setApp_adv(List<AdvInfo> app_adv) {
        this.app_adv = app_adv;
    }

    public void setCloudExpirationReminder(CloudExpirationReminder cloudExpirationReminder) {
        this.cloudExpirationReminder = cloudExpirationReminder;
    }

    public void setCloud_pay(List<String> cloud_pay) {
        this.cloud_pay = cloud_pay;
    }

    public void setCustom_display(List<String> custom_display) {
        this.custom_display = custom_display;
    }

    public void setIOT4G(int IOT4G) {
        this.IOT4G = IOT4G;
    }

    public void setMaxPreviewDuration(int maxPreviewDuration) {
        this.maxPreviewDuration = maxPreviewDuration;
    }

    public void setModelPixelChangeConfig(List<ModelPixelChangeConfigInfo> modelPixelChangeConfig) {
        this.modelPixelChangeConfig = modelPixelChangeConfig;
    }

    public void setRealIp(String realIp) {
        this.realIp = realIp;
    }

    public void setSslSwitch(int sslSwitch) {
        this.sslSwitch = sslSwitch;
    }

    /**
     * CloudExpirationReminder is static, so it can be created without a CustomInfo instance; its
     * two package-private String fields are written by setters whose parameters are the lowercase
     * a and b.
     */
    public static class CloudExpirationReminder {
        String A;
        String B;

        public String getA() {
            return A;
        }

        public String getB() {
            return B;
        }

        public void setA(String a) {
            this.A = a;
        }

        public void setB(String b) {
            this.B = b;
        }
    }

    /**
     * AppCustomSwitch mixes int and Integer fields: an int field reads 0 when unset, while an
     * Integer field reads null, so unboxing getHideBluetoothRestartForOwner,
     * getHideBluetoothRestartForSharer, getOpenCloudTipForViewFullVidel or
     * getModelSwitchConfigStatus into an int throws NullPointerException when no value was set.
     */
    public static class AppCustomSwitch {

        /**
         * hotStart is given 0 explicitly, which is the same value an int field holds by default.
         */
        private int hotStart = 0;
        private Integer hideBluetoothRestartForOwner;
        private Integer hideBluetoothRestartForSharer;
        private int hideDevEditPwd;
        private int hideInclusiveMultiChannelDevEditPwdInlet;
        private int inclusiveMultiChannelDevEditPwd;
        private Integer openCloudTipForViewFullVidel;
        private Integer modelSwitchConfigStatus;

        public Integer getHideBluetoothRestartForOwner() {
            return hideBluetoothRestartForOwner;
        }

        public Integer getHideBluetoothRestartForSharer() {
            return hideBluetoothRestartForSharer;
        }

        public int getHideDevEditPwd() {
            return hideDevEditPwd;
        }

        public int getHideInclusiveMultiChannelDevEditPwdInlet() {
            return hideInclusiveMultiChannelDevEditPwdInlet;
        }

        public int getHotStart() {
            return hotStart;
        }

        public int getInclusiveMultiChannelDevEditPwd() {
            return inclusiveMultiChannelDevEditPwd;
        }

        /**
         * Only a getter is declared for modelSwitchConfigStatus, so through this class's methods
         * it stays null unless the field itself is written.
         */
        public Integer getModelSwitchConfigStatus() {
            return modelSwitchConfigStatus;
        }

        public Integer getOpenCloudTipForViewFullVidel() {
            return openCloudTipForViewFullVidel;
        }

        public void setHideBluetoothRestartForOwner(Integer hideBluetoothRestartForOwner) {
            this.hideBluetoothRestartForOwner = hideBluetoothRestartForOwner;
        }

        public void setHideBluetoothRestartForSharer(Integer hideBluetoothRestartForSharer) {
            this.hideBluetoothRestartForSharer = hideBluetoothRestartForSharer;
        }

        public void setHideDevEditPwd(int hideDevEditPwd) {
            this.hideDevEditPwd = hideDevEditPwd;
        }

        public void setHideInclusiveMultiChannelDevEditPwdInlet(int hideInclusiveMultiChannelDevEditPwdInlet) {
            this.hideInclusiveMultiChannelDevEditPwdInlet = hideInclusiveMultiChannelDevEditPwdInlet;
        }

        public void setHotStart(int hotStart) {
            this.hotStart = hotStart;
        }

        public void setInclusiveMultiChannelDevEditPwd(int inclusiveMultiChannelDevEditPwd) {
            this.inclusiveMultiChannelDevEditPwd = inclusiveMultiChannelDevEditPwd;
        }

        public void setOpenCloudTipForViewFullVidel(Integer openCloudTipForViewFullVidel) {
            this.openCloudTipForViewFullVidel = openCloudTipForViewFullVidel;
        }
    }
}
