/*
 * Describes one selectable filter option: a device or event filter marked by TYPE_DEVICE or
 * TYPE_EVENT, with a key to filter on, a display text, an optional image resource and a checked
 * flag. Identity rests on type, key and description only, so an option stays equal to itself
 * whatever its checked state or image.
 */
package com.bravora.modulemain.pojo;

import java.util.Objects;

public class FilterTypeInfo {

    public static final int TYPE_DEVICE = 0;

    public static final int TYPE_EVENT = 1;

    /**
     * 分类类型
     */
    private int mType;

    /**
     * 分类依据
     */
    private String mKey;

    /**
     * 描述
     */
    private String mDesc;

    /**
     * 选中状态
     */
    private boolean mChecked;

    /**
     * Left at 0 when the three-argument constructor is used.
     */
    private int mImgRes;

    public FilterTypeInfo(int type, String key, String desc) {
        mType = type;
        mKey = key;
        mDesc = desc;
    }

    public FilterTypeInfo(int type, String key, String desc, int imgRes) {
        mType = type;
        mKey = key;
        mDesc = desc;
        mImgRes = imgRes;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public String getKey() {
        return mKey;
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getDesc() {
        return mDesc;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public int getImgRes() {
        return mImgRes;
    }

    public void setImgRes(int imgRes) {
        mImgRes = imgRes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FilterTypeInfo that = (FilterTypeInfo) o;
        // Checked state and image are ignored, so toggling selection keeps the item equal and at
        // the same hash. Key and description are compared with String.equals called on this
        // instance, so both must be non-null here.
        return mType == that.mType && mKey.equals(that.mKey) && mDesc.equals(that.mDesc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mKey, mDesc);
    }

    @Override
    public String toString() {
        return "FilterTypeInfo{" +
                "mType=" + mType +
                ", mKey='" + mKey + '\'' +
                ", mDesc='" + mDesc + '\'' +
                ", mChecked=" + mChecked +
                '}';
    }
}
