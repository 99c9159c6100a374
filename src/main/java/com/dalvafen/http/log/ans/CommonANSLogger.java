/*
 * Base for the ANS event loggers. msg, Msg, DeviceType, EntranceName and Status put their field
 * immediately when the value is non-empty. Device ID, model, channel count, network type and
 * abilities are stored in fields that beforeGenContent copies later, along with uid. verifySelf
 * returns false and getSource returns an empty source, so subclasses override both; reports are
 * sent only to ANS.
 */
package com.dalvafen.http.log.ans;

import android.text.TextUtils;

import com.dalvafen.http.log.BaseLog;
import com.dalvafen.http.pojo.device.DeviceInfo;
import com.dalvafen.http.pojo.device.ThirdDeviceInfo;
import com.bravora.commonutils.utils.DeviceMessageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *  处理ANS打点中的常用标记
 *
 */
public class CommonANSLogger extends BaseLog implements CommonANSCollector {

    /**
     * Ability descriptions, created on first use and appended to by each Ability call, so repeated
     * calls add more entries.
     */
    protected List<String> mAbility;

    protected String mDeviceID;
    protected String mDeviceNetType;
    protected String mModel;
    protected int mChannelCnt;
    protected String mDeviceType;

    @Override
    protected boolean verifySelf() {
        return false;
    }

    @Override
    public void msg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            // Each non-empty code is put as a new one-element list under msg; empty codes put
            // nothing.
            List<String> strList = new ArrayList<>();
            strList.add(msg);
            put("msg", strList);
        }
    }

    @Override
    public void Msg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            List<String> strList = new ArrayList<>();
            strList.add(msg);
            put("Msg", strList);
        }
    }

    @Override
    public void DeviceType(String type) {
        if (!TextUtils.isEmpty(type)) {
            put("DeviceType", type);
        }
    }

    @Override
    @Deprecated
    public void DeviceType(int deviceType) {
    }

    @Override
    public void EntranceName(String entranceName) {
        if (!TextUtils.isEmpty(entranceName)) {
            put("Entrancename", entranceName);
        }
    }

    @Override
    public void ChannelCnt(int cnt) {
        this.mChannelCnt = cnt;
    }

    @Override
    public void Status(String statusStr) {
        if (!TextUtils.isEmpty(statusStr)) {
            put("Status", statusStr);
        }
    }

    @Override
    public void DeviceID(String deviceId) {
        this.mDeviceID = deviceId;
    }

    @Override
    public void Model(String model) {
        // Empty values and the literal string null are ignored, keeping any model set earlier.
        if (TextUtils.isEmpty(model) || "null".equals(model)) {
            return;
        }

        this.mModel = model;
    }

    @Override
    @Deprecated
    public void Ability(List<Integer> abilities) {

    }

    @Override
    public void Ability(List<Integer> abilities, boolean... isLink) {
        // Described abilities are appended; a null or empty list adds none of them.
        if(abilities != null && !abilities.isEmpty()){
            if (mAbility == null) {
                mAbility = new ArrayList<>();
            }
            mAbility.addAll(DeviceMessageUtils.describeAbilities(abilities));
        }

        // A true first isLink value appends linkvisual, so a null list with true gives just that
        // one entry.
        if (isLink != null && isLink.length > 0 && isLink[0]) {
            if (mAbility == null) {
                mAbility = new ArrayList<>();
            }
            mAbility.add("linkvisual");
        }

    }

    /**
     * Logs the info's capabilities, with linkvisual when its third channel is "2"; a null info
     * logs nothing.
     */
    public void Ability(DeviceInfo info) {
        if (info == null) {
            return;
        }
        ThirdDeviceInfo third = info.getThirdDeviceInfo();
        Ability(info.getCapabilities(), third != null && "2".equals(third.getThirdChannel()));
    }

    @Override
    public String getAcceptPlatform() {
        return "ONLY_ANS";
    }

    @Override
    public void DeviceNetType(int deviceNetType) {
        // Codes 1, 2 and 0 map to labels; any other code leaves the earlier value as it was.
        switch (deviceNetType) {
            case 1:
                this.mDeviceNetType = "Wi-Fi";
                break;
            case 2:
                this.mDeviceNetType = "4G";
                break;
            case 0:
                this.mDeviceNetType = "UNDEFINED(多通道)";
                break;
            default:
                break;
        }
    }

    @Override
    protected void beforeGenContent() {
        // Only stored values that are non-empty or positive are put, so a channel count of 0 is
        // left out.
        if (mAbility != null && !mAbility.isEmpty()) {
            put("Abilityserver", mAbility);
        }

        if(!TextUtils.isEmpty(mDeviceID)){
            put("DeviceID", mDeviceID);
        }

        if (!TextUtils.isEmpty(mModel)) {
            put("Model", mModel);
        }

        if(mChannelCnt > 0){
            put("ChannelCnt", mChannelCnt);
        }

        if(!TextUtils.isEmpty(mDeviceNetType)){
            put("DeviceNetType", mDeviceNetType);
        }

        // A getLogUid failure is printed and uid is omitted, so the other fields still go out.
        try {
            put("uid", getLogUid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSource() {
        return "";
    }

    @Override
    public boolean isUploaded() {
        return false;
    }

}
