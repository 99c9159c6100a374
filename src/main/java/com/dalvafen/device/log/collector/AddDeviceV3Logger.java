/*
 * Extends AddDeviceV2Logger under source AddDeviceV3. It replaces the StatCache data with timing,
 * quit page and event lists from the ActionTracker singleton, and fills in the setters that V2
 * leaves empty. setCode also parses the code through CodeExtra and adds a key set to 1 for each
 * ability it reports. Messages build up over calls instead of being replaced.
 */
package com.dalvafen.device.log.collector;

import android.text.TextUtils;

import com.dalvafen.device.pojo.CodeExtra;
import com.dalvafen.modulelist.helper.ActionTracker;

import org.json.JSONArray;

public class AddDeviceV3Logger extends AddDeviceV2Logger {

    /**
     * Each ability found becomes its own key with value 1, and missing abilities add no key. BLE
     * and Bluetooth share the key BlueTooth, so the second simply rewrites it.
     */
    private void addAbilityTags(String pid) {
        CodeExtra codeExtra = new CodeExtra(pid);
        if (codeExtra.hasAbility4G()) {
            put("4G", 1);
        }
        if (codeExtra.hasAbilityStaWifi()) {
            put("WiFi", 1);
        }
        if (codeExtra.hasAbilitySonicePairing()) {
            put("SW", 1);
        }
        if (codeExtra.hasAbilityQrPairing()) {
            put("QR", 1);
        }
        if (codeExtra.hasAbilityFisheye()) {
            put("FE", 1);
        }
        if (codeExtra.hasAbilityLinkvisual()) {
            put("LKV", 1);
        }
        if (codeExtra.hasAbilityOnenet()) {
            put("OneNET", 1);
        }
        if (codeExtra.hasAbilityNVRMatch()) {
            put("NVR", 1);
        }
        if (codeExtra.hasAbilityLimitMatch()) {
            put("SIPC", 1);
        }
        if (codeExtra.hasAbilityBleMatch()) {
            put("BlueTooth", 1);
        }
        if (codeExtra.hasAbilityMultiNet()) {
            put("Multi", 1);
        }
        if (codeExtra.hasAbility5GWiFiMatch()) {
            put("5GWiFi", 1);
        }
        if (codeExtra.hasAbilityCloudSimMatch()) {
            put("CloudCard", 1);
        }
        if (codeExtra.hasAbilityAPNQRPairMatch()) {
            put("APN", 1);
        }
        if (codeExtra.hasAbilityBlueToothMatch()) {
            put("BlueTooth", 1);
        }

    }

    @Override
    public void setModel(String model) {
        // Skips empty values and the literal string null.
        if (!TextUtils.isEmpty(model) && !"null".equals(model)) {
            put("Model", model);
        }
    }

    @Override
    protected void beforeGenContent() {
        // This override does not call super, so no Step array from StatCache is written.
        put("Time", ActionTracker.getInstance().getElapsedSeconds());

        String moduleName = ActionTracker.getInstance().getModuleName();
        if (!TextUtils.isEmpty(moduleName)) {
            put("QuitPage", moduleName);
        }

        JSONArray events = ActionTracker.getInstance().getEventList();
        put("Event", events);
        JSONArray objects = ActionTracker.getInstance().getObjectList();
        if (objects != null && objects.length() > 0) {
            put("APStep", objects);
        }
        if (get("ThirdType") == null) {
            put("ThirdType", 0);
        }
    }

    @Override
    public void msg(String msg) {
        if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {//剔除Null
            String existing = (String) get("Msg");
            //如果「新的」是未知，而「旧的」存在，则不覆盖
            if ("[unknown]".equals(msg) && !TextUtils.isEmpty(existing)) {
                return;
            }
            // Example: existing timeout plus new auth stores auth-timeout, newest first. An
            // existing [unknown] is replaced, not joined.
            if (TextUtils.isEmpty(existing) || "[unknown]".equals(existing)) {
                put("Msg", msg);
            } else {
                put("Msg", msg + "-" + existing);
            }
        }
    }

    @Override
    public void setFirmware(String fw) {
        if (!TextUtils.isEmpty(fw)) {
            put("FW", fw);
        }
    }

    @Override
    public void setWord(String word) {
        if (!TextUtils.isEmpty(word) && word.length() >= 3) {
            // Keeps the first third of the word, rounded down, so a 10-character word keeps 3
            // characters; words shorter than 3 are not logged.
            put("Word", word.substring(0, word.length() / 3));
        }
    }

    @Override
    public void resetMsg() {
        // Sets Msg to empty rather than removing it, so the next msg call replaces it instead of
        // joining onto it.
        put("Msg", "");
    }

    @Override
    public void setCode(String code) {
        // super stores a non-empty code under Code, and then the same code is parsed for ability
        // keys.
        super.setCode(code);
        addAbilityTags(code);
    }

    @Override
    public String getAcceptPlatform() {
        return "ALL";
    }

    @Override
    public String getSource() {
        return "AddDeviceV3";
    }

}
