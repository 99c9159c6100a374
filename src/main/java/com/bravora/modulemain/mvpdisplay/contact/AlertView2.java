/*
 * A view contract with four required calls for a name, a page, and label and text states, plus
 * four optional ones.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public interface AlertView2 extends MvpView {

    void showName(String maxItemHeight);

    void showPage(int tabIndex, int viewHeight, String text, boolean shouldLoadAd, int gravity);

    void setLabelState(String textCanvasWidth, boolean textGravity, boolean isAuto);

    void setTextState(String textMarginTop, boolean textMarginBottom, boolean textMarginLeft);

    /**
     * This and the three calls below have empty default bodies, so they do nothing unless a view
     * overrides them.
     */
    default void showDayNightMode(String arg0, boolean arg1, boolean arg2) {
    }

    default void showLightMode(String arg0, boolean arg1, boolean arg2) {
    }

    default void showNightVisionInfo(Integer arg0, Integer arg1, String arg2, boolean arg3, Integer arg4) {
    }

    default void showSelectedLightMode(String arg0) {
    }
}
