/*
 * Mutable, serializable state for one device being added: identifiers from several sources,
 * credentials, Wi-Fi details, QR and cloud data, and the chosen setup type. Most members are plain
 * accessors, but a few derive decisions from the stored state. shouldAddWithShareMode combines the
 * static isLocalAPI flag, a cached user habit, the setup type, third-party data and the serial
 * prefix, and shouldResetPassword calls it first before checking the setup type and password
 * fields. Tutk IDs have two slots, written and bond, and getTutkId and getConnectId each pick one
 * with a different fallback. The Wi-Fi and connect-helper objects are created lazily by their
 * getters.
 */
package com.dalvafen.device.pojo;

import android.text.TextUtils;

import com.dalvafen.device.dev.DeviceSetupType;
import com.dalvafen.device.dev.PasswordSetupType;
import com.dalvafen.http.pojo.base.BaseInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.dalvafen.http.pojo.user.PrivateStoreInfo;
import com.bravora.commonutils.cache.HabitCache;

import java.io.Serializable;
import java.util.List;

public class DeviceSetupInfo implements Serializable {

    /**
     * Values for mConfigMode; they are separate from the add mode range 0 to 2 accepted by
     * setAddMode.
     */
    public static final int CONFIG_MODE_AP = 0;
    public static final int CONFIG_MODE_SCAN = 1;
    /**
     * These static fields are shared by every instance in the process and are not part of the
     * serialized form; isLocalAPI feeds shouldAddWithShareMode for all devices at once.
     */
    public static String defaultNick;
    public static PasswordSetupType passwordSetupType = PasswordSetupType.NONE;
    public static boolean isLocalAPI = false;
    public static boolean hasNickSet = false;

    private boolean isInfoChanged;

    private String code;

    private BaseInfo deviceList;

    private PrivateStoreInfo privateInfo;

    private VConInfo vconInfo;

    private PreConnectHelper connectHelper;

    /**
     * Defaults to COMMON, which shouldResetPassword treats as needing a reset unless share mode
     * applies.
     */
    private DeviceSetupType setupType = DeviceSetupType.COMMON;

    private boolean isSSIDNeedEncrypt;
    private boolean isTemp;

    private String corseeVersion;
    protected String eseeId;
    private String tutkIdWritten;
    private String tutkIdBond;
    private String sDeviceId;
    private String serialId;
    private String shareId;
    /**
     * Defaults to 1; isMultiChannelIPC compares it against 1 for one of its two device types.
     */
    protected int channelCount = 1;
    protected int deviceType;
    private String module;
    private long lDeviceId;
    protected String deviceNick;
    /**
     * Starts as an empty string; setDevicePassword never stores null, so only clearDevicePassword
     * makes it null.
     */
    protected String devicePassword = "";
    /**
     * Defaults to "admin"; unlike the password, setDeviceUser stores null as given.
     */
    protected String deviceUser = "admin";
    /**
     * Compared with devicePassword in shouldResetPassword for wired, server and Bluetooth setups;
     * null there means no reset.
     */
    private String passwordNeedToSet;
    private String deviceAddress;
    /**
     * Left null until getDeviceAP or getUserWifi first runs, since both getters create their
     * object on demand.
     */
    private CommonWifiInfo deviceAP;
    private CommonWifiInfo userWifi;
    private String detail;
    private String testStr;
    private CodeExtra mCodeExtra;
    private ThirdDeviceInfo mThirdDeviceInfo;
    /**
     * 是否被优先级更高的分享覆盖
     */
    private boolean isLinkVisual;
    /**
     * Cloud Url for CloudMessage
     */
    private String mCloudUrl;
    /**
     * Message Channel
     */
    private int mCloudChannel;
    /**
     * CloudTrial Status
     */
    private int mCloudTrialStatus;
    /**
     * 设备扫码配网session
     */
    private String mQrSession;
    /**
     * 设备添加方式(0-2)
     */
    private int mAddMode;
    /**
     * 设备添加权限。-1未定义添加权限，1允许添加，2不允许添加
     */
    private int mAllowed = -1;
    /**
     * 专享模式开启标志
     */
    private boolean mMonopoly;
    /**
     * 二维码数据库保存
     * V1--设备userToken
     * V3--设备username
     */
    private String mQrCode;
    /**
     * V3--设备sessionToken
     */
    private String mPairCode;
    /**
     * 设备配网失败次数
     */
    private int mConfigFailedCount;
    /**
     * 蓝牙配网时使用手机蓝牙配对
     */
    private boolean mUseBluePair;
    /**
     * 0:Ap, 1:SmartLink,不能和addMode一样，不能用add+1
     */
    private int mConfigMode = CONFIG_MODE_AP;
    /**
     * Whether use AP mode or SmartLink mode first for new devices
     */
    private int mHavePriorityMode = -1;
    /**
     * Holds -1 until setLastConfigMode runs; hasLastConfigMode returns the raw value, not a
     * boolean.
     */
    private int mLastConfigMode = -1;
    /**
     * 有绑定用户(0：没有绑定用户，1：有家庭用户（自己），2.有子用户（家人），3.有临时用户（来宾）)
     */
    private String hasBindUser;
    /**
     * 绑定用户类型(0：未知，1：家庭用户，2：临时用户)
     */
    private int mBindUserType;
    /**
     * Modules supported by device
     **/
    private List<Integer> capabilities;

    /**
     * After this, getDevicePassword returns null and the equals check in shouldResetPassword
     * treats any non-null passwordNeedToSet as different.
     */
    public void clearDevicePassword() {
        devicePassword = null;
    }

    public void clearDeviceUser() {
        deviceUser = null;
    }

    /**
     * Only ever increments; nothing in this class resets the count, so it keeps growing for the
     * life of the object.
     */
    public void configFailed() {
        mConfigFailedCount++;
    }

    public int getAddMode() {
        return mAddMode;
    }

    public int getAllowed() {
        return mAllowed;
    }

    public int getBindUserType() {
        return mBindUserType;
    }

    public List<Integer> getCapabilities() {
        return capabilities;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getCloudChannel() {
        return mCloudChannel;
    }

    public int getCloudTrialStatus() {
        return mCloudTrialStatus;
    }

    public String getCloudUrl() {
        return mCloudUrl;
    }

    public String getCode() {
        return code;
    }

    public CodeExtra getCodeExtra() {
        return this.mCodeExtra;
    }

    public int getConfigFailedCount() {
        return mConfigFailedCount;
    }

    public int getConfigMode() {
        return mConfigMode;
    }

    public PreConnectHelper getConnectHelper() {
        // Created on first access and kept, so later calls return the same helper; toString reads
        // the field directly and shows null until this runs.
        if (connectHelper == null) {
            connectHelper = new PreConnectHelper();
        }
        return connectHelper;
    }

    /**
     * 获取连接用id-优先使用写入的tutk id，为空时使用eseeId
     *
     * @return tid
     */
    public String getConnectId() {
        // TextUtils.isEmpty treats both null and "" as absent, so an empty written ID falls back
        // to eseeId, unlike getTutkId which checks only for null.
        return TextUtils.isEmpty(tutkIdWritten) ? eseeId : tutkIdWritten;
    }

    public String getCorseeVersion() {
        return corseeVersion;
    }

    public String getDetail() {
        return detail;
    }

    public CommonWifiInfo getDeviceAP() {
        // Lazy like getConnectHelper: the first call stores a new CommonWifiInfo so callers can
        // fill it in place.
        if (deviceAP == null) {
            deviceAP = new CommonWifiInfo();
        }
        return deviceAP;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public String getDeviceId() {
        return sDeviceId;
    }

    /**
     * The stored field is typed BaseInfo, but setDeviceList accepts only a DeviceTempListInfo, so
     * the cast holds. A null value is returned as null.
     */
    public DeviceTempListInfo getDeviceList() {
        return (DeviceTempListInfo) deviceList;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public String getDevicePassword() {
        return devicePassword;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getDeviceUser() {
        return deviceUser;
    }

    public String getEseeId() {
        return eseeId;
    }

    public String getHasBindUser() {
        return hasBindUser;
    }

    public String getModule() {
        return module;
    }

    public String getPairCode() {
        return mPairCode;
    }

    public String getPasswordNeedToSet() {
        return passwordNeedToSet;
    }

    public PrivateStoreInfo getPrivateInfo() {
        return privateInfo;
    }

    public String getQrCode() {
        return mQrCode;
    }

    public String getQrSession() {
        return mQrSession;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getShareId() {
        return shareId;
    }

    public String getTestStr() {
        return testStr;
    }

    public ThirdDeviceInfo getThirdDeviceInfo() {
        return mThirdDeviceInfo;
    }

    public String getTutkId() {
        // Falls back to the bond ID only when the written ID is null; an empty written ID is
        // returned as is. Example: written "" and bond "X1" gives "", while getConnectId would
        // give eseeId.
        synchronized (this) {
            return tutkIdWritten == null ? tutkIdBond : tutkIdWritten;
        }
    }

    public String getTutkIdBond() {
        // Reads under the instance lock that setTutkIdBond also takes when storing.
        synchronized (this) {
            return tutkIdBond;
        }
    }

    public String getTutkIdWritten() {
        return tutkIdWritten;
    }

    public DeviceSetupType getType() {
        return setupType;
    }

    public CommonWifiInfo getUserWifi() {
        if (userWifi == null) {
            userWifi = new CommonWifiInfo();
        }
        return userWifi;
    }

    public VConInfo getVconInfo() {
        return vconInfo;
    }

    public long getlDeviceId() {
        return lDeviceId;
    }

    public int hasLastConfigMode() {
        return mLastConfigMode;
    }

    /**
     * True even when the third-party info has no param; shouldAddWithShareMode additionally
     * requires getThirdParam to be non-null.
     */
    public boolean hasThirdDeviceInfo() {
        return mThirdDeviceInfo != null;
    }

    public int havePriorityMode() {
        return mHavePriorityMode;
    }

    public boolean isInfoChanged() {
        return isInfoChanged;
    }

    public boolean isLinkVisual() {
        return isLinkVisual;
    }

    public boolean isMonopoly() {
        return mMonopoly;
    }

    /**
     * 多通道IPC
     *
     * @return boolean
     */
    public boolean isMultiChannelIPC() {
        // Type 67 counts regardless of channels, type 49 only with more than one channel. Example:
        // type 49 with channelCount 1 gives false and with 4 gives true; type 67 with 1 gives
        // true. A null mCodeExtra always gives false.
        return (channelCount > 1
                && mCodeExtra != null
                && mCodeExtra.getDeviceType() == 49)
                || (mCodeExtra != null
                && mCodeExtra.getDeviceType() == 67);
    }

    public boolean isSSIDNeedEncrypt() {
        return isSSIDNeedEncrypt;
    }

    public boolean isSpecialRemoteProtocolDevice() {
        // A null list gives false; null entries are skipped before unboxing so the comparison with
        // 33 cannot throw.
        if (capabilities != null) {
            for (Integer capability : capabilities) {
                if (capability != null && capability == 33) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTemp() {
        return isTemp;
    }

    public boolean isUseBluePair() {
        return mUseBluePair;
    }

    public void setAddMode(int addMode) {
        // Out-of-range values are ignored and the previous mode is kept: setAddMode(3) after
        // setAddMode(1) leaves 1, and a fresh object stays at 0.
        if (0 <= addMode && addMode <= 2) {
            this.mAddMode = addMode;
        }
    }

    public void setAllowed(int allowed) {
        mAllowed = allowed;
    }

    public void setBindUserType(int bindUserType) {
        mBindUserType = bindUserType;
    }

    public void setCapabilities(List<Integer> capabilities) {
        this.capabilities = capabilities;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setCloudChannel(int channel) {
        this.mCloudChannel = channel;
    }

    public void setCloudTrialStatus(int cloudTrial) {
        this.mCloudTrialStatus = cloudTrial;
    }

    public void setCloudUrl(String cloudUrl) {
        this.mCloudUrl = cloudUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeExtra(final CodeExtra codeExtra) {
        this.mCodeExtra = codeExtra;
    }

    public void setConfigMode(int configMode) {
        // No range check here, unlike setAddMode; any int is stored.
        this.mConfigMode = configMode;
    }

    public void setCorseeVersion(String corseeVersion) {
        this.corseeVersion = corseeVersion;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * Stores the string ID; the long form is kept separately through setlDeviceId and the two are
     * not kept in step here.
     */
    public void setDeviceId(String deviceId) {
        this.sDeviceId = deviceId;
    }

    public void setDeviceList(DeviceTempListInfo deviceList) {
        this.deviceList = deviceList;
    }

    public void setDeviceNick(String deviceNick) {
        this.deviceNick = deviceNick;
    }

    public void setDevicePassword(String devicePassword) {
        /**默认密码是空字符不是null,要保证不为null,所以传进来是null就不要赋值*/
        if (devicePassword != null) {
            this.devicePassword = devicePassword;
        }
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceUser(String deviceUser) {
        this.deviceUser = deviceUser;
    }

    public void setEseeId(String eseeId) {
        this.eseeId = eseeId;
    }

    public void setHasBindUser(String hasBindUser) {
        this.hasBindUser = hasBindUser;
    }

    public void setHavePriorityMode(int configMode) {
        this.mHavePriorityMode = configMode;
    }

    public void setInfoChanged(boolean infoChanged) {
        isInfoChanged = infoChanged;
    }

    public void setLastConfigMode(int lastConfigMode) {
        this.mLastConfigMode = lastConfigMode;
    }

    /**
     * 标识设备有更高优先级的分享
     * */
    public void setLinkVisual(boolean doorLinkVisual) {
        isLinkVisual = doorLinkVisual;
    }

    public void setModule(String type) {
        module = type;
    }

    public void setMonopoly(boolean monopoly) {
        this.mMonopoly = monopoly;
    }

    public void setPairCode(String mPairCode) {
        this.mPairCode = mPairCode;
    }

    public void setPasswordNeedToSet(String passwordNeedToSet) {
        this.passwordNeedToSet = passwordNeedToSet;
    }

    public void setPrivateInfo(PrivateStoreInfo privateInfo) {
        this.privateInfo = privateInfo;
    }

    public void setQrCode(String qrCode) {
        this.mQrCode = qrCode;
    }

    public void setQrSession(String qrSession) {
        this.mQrSession = qrSession;
    }

    public void setSSIDNeedEncrypt(boolean SSIDNeedEncrypt) {
        isSSIDNeedEncrypt = SSIDNeedEncrypt;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setTemp(boolean temp) {
        isTemp = temp;
    }

    public void setTestStr(String testStr) {
        this.testStr = testStr;
    }

    public void setThirdDeviceInfo(ThirdDeviceInfo thirdDeviceInfo) {
        this.mThirdDeviceInfo = thirdDeviceInfo;
    }

    public void setTutkIdBond(String tutkIdBond) {
        // Null or empty IDs are ignored, so once a bond ID is stored it cannot be cleared through
        // this setter.
        if (!TextUtils.isEmpty(tutkIdBond)) {
            synchronized (this) {
                this.tutkIdBond = tutkIdBond;
            }
        }
    }

    public void setTutkIdWritten(String tutkIdWritten) {
        this.tutkIdWritten = tutkIdWritten;
    }

    public void setType(DeviceSetupType type) {
        setupType = type;
    }

    public void setUseBluePair(boolean useBluePair) {
        this.mUseBluePair = useBluePair;
    }

    public void setVconInfo(VConInfo vconInfo) {
        this.vconInfo = vconInfo;
    }

    public void setlDeviceId(long lDeviceId) {
        this.lDeviceId = lDeviceId;
    }

    public boolean shouldAddWithShareMode() {
        // Any one of these sends the device through share mode: the process-wide local API flag,
        // the cached user habit, a SYNC_TEMP setup, third-party data with a non-null param, or a
        // serial starting with one of the five listed prefixes. The serial check is guarded by
        // isEmpty, so a null serial simply fails it.
        return isLocalAPI
                || HabitCache.isAddDevWithShareMode()
                || setupType == DeviceSetupType.SYNC_TEMP
                || (mThirdDeviceInfo != null && mThirdDeviceInfo.getThirdParam() != null)
                || (!TextUtils.isEmpty(serialId)
                && (serialId.startsWith("JAN")
                || serialId.startsWith("JAD")
                || serialId.startsWith("JAG")
                || serialId.startsWith("JAR")
                || serialId.startsWith("JAT")));
    }

    public boolean shouldResetPassword() {
        // Share mode always wins, so no setup type below can ask for a reset once
        // shouldAddWithShareMode is true.
        if (shouldAddWithShareMode()) {
            return false;
        }
        if (setupType == DeviceSetupType.WIRED
                || setupType == DeviceSetupType.SERVER
                || setupType == DeviceSetupType.BLUETOOTH) {
            // Reset only when a target password was given and differs from the current one.
            // Example: target "abc" with current "" gives true; target "abc" with current "abc"
            // gives false; a null target gives false.
            return passwordNeedToSet != null && !passwordNeedToSet.equals(devicePassword);
        }
        if (setupType == DeviceSetupType.ID || setupType == DeviceSetupType.LAN) {
            if (!TextUtils.isEmpty(serialId)
                    && (serialId.startsWith("JAN")
                    || serialId.startsWith("JAD")
                    || serialId.startsWith("JAT"))) {
                return true;
            }
            // Otherwise only add mode 0 skips the reset; modes 1 and 2 require one.
            return mAddMode != 0;
        }
        if (setupType == DeviceSetupType.SYNC_TEMP) {
            return false;
        }
        // Every remaining setup type, including the default COMMON, requires a password reset.
        return true;
    }

    @Override
    public String toString() {
        // Reads fields directly rather than through getters, so lazily created objects show null
        // if never requested, and the stored password and IDs appear in the output.
        return "DeviceSetupInfo{"
                + "isInfoChanged=" + isInfoChanged
                + ", code='" + code + '\''
                + ", deviceList=" + deviceList
                + ", privateInfo=" + privateInfo
                + ", vconInfo=" + vconInfo
                + ", connectHelper=" + connectHelper
                + ", setupType=" + setupType
                + ", isSSIDNeedEncrypt=" + isSSIDNeedEncrypt
                + ", isTemp=" + isTemp
                + ", corseeVersion='" + corseeVersion + '\''
                + ", eseeId='" + eseeId + '\''
                + ", tutkIdWritten='" + tutkIdWritten + '\''
                + ", tutkIdBond='" + tutkIdBond + '\''
                + ", sDeviceId='" + sDeviceId + '\''
                + ", serialId='" + serialId + '\''
                + ", shareId='" + shareId + '\''
                + ", channelCount=" + channelCount
                + ", deviceType=" + deviceType
                + ", module='" + module + '\''
                + ", lDeviceId=" + lDeviceId
                + ", deviceNick='" + deviceNick + '\''
                + ", devicePassword='" + devicePassword + '\''
                + ", deviceUser='" + deviceUser + '\''
                + ", passwordNeedToSet='" + passwordNeedToSet + '\''
                + ", deviceAddress='" + deviceAddress + '\''
                + ", deviceAP=" + deviceAP
                + ", userWifi=" + userWifi
                + ", detail='" + detail + '\''
                + ", testStr='" + testStr + '\''
                + ", mCodeExtra=" + mCodeExtra
                + ", mThirdDeviceInfo=" + mThirdDeviceInfo
                + ", isLinkVisual=" + isLinkVisual
                + ", mCloudUrl='" + mCloudUrl + '\''
                + ", mCloudChannel=" + mCloudChannel
                + ", mCloudTrialStatus=" + mCloudTrialStatus
                + ", mQrSession='" + mQrSession + '\''
                + ", mAddMode=" + mAddMode
                + ", mAllowed=" + mAllowed
                + ", mMonopoly=" + mMonopoly
                + ", mQrCode='" + mQrCode + '\''
                + ", mPairCode='" + mPairCode + '\''
                + ", mConfigFailedCount=" + mConfigFailedCount
                + ", mUseBluePair=" + mUseBluePair
                + ", mConfigMode=" + mConfigMode
                + ", mHavePriorityMode=" + mHavePriorityMode
                + ", mLastConfigMode=" + mLastConfigMode
                + ", hasBindUser='" + hasBindUser + '\''
                + ", mBindUserType=" + mBindUserType
                + ", capabilities=" + capabilities
                + '}';
    }

}
