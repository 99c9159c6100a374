/*
 * A view contract whose one addition to MvpView is showSplash.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public interface LiveSplashView  extends MvpView {

    void showSplash();

}
