/*
 * List item for a preset position. It is either the add entry or a real preset, which itemType
 * tells apart, and it defaults to a preset entry. It carries an image path, a name, its list
 * index, a selection flag and an optional bound PtzPreset. toString emits a JSON-like line with
 * these values.
 */
package com.bravora.modulemain.pojo;

import com.dalvafen.bussiness.device.ptz.PtzPreset;

public class PresetItemInfo {
    public static final int TYPE_ADD_PRESET = 1;

    public static final int TYPE_ITEM_PRESET = 2;

    /**
     * Sentinel meaning no preset slot is assigned; compare positions against this constant rather
     * than against a bare -1.
     */
    public static final int INVALID_PRESET_POSITION = -1;

    private String mImagePath;

    private int itemType = TYPE_ITEM_PRESET;

    /**
     * 保存预置位位置，默认值为-1
     */
    private int mPresetPosition = INVALID_PRESET_POSITION;

    private String presetName;

    /**
     * 预置位在列表中位置
     */
    private int mPosition;

    private boolean isSelected;

    private PtzPreset mPreset;

    /**
     * Keeps the given reference without copying it, so later changes to that preset show through
     * getPreset.
     */
    public void bindPreset(PtzPreset preset) {
        mPreset = preset;
    }

    public PtzPreset getPreset() {
        return mPreset;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public void setImagePath(String imagePath) {
        this.mImagePath = imagePath;
    }

    public int getPresetPosition() {
        return mPresetPosition;
    }

    public void setPresetPosition(int presetPosition) {
        this.mPresetPosition = presetPosition;
    }

    public String getPresetName() {
        return presetName;
    }

    public void setPresetName(String presetName) {
        this.presetName = presetName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    @Override
    public String toString() {
        // mPreset prints through its own toString, and string values are inserted as they are,
        // without escaping.
        return "{" +
                "\"itemType\":" + itemType +
                ",\"mImagePath\":\"" + mImagePath + '\"' +
                ",\"mPresetPosition\":" + mPresetPosition +
                ",\"presetName\":\"" + presetName + '\"' +
                ",\"mPosition\":" + mPosition +
                ",\"mPreset\":" + mPreset +
                '}';
    }
}
