/*
 * Stores one preset for a device: a boxed row id, the device key, the preset's position and its
 * platform-generated value, its name and a magnification factor. It is a plain holder filled
 * through the six-argument constructor or the setters, and no field is checked or derived.
 */
package com.dalvafen.http.pojo.device.database;

public class PresetInfo {
    private Long _id;
    // 预置位设备UID
    private String devicePresetKey;
    // 预置位置
    private int presetPosition;
    // 预置位值，平台生成
    private int presetValue;
    // 预置位名称
    private String presetName;
    // 预置位放大倍数
    private double presetMagnification;
    /**
     * presetPosition and presetValue are both ints and sit next to each other in the argument
     * list, so a swap still compiles and callers must keep the order; magnification is taken as a
     * double and stored without rounding.
     */
    public PresetInfo(Long _id, String devicePresetKey, int presetPosition,
            int presetValue, String presetName, double presetMagnification) {
        this._id = _id;
        this.devicePresetKey = devicePresetKey;
        this.presetPosition = presetPosition;
        this.presetValue = presetValue;
        this.presetName = presetName;
        this.presetMagnification = presetMagnification;
    }
    public PresetInfo() {
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public String getDevicePresetKey() {
        return this.devicePresetKey;
    }
    public void setDevicePresetKey(String devicePresetKey) {
        this.devicePresetKey = devicePresetKey;
    }
    public int getPresetPosition() {
        return this.presetPosition;
    }
    public void setPresetPosition(int presetPosition) {
        this.presetPosition = presetPosition;
    }
    public int getPresetValue() {
        return this.presetValue;
    }
    public void setPresetValue(int presetValue) {
        this.presetValue = presetValue;
    }
    public String getPresetName() {
        return this.presetName;
    }
    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }
    public double getPresetMagnification() {
        return this.presetMagnification;
    }
    public void setPresetMagnification(double presetMagnification) {
        this.presetMagnification = presetMagnification;
    }
}
