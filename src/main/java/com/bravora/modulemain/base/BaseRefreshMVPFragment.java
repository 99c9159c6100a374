package com.bravora.modulemain.base;

import com.bravora.commonutils.mvpbase.BaseMVPFragment;
import com.bravora.commonutils.mvpbase.Presenter;

/**
 * A page of the device tab that can be pulled to refresh: it tells the hosting tab when a refresh
 * starts and ends and how opaque the top bar should be over its scrolled header.
 */
public abstract class BaseRefreshMVPFragment extends BaseMVPFragment {

    /**
     * Implemented by the tab that hosts the pages.
     */
    public interface RefreshCallback {
        void onRefreshStart();

        void onRefreshComplete();

        void onTopBarAlphaChanged(float alpha);
    }

    protected RefreshCallback refreshCallback;

    /**
     * Whether the list may take the focus item at its top.
     */
    protected boolean focusAllowed = true;

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Reloads the page's content.
     */
    public abstract void onRefresh();

    /**
     * Opacity of the top bar for the page's current scroll, from 0 to 1.
     */
    public float getHeaderAlpha() {
        return 1f;
    }

    public float getTopBarAlphaRatio() {
        return getHeaderAlpha();
    }

    /**
     * Adds the page's presenters; runs before they are attached.
     */
    protected void bindPresenter() {
    }

    /**
     * Sets up the views once they are bound.
     */
    protected void afterViews() {
    }

    protected void attachPresenter(Presenter presenter) {
        addPresenter(presenter);
    }

    protected String getResourceString(int resId) {
        return getString(resId);
    }

    @Override
    protected void initViews() {
        bindPresenter();
        afterViews();
    }

    @Override
    protected void initData() {
    }
}
