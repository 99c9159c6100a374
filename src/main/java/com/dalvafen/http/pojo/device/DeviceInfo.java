/*
 * Holds one device record: ids, credentials, online state, channels, cameras, share targets and
 * capability codes. It also carries the flags isTemp, isTuyaDevice and canModifyName and a
 * nickname prefix for shared devices. Most members are plain accessors. isFromShare treats a
 * share_id that parses to a non-zero long as shared. getNickname relies on it to prepend
 * mShareNickNamePre only for shared devices. For a shared device, setShareNickNamePre must be
 * called before getNickname. Otherwise string concatenation puts the text null in front of the
 * nickname.
 */
package com.dalvafen.http.pojo.device;

import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.share.ShareUserInfo;

import java.io.Serializable;
import java.util.List;

public class DeviceInfo extends BaseInfo implements Serializable {
    /**
     * Kept as a string and read as a number only by isFromShare. The values "0", null, "" and
     * non-numeric text all count as not shared.
     */
    private String share_id;
    /**
     * tutk_id and tutkid are separate fields with separate accessors; setting one leaves the other
     * untouched.
     */
    private String tutk_id;
    private String device_password;
    /**
     * 0：设备离线
     * 1：设备在线
     */
    private int status;
    private String eseeid;
    private int devicetype;
    private int channel_count;
    private List<CameraInfo> cameralist;
    private int is_editpwd;
    private List<ShareUserInfo> target_user;
    /**
     * 0-close 1 open
     */
    private int sleep_status;
    /**
     * 0:正常 1:已禁用 2:关闭
     */
    private int trial_status;
    /**
     * Independent of share_id; isFromShare looks only at share_id, never at this value.
     */
    private int share_status;
    private List<Integer> capabilities;
    private long device_id;
    private String nickname;
    /**
     * 真实设备类型 Real_Type 0-IPC 1-NVR 3-单路Box
     */
    private int real_type;
    private String imgurl;
    private String device_user;
    /**
     * Stored separately from eseeid; neither field is derived from the other.
     */
    private String serial_id;//序列号
    private String monopoly;
    private String verify;
    private String port;
    private String tutkid;
    private String detail;
    private String system;
    /**
     * 可否修改设备名
     */
    private boolean canModifyName = true;
    /**
     * 是否是临时设备(例如体验设备)
     */
    private boolean isTemp;
    /**
     * Tuya设备
     */
    private boolean isTuyaDevice;

    /**
     * 第三方设备信息
     */
    private ThirdDeviceInfo thirdDeviceInfo;

    /**
     * 共享设备nickname统一添加的前缀
     */
    private String mShareNickNamePre;

    /**
     * Leaves canModifyName true through its initializer. Every other field keeps its default: null
     * references, zero numbers, and false for isTemp and isTuyaDevice.
     */
    public DeviceInfo() {
    }

    public List<CameraInfo> getCameralist() {
        return cameralist;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public int getChannel_count() {
        return channel_count;
    }

    public String getDetail() {
        return detail;
    }

    public long getDevice_id() {
        return device_id;
    }

    public String getDevice_password() {
        return device_password;
    }

    public String getDevice_user() {
        return device_user;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public String getEseeid() {
        return eseeid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getIs_editpwd() {
        return is_editpwd;
    }

    public String getMonopoly() {
        return monopoly;
    }

    /**
     * Example: with share_id "42", prefix "S:" and nickname "Porch", this returns "S:Porch". With
     * share_id "0", null or "x", it returns "Porch". The stored nickname is never modified, so
     * setNickname followed by getNickname does not round-trip for shared devices.
     */
    public String getNickname() {
        if (isFromShare()) {
            return mShareNickNamePre + nickname;
        } else {
            return nickname;
        }
    }

    public String getPort() {
        return port;
    }

    public int getReal_type() {
        return real_type;
    }

    public String getSerial_id() {
        return serial_id;
    }

    public String getShare_id() {
        return share_id;
    }

    public int getShare_status() {
        return share_status;
    }

    public int getSleep_status() {
        return sleep_status;
    }

    public int getStatus() {
        return status;
    }

    public String getSystem() {
        return system;
    }

    public List<ShareUserInfo> getTarget_user() {
        return target_user;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return thirdDeviceInfo;
    }

    public int getTrial_status() {
        return trial_status;
    }

    public String getTutk_id() {
        return tutk_id;
    }

    public String getTutkid() {
        return tutkid;
    }

    public String getVerify() {
        return verify;
    }

    public boolean isCanModifyName() {
        return canModifyName;
    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty, spaced or non-numeric text, and
     * the catch turns each of those into false. Numeric text is shared whenever its value is
     * non-zero. For example, "007" parses to 7 and gives true, "-3" gives true, and "000" gives
     * false.
     */
    public boolean isFromShare() {
        boolean ret = false;
        try {
            ret = Long.parseLong(getShare_id()) != 0;
        } catch (NumberFormatException e) {
            ret = false;
        }
        return ret;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public boolean isTuyaDevice() {
        return isTuyaDevice;
    }

    public void setCameralist(List<CameraInfo> cameralist) {
        this.cameralist = cameralist;
    }

    public void setCanModifyName(boolean canModifyName) {
        this.canModifyName = canModifyName;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public void setChannel_count(int channel_count) {
        this.channel_count = channel_count;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDevice_id(long device_id) {
        this.device_id = device_id;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    public void setDevice_user(String device_user) {
        this.device_user = device_user;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setEseeid(String eseeid) {
        this.eseeid = eseeid;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIs_editpwd(int is_editpwd) {
        this.is_editpwd = is_editpwd;
    }

    public void setMonopoly(String monopoly) {
        this.monopoly = monopoly;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setReal_type(int real_type) {
        this.real_type = real_type;
    }

    public void setSerial_id(String serial_id) {
        this.serial_id = serial_id;
    }

    /**
     * The prefix has no getter and is read only by getNickname. Changing it changes the nickname
     * returned from then on for shared devices.
     */
    public void setShareNickNamePre(String shareNickNamePre) {
        mShareNickNamePre = shareNickNamePre;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setShare_status(int share_status) {
        this.share_status = share_status;
    }

    public void setSleep_status(int sleep_status) {
        this.sleep_status = sleep_status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setTarget_user(List<ShareUserInfo> target_user) {
        this.target_user = target_user;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.thirdDeviceInfo = thirdDeviceInfo;
    }

    public void setTrial_status(int trial_status) {
        this.trial_status = trial_status;
    }

    public void setTutk_id(String tutk_id) {
        this.tutk_id = tutk_id;
    }

    public void setTutkid(String tutkid) {
        this.tutkid = tutkid;
    }

    public void setTuyaDevice(boolean tuyaDevice) {
        isTuyaDevice = tuyaDevice;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
