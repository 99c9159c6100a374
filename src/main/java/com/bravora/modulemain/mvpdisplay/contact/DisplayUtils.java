/*
 * Holds two static methods, attach and showTips, whose bodies are empty, so calling them has no
 * effect.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public final class DisplayUtils {

    public static void attach(DeviceMenuView target) {
    }

    public static void showTips(MvpView view) {
    }
}
