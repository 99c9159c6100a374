/*
 * View contract for the contact detail page, built on PlaybackDisplayView. Every member it adds is
 * a default, so an implementer compiles with no overrides and replaces only the callbacks it
 * needs. The no-op defaults cover edit mode, selection, the save and delete dialogs, device
 * binding, player and renderer wiring, quality, and talk and call state. isEditing is the one
 * query.
 */
package com.bravora.modulemain.mvpdisplay.contact;

import com.dalvafen.bussiness.player.PlayerController;
import com.app.jagles.video.GLFrameProducer;
import androidx.annotation.NonNull;

import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

public interface ContactDetailView extends PlaybackDisplayView {

    default void setEditMode(boolean editing, boolean movable) {
    }

    default void setSelectable(boolean selectable) {
    }

    default void setHeaderVisible(boolean visible) {
    }

    default void setSaveEnabled(boolean enabled) {
    }

    default void setTabIndex(int index) {
    }

    default void showFailure() {
    }

    default void showSuccess() {
    }

    default void hideDeleteDialog() {
    }
    default void showDeleteDialog() {
    }

    default void clearDetail() {
    }

    default void showEmptyDetail() {
    }

    default void refreshDetail() {
    }

    /**
     * Answers false until overridden, whatever setEditMode was given, since that default stores
     * nothing.
     */
    default boolean isEditing() {
        return false;
    }

    default void setAvatarVisible(boolean visible) {
    }

    default void setBackEnabled(boolean enabled) {
    }

    /**
     * wrapper must not be null; force carries no annotation.
     */
    default void bindDevice(@NonNull DeviceWrapper wrapper, boolean force) {
    }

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

    /** The selected channel plays (or not): the live pages enable their functions with it. */
    default void onPlayStateChanged(boolean playing) {
    }
}
