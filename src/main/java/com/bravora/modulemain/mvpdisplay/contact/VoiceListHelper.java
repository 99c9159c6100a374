/*
 * Static helpers that take a ContactDetailView or a plain MvpView, most of them with a boolean.
 * Every method body is empty, so calling any of them changes nothing.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.commonutils.mvpbase.MvpView;

public final class VoiceListHelper {

    public static void setDetailVisible(ContactDetailView detailView, boolean visible) {
    }

    public static void resetDetailView(ContactDetailView detailView) {
    }

    public static void notifyDetailChanged(MvpView view, boolean arg1) {
    }

    public static void notifyDetailRefresh(MvpView view) {
    }

    public static void setAvatarVisible(MvpView view, boolean arg1) {
    }

    public static void updateAvatar(MvpView view, boolean arg1) {
    }

    public static void updateVisibility(MvpView view, boolean arg1) {
    }
}
