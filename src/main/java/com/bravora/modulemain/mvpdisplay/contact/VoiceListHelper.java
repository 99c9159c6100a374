package com.bravora.modulemain.mvpdisplay.contact;

/**
 * Final, so it cannot be subclassed. Its methods are static and keep no state.
 */
public final class VoiceListHelper {

    public static void setDetailVisible(ContactDetailView detailView, boolean visible) {
    }

    public static void resetDetailView(ContactDetailView detailView) {
    }
}
