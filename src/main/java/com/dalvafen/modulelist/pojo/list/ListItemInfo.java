/*
 * Base for rows shown in the device list. Subclasses such as ADInfo and NativeAdInfo set mViewType
 * in their constructors, so getViewType tells a caller which kind of row it holds. Each row also
 * tracks whether it is being removed and carries a setting top priority, which is -1 until set.
 */
package com.dalvafen.modulelist.pojo.list;

import com.dalvafen.modulelist.R;

public class ListItemInfo {

    /**
     * View type codes run from 0 through 19 and each is distinct; ADInfo uses ITEM_AD and
     * NativeAdInfo uses ITEM_NATIVE_AD.
     */
    public static final int ITEM_CARD = 0;
    public static final int ITEM_CARD_NVR_4 = 1;
    public static final int ITEM_CARD_NVR_6 = 2;
    public static final int ITEM_CARD_NVR_8 = 3;
    public static final int ITEM_CARD_NVR_9 = 4;
    public static final int ITEM_CARD_NVR_13 = 5;
    public static final int ITEM_CARD_NVR_16 = 6;
    public static final int ITEM_CARD_NVR_12 = 7;
    public static final int ITEM_CARD_GW = 8;
    public static final int ITEM_ADD = 9;
    public static final int ITEM_AD = 10;
    public static final int ITEM_CARD_BLANK_SPACE = 11;
    public static final int ITEM_CARD_TUYA = 12;
    public static final int ITEM_NATIVE_AD = 13;
    public static final int ITEM_SEARCH = 14;
    public static final int ITEM_TEACH = 15;
    public static final int ITEM_HEADER = 16;
    public static final int ITEM_EMPTY_HEADER = 17;
    public static final int ITEM_EMPTY = 18;
    public static final int ITEM_CARD_DUAL_CAMERA_DEVICE = 19;

    /**
     * A separate code set for the top banner; its values 0 to 2 overlap the view type codes
     * numerically, so the two sets must not be mixed.
     */
    public static final int ITEM_TOP_BANNER_TYPE_NONE = 0;
    public static final int ITEM_TOP_BANNER_TYPE_IOT_ON_TRIAL = 1;
    public static final int ITEM_TOP_BANNER_TYPE_CLOUD = 2;

    /**
     * Static, so one value is shared by all list items: calling setDefaultThumbId on any instance
     * changes what every instance returns from getDefaultThumbId.
     */
    private static int mDefaultThumbId = R.mipmap.default_thumb;

    /**
     * Defaults to 0, which equals ITEM_CARD, for any subclass whose constructor does not assign
     * it.
     */
    protected int mViewType;
    protected boolean mRemoving;

    private int mSettingTopPriority = -1;

    public int getDefaultThumbId() {
        return mDefaultThumbId;
    }

    public int getSettingTopPriority() {
        return mSettingTopPriority;
    }

    public int getViewType() {
        return mViewType;
    }

    public boolean isRemoving() {
        return mRemoving;
    }

    public void setDefaultThumbId(int defaultThumbId) {
        mDefaultThumbId = defaultThumbId;
    }

    public void setRemoving(boolean removing) {
        mRemoving = removing;
    }

    public void setSettingTopPriority(int settingTopPriority) {
        mSettingTopPriority = settingTopPriority;
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }
}
