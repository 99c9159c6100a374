/*
 * Extends the connection log with firmware, ability, error, network and type fields for the device
 * list, and decides on each upload which platforms accept it. verifySelf asks DeviceStatusCache
 * whether this device's status differs from the last saved one, and sets acceptPlatform to ALL or
 * ONLY_ALI. afterUpload saves the status only when acceptPlatform is ALL, so an unchanged status
 * keeps being compared against the same cached value.
 */
package com.bravora.modulemain.helper.log;

import android.text.TextUtils;

import com.dalvafen.bussiness.log.Uploadable;
import com.bravora.commonutils.utils.DeviceMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceListLog extends DeviceConnectLog implements Uploadable {

    private String firmware;

    private List<String> abilities;

    private int errorStatus = -1;

    private int netType = -1;
    private int deviceType = -1;
    protected String acceptPlatform = "ALL";

    public void setErrorStatus(int errorStatus) {
        this.errorStatus = errorStatus;
    }

    public String getDeviceId() {
        // Prefers the DeviceID already put into the record over the field.
        Object deviceId = get("DeviceID");
        return deviceId == null ? this.deviceId : ((String) deviceId);
    }


    public int getStatus() {
        return status;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    @Override
    protected void afterUpload() {
        super.afterUpload();
        if(!"ONLY_ALI".equals(acceptPlatform)) {
            DeviceStatusCache.getInstance().saveStatus(this);
        }
    }

    @Override
    protected boolean verifySelf() {

        if (!DeviceStatusCache.getInstance().isStatusChanged(this)) {
            acceptPlatform = "ONLY_ALI";
        } else {
            acceptPlatform = "ALL";
        }
        return super.verifySelf();
    }

    @Override
    protected void beforeGenContent() {
        super.beforeGenContent();
        if (!TextUtils.isEmpty(firmware)){
            put("DeviceFirmware", firmware);
        }
        if (errorStatus == -1) {
            // -1 means no error. remove drops any ErrorStatus entry that may already be present.
            remove("ErrorStatus");
        } else {
            put("ErrorStatus", errorStatus);
        }
        put("NetType", netType);
        put("DeviceType", deviceType);
        if (null != abilities && !abilities.isEmpty()) {
            put("Abilityserver", abilities);
        }
    }

    @Override
    public String getAcceptPlatform() {
        return acceptPlatform;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setAbilities(List<Integer> abilities, boolean... link) {
        if (null != abilities && !abilities.isEmpty()) {
            this.abilities = DeviceMessageUtils.describeAbilities(abilities);
        }

        // The optional flag appends linkvisual even when no ability codes were given, and creates
        // the list if needed. A later call with codes replaces the whole list.
        if (link != null && link.length > 0 && link[0]) {
            if (this.abilities == null) {
                this.abilities = new ArrayList<>();
            }
            this.abilities.add("linkvisual");
        }
    }

    @Override
    public String getSource() {
        return "DeviceListV2";
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

}
