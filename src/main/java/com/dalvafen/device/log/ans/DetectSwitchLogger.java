/*
 * Builds an upload log entry that records a device's detect, push and switch state. Callers set
 * fields through the setters, and beforeGenContent copies them into the inherited key store when
 * content is generated, so the setters must run first. setAbilities is the exception: it writes
 * its Ability list at once. Empty model, id or type strings are left out rather than sent blank.
 */
package com.dalvafen.device.log.ans;

import android.text.TextUtils;

import com.dalvafen.bussiness.log.Uploadable;
import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.http.log.ans.CommonANSLogger;
import com.bravora.commonutils.utils.DeviceMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class DetectSwitchLogger extends CommonANSLogger implements Uploadable {

    /**
     * Holds the name that DeviceMessageUtils resolves from the int passed to setDeviceType, not
     * the raw number.
     */
    private String deviceType;
    private String deviceId;
    private boolean detectOn;
    private boolean pushOn;
    private boolean switchOn;
    private String model;

    public void setModel(String model) {
        this.model = model;
    }

    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
    }

    @Override
    protected void beforeGenContent() {
        // Seeds btn_status with an empty value. The chain below always overwrites it, because its
        // four branches cover every detectOn/pushOn pair.
        put("btn_status", "");
        // Status depends only on switchOn, whatever the detect/push combination is.
        put("Status", switchOn ? "开" : "关");
        if (!TextUtils.isEmpty(model)) {
            put("Model", model);
        }
        if (!TextUtils.isEmpty(deviceId)) {
            put("DeviceID", deviceId);
        }
        if (!TextUtils.isEmpty(deviceType)) {
            put("DeviceType", deviceType);
        }
        // Example: detectOn true and pushOn false fail the first two tests and take the third
        // branch.
        if (detectOn && pushOn) {
            put("btn_status", "全开");
        } else if (!detectOn && !pushOn) {
            put("btn_status", "全关");
        } else if (detectOn) {
            put("btn_status", "侦测开、推送关");
        } else {
            put("btn_status", "侦测关、推送开");
        }

    }

    @Override
    public String getSource() {
        return "DetectSwitch";
    }

    @Override
    protected boolean verifySelf() {
        return true;
    }

    public void setDetectOn(boolean detectOn) {
        this.detectOn = detectOn;
    }

    public void setPushOn(boolean pushOn) {
        this.pushOn = pushOn;
    }

    public void setAbilities(CodeExtra extra) {
        this.addAbilityTags(extra);
    }

    /**
     * Collects tags in a fixed order from the CodeExtra flags and stores them under Ability only
     * when at least one flag is set. The BLE and Bluetooth abilities both add the tag BlueTooth.
     */
    private void addAbilityTags(CodeExtra extra) {
        List<String> ability = new ArrayList<>();

        if (extra.hasAbility4G()) {
            ability.add("4G");
        }
        if (extra.hasAbilityStaWifi()) {
            ability.add("WiFi");
        }
        if (extra.hasAbilitySonicePairing()) {
            ability.add("SW");
        }
        if (extra.hasAbilityQrPairing()) {
            ability.add("QR");
        }
        if (extra.hasAbilityFisheye()) {
            ability.add("FE");
        }
        if (extra.hasAbilityLinkvisual()) {
            ability.add("LKV");
        }
        if (extra.hasAbilityOnenet()) {
            ability.add("OneNET");
        }
        if (extra.hasAbilityNVRMatch()) {
            ability.add("NVR");
        }
        if (extra.hasAbilityLimitMatch()) {
            ability.add("SIPC");
        }
        if (extra.hasAbilityBleMatch()) {
            ability.add("BlueTooth");
        }
        if (extra.hasAbilityMultiNet()) {
            ability.add("Multi");
        }
        if (extra.hasAbility5GWiFiMatch()) {
            ability.add("5GWiFi");
        }
        if (extra.hasAbilityCloudSimMatch()) {
            ability.add("CloudCard");
        }
        if (extra.hasAbilityAPNQRPairMatch()) {
            ability.add("APN");
        }
        if (extra.hasAbilityBlueToothMatch()) {
            ability.add("BlueTooth");
        }

        if (!ability.isEmpty()) {
            put("Ability", ability);
        }

    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(int deviceType) {
        // The int becomes a name right away, so beforeGenContent writes the name, and an empty
        // name is left out of the log.
        this.deviceType = DeviceMessageUtils.getDeviceTypeName(deviceType);
    }

}
