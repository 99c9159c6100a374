/*
 * View contract for an edit page on PlaybackDisplayView. Only showSaveResult must be implemented,
 * and the defaults route messages to toast helpers inherited through PlaybackDisplayView.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

public interface ContactEditView extends PlaybackDisplayView {

    default void setSaveEnabled(boolean enabled) {
    }

    default void setEditMode(boolean editMode, boolean showTip) {
    }

    void showSaveResult();

    /**
     * Null by default, so a caller must check before using it as a layout target.
     */
    default android.view.View getPlayerView() {
        return null;
    }

    default void showToast(int resId, boolean longToast) {
        showToastRes(resId, longToast);
    }

    default void onTalkStop(boolean arg0) {
    }

    default void resetTalkView() {
    }

    default void setTalkState(boolean arg0, boolean arg1) {
    }

    /** A short message for the user, such as the answer-play result. */
    default void showMessage(String text) {
        // Always the short form; showToast covers resource ids and long toasts.
        showToastShort(text);
    }
}
