package com.bravora.modulemain.mvpdisplay.contact;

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

}
