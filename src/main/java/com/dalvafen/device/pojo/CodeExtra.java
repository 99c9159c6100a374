package com.dalvafen.device.pojo;

import java.io.Serializable;

/**
 * 设备二维码（或蓝牙广播名）里的扩展信息：设备 ID、设备类型和能力位。
 * <p>
 * 格式为 "ID,类型,能力"，以逗号分隔：ID 为设备 ID，类型为十进制数，能力为十六进制位图
 * （位 0 起依次为：4G、STA WiFi、声波配网、扫码配网、鱼眼、LinkVisual、OneNet、第三方、BLE 配网、
 * 蓝牙配网、云卡配网、多网络、NVR 配网、限制配网、APN 扫码配网、5G WiFi 配网）。缺少的字段为 0。
 */
public class CodeExtra implements Serializable {

    private static final int ABILITY_4G = 0;
    private static final int ABILITY_STA_WIFI = 1;
    private static final int ABILITY_SONICE_PAIRING = 2;
    private static final int ABILITY_QR_PAIRING = 3;
    private static final int ABILITY_FISHEYE = 4;
    private static final int ABILITY_LINKVISUAL = 5;
    private static final int ABILITY_ONENET = 6;
    private static final int ABILITY_THIRD = 7;
    private static final int ABILITY_BLE_MATCH = 8;
    private static final int ABILITY_BLUETOOTH_MATCH = 9;
    private static final int ABILITY_CLOUD_SIM_MATCH = 10;
    private static final int ABILITY_MULTI_NET = 11;
    private static final int ABILITY_NVR_MATCH = 12;
    private static final int ABILITY_LIMIT_MATCH = 13;
    private static final int ABILITY_APN_QR_PAIR_MATCH = 14;
    private static final int ABILITY_5G_WIFI_MATCH = 15;

    private final String originVerifyStr;
    private String eseeId;
    private int deviceType;
    private long abilities;

    public CodeExtra(String verifyStr) {
        originVerifyStr = verifyStr;
        if (verifyStr == null) {
            return;
        }
        String[] fields = verifyStr.trim().split(",");
        eseeId = fields[0].trim();
        try {
            if (fields.length > 1) {
                deviceType = Integer.parseInt(fields[1].trim());
            }
            if (fields.length > 2) {
                abilities = Long.parseLong(fields[2].trim(), 16);
            }
        } catch (NumberFormatException e) {
            deviceType = 0;
            abilities = 0;
        }
    }

    private boolean has(int bit) {
        return (abilities & (1L << bit)) != 0;
    }

    public String getOriginVerifyStr() {
        return originVerifyStr;
    }

    public String getEseeId() {
        return eseeId;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean hasAbility4G() {
        return has(ABILITY_4G);
    }

    public boolean hasAbilityStaWifi() {
        return has(ABILITY_STA_WIFI);
    }

    public boolean hasAbilitySonicePairing() {
        return has(ABILITY_SONICE_PAIRING);
    }

    public boolean hasAbilityQrPairing() {
        return has(ABILITY_QR_PAIRING);
    }

    public boolean hasAbilityFisheye() {
        return has(ABILITY_FISHEYE);
    }

    public boolean hasAbilityLinkvisual() {
        return has(ABILITY_LINKVISUAL);
    }

    public boolean hasAbilityOnenet() {
        return has(ABILITY_ONENET);
    }

    public boolean hasAbilityThird() {
        return has(ABILITY_THIRD);
    }

    public boolean hasAbilityBleMatch() {
        return has(ABILITY_BLE_MATCH);
    }

    public boolean hasAbilityBlueToothMatch() {
        return has(ABILITY_BLUETOOTH_MATCH);
    }

    public boolean hasAbilityCloudSimMatch() {
        return has(ABILITY_CLOUD_SIM_MATCH);
    }

    public boolean hasAbilityMultiNet() {
        return has(ABILITY_MULTI_NET);
    }

    public boolean hasAbilityNVRMatch() {
        return has(ABILITY_NVR_MATCH);
    }

    public boolean hasAbilityLimitMatch() {
        return has(ABILITY_LIMIT_MATCH);
    }

    public boolean hasAbilityAPNQRPairMatch() {
        return has(ABILITY_APN_QR_PAIR_MATCH);
    }

    public boolean hasAbility5GWiFiMatch() {
        return has(ABILITY_5G_WIFI_MATCH);
    }
}
