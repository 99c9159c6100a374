/*
 * A view contract whose one addition to MvpView is refreshContent.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public interface LiveEventView extends MvpView {

    void refreshContent();

}
