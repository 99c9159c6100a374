/*
 * Describes one advertisement row in the device list. The constructor fixes the view type to the
 * ad kind. The row carries a list of entries and a flag for native banner display. Each entry
 * holds an image URL, a skip URL, an ad type, a duration and a position. Fields are plain values
 * with no checks, so any may be null or zero until set.
 */
package com.dalvafen.modulelist.pojo.list;

import java.io.Serializable;
import java.util.List;

public class ADInfo extends ListItemInfo {

    public static final String TYPE_AD_TOP = "top";
    public static final String TYPE_AD_BOTTOM = "bottom";

    /**
     * Null until setData is called; the list passed in is stored as the same reference, not
     * copied.
     */
    private List<DataBean> data;
    private boolean nativeBanner;

    public ADInfo() {
        // Every ADInfo reports ITEM_AD (10) from getViewType unless setViewType later changes it.
        mViewType = ITEM_AD;
    }

    public List<DataBean> getData() {
        return data;
    }

    public boolean isNativeBanner() {
        return nativeBanner;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setNativeBanner(boolean nativeBanner) {
        this.nativeBanner = nativeBanner;
    }

    /**
     * Serializable so entries can go through Java serialization; every field is a string or a
     * primitive.
     */
    public static class DataBean implements Serializable {

        private String mADImageUrl;
        private String mADSkipUrl;
        private int advType;
        private long exDur;
        private int position;

        public String getADImageUrl() {
            return mADImageUrl;
        }

        public String getADSkipUrl() {
            return mADSkipUrl;
        }

        public int getAdvType() {
            return advType;
        }

        public long getExDur() {
            return exDur;
        }

        public int getPosition() {
            return position;
        }

        public void setADImageUrl(String ADImageUrl) {
            mADImageUrl = ADImageUrl;
        }

        public void setADSkipUrl(String ADSkipUrl) {
            mADSkipUrl = ADSkipUrl;
        }

        public void setAdvType(int advType) {
            this.advType = advType;
        }

        public void setExDur(long exDur) {
            this.exDur = exDur;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
