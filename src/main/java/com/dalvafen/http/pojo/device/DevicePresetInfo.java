/*
 * Holds one preset: a name plus two independent integers for position and value. The accessors
 * store and return them with no range or null checks.
 */
package com.dalvafen.http.pojo.device;

public class DevicePresetInfo {

    private String presetName;
    private int presetPosition;
    private int presetValue;

    public String getPresetName() {
        return presetName;
    }

    public int getPresetPosition() {
        return presetPosition;
    }

    public int getPresetValue() {
        return presetValue;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }

    public void setPresetValue(int presetValue) {
        this.presetValue = presetValue;
    }

}
