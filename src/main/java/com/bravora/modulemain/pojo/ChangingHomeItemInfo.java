/*
 * Mutable row model for a list that follows devices or channels through a switch-over, one item
 * per row. Each item keeps its title, check state, progress, connection state and current
 * Procedure step, together with the ids, user, password, verify value and connect key used to
 * reach the device. Every member is a plain getter or setter. Nothing here checks that progress
 * stays within PROGRESS_MIN to PROGRESS_MAX, or that homeType matches a DeviceType ordinal, so
 * callers must keep those rules.
 */
package com.bravora.modulemain.pojo;

/**
 * <p>描述：扫描二维码切换账战界面列表显示的实体类</p>
 */
public class ChangingHomeItemInfo {
    /**
     * 百分制最小值
     */
    public static final int PROGRESS_MIN = 0;
    /**
     * 百分制最大值
     */
    public static final int PROGRESS_MAX = 100;

    /**
     * 设备类型：0单品，1网关，2多通道NVR
     * DeviceType.Single.ordinal()
     */
    private int homeType;

    /***
     * 列表项类型：0单品设备或者通道，1网关中的单品设备
     */
    private int itemType;
    private boolean hasDoNext;
    private boolean isCheck;
    private int index;
    private String title;
    /**
     * Stored exactly as given and never clamped: setProgress(150) reads back as 150, and -5 stays
     * -5.
     */
    private int progress;
    /**
     * Null until setProgress-style code calls setProcedure, because no constructor fills it.
     */
    private Procedure procedure;
    private int connectState;
    private String deviceEseeId;
    private String deviceUser;
    private String devicePwd;
    private String verify;
    private String deviceTutkId;
    private String connectKey;
    private boolean isShare;
    /**
     * Reads 0 until set.
     */
    private int channel;

    public int getChannel() {
        return channel;
    }

    public String getConnectKey() {
        return connectKey;
    }

    public int getConnectState() {
        return connectState;
    }

    public String getDeviceEseeId() {
        return deviceEseeId;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public String getDeviceTutkId() {
        return deviceTutkId;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public int getHomeType() {
        return homeType;
    }

    public int getIndex() {
        return index;
    }

    public int getItemType() {
        return itemType;
    }

    public Procedure getProcedure() {
        return procedure;
    }

    public int getProgress() {
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getVerify() {
        return verify;
    }

    /**
     * False until setCheck(true) is called.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public boolean isHasDoNext() {
        return hasDoNext;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setConnectKey(String connectKey) {
        this.connectKey = connectKey;
    }

    public void setConnectState(int connectState) {
        this.connectState = connectState;
    }

    public void setDeviceEseeId(String deviceEseeId) {
        this.deviceEseeId = deviceEseeId;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public void setDeviceTutkId(String deviceTutkId) {
        this.deviceTutkId = deviceTutkId;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setHasDoNext(boolean hasDoNext) {
        this.hasDoNext = hasDoNext;
    }

    /**
     * Takes an int, not the enum, so callers pass an ordinal: for example,
     * DeviceType.Gateway.ordinal() gives 1.
     */
    public void setHomeType(int homeType) {
        this.homeType = homeType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setProcedure(Procedure procedure) {
        this.procedure = procedure;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }

    /**
     * Values are stored as ordinals in homeType, so adding or reordering constants here changes
     * what already stored items mean.
     */
    public enum DeviceType {
        Single,
        Gateway,
        NVR
    }

    /**
     * The setter accepts any constant at any time, so the order in which an item moves through
     * these steps is kept by callers.
     */
    public enum Procedure {
        Start,
        Connect,
        GetInfo,
        SetInfo,
        Disconnect,
        End,
        Success,
        Fail,
        ConnectAgain;
    }
}
