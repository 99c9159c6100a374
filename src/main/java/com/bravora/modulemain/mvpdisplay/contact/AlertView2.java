package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

/**
 * View contract for alert text and page state.
 */
public interface AlertView2 extends MvpView {

    void showName(String maxItemHeight);

    /**
     * Shows a page from the tab index, height, text, ad flag and gravity.
     */
    void showPage(int tabIndex, int viewHeight, String text, boolean shouldLoadAd, int gravity);

    void setLabelState(String textCanvasWidth, boolean textGravity, boolean isAuto);

    void setTextState(String textMarginTop, boolean textMarginBottom, boolean textMarginLeft);
}
