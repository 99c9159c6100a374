package com.bravora.modulemain.mvpdisplay.contact;

import com.bravora.modulemain.mvpdisplay.view.PlaybackDisplayView;

/**
 * Edit screen built on PlaybackDisplayView.
 */
public interface ContactEditView extends PlaybackDisplayView {

    void setSaveEnabled(boolean enabled);

    void setEditMode(boolean editMode, boolean showTip);

    void showSaveResult();
}
