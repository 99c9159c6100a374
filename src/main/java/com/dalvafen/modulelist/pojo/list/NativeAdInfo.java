/*
 * List row for a native ad. The constructor fixes the view type to ITEM_NATIVE_AD (13). The object
 * holds the ad configuration, a duration, an item index and a force load flag. It also keeps a
 * View with FrameLayout layout parameters alongside it, all as plain fields set independently.
 */
package com.dalvafen.modulelist.pojo.list;

import android.view.View;
import android.widget.FrameLayout;

import com.dalvafen.bussiness.ad.AdConfig;

public class NativeAdInfo extends ListItemInfo {

    private AdConfig mAd;
    private long exDur;
    private int mItemIndex;
    private boolean mForceLoad;

    /**
     * The view and its layout parameters are set by separate calls, so either may be null while
     * the other is set.
     */
    private View mView;
    private FrameLayout.LayoutParams layoutParams;

    public NativeAdInfo() {
        mViewType = ITEM_NATIVE_AD;
    }

    public AdConfig getAd() {
        return mAd;
    }

    public long getExDur() {
        return exDur;
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    public FrameLayout.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public View getView() {
        return mView;
    }

    public boolean isForceLoad() {
        return mForceLoad;
    }

    public void setAd(AdConfig ad) {
        mAd = ad;
    }

    public void setExDur(long exDur) {
        this.exDur = exDur;
    }

    public void setForceLoad(boolean forceLoad) {
        mForceLoad = forceLoad;
    }

    public void setItemIndex(int itemIndex) {
        mItemIndex = itemIndex;
    }

    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setView(View view) {
        mView = view;
    }
}
