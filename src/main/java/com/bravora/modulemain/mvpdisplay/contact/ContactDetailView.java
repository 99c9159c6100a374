package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.player.PlayerController;
import com.app.jagles.video.GLFrameProducer;
import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

/**
 * Detail screen built on PlaybackDisplayView, adding edit, delete and device-binding controls.
 */
public interface ContactDetailView extends PlaybackDisplayView {

    /**
     * The editing flag and the movable flag are set together; isEditing reads back the first.
     */
    void setEditMode(boolean editing, boolean movable);

    void setSelectable(boolean selectable);

    void setHeaderVisible(boolean visible);

    void setSaveEnabled(boolean enabled);

    void setTabIndex(int index);

    void showFailure();

    void showSuccess();

    void hideDeleteDialog();
    void showDeleteDialog();

    void clearDetail();

    void showEmptyDetail();

    void refreshDetail();

    boolean isEditing();

    void setAvatarVisible(boolean visible);

    void setBackEnabled(boolean enabled);

    /**
     * The wrapper must not be null. With force = true the device is bound even if one is already
     * shown.
     */
    void bindDevice(@NonNull DeviceWrapper wrapper, boolean force);

    default void hideQuality() {
    }

    default void hideTalkIcon() {
    }

    default void refreshStreamState() {
    }

    default void restoreSoundState(boolean arg0) {
    }

    default void setPlaybackController(PlayerController arg0) {
    }

    default void setRenderHelper(GLFrameProducer arg0) {
    }

    default void setStreamMode(int arg0) {
    }

    default void showAlarmTips() {
    }

    default void showCallState(boolean arg0, boolean arg1) {
    }

    default void showPasswordDialog(DeviceWrapper arg0, boolean arg1) {
    }

    default void showQuality(int arg0) {
    }

    default void showTalkingView() {
    }

    default void updateChannelState(int arg0, int arg1) {
    }

    default void setDeviceMessage(boolean visible, String message, boolean needAction) {
    }
}
